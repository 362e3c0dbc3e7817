// Stand-in for the Google Mobile Ads banner view: there is no ad network here, so a load never
// fills and the listener's onAdLoaded never comes.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
    }

    /**
     * The listener is dropped here, unlike the library view, which keeps it.
     */
    public void setAdListener(AdListener adListener) {
    }
}
