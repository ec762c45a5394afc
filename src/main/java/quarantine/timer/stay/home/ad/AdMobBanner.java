/*
 * Builds an adaptive anchored banner, adds it to the given container and starts loading it, all in
 * the constructor. The width comes from the default display in density-independent pixels, and
 * there is a fixed fallback size when no window manager is available.
 */
package quarantine.timer.stay.home.ad;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdMobBanner implements AdBanner {
    private AdView adView;

    AdMobBanner(Context context, ViewGroup container, String idBanner) {
        adView = new AdView(context);
        adView.setAdSize(getAdSize(context));
        adView.setAdUnitId(idBanner);
        // RelativeLayout parameters are used whatever the container's actual type is.
        container.addView(adView, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * For example, widthPixels 1080 and density 2.75 give 1080 / 2.75 = 392.7, which the cast
     * truncates to an ad width of 392 dp.
     */
    private AdSize getAdSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);
            float widthPixels = outMetrics.widthPixels;
            float density = outMetrics.density;
            int adWidth = (int) (widthPixels / density);
            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth);
        } else {
            // Reached only when the WINDOW_SERVICE lookup returns null.
            return AdSize.SMART_BANNER;
        }
    }
}
