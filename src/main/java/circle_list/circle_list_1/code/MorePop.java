/*
 * Builds a small popup next to an anchor view, shows it straight away, and reports which of its
 * two actions was tapped to the caller's Handler. The constructor does all setup and display, so
 * creating an instance is what shows the popup. The dismiss listener passed in is attached to the
 * popup itself, so it runs both after an action tap and when the popup is closed some other way.
 */
package circle_list.circle_list_1.code;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.tormetro.juhuibao.R;

/**
 * The like and comment bar shown to the left of a post's extend button. A tap sends 100 (like) or
 * 200 (comment) with the post position in arg1, then closes the bar.
 */
public class MorePop extends PopupWindow implements View.OnClickListener {

	private int position;
	private Handler handler;

	public MorePop(View anchor, Context context, int position, Handler handler,
			OnDismissListener onDismissListener) {
		super(context);
		this.position = position;
		this.handler = handler;

		View view = View.inflate(context, R.layout.circle_list_1_item_more, null);
		LinearLayout ll_item_more_land = (LinearLayout) view
				.findViewById(R.id.ll_item_more_land);
		LinearLayout ll_item_more_comment = (LinearLayout) view
				.findViewById(R.id.ll_item_more_comment);
		ll_item_more_land.setOnClickListener(this);
		ll_item_more_comment.setOnClickListener(this);

		setContentView(view);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable and outside-touchable, together with the non-null background below, let a
		// touch outside the popup or the back key close it.
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setOnDismissListener(onDismissListener);

		// Measuring first gives the popup's natural size, which the position needs: its right edge
		// meets the anchor's left edge and it is centred vertically on the anchor. For example, an
		// anchor 60 px tall with a popup 40 px tall gives y = anchor top + 10.
		view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		showAtLocation(anchor, Gravity.NO_GRAVITY,
				location[0] - view.getMeasuredWidth(), location[1]
						+ (anchor.getHeight() - view.getMeasuredHeight()) / 2);
	}

	@Override
	public void onClick(View v) {
		Message msg = new Message();
		switch (v.getId()) {
		case R.id.ll_item_more_land:
			msg.what = 100;
			break;
		case R.id.ll_item_more_comment:
			msg.what = 200;
			break;
		}
		msg.arg1 = position;
		handler.sendMessage(msg);
		dismiss();
	}
}
