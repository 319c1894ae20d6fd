package com.yandex.mobile.ads.instream.player.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the Yandex Mobile Ads instream SDK (no registry serves it): the container that wraps
 * the player view while an ad break plays.
 */
public class InstreamAdView extends FrameLayout {

    public InstreamAdView(Context context) {
        super(context);
    }

    public InstreamAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InstreamAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
