/*
 * Stand-in for the Google Mobile Ads banner view, which is an ad service and is not rebuilt here.
 * It shows a plain grey box marked "Ad" where the banner would be, and loads nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.DKGRAY);
        setBackgroundColor(Color.LTGRAY);
    }

    /** No ad service is reached, so the listener is never called. */
    public void setAdListener(AdListener adListener) {
    }

    /** No ad service is reached: the placeholder stays as it is. */
    public void loadAd(AdRequest adRequest) {
    }
}
