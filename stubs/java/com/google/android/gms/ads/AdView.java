package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the ad service's banner view, which no registry here serves: an empty view that
 * takes no room. loadAd shows no ad.
 */
public class AdView extends FrameLayout {
    /**
     * The ad size and unit id in attrs go unread, unlike the library's AdView.
     */
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }
}
