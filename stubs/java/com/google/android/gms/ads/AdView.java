/* Stand-in for Google Mobile Ads (an ad service, not rebuilt): no ad ever loads. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Always hidden in this stub, unlike the SDK's view, which shows the ads it loads.
        setVisibility(GONE);
    }

    public void loadAd(AdRequest request) {
    }
}
