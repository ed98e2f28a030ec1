/*
 * A row of adapter item views that builds every item at once and scrolls by moving the children,
 * not the view. onMeasure takes its height from the first item when the layout does not fix it.
 * onLayout rebuilds all children, records contentWidth, clamps scrollOffset and shifts the
 * children by it. Touch handling sorts a gesture into a drag, where scrollBy moves the children
 * and updates scrollOffset, or a tap, where clickItemAt hit-tests the moved children. A new
 * adapter or a data change only requests a layout, so the row is rebuilt on the next pass.
 */
package com.bramerel.editor.eraser.photovideozone.photoerasedemo.activity;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * Shows every item of its adapter in one row, left to right. A row wider than the view scrolls
 * with a horizontal drag, and a tap on an item goes to the item click listener. It keeps no
 * selection.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    /**
     * Null until setAdapter gets one; measure and layout then show no items.
     */
    private ListAdapter adapter;
    /**
     * Pixels the row is scrolled to the left, from 0 to contentWidth minus the view width.
     */
    private int scrollOffset;
    /**
     * Left padding plus all item widths plus right padding, as of the last layout. Before the
     * first layout or without an adapter it is 0, so the clamps keep the offset at 0.
     */
    private int contentWidth;
    /**
     * X of the last ACTION_DOWN, used only to tell when the finger has moved past touchSlop.
     */
    private float downX;
    /**
     * X of the previous event of the gesture; each move scrolls by the difference from it.
     */
    private float lastX;
    /**
     * Set once a gesture passes touchSlop; such a gesture never counts as a tap at ACTION_UP.
     */
    private boolean dragging;
    private final int touchSlop;

    /**
     * Registered only on the current adapter. Both callbacks rebuild the row on the next layout
     * and keep the scroll offset, which onLayout clamps to the new width.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            requestLayout();
        }
    };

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
        // Unregistering the old adapter first stops its later changes from laying out this view
        // again.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // A new adapter starts at the left edge.
        scrollOffset = 0;
        requestLayout();
    }

    /**
     * No selection is kept, so there is never a selected view, and setSelection below does
     * nothing.
     */
    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    /**
     * A height that is not fixed by the layout is the height of the first item (none without
     * items).
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure sets both sides from the specs; an EXACTLY height is kept as it is.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (heightMode != MeasureSpec.EXACTLY) {
            int height = getPaddingTop() + getPaddingBottom();
            if (adapter != null && adapter.getCount() > 0) {
                // The first item is built only for measuring and is never added. At layout, items
                // taller than the row are limited to its inner height.
                View first = adapter.getView(0, null, this);
                measureItem(first, MeasureSpec.getSize(heightMeasureSpec), heightMode);
                height += first.getMeasuredHeight();
            }
            // Example: padding 8 plus an item 120 tall under AT_MOST 100 gives 100.
            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            setMeasuredDimension(getMeasuredWidth(), height);
        }
    }

    /**
     * A fixed item size is kept; otherwise the width is the item's own and the height at most
     * the row's.
     */
    private void measureItem(View child, int height, int heightMode) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        // Only positive sizes count as fixed. MATCH_PARENT (-1) and WRAP_CONTENT (-2) fall
        // through, so for those the item picks its own width.
        int widthSpec = lp != null && lp.width > 0
                ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        // Example: lp.height MATCH_PARENT in a row 100 px tall gives AT_MOST 100, so the item may
        // come out shorter and is then centred by onLayout.
        int heightSpec = lp != null && lp.height > 0
                ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(height, heightMode == MeasureSpec.UNSPECIFIED ? MeasureSpec.UNSPECIFIED : MeasureSpec.AT_MOST);
        child.measure(widthSpec, heightSpec);
    }

    /**
     * Builds the whole row again from the adapter on every layout.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Children are removed without requesting a layout, because this runs inside layout.
        // getView always gets a null convertView below, so each layout asks the adapter for new
        // item views.
        removeAllViewsInLayout();
        contentWidth = 0;
        if (adapter == null) {
            return;
        }
        // Inner height between the paddings; it limits every item.
        int height = bottom - top - getPaddingTop() - getPaddingBottom();
        int x = getPaddingLeft();
        for (int i = 0; i < adapter.getCount(); i++) {
            View child = adapter.getView(i, null, this);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            // Items without layout params wrap their width and fill the height.
            if (lp == null) {
                lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            // Index -1 appends, so child index i matches adapter position i, which clickItemAt
            // relies on.
            addViewInLayout(child, -1, lp, true);
            measureItem(child, height, MeasureSpec.AT_MOST);
            // Centres the item vertically: with height 100 and an item 60 tall, childTop is the
            // top padding plus 20.
            int childTop = getPaddingTop() + (height - child.getMeasuredHeight()) / 2;
            child.layout(x, childTop, x + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        // Example: padding 10 on each side and three items 100 px wide give contentWidth 320.
        contentWidth = x + getPaddingRight();
        // Keeps the offset from before the rebuild, clamped to the new content. With contentWidth
        // 320 in a view 200 px wide it stays within 0..120; content narrower than the view gives
        // 0.
        scrollOffset = Math.max(0, Math.min(scrollOffset, contentWidth - getWidth()));
        // Children were laid out at unscrolled positions, so each one is moved left by the offset.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).offsetLeftAndRight(-scrollOffset);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true for DOWN is what makes the view receive the MOVE and UP of the
                // same gesture.
                downX = lastX = event.getX();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Slop is measured from the down point, not from the last move, so a slow drag
                // still starts.
                if (!dragging && Math.abs(event.getX() - downX) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // A finger moving left gives a positive dx and moves the content left: from
                    // lastX 300 to 280, dx is 20.
                    scrollBy((int) (lastX - event.getX()));
                }
                lastX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
                // A gesture that never passed the slop counts as a tap at the point where it
                // ended.
                if (!dragging) {
                    clickItemAt((int) event.getX(), (int) event.getY());
                }
                dragging = false;
                return true;
            // Cancel and other actions end any drag without a click.
            default:
                dragging = false;
                return true;
        }
    }

    private void scrollBy(int dx) {
        // Clamped to 0..contentWidth minus the width. Example: offset 110, dx 20 and a maximum of
        // 120 give 120, so the children move by only 10.
        int offset = Math.max(0, Math.min(scrollOffset + dx, contentWidth - getWidth()));
        for (int i = 0; i < getChildCount(); i++) {
            // Children move by the change in offset, not by dx, so the clamp holds for them too.
            getChildAt(i).offsetLeftAndRight(scrollOffset - offset);
        }
        scrollOffset = offset;
        // Children moved without a layout pass, so a redraw is requested.
        invalidate();
    }

    /**
     * Compares the point with the children's moved bounds, where left and top are inclusive. A
     * point between items or past the last one clicks nothing. Children exist only when an adapter
     * is set, so adapter is non-null inside the loop.
     */
    private void clickItemAt(int x, int y) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                // The click listener gets the child, its position and the adapter's id for that
                // position.
                performItemClick(child, i, adapter.getItemId(i));
                return;
            }
        }
    }
}
