/*
 * Told when an SDK web page is shown and when its activity is destroyed.
 */
package com.qualevel.gamesdk.callback;

public interface ShowViewCallback {
	void onViewShow();

	void onViewDismiss();
}
