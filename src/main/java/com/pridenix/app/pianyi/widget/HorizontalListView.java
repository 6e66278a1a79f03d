/*
 * Lays out every adapter row side by side and scrolls them by a single offset, mCurrentX. Gestures
 * and the fling Scroller change that offset through scrollToX, which clamps it and requests a
 * layout. onLayout then places each child shifted left by the offset and recomputes mMaxX from the
 * measured widths. A data change only sets mDataChanged, and the next onMeasure rebuilds the
 * children. Before the first layout mMaxX is 0, so any scroll clamps to 0.
 */
package com.pridenix.app.pianyi.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * 横向列表
 * 
 * An AdapterView that lays its adapter's rows out from left to right and scrolls sideways by drag
 * or fling. It is meant for short lists such as years and months: every row is made once per
 * data change and kept as a child. A tap on a row calls the OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter mAdapter;
	/** How far the rows are scrolled to the left, in pixels. */
	private int mCurrentX;
	/** The largest value mCurrentX may take: the rows' total width less the view's width. */
	private int mMaxX;
	/**
	 * Starts true so that the first measure builds the children.
	 */
	private boolean mDataChanged = true;
	private Scroller mScroller;
	private GestureDetector mGesture;

	private DataSetObserver mDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			mDataChanged = true;
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			mDataChanged = true;
			// An invalidated data set also resets the scroll to the start; onChanged keeps the
			// offset, and onLayout clamps it if the rows got narrower.
			mCurrentX = 0;
			requestLayout();
			invalidate();
		}
	};

	public HorizontalListView(Context context) {
		super(context);
		init();
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		mScroller = new Scroller(getContext());
		mGesture = new GestureDetector(getContext(), mOnGesture);
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mDataObserver);
		}
		mDataChanged = true;
		requestLayout();
		invalidate();
	}

	@Override
	public View getSelectedView() {
		// Rows are only tapped, never selected.
		return null;
	}

	/**
	 * Scrolls so that the row at position starts at the left edge, as far as the scroll range
	 * allows.
	 */
	@Override
	public void setSelection(int position) {
		// Child indices match adapter positions because fillChildren adds one child per row in
		// order, and there are no children before the first measure. Example: a child at left 250
		// with mCurrentX 100 and no padding gives target 350.
		if (position >= 0 && position < getChildCount()) {
			scrollToX(mCurrentX + getChildAt(position).getLeft()
					- getPaddingLeft());
		}
	}

	/**
	 * Makes one child per adapter row after the data changed.
	 */
	private void fillChildren() {
		removeAllViewsInLayout();
		if (mAdapter == null) {
			return;
		}
		for (int i = 0; i < mAdapter.getCount(); i++) {
			// convertView is always null, so every row is a fresh view and none is recycled.
			View child = mAdapter.getView(i, null, this);
			ViewGroup.LayoutParams params = child.getLayoutParams();
			if (params == null) {
				params = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
			}
			addViewInLayout(child, -1, params, true);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mDataChanged) {
			fillChildren();
			mDataChanged = false;
		}
		int paddingV = getPaddingTop() + getPaddingBottom();
		int maxChildHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			ViewGroup.LayoutParams params = child.getLayoutParams();
			// Rows with a fixed width get exactly that width; other rows are measured with no
			// width limit, since the list can scroll past its own width.
			int childWidthSpec = params.width > 0 ? MeasureSpec.makeMeasureSpec(
					params.width, MeasureSpec.EXACTLY) : MeasureSpec
					.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			int childHeightSpec = getChildMeasureSpec(heightMeasureSpec,
					paddingV, params.height);
			child.measure(childWidthSpec, childHeightSpec);
			maxChildHeight = Math.max(maxChildHeight, child.getMeasuredHeight());
		}
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height;
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
			height = MeasureSpec.getSize(heightMeasureSpec);
		} else {
			// Otherwise the height is the tallest row plus vertical padding, capped by an AT_MOST
			// spec.
			height = resolveSize(maxChildHeight + paddingV, heightMeasureSpec);
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		int totalWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			totalWidth += getChildAt(i).getMeasuredWidth();
		}
		int visibleWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		// Example: rows totalling 900 px in a 600 px wide view with no padding give mMaxX 300;
		// rows narrower than the view give 0, so the list does not scroll.
		mMaxX = Math.max(0, totalWidth - visibleWidth);
		if (mCurrentX > mMaxX) {
			mCurrentX = mMaxX;
		}
		int childLeft = getPaddingLeft() - mCurrentX;
		int childTop = getPaddingTop();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int childWidth = child.getMeasuredWidth();
			child.layout(childLeft, childTop, childLeft + childWidth, childTop
					+ child.getMeasuredHeight());
			childLeft += childWidth;
		}
	}

	private void scrollToX(int x) {
		mCurrentX = Math.max(0, Math.min(x, mMaxX));
		requestLayout();
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			// Each frame of a fling moves the offset, and the posted invalidate asks for another
			// computeScroll until the Scroller finishes.
			scrollToX(mScroller.getCurrX());
			if (!mScroller.isFinished()) {
				post(new Runnable() {
					@Override
					public void run() {
						invalidate();
					}
				});
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Children get the event first, then the detector sees every event as well, including ones
		// a child consumed, so a drag that starts over a row still scrolls.
		boolean handled = super.dispatchTouchEvent(ev);
		handled |= mGesture.onTouchEvent(ev);
		return handled;
	}

	private GestureDetector.OnGestureListener mOnGesture = new GestureDetector.SimpleOnGestureListener() {

		@Override
		public boolean onDown(MotionEvent e) {
			// A touch stops a running fling, so the finger takes over at the current offset.
			mScroller.forceFinished(true);
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			// distanceX is the previous x minus the current x, so dragging left gives a positive
			// value and moves toward later rows.
			scrollToX(mCurrentX + (int) distanceX);
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// The velocity is negated because a leftward fling has negative velocity but must
			// raise mCurrentX; the min and max keep the fling within 0..mMaxX.
			mScroller.fling(mCurrentX, 0, (int) -velocityX, 0, 0, mMaxX, 0, 0);
			invalidate();
			return true;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			Rect rect = new Rect();
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				child.getHitRect(rect);
				if (rect.contains((int) e.getX(), (int) e.getY())) {
					performItemClick(child, i, mAdapter.getItemId(i));
					break;
				}
			}
			return true;
		}
	};
}
