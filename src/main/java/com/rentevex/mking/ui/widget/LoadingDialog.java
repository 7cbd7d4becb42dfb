package com.rentevex.mking.ui.widget;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One progress dialog at a time; a new one replaces the one showing.
 */
public class LoadingDialog {

	private static ProgressDialog dialog;

	public static void showDialog(Context context, String message, boolean cancelable) {
		closeDialog();
		dialog = new ProgressDialog(context);
		dialog.setMessage(message);
		dialog.setCancelable(cancelable);
		dialog.show();
	}

	/**
	 * Called on every reply, also when no dialog is open.
	 */
	public static void closeDialog() {
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			dialog = null;
		}
	}
}
