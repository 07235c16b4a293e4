/*
 * Shows every adapter item side by side in a single row and scrolls the row sideways when the
 * finger drags. A data change only sets dataChanged; the next onMeasure rebuilds all children from
 * the adapter and measures them at their natural width. onLayout then places them left to right,
 * shifted by offset. Touch handling turns a horizontal drag past the touch slop into a change of
 * offset followed by requestLayout, while taps fall through to the children's click listeners.
 */
package com.example.hongshizi.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * Lays out every view of its adapter in one row, left to right. The row scrolls sideways when it
 * is wider than the view; a tap on an item calls the OnItemClickListener with its position.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	private ListAdapter adapter;
	/**
	 * Starts true so that the first measure pass builds the children; setAdapter and the observer
	 * set it true again.
	 */
	private boolean dataChanged = true;
	private int offset = 0;// 横向滚动距离
	/**
	 * X of the last touch seen. Both touch methods share it, so a drag taken over by
	 * onInterceptTouchEvent goes on from the last point that method saw.
	 */
	private float lastX;
	/**
	 * Set once a move passes touchSlop; while it is true, this view takes the gesture from its
	 * children.
	 */
	private boolean dragging;
	private int touchSlop;

	private DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			// The rebuild is put off until onMeasure, so several changes before the next layout
			// pass cause only one rebuild.
			dataChanged = true;
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};

	public HorizontalListView(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The old adapter is unregistered first, so its later changes no longer trigger a rebuild
		// here.
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		// A new adapter always starts scrolled to the left edge.
		offset = 0;
		dataChanged = true;
		requestLayout();
		invalidate();
	}

	@Override
	public View getSelectedView() {
		// No item is ever reported as selected, and setSelection ignores its argument.
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	// 重新取出适配器的全部子项
	private void fillChildren() {
		// All children are discarded and created again on each rebuild; nothing is recycled, since
		// getView always receives null as convertView.
		removeAllViewsInLayout();
		if (adapter == null) {
			return;
		}
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			View child = adapter.getView(i, null, this);
			LayoutParams lp = child.getLayoutParams();
			if (lp == null) {
				lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			}
			addViewInLayout(child, -1, lp, true);
			// Each child gets its own listener holding its position, and performItemClick passes
			// the tap to the OnItemClickListener. This replaces any click listener the adapter had
			// set on the child.
			child.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					performItemClick(v, position, adapter.getItemId(position));
				}
			});
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The flag is cleared only after the rebuild, so a rebuild happens at most once per data
		// change.
		if (dataChanged) {
			fillChildren();
			dataChanged = false;
		}
		int width = getPaddingLeft() + getPaddingRight();
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			LayoutParams lp = child.getLayoutParams();
			// A child with a fixed width gets exactly that width. MATCH_PARENT and WRAP_CONTENT,
			// being negative, are measured without limit at their natural width.
			int w = lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			int h = getChildMeasureSpec(heightMeasureSpec, getPaddingTop()
					+ getPaddingBottom(), lp.height);
			child.measure(w, h);
			width += child.getMeasuredWidth();
			height = Math.max(height, child.getMeasuredHeight());
		}
		height += getPaddingTop() + getPaddingBottom();
		// resolveSize caps the total at the parent's limit. For example, three children of 120
		// with no padding want 360; under AT_MOST 300 the row measures 300, which leaves 60 to
		// scroll.
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// AdapterView's onLayout runs first, and the children are positioned below.
		super.onLayout(changed, left, top, right, bottom);
		// 滚动距离不超过内容宽度
		int content = getPaddingLeft() + getPaddingRight();
		for (int i = 0; i < getChildCount(); i++) {
			content += getChildAt(i).getMeasuredWidth();
		}
		// offset is clamped between 0 and content width minus view width. With content 360 and
		// view 300, a drag asking for 100 stops at 60, and content narrower than the view forces
		// 0.
		offset = Math.max(0, Math.min(offset, content - (right - left)));
		// Children start at the left padding moved left by offset, so they may begin off screen.
		int x = getPaddingLeft() - offset;
		int y = getPaddingTop();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = ev.getX();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Only horizontal distance counts here, so vertical movement never starts a drag.
			if (Math.abs(ev.getX() - lastX) > touchSlop) {
				dragging = true;
			}
			break;
		}
		// Returning true hands the rest of the gesture to onTouchEvent; until then, taps reach the
		// children.
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = ev.getX();
			return true;
		case MotionEvent.ACTION_MOVE:
			// A drag to the left lowers x and raises offset, moving the content left; for example,
			// lastX 200 and x 180 add 20.
			offset += (int) (lastX - ev.getX());
			lastX = ev.getX();
			// The new offset takes effect in onLayout, which clamps it again.
			requestLayout();
			return true;
		}
		// Every event is consumed, including UP and CANCEL, which need no work.
		return true;
	}
}
