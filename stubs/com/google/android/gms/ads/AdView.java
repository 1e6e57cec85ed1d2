package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for Play services' banner view (an ad service, not rebuilt here): a plain view the
 * layouts can hold; loadAd keeps the request and shows nothing.
 */
public class AdView extends View {
    AdRequest request;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Shows nothing, so it takes no room.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }

    /**
     * Play services throws here unless ad size and unit ID are set; this stub never checks.
     */
    public void loadAd(AdRequest request) {
        this.request = request;
    }
}
