/*
 * Stand-in for AdMob's banner view (AdMob is not served here): once loadAd is called it shows as a
 * solid grey strip of its size.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class AdView extends View {
    private AdSize adSize = AdSize.SMART_BANNER;
    private boolean loaded;

    public AdView(Context context) {
        super(context);
        setBackgroundColor(Color.LTGRAY);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        setContentDescription(adUnitId);
    }

    /**
     * Loading here only gives the strip its height; AdMob fetches an ad and shows it inside.
     */
    public void loadAd(AdRequest adRequest) {
        loaded = true;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = adSize.isFullWidth()
                ? MeasureSpec.getSize(widthMeasureSpec) : adSize.getWidthInPixels(getContext());
        int height = loaded ? adSize.getHeightInPixels(getContext()) : 0;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), height);
    }
}
