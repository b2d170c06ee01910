/*
 * Builds one of two custom dialogs, a tip dialog or a payment-choice dialog, then sizes and places
 * its window from the width and bottom flag stored by setDialogWidth. setDialogWidth has to be
 * called before showing, or width stays 0. Each show call replaces the single dialog field, so
 * dismissDialog only reaches the latest dialog. This object listens for the buttons: the tip
 * dialog's cancel dismisses here, and every other button click is handed to the callback.
 */
package com.tormetro.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.tormetro.juhuibao.R;

public class DialogUtil implements View.OnClickListener {

	public interface DialogClickCallBack {
		void callBack(View v);
	}

	/**
	 * Receives the tip OK click and both payment-option clicks; if it is null, those clicks do
	 * nothing.
	 */
	private DialogClickCallBack callBack;
	private Dialog dialog;
	private int width;
	private boolean bottom;

	public void setCallBack(DialogClickCallBack callBack) {
		this.callBack = callBack;
	}

	public void setDialogWidth(int width, boolean bottom) {
		this.width = width;
		this.bottom = bottom;
	}

	public void showTipDialog(Context context, String content) {
		showTipDialog(context, content, true);
	}

	public void showTipDialog(Context context, String content, boolean cancelOnTouchOutside) {
		dialog = new Dialog(context, R.style.custom_dialog_style);
		dialog.setContentView(R.layout.dialog_tip);
		if (content != null) {
			TextView tv_dialog_tip_content = (TextView) dialog.findViewById(R.id.tv_dialog_tip_content);
			tv_dialog_tip_content.setText(content);
		}
		dialog.findViewById(R.id.tv_dialog_tip_ok).setOnClickListener(this);
		dialog.findViewById(R.id.tv_dialog_tip_cancel).setOnClickListener(this);
		dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
		show();
	}

	public void showPayDialog(Context context) {
		dialog = new Dialog(context, R.style.custom_dialog_style);
		dialog.setContentView(R.layout.dialog_pay);
		dialog.findViewById(R.id.z_pay_alipay).setOnClickListener(this);
		dialog.findViewById(R.id.z_pay_wxpay).setOnClickListener(this);
		dialog.setCanceledOnTouchOutside(true);
		show();
	}

	private void show() {
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		if (bottom) {
			lp.width = width;
			window.setGravity(Gravity.BOTTOM);
		} else {
			// A centered dialog keeps 80% of the stored width, in integer steps: 1080 gives
			// 1080/10*2 = 216, so the width is 864.
			lp.width = width - width / 10 * 2;
			window.setGravity(Gravity.CENTER);
		}
		window.setAttributes(lp);
		dialog.show();
	}

	public void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		// Cancel is handled here, so the callback never sees it.
		if (v.getId() == R.id.tv_dialog_tip_cancel) {
			dismissDialog();
		} else if (callBack != null) {
			callBack.callBack(v);
		}
	}
}
