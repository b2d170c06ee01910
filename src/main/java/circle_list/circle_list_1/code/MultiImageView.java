/*
 * Lays out image thumbnails as square cells. setList rebuilds one ImageView per path, starts each
 * load through BitmapHelp and requests a new layout. onMeasure then sets the column count and cell
 * size, and onLayout reuses those two fields to place every cell. A tap passes the child's index
 * to the listener set on the view.
 */
package circle_list.circle_list_1.code;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tormetro.juhuibao.R;
import com.tormetro.utils.BitmapHelp;

import java.util.List;

/**
 * Shows a post's images: one image at two thirds of the width, several in rows of three.
 */
public class MultiImageView extends ViewGroup {

	private static final int COLUMNS = 3;

	/**
	 * Spacing between cells, 4 dp converted to pixels, e.g. 12 px at density 3.
	 */
	private int gap;
	private int cellSize;
	private int columns;
	private OnItemClickListener onItemClickListener;

	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}

	public MultiImageView(Context context) {
		this(context, null);
	}

	public MultiImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gap = (int) (4 * getResources().getDisplayMetrics().density);
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public void setList(List<String> list) {
		removeAllViews();
		for (int i = 0; i < list.size(); i++) {
			final int position = i;
			ImageView iv = new ImageView(getContext());
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			iv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onItemClickListener != null) {
						onItemClickListener.onItemClick(v, position);
					}
				}
			});
			addView(iv);
			BitmapHelp.loadImg(getContext(), iv, list.get(i),
					R.drawable.default_img);
		}
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// When the width is unconstrained, the screen width is used so that a cell size can still
		// be computed.
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			width = getResources().getDisplayMetrics().widthPixels;
		}
		int count = getChildCount();
		// Worked case with width 1080 and gap 12: five images give cells of (1080 - 24) / 3 = 352,
		// (5 + 2) / 3 = 2 rows and a height of 2 * 352 + 12 = 716. One image gives a single 720
		// cell, and no images give height 0.
		if (count == 1) {
			columns = 1;
			cellSize = width * 2 / 3;
		} else {
			columns = COLUMNS;
			cellSize = (width - gap * (COLUMNS - 1)) / COLUMNS;
		}
		int cellSpec = MeasureSpec.makeMeasureSpec(cellSize, MeasureSpec.EXACTLY);
		for (int i = 0; i < count; i++) {
			getChildAt(i).measure(cellSpec, cellSpec);
		}
		int rows = (count + columns - 1) / columns;
		int height = rows == 0 ? 0 : rows * cellSize + (rows - 1) * gap;
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			// Cell i sits at column i % columns and row i / columns; with the numbers above, i = 4
			// lands at (364, 364).
			int left = (i % columns) * (cellSize + gap);
			int top = (i / columns) * (cellSize + gap);
			getChildAt(i).layout(left, top, left + cellSize, top + cellSize);
		}
	}
}
