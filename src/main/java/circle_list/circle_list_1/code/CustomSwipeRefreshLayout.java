/*
 * Sizes and places its first child to fill the padded area, then paints a white circle holding a
 * CustomProgressDrawable over it. The gesture drives offset. Release at or past triggerOffset
 * snaps offset there, starts the drawable and calls the listener. Only setRefreshing(false) clears
 * that state and hides the circle again.
 */
package circle_list.circle_list_1.code;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Holds one scrolling child. Pulling down while the child is at its top brings a round indicator
 * down from the top edge; letting go past the trigger distance keeps it spinning and calls
 * OnRefreshListener.onRefresh() until setRefreshing(false).
 */
public class CustomSwipeRefreshLayout extends ViewGroup {

	public interface OnRefreshListener {
		void onRefresh();
	}

	private View target;
	private CustomProgressDrawable progressDrawable;
	private Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnRefreshListener listener;
	private boolean refreshing;
	private boolean beingDragged;
	private float initialY;
	// 指示器底边到顶部的距离
	private float offset;
	private int touchSlop;
	private int circleSize;
	private int triggerOffset;
	private int maxOffset;

	public CustomSwipeRefreshLayout(Context context) {
		this(context, null);
	}

	public CustomSwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// With density 2, these become an 80 px circle, a 128 px trigger and a 240 px maximum.
		circleSize = (int) (40 * density);
		triggerOffset = (int) (64 * density);
		maxOffset = (int) (120 * density);
		circlePaint.setColor(Color.WHITE);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	public void setProgressView(CustomProgressDrawable progressDrawable) {
		this.progressDrawable = progressDrawable;
		invalidate();
	}

	public void setProgressBackgroundColorSchemeColor(int color) {
		circlePaint.setColor(color);
		invalidate();
	}

	public void setRefreshing(boolean refreshing) {
		this.refreshing = refreshing;
		// Setting true snaps the indicator to the trigger position; setting false moves it to
		// zero, which dispatchDraw treats as hidden.
		offset = refreshing ? triggerOffset : 0;
		if (progressDrawable != null) {
			if (refreshing) {
				progressDrawable.start();
			} else {
				progressDrawable.stop();
			}
		}
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		if (getChildCount() > 0) {
			// Only the first child is measured, laid out and checked for scrolling. It is measured
			// exactly to this view's size minus padding.
			target = getChildAt(0);
			target.measure(MeasureSpec.makeMeasureSpec(width - getPaddingLeft()
					- getPaddingRight(), MeasureSpec.EXACTLY), MeasureSpec
					.makeMeasureSpec(height - getPaddingTop()
							- getPaddingBottom(), MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (target != null) {
			target.layout(getPaddingLeft(), getPaddingTop(), getPaddingLeft()
					+ target.getMeasuredWidth(), getPaddingTop()
					+ target.getMeasuredHeight());
		}
	}

	private boolean canChildScrollUp() {
		// target stays null until the first measure, so before then this reports false.
		return target != null && target.canScrollVertically(-1);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning false leaves the gesture with the child whenever it can still scroll up or a
		// refresh is under way.
		if (!isEnabled() || refreshing || canChildScrollUp()) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			initialY = ev.getY();
			beingDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Only a downward move larger than touchSlop starts a drag. Once this returns true,
			// later events of the gesture go to onTouchEvent.
			if (ev.getY() - initialY > touchSlop) {
				beingDragged = true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			beingDragged = false;
			break;
		}
		return beingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!isEnabled() || refreshing) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			initialY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// offset follows half the finger travel, clamped to 0 through maxOffset. With density
			// 2, a 200 px drag gives 100 px, below the 128 px trigger. A 300 px drag gives 150 px
			// and triggers on release.
			offset = Math.max(0, Math.min((ev.getY() - initialY) / 2, maxOffset));
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			beingDragged = false;
			// CANCEL always resets, so only a real finger lift can start a refresh.
			if (ev.getActionMasked() == MotionEvent.ACTION_UP
					&& offset >= triggerOffset) {
				setRefreshing(true);
				if (listener != null) {
					listener.onRefresh();
				}
			} else {
				offset = 0;
				invalidate();
			}
			break;
		}
		// Returning true keeps the rest of the gesture coming to this view.
		return true;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Drawn after the children, so the indicator sits on top of the list.
		super.dispatchDraw(canvas);
		if (offset <= 0 || progressDrawable == null) {
			return;
		}
		float radius = circleSize / 2f;
		int cx = getWidth() / 2;
		// The circle's bottom edge sits at offset: at a 128 px offset with an 80 px circle, the
		// centre is at 88 px.
		int cy = (int) (offset - radius);
		canvas.drawCircle(cx, cy, radius, circlePaint);
		// The drawable covers 60% of the circle's width: a circleSize of 80 gives a half of 24, so
		// a 48 px square.
		int half = circleSize * 3 / 10;
		progressDrawable.setBounds(cx - half, cy - half, cx + half, cy + half);
		progressDrawable.draw(canvas);
	}
}
