// Stand-in for the AdMob SDK's AdView, which no registry serves: an empty view that shows no ad.
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {
	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
	}

	/**
	 * Does nothing here, unlike AdMob, which fetches and shows an ad.
	 */
	public void loadAd(AdRequest request) {
	}
}
