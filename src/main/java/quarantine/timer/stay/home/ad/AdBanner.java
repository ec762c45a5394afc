/*
 * Marker type for a banner returned by AdMixin; it declares no methods.
 */
package quarantine.timer.stay.home.ad;

public interface AdBanner {
}
