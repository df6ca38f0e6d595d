/*
 * Callback base class told the index of the ad screen being scrolled to.
 */
package com.selrelio.locus;

public class AdScrollStateListener {
	public void onScrollState(int whichScreen) {
	}
}
