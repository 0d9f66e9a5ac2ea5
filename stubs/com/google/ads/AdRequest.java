// Stand-in for the AdMob SDK's AdRequest, which no registry serves: it asks for no ad.
package com.google.ads;

public class AdRequest {
	/**
	 * Ignores the flag, unlike AdMob, which marks the request as a test.
	 */
	public void setTesting(boolean testing) {
	}
}
