// Stand-in for the Google Mobile Ads SDK's AdSize (the ad service is not rebuilt here):
// it keeps the width in dp that it is given.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    private final int width;

    private AdSize(int width) {
        this.width = width;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // The context is ignored and no height is kept, unlike the SDK's adaptive size, which also
        // has a computed height.
        return new AdSize(width);
    }

    public int getWidth() {
        return width;
    }
}
