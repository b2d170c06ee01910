/*
 * Spinning indicator painted by CustomSwipeRefreshLayout's dispatchDraw. While running it posts
 * itself on the parent every 16 ms and turns 10 degrees per tick, then asks the parent, not
 * itself, to redraw.
 */
package circle_list.circle_list_1.code;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

/**
 * Draws the refresh bitmap inside its bounds and, while running, turns it a step every frame and
 * redraws the layout that shows it.
 */
public class CustomProgressDrawable extends Drawable implements Animatable,
		Runnable {

	private static final long FRAME_DELAY = 16;
	/**
	 * At 10 degrees every 16 ms, a full turn takes 36 ticks, about 576 ms.
	 */
	private static final float STEP_DEGREES = 10;

	private CustomSwipeRefreshLayout parent;
	private Bitmap bitmap;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG
			| Paint.FILTER_BITMAP_FLAG);
	private float rotation;
	private boolean running;

	public CustomProgressDrawable(Context context,
			CustomSwipeRefreshLayout parent) {
		this.parent = parent;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		parent.invalidate();
	}

	@Override
	public void draw(Canvas canvas) {
		if (bitmap == null) {
			return;
		}
		Rect bounds = getBounds();
		canvas.save();
		// Rotating the canvas about the centre of the bounds spins the bitmap in place. save and
		// restore keep that rotation from affecting whatever the parent draws next.
		canvas.rotate(rotation, bounds.exactCenterX(), bounds.exactCenterY());
		canvas.drawBitmap(bitmap, null, bounds, paint);
		canvas.restore();
	}

	@Override
	public void start() {
		// The running check stops a second start from posting a second callback chain, which would
		// double the speed.
		if (!running) {
			running = true;
			parent.postDelayed(this, FRAME_DELAY);
		}
	}

	@Override
	public void stop() {
		running = false;
		parent.removeCallbacks(this);
	}

	@Override
	public boolean isRunning() {
		return running;
	}

	@Override
	public void run() {
		// The modulo keeps rotation within 0 to 359: 350 plus 10 gives 0.
		rotation = (rotation + STEP_DEGREES) % 360;
		parent.invalidate();
		if (running) {
			parent.postDelayed(this, FRAME_DELAY);
		}
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		paint.setColorFilter(colorFilter);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
