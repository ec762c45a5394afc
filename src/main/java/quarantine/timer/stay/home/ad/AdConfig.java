/*
 * Holds the string constants that the ad code looks up. There are ad unit ids passed to the
 * AdMixin factories, remote config keys for the banner flags, and interstitial categories that
 * AdMixin turns into probability keys.
 */
package quarantine.timer.stay.home.ad;

public class AdConfig {
    public static final String AD_MOB_APP_ID = "YOUR_ADMOB_APP_ID";

    // Banner Id
    public static final String AD_MOB_BANNER_ID_DETAIL = "YOUR_ADMOB_BANNER_DETAIL_UNIT_ID";
    public static final String AD_MOB_BANNER_ID_MAIN = "YOUR_ADMOB_BANNER_MAIN_UNIT_ID";
    public static final String AD_MOB_BANNER_ID_RESULT = "YOUR_ADMOB_BANNER_RESULT_UNIT_ID";

    // Interstitial Id
    public static final String AD_MOB_INTERSTITIAL_ID_SHARE = "YOUR_ADMOB_INTERSTITIAL_SHARE_UNIT_ID";
    public static final String AD_MOB_INTERSTITIAL_ID_START_TIMER = "YOUR_ADMOB_INTERSTITIAL_START_TIMER_UNIT_ID";

    // Show Banner
    public static final String SHOW_BANNER_DATE = "SHOW_BANNER_MAIN";
    /**
     * These values are the remote config keys that RemoteConfigMixin gives defaults, so the
     * constant names and their string values differ on purpose.
     */
    public static final String SHOW_BANNER_PERIOD = "SHOW_BANNER_DETAIL";
    public static final String SHOW_BANNER_TIMER = "SHOW_BANNER_RESULT";

    // Interstitial category
    public static final String INTERSTITIAL_CATEGORY_START_TIMER = "START_TIMER";
    /**
     * AdMixin builds INTERSTITIAL_PROBABILITY_<category>_FIRST_OPEN and _DEFAULT from each
     * category, so every category needs both keys in RemoteConfigMixin defaults.
     */
    public static final String INTERSTITIAL_CATEGORY_SHARE = "SHARE";
}
