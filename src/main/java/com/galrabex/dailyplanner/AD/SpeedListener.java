/*
 * Ad listener that stores the context passed to its constructor and gives each ad event callback
 * an empty body, so no ad event triggers any work.
 */
package com.galrabex.dailyplanner.AD;

import android.content.Context;

import com.google.android.gms.ads.AdListener;

public class SpeedListener extends AdListener {
	
	private Context mContext;
	
	public SpeedListener(Context context){
		mContext = context;
	}

    @Override
    public void onAdLoaded() {

    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
    }

    @Override
    public void onAdOpened() {
    }

    @Override
    public void onAdClosed() {

    }

    @Override
    public void onAdLeftApplication() {
    }
}
