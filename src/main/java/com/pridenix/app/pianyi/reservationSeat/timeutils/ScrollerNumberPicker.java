package com.pridenix.app.pianyi.reservationSeat.timeutils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;

/**
 * 滚动选择器
 * 
 * A wheel of text rows that is dragged or flung up and down. The row in the middle, between the
 * two lines, is the selected one; when the wheel stops it snaps to the nearest row. While it
 * moves the listener gets selecting(index, text) for each new middle row, and endSelect(index,
 * text) once it has stopped.
 */
public class ScrollerNumberPicker extends View {

	/** Rows shown at once; the middle one is the selection. */
	private static final int SHOW_COUNT = 5;
	private static final int TEXT_COLOR_NORMAL = 0xFF999999;
	private static final int TEXT_COLOR_SELECTED = 0xFF333333;
	private static final int LINE_COLOR = 0xFFDDDDDD;

	private ArrayList<String> dataList = new ArrayList<String>();
	/** Index of the middle row. */
	private int selected = 0;
	/** How far the rows are moved off their resting place, in pixels; down is positive. */
	private float offsetY = 0;
	private int itemHeight;
	private float lastY;
	private int lastScrollerY;
	private Paint textPaint;
	private Paint linePaint;
	private float textSizeNormal;
	private float textSizeSelected;
	private Scroller scroller;
	private VelocityTracker velocityTracker;
	private int minFlingVelocity;
	private OnSelectListener onSelectListener;

	public ScrollerNumberPicker(Context context) {
		super(context);
		init();
	}

	public ScrollerNumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ScrollerNumberPicker(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		itemHeight = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 40, getResources()
						.getDisplayMetrics());
		textSizeNormal = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
				14, getResources().getDisplayMetrics());
		textSizeSelected = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, 17, getResources()
						.getDisplayMetrics());
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextAlign(Paint.Align.CENTER);
		linePaint = new Paint();
		linePaint.setColor(LINE_COLOR);
		linePaint.setStrokeWidth(2);
		scroller = new Scroller(getContext());
		minFlingVelocity = ViewConfiguration.get(getContext())
				.getScaledMinimumFlingVelocity();
	}

	/**
	 * 设置数据
	 */
	public void setData(ArrayList<String> list) {
		dataList = list;
		if (selected > dataList.size() - 1) {
			selected = Math.max(0, dataList.size() - 1);
		}
		invalidate();
	}

	/**
	 * 设置默认选中项
	 */
	public void setDefault(int index) {
		selected = index;
		offsetY = 0;
		invalidate();
	}

	/**
	 * 获取选中项的文字；"" when there is no data.
	 */
	public String getSelectedText() {
		if (dataList.isEmpty()) {
			return "";
		}
		return dataList.get(selected);
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		this.onSelectListener = onSelectListener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(getSuggestedMinimumWidth(),
				widthMeasureSpec);
		int height = resolveSize(itemHeight * SHOW_COUNT, heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (h > 0) {
			itemHeight = h / SHOW_COUNT;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float centerY = getHeight() / 2f;
		float centerX = getWidth() / 2f;
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY
				- itemHeight / 2f, linePaint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY
				+ itemHeight / 2f, linePaint);
		int half = SHOW_COUNT / 2 + 1;
		for (int i = selected - half; i <= selected + half; i++) {
			if (i < 0 || i >= dataList.size()) {
				continue;
			}
			float rowCenter = centerY + (i - selected) * itemHeight + offsetY;
			// Rows shrink and fade with their distance from the middle.
			float distance = Math.min(1f, Math.abs(rowCenter - centerY)
					/ (itemHeight * (SHOW_COUNT / 2f)));
			if (i == selected) {
				textPaint.setColor(TEXT_COLOR_SELECTED);
				textPaint.setTextSize(textSizeSelected);
			} else {
				textPaint.setColor(TEXT_COLOR_NORMAL);
				textPaint.setTextSize(textSizeNormal);
			}
			textPaint.setAlpha((int) (255 * (1f - 0.6f * distance)));
			Paint.FontMetrics fm = textPaint.getFontMetrics();
			float baseline = rowCenter - (fm.ascent + fm.descent) / 2f;
			canvas.drawText(dataList.get(i), centerX, baseline, textPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (dataList.isEmpty()) {
			return true;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			scroller.forceFinished(true);
			lastY = event.getY();
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			moveBy(event.getY() - lastY);
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.computeCurrentVelocity(1000);
			int velocity = (int) velocityTracker.getYVelocity();
			velocityTracker.recycle();
			velocityTracker = null;
			if (Math.abs(velocity) > minFlingVelocity) {
				lastScrollerY = 0;
				scroller.fling(0, 0, 0, velocity, 0, 0, -itemHeight
						* dataList.size(), itemHeight * dataList.size());
				invalidate();
			} else {
				endScroll();
			}
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			moveBy(y - lastScrollerY);
			lastScrollerY = y;
			// At either end the wheel cannot move further, so the fling is over.
			if (scroller.isFinished() || atEnd()) {
				scroller.forceFinished(true);
				endScroll();
			} else {
				invalidate();
			}
		}
	}

	private boolean atEnd() {
		return (selected == 0 && offsetY > 0)
				|| (selected == dataList.size() - 1 && offsetY < 0);
	}

	/**
	 * Moves the wheel by dy pixels. Each time a new row crosses the middle it becomes the
	 * selection. Past the first or last row the wheel moves at most half a row.
	 */
	private void moveBy(float dy) {
		offsetY += dy;
		int oldSelected = selected;
		while (offsetY > itemHeight / 2f && selected > 0) {
			selected--;
			offsetY -= itemHeight;
		}
		while (offsetY < -itemHeight / 2f && selected < dataList.size() - 1) {
			selected++;
			offsetY += itemHeight;
		}
		if (offsetY > itemHeight / 2f) {
			offsetY = itemHeight / 2f;
		}
		if (offsetY < -itemHeight / 2f) {
			offsetY = -itemHeight / 2f;
		}
		if (oldSelected != selected && onSelectListener != null) {
			onSelectListener.selecting(selected, dataList.get(selected));
		}
		invalidate();
	}

	/**
	 * Snaps the middle row into place and reports the selection.
	 */
	private void endScroll() {
		offsetY = 0;
		invalidate();
		if (onSelectListener != null) {
			onSelectListener.endSelect(selected, dataList.get(selected));
		}
	}
}
