/*
 * Wraps children into rows. onMeasure walks the visible children with the same wrap rule as
 * onLayout to find the widest row end and the bottom of the last child, and sizes the view from
 * those within the spec. onLayout places each child, tags it with its row index for getRowIndex,
 * and counts the rows in rowCount. GONE children take no space and get row -1. In single-line mode
 * every child stays on one row and may run past the right edge.
 */
package com.google.android.material.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.MarginLayoutParamsCompat;
import androidx.core.view.ViewCompat;

import com.google.android.material.R;

/**
 * Lays out visible children left to right in rows, starting a new row when a child would cross the
 * right padding unless single-line mode is on. Rows are separated by lineSpacing and children by
 * itemSpacing.
 */
public class FlowLayout extends ViewGroup {
    private int lineSpacing;
    private int itemSpacing;
    /**
     * Set by onLayout: 0 when there are no children, otherwise the number of rows used.
     */
    private int rowCount;
    private boolean singleLine = false;

    public FlowLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public FlowLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        loadFromAttributes(context, attributeSet);
    }

    /**
     * AT_MOST takes the content size capped at the limit, EXACTLY takes the limit, and UNSPECIFIED
     * takes the content size. With a limit of 300 and content of 420, AT_MOST gives 300 and
     * UNSPECIFIED gives 420.
     */
    private static int getMeasuredDimension(int size, int mode, int childrenSize) {
        if (mode == View.MeasureSpec.AT_MOST) {
            return Math.min(childrenSize, size);
        }
        if (mode != View.MeasureSpec.EXACTLY) {
            return childrenSize;
        }
        return size;
    }

    private void loadFromAttributes(Context context, AttributeSet attributeSet) {
        // Both spacings are 0 when the attributes are absent.
        TypedArray array = context.getTheme().obtainStyledAttributes(attributeSet, R.styleable.FlowLayout, 0, 0);
        this.lineSpacing = array.getDimensionPixelSize(R.styleable.FlowLayout_lineSpacing, 0);
        this.itemSpacing = array.getDimensionPixelSize(R.styleable.FlowLayout_itemSpacing, 0);
        array.recycle();
    }

    public int getRowIndex(View view) {
        Object tag = view.getTag(R.id.row_index_key);
        // Gives -1 for a view this layout has never placed, or one that was GONE at the last
        // layout.
        return tag instanceof Integer ? (Integer) tag : -1;
    }

    public boolean isSingleLine() {
        return this.singleLine;
    }

    protected int getItemSpacing() {
        return this.itemSpacing;
    }

    protected int getLineSpacing() {
        return this.lineSpacing;
    }

    protected int getRowCount() {
        return this.rowCount;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int marginStart;
        int marginEnd;
        if (getChildCount() == 0) {
            this.rowCount = 0;
            return;
        }
        // The count starts at one row whenever there is a child, even if every child is GONE.
        this.rowCount = 1;
        // In a right-to-left layout, the padding sides swap and each child's span is mirrored
        // below.
        boolean isRtl = ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_RTL;
        int paddingStart = isRtl ? getPaddingRight() : getPaddingLeft();
        int paddingEnd = isRtl ? getPaddingLeft() : getPaddingRight();
        int childBottom = getPaddingTop();
        // The limit is in the view's own coordinates: its width less the end padding.
        int maxRight = right - left - paddingEnd;
        int childStart = paddingStart;
        int childTop = childBottom;
        for (int index = 0; index < getChildCount(); index++) {
            View child = getChildAt(index);
            if (child.getVisibility() == View.GONE) {
                child.setTag(R.id.row_index_key, -1);
            } else {
                ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
                    marginStart = MarginLayoutParamsCompat.getMarginStart(marginLayoutParams);
                    marginEnd = MarginLayoutParamsCompat.getMarginEnd(marginLayoutParams);
                } else {
                    marginStart = 0;
                    marginEnd = 0;
                }
                // Wrap to a new row below the previous child when this one does not fit
                if (!this.singleLine && childStart + marginStart + child.getMeasuredWidth() > maxRight) {
                    // The new row starts lineSpacing below the bottom of the last child placed,
                    // which need not be the tallest child in the row.
                    childTop = this.lineSpacing + childBottom;
                    this.rowCount++;
                    childStart = paddingStart;
                }
                child.setTag(R.id.row_index_key, this.rowCount - 1);
                int childLeft = childStart + marginStart;
                int childRight = childLeft + child.getMeasuredWidth();
                // childBottom keeps this child's bottom for the next wrap.
                childBottom = child.getMeasuredHeight() + childTop;
                if (isRtl) {
                    // Mirrors the span about maxRight, so the child's offset from the start
                    // becomes an offset from the right edge. With maxRight 500, childStart 20, no
                    // margin and width 100, the child spans 380 to 480.
                    child.layout(maxRight - childRight, childTop, (maxRight - childStart) - marginStart, childBottom);
                } else {
                    child.layout(childLeft, childTop, childRight, childBottom);
                }
                // The next child starts after both margins, this child's width and itemSpacing.
                childStart += marginStart + marginEnd + child.getMeasuredWidth() + this.itemSpacing;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int leftMargin;
        int rightMargin;
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        // With no size limit, maxRight is near Integer.MAX_VALUE, so rows never wrap.
        int maxWidth = (widthMode == View.MeasureSpec.AT_MOST || widthMode == View.MeasureSpec.EXACTLY) ? widthSize : Integer.MAX_VALUE;
        int childLeft = getPaddingLeft();
        int childBottom = getPaddingTop();
        int maxRight = maxWidth - getPaddingRight();
        int childTop = childBottom;
        int maxChildRight = 0;
        for (int index = 0; index < getChildCount(); index++) {
            View child = getChildAt(index);
            if (child.getVisibility() != View.GONE) {
                // Each child is measured with the layout's own specs before its width is tested
                // for the wrap.
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
                    leftMargin = marginLayoutParams.leftMargin;
                    rightMargin = marginLayoutParams.rightMargin;
                } else {
                    leftMargin = 0;
                    rightMargin = 0;
                }
                // The same wrap test as onLayout, but using the left and right margins rather than
                // start and end.
                if (childLeft + leftMargin + child.getMeasuredWidth() > maxRight && !isSingleLine()) {
                    childLeft = getPaddingLeft();
                    childTop = this.lineSpacing + childBottom;
                }
                int childRight = childLeft + leftMargin + child.getMeasuredWidth();
                childBottom = childTop + child.getMeasuredHeight();
                // The widest row end becomes the content width.
                if (childRight > maxChildRight) {
                    maxChildRight = childRight;
                }
                childLeft += leftMargin + rightMargin + child.getMeasuredWidth() + this.itemSpacing;
                // A right margin is added only for the final child in the list, and only when that
                // child is not GONE.
                if (index == getChildCount() - 1) {
                    maxChildRight += rightMargin;
                }
            }
        }
        // The content height is the bottom of the last child placed plus the bottom padding.
        setMeasuredDimension(getMeasuredDimension(widthSize, widthMode, maxChildRight + getPaddingRight()), getMeasuredDimension(heightSize, heightMode, childBottom + getPaddingBottom()));
    }

    protected void setItemSpacing(int itemSpacing) {
        this.itemSpacing = itemSpacing;
    }

    protected void setLineSpacing(int lineSpacing) {
        this.lineSpacing = lineSpacing;
    }

    public void setSingleLine(boolean singleLine) {
        // Only stores the flag; the next measure and layout pass read it.
        this.singleLine = singleLine;
    }
}
