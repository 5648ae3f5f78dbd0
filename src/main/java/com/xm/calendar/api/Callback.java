/*
 * Base class for request callbacks. Through TypeToken it records its generic type, which APIUtil
 * reads to parse replies. It also drives an optional progress dialog: shown on start, dismissed on
 * success, failure or cancel.
 */
package com.xm.calendar.api;

import android.content.Context;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.xm.calendar.App;
import com.xm.calendar.utils.ToastUtil;
import com.xm.calendar.view.CustomProgressDialog;

public class Callback<T> extends TypeToken<T> {
	
	private CustomProgressDialog dialog = null;

	public Callback(Context context) {
		super();
		if (context != null && dialog == null) {
			dialog = new CustomProgressDialog(context);
			dialog.setCanceledOnTouchOutside(false);
		}
	}
	
	public void onSuccess(T data) {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
	
	/**
	 * Failure always shows the message as a toast, so a subclass that overrides this without
	 * calling super loses the toast.
	 */
	public void onFailure(String code, String message) {
		ToastUtil.show(App.appContext, message, Toast.LENGTH_SHORT);
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	public void onStart() {
		if (dialog != null && ! dialog.isShowing()) {
			dialog.show();
		}
	}

	public void onLoading(long count, long current, boolean isUploading) {
	}

	public void onCancelled() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
