/*
 * Shows the seconds left on a TextView while counting down, then restores the send-code label and
 * re-enables the view when time runs out.
 */
package com.tormetro.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

public class CountTimer extends CountDownTimer {

	private TextView textView;

	public CountTimer(TextView textView, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.textView = textView;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Integer division truncates, so 59999 ms left shows 59秒.
		textView.setText(millisUntilFinished / 1000 + "秒");
	}

	@Override
	public void onFinish() {
		textView.setText("发送验证码");
		textView.setEnabled(true);
	}
}
