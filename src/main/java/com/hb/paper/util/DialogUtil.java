/*
 * Shows a message in an alert dialog with one OK button, whose null listener only dismisses it.
 */
package com.hb.paper.util;

import android.app.AlertDialog;
import android.content.Context;

import com.hb.paper.R;

/**
 * 提示对话框
 */
public class DialogUtil {

	public static void showDialog(Context context, String message) {
		new AlertDialog.Builder(context).setMessage(message).setPositiveButton(R.string.ok, null).show();
	}
}
