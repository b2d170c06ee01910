/*
 * Draws a red badge in the top-right corner of the view it is bound to. bindTarget casts the
 * target to ViewGroup and adds itself filling it. A count of 0 draws nothing, a negative count
 * draws a small dot, and a positive count draws a pill holding the number, capped at "99+". Each
 * setBadgeNumber call triggers a redraw.
 */
package com.tormetro.view.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

public class QBadgeView extends View implements Badge {

	private int badgeNumber;
	private Paint bgPaint;
	private Paint textPaint;
	/**
	 * Converts dp sizes to pixels.
	 */
	private float density;

	public QBadgeView(Context context) {
		super(context);
		density = context.getResources().getDisplayMetrics().density;
		bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		bgPaint.setColor(Color.RED);
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextSize(10 * density);
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	@Override
	public Badge bindTarget(View targetView) {
		((ViewGroup) targetView).addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		return this;
	}

	@Override
	public Badge setBadgeNumber(int badgeNumber) {
		this.badgeNumber = badgeNumber;
		invalidate();
		return this;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (badgeNumber == 0) {
			return;
		}
		float padding = 4 * density;
		if (badgeNumber < 0) {
			float radius = 4 * density;
			canvas.drawCircle(getWidth() - padding - radius, padding + radius, radius, bgPaint);
			return;
		}
		String text = badgeNumber > 99 ? "99+" : String.valueOf(badgeNumber);
		float radius = 8 * density;
		float textWidth = textPaint.measureText(text);
		// The half-width is never below the radius, so a short count gives a circle. Wider text
		// such as "99+" stretches the pill to half the text width plus 4dp.
		float halfWidth = Math.max(radius, textWidth / 2 + 4 * density);
		float cx = getWidth() - padding - halfWidth;
		float cy = padding + radius;
		canvas.drawRoundRect(cx - halfWidth, cy - radius, cx + halfWidth, cy + radius, radius, radius, bgPaint);
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		// Ascent is negative and descent positive, so subtracting their half-sum drops the
		// baseline until the glyphs are centered on cy.
		canvas.drawText(text, cx, cy - (fm.ascent + fm.descent) / 2, textPaint);
	}
}
