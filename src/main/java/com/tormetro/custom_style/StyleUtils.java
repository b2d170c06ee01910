/*
 * Gives a view a two-state background: res[0] when selected and res[1] otherwise.
 */
package com.tormetro.custom_style;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

public class StyleUtils {

	public static void setTabBg(Context context, View view, int[] res) {
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[]{android.R.attr.state_selected}, context.getResources().getDrawable(res[0]));
		// The empty state set matches any state, so it must be added after the selected one; added
		// first, it would always win.
		drawable.addState(new int[]{}, context.getResources().getDrawable(res[1]));
		view.setBackground(drawable);
	}
}
