// Stand-in for the Google Mobile Ads SDK's AdView (the ad service is not rebuilt here):
// a plain View that keeps its unit id, size and the last request it was asked to load.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    private String adUnitId;
    private AdSize adSize;
    private AdRequest loadedRequest;

    public AdView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // No ad is served, so the banner takes no height.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), 0);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void loadAd(AdRequest request) {
        // Only keeps the request; the SDK's loadAd fetches an ad over the network.
        this.loadedRequest = request;
    }

    public AdRequest getLoadedRequest() {
        return loadedRequest;
    }
}
