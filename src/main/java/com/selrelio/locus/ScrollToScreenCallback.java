/*
 * Callback given the index of the screen the carousel scrolls to.
 */
package com.selrelio.locus;

public interface ScrollToScreenCallback {
	public void callback(int whichScreen);
}
