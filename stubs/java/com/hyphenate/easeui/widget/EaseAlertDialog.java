// Stands in for the Hyphenate chat UI library's EaseAlertDialog, which cannot be had here: a plain
// dialog showing one message with an OK button.
package com.hyphenate.easeui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builds a title-less dialog in code: the message resource above an end-aligned OK button that
 * only dismisses it, spaced by 16dp.
 */
public class EaseAlertDialog extends Dialog {

	public EaseAlertDialog(Context context, int msgId) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		int padding = (int) (16 * context.getResources().getDisplayMetrics().density);

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(padding, padding, padding, padding);

		TextView tv_message = new TextView(context);
		tv_message.setText(msgId);
		tv_message.setTextSize(16);
		layout.addView(tv_message);

		Button btn_ok = new Button(context);
		btn_ok.setText("确定");
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.END;
		params.topMargin = padding;
		layout.addView(btn_ok, params);

		setContentView(layout);
	}
}
