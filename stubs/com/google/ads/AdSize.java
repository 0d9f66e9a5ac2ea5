// Stand-in for the AdMob SDK's AdSize, which no registry serves.
package com.google.ads;

public class AdSize {
	/**
	 * Carries no size, unlike AdMob's BANNER of 320 by 50 dp.
	 */
	public static final AdSize BANNER = new AdSize();
}
