/*
 * A LinearLayout that caps its own measured height. The cap is computed once, when the view is
 * constructed: attributes are read first, then init turns them into a pixel limit based on the
 * default display height. onMeasure rewrites the parent's height spec against that limit before
 * normal LinearLayout measuring runs. Because the limit is never recomputed, a later change in
 * display height leaves the cap unchanged.
 */
package com.app.lib_common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.app.lib_common.R;

/**
 * <pre>
 *     desc  : 最大高度
 * </pre>
 */
public class MaxHeightView extends LinearLayout {

    private static final float DEFAULT_MAX_RATIO = 0.6f;

    private static final float DEFAULT_MAX_HEIGHT = 0.0f;

    /**
     * 最大高度比例
     */
    private float mMaxRatio = DEFAULT_MAX_RATIO;

    /**
     * 最大高度值
     */
    private float mMaxHeight = DEFAULT_MAX_HEIGHT;

    public MaxHeightView(Context context) {
        super(context);
        init();
    }

    public MaxHeightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
        init();
    }

    public MaxHeightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
        init();
    }

    /**
     * Loops only over the attributes actually set in XML (getIndexCount), so any attribute left
     * out keeps its field default.
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightView);
        int indexCount = a.getIndexCount();
        for (int i = 0; i < indexCount; i++) {
            int index = a.getIndex(i);
            if (index == R.styleable.MaxHeightView_mhv_HeightRatio) {
                mMaxRatio = a.getFloat(index, DEFAULT_MAX_RATIO);
            } else if (index == R.styleable.MaxHeightView_mhv_HeightDimen) {
                mMaxHeight = a.getDimension(index, DEFAULT_MAX_HEIGHT);
            }
        }
        a.recycle();
    }

    private void init() {
        // Zero or negative means no usable dimension was given, so the ratio alone decides.
        // Example: display height 2000 px at ratio 0.6 gives 1200.
        if (mMaxHeight <= DEFAULT_MAX_HEIGHT) {
            mMaxHeight = mMaxRatio * getScreenHeight(getContext());
        } else {
            // A positive dimension can only lower the cap below the ratio limit. With a 2000 px
            // display and ratio 0.6, 1500 px becomes 1200, while 800 px stays 800.
            mMaxHeight = Math.min(mMaxHeight, mMaxRatio * getScreenHeight(getContext()));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int specModeHeight = View.MeasureSpec.getMode(heightMeasureSpec);
        int specSizeHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        // EXACTLY and AT_MOST are clamped the same way; UNSPECIFIED (a scrolling parent) sets no
        // limit, so the maximum height becomes an AT_MOST limit.
        if (specModeHeight == View.MeasureSpec.EXACTLY) {
            // An exact size from the parent is still reduced to the cap, so a 1500 px EXACTLY spec
            // with a 1200 px cap measures as EXACTLY 1200.
            if (specSizeHeight > mMaxHeight) {
                specSizeHeight = (int) mMaxHeight;
            }
        }
        if (specModeHeight == View.MeasureSpec.UNSPECIFIED) {
            // The cast drops the fraction, so 1200.6 becomes 1200. After this, the AT_MOST check
            // below finds nothing left to clamp.
            specSizeHeight = (int) mMaxHeight;
            specModeHeight = View.MeasureSpec.AT_MOST;
        }
        if (specModeHeight == View.MeasureSpec.AT_MOST) {
            if (specSizeHeight > mMaxHeight) {
                specSizeHeight = (int) mMaxHeight;
            }
        }
        /*在重新测量要重新制造新的heightMeasureSpec*/
        heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(specSizeHeight, specModeHeight);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Height in pixels of the default display, read through WindowManager.
     */
    private int getScreenHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display defaultDisplay = windowManager.getDefaultDisplay();
        return defaultDisplay.getHeight();
    }
}
