/*
 * Measures with a huge AT_MOST height, so the list reports its full content height and expands
 * inside a scrolling parent. The value is shifted right by 2 because a MeasureSpec keeps its mode
 * in the top two bits.
 */
package com.tormetro.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

public class MyExListView extends ExpandableListView {

	public MyExListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
