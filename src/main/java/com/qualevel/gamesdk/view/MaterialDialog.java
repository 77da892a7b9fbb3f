/*
 * Chainable wrapper over AlertDialog.Builder that takes resource ids: set the title, message and
 * button, then call show.
 */
package com.qualevel.gamesdk.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

public class MaterialDialog {
	private final AlertDialog.Builder builder;

	public MaterialDialog(Activity activity) {
		builder = new AlertDialog.Builder(activity);
	}

	public MaterialDialog setTitle(int titleId) {
		builder.setTitle(titleId);
		return this;
	}

	public MaterialDialog setMessage(int messageId) {
		builder.setMessage(messageId);
		return this;
	}

	public MaterialDialog setPositiveButton(int textId, final View.OnClickListener listener) {
		builder.setPositiveButton(textId, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The dialog listener is given the pressed button's view, so callers can pass a
				// View.OnClickListener; which is the button constant, such as BUTTON_POSITIVE.
				listener.onClick(((AlertDialog) dialog).getButton(which));
			}
		});
		return this;
	}

	public void show() {
		builder.show();
	}
}
