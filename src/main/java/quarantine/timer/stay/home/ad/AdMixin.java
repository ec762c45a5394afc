/*
 * Static entry points for ads. initAdMob registers test devices and starts the SDK. The two
 * factories wrap AdMobBanner and AdMobInterstitial behind the AdBanner and AdInterstitial types.
 * tryToShowInterstitial decides per call, from a remote config probability, whether an
 * interstitial is shown, and it keeps one static flag across all calls.
 */
package quarantine.timer.stay.home.ad;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.Arrays;
import java.util.List;

import quarantine.timer.stay.home.utils.RandomUtils;

public class AdMixin {
    /**
     * Process-wide and shared by every category, so only the first call to tryToShowInterstitial,
     * of whatever category, reads a FIRST_OPEN probability.
     */
    private static boolean isInterstitialFirst = true;

    public static void initAdMob(Context context) {
        // Test device ids are set on the global request configuration before the SDK is
        // initialized.
        setAdMobTestDevices();
        MobileAds.initialize(context, initializationStatus -> {

        });
    }

    public static AdBanner initAdMobBanner(Context context, ViewGroup container, String idBanner) {
        Log.d("_ad_banner", "Creating AdMob banner with id = " + idBanner);
        return new AdMobBanner(context, container, idBanner);
    }

    public static AdInterstitial initAdMobInterstitial(Context context, String idInterstitial) {
        Log.d("_ad_interstitial", "Creating AdMob interstitial with unit id = " + idInterstitial);
        return new AdMobInterstitial(context, idInterstitial);
    }

    /**
     * For category "SHARE", the first call reads INTERSTITIAL_PROBABILITY_SHARE_FIRST_OPEN and
     * every later call reads INTERSTITIAL_PROBABILITY_SHARE_DEFAULT. If a key was never set,
     * RemoteConfigMixin defaults supply 0.
     */
    public static void tryToShowInterstitial(AdInterstitial adInterstitial, String category) {
        Log.d("_ad_interstitial", "Trying to show interstitial with category = " + category);
        double probabilityShowAd;
        if (isInterstitialFirst) {
            // The flag is cleared before the draw, so the first-open probability is used once even
            // when the draw decides against showing.
            isInterstitialFirst = false;
            probabilityShowAd = FirebaseRemoteConfig.getInstance().getDouble("INTERSTITIAL_PROBABILITY_" + category + "_FIRST_OPEN");
            Log.d("_ad_interstitial", "Trying to show interstitial with firsttime probability = " + probabilityShowAd);
        } else {
            probabilityShowAd = FirebaseRemoteConfig.getInstance().getDouble("INTERSTITIAL_PROBABILITY_" + category + "_DEFAULT");
            Log.d("_ad_interstitial", "Trying to show interstitial with default probability = " + probabilityShowAd);
        }
        boolean shouldShowAd = RandomUtils.trueWithPercentage(probabilityShowAd);
        // A passing draw still shows nothing if the ad has not loaded, because
        // AdMobInterstitial.show checks isLoaded.
        if (shouldShowAd) {
            adInterstitial.show();
        }
    }

    /**
     * Ad requests from the listed device ids are served as test ads.
     */
    private static void setAdMobTestDevices() {
        List<String> testDeviceIds = Arrays.asList(
                "A8B71F056FFFA35F1D14AA54DB4CCC89",
                "A2E61F204A596ADDA52D18AE5ADCB9FF",
                "7F82BB5E4DA80F01D323487A2957FEEB",
                "CE85EDF994B5BCCEED12DEC6943C34E8",
                "0AD86B79E95C846BFD560123E04753A2",
                "3E3711856F80F9C54CEF18CFB0AF41BA",
                "5CD65BD27ADFBB5DBBDD282A9EC2C35B",
                "035859DD0E067567805B044CEAAF4B85",
                "7CC2F459162E16BD70D16C0C0EB8F9BF",
                "9005475123C80FB77491CA6BD59A470F",
                "1DAA0FCBC044309FD09338847270BE2B",
                "412076A978E5D5B21C078D3E9583A513",
                "1689B551A9D7D7511033738FB843FE7E",
                "099D02BADA15356A1B0FD3434A22B864"
        );

        RequestConfiguration configuration =
                new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        MobileAds.setRequestConfiguration(configuration);
    }
}
