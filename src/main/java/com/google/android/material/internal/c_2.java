package com.google.android.material.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import b.h.l.s;

/**
 * Lays out visible children left to right in rows, starting a new row when a child would cross the
 * right padding unless single-line mode is on. Rows are separated by b_4 and children by c_4.
 */
public class c_2 extends ViewGroup {
    private int b_4;
    private int c_4;
    private int e;
    private boolean d = false;

    public c_2(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public c_2(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        d(context, attributeSet);
    }

    /**
     * Resolves one dimension from its measure spec. AT_MOST caps the content size at the spec
     * size, EXACTLY uses the spec size, and UNSPECIFIED uses the content size. Example: AT_MOST
     * 300 with content 420 gives 300.
     */
    private static int a(int size, int mode, int childrenSize) {
        if (mode == Integer.MIN_VALUE) {
            return Math.min(childrenSize, size);
        }
        if (mode != 1073741824) {
            return childrenSize;
        }
        return size;
    }

    /**
     * Both spacings are pixel dimensions that default to 0. The array is recycled once both values
     * are read.
     */
    private void d(Context context, AttributeSet attributeSet) {
        TypedArray obtainStyledAttributes = context.getTheme().obtainStyledAttributes(attributeSet, c.a.b.b.k.s0, 0, 0);
        this.b_4 = obtainStyledAttributes.getDimensionPixelSize(c.a.b.b.k.u0, 0);
        this.c_4 = obtainStyledAttributes.getDimensionPixelSize(c.a.b.b.k.t0, 0);
        obtainStyledAttributes.recycle();
    }

    /**
     * Returns the zero-based row given in the last layout pass, or -1 for gone children and for
     * views without an Integer tag.
     */
    public int b(View view) {
        Object tag = view.getTag(c.a.b.b.f.p);
        return tag instanceof Integer ? ((Integer) tag).intValue() : -1;
    }

    public boolean c() {
        return this.d;
    }

    protected int getItemSpacing() {
        return this.c_4;
    }

    protected int getLineSpacing() {
        return this.b_4;
    }

    protected int getRowCount() {
        return this.e;
    }

    @Override
    protected void onLayout(boolean z, int left, int top, int right, int bottom) {
        int marginStart;
        int marginEnd;
        // The row count is 0 with no children, and at least 1 otherwise, even when every child is
        // gone.
        if (getChildCount() == 0) {
            this.e = 0;
            return;
        }
        this.e = 1;
        // When s.y returns 1, the padding sides swap and each child's span is mirrored below.
        boolean isRtl = s.y(this) == 1;
        int paddingStart = isRtl ? getPaddingRight() : getPaddingLeft();
        int paddingEnd = isRtl ? getPaddingLeft() : getPaddingRight();
        int childBottom = getPaddingTop();
        int maxRight = right - left - paddingEnd;
        int childStart = paddingStart;
        int childTop = childBottom;
        for (int index = 0; index < getChildCount(); index++) {
            View childAt = getChildAt(index);
            if (childAt.getVisibility() == 8) {
                childAt.setTag(c.a.b.b.f.p, -1);
            } else {
                ViewGroup.LayoutParams layoutParams = childAt.getLayoutParams();
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
                    marginStart = b.h.l.g.b(marginLayoutParams);
                    marginEnd = b.h.l.g.a(marginLayoutParams);
                } else {
                    marginStart = 0;
                    marginEnd = 0;
                }
                // Wrap to a new row below the previous child when this one does not fit
                if (!this.d && childStart + marginStart + childAt.getMeasuredWidth() > maxRight) {
                    childTop = this.b_4 + childBottom;
                    this.e++;
                    childStart = paddingStart;
                }
                // The row tag is written after any wrap, so it matches the row the child actually
                // lands in.
                childAt.setTag(c.a.b.b.f.p, Integer.valueOf(this.e - 1));
                int childLeft = childStart + marginStart;
                int childRight = childLeft + childAt.getMeasuredWidth();
                childBottom = childAt.getMeasuredHeight() + childTop;
                if (isRtl) {
                    // Mirrors the span about maxRight. Example: maxRight 300, start 10, no margin
                    // and width 50 gives 10..60 in the other branch and 240..290 here.
                    childAt.layout(maxRight - childRight, childTop, (maxRight - childStart) - marginStart, childBottom);
                } else {
                    childAt.layout(childLeft, childTop, childRight, childBottom);
                }
                // Advances past both margins, the child width and one item spacing, so the spacing
                // sits only between children.
                childStart += marginStart + marginEnd + childAt.getMeasuredWidth() + this.c_4;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int leftMargin;
        int rightMargin;
        int size = View.MeasureSpec.getSize(widthMeasureSpec);
        int mode = View.MeasureSpec.getMode(widthMeasureSpec);
        int size2 = View.MeasureSpec.getSize(heightMeasureSpec);
        int mode2 = View.MeasureSpec.getMode(heightMeasureSpec);
        // An UNSPECIFIED width becomes Integer.MAX_VALUE, so no child ever wraps during measuring.
        int maxWidth = (mode == Integer.MIN_VALUE || mode == 1073741824) ? size : Integer.MAX_VALUE;
        int childLeft = getPaddingLeft();
        int childBottom = getPaddingTop();
        int maxRight = maxWidth - getPaddingRight();
        int childTop = childBottom;
        int maxChildRight = 0;
        for (int index = 0; index < getChildCount(); index++) {
            View childAt = getChildAt(index);
            if (childAt.getVisibility() != 8) {
                measureChild(childAt, widthMeasureSpec, heightMeasureSpec);
                ViewGroup.LayoutParams layoutParams = childAt.getLayoutParams();
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
                    leftMargin = marginLayoutParams.leftMargin + 0;
                    rightMargin = marginLayoutParams.rightMargin + 0;
                } else {
                    leftMargin = 0;
                    rightMargin = 0;
                }
                // Wraps under the same rule as onLayout, always starting from the left padding.
                if (childLeft + leftMargin + childAt.getMeasuredWidth() > maxRight && !c()) {
                    childLeft = getPaddingLeft();
                    childTop = this.b_4 + childBottom;
                }
                int childRight = childLeft + leftMargin + childAt.getMeasuredWidth();
                childBottom = childTop + childAt.getMeasuredHeight();
                // Tracks the widest row edge, excluding the item spacing added after each child.
                if (childRight > maxChildRight) {
                    maxChildRight = childRight;
                }
                childLeft += leftMargin + rightMargin + childAt.getMeasuredWidth() + this.c_4;
                // The right margin is added to the content width only for the final child, and
                // only when that child is visible.
                if (index == getChildCount() - 1) {
                    maxChildRight += rightMargin;
                }
            }
        }
        // Example: the widest row ends at 280, right padding is 16 and the spec is AT_MOST 250, so
        // the width is 250.
        setMeasuredDimension(a(size, mode, maxChildRight + getPaddingRight()), a(size2, mode2, childBottom + getPaddingBottom()));
    }

    protected void setItemSpacing(int i) {
        this.c_4 = i;
    }

    protected void setLineSpacing(int i) {
        this.b_4 = i;
    }

    public void setSingleLine(boolean z) {
        this.d = z;
    }
}
