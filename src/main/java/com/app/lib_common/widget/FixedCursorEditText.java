package com.app.lib_common.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.app.lib_common.R;

/**
 * <pre>
 *     desc  : 提示语靠右，光标靠左
 * </pre>
 */
public class FixedCursorEditText extends AppCompatEditText {

    private CharSequence mHint;
    private Paint mHintPaint;
    /**
     * Last hint text color applied to the hint paint
     */
    private int mCurHintTextColor;

    public FixedCursorEditText(Context context) {
        this(context, null);
    }

    public FixedCursorEditText(Context context, AttributeSet attrs) {
        // Passing the edit-text style attribute keeps the platform EditText look that a
        // defStyleAttr of 0 would drop.
        this(context, attrs, R.attr.editTextStyle);
    }

    public FixedCursorEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {

        //如果设置了android:hint属性
        // remove HintView since we are handling the hint drawing
        mHint = getHint();
        // Clearing the built-in hint lets the cursor sit at the left edge of an empty field, while
        // onDraw paints the saved hint on the right instead.
        setHint("");

        // create hint paint and set properties
        // The ANTI_ALIAS_FLAG bit AntiAliasing smooths out the edges of what is being
        // drawn, but is has no impact on the interior of the shape.
        // The DITHER_FLAG bit enables dithering when drawing. Dithering is the process
        // of using two colors to create the apperance of a third.
        mHintPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        // The size is captured once here, so a later setTextSize on this view does not resize the
        // hint.
        mHintPaint.setTextSize(getTextSize());
        // With RIGHT alignment the x passed to drawText is where the hint ends, so it hugs the
        // right padding.
        mHintPaint.setTextAlign(Paint.Align.RIGHT);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The hint is drawn only while the field is empty and a hint was set in XML; a hint set
        // through setHint later is not drawn by this code.
        if (!TextUtils.isEmpty(mHint) && TextUtils.isEmpty(getText())) {

            // save the canvas that was transformed according to the text view
            canvas.save();

            // set paint color based on hint color
            ColorStateList colorStateList = getHintTextColors();
            if (colorStateList != null) {
                // Returns the state color for the current state of the view
                int colorForState = colorStateList.getColorForState(getDrawableState(), 0);
                // Re-setting the paint color only when the state color changes avoids redundant
                // paint updates on every frame.
                if (colorForState != mCurHintTextColor) {
                    mCurHintTextColor = colorForState;
                    mHintPaint.setColor(colorForState);
                }
            }

            // get the font metrics for the hint text based on the paint properties
            Paint.FontMetricsInt fontMetricsInt = mHintPaint.getFontMetricsInt();
            // + (fontMetricsInt.bottom - fontMetricsInt.top) / 2 is for getting center of the hint view
            //- fontMetricsInt.top is height for first base line measured from top, we subtract it because it gives a value less than 0
            int baseline = (getHeight() - fontMetricsInt.bottom + fontMetricsInt.top) / 2 - fontMetricsInt.top;

            // draw the hint to the canvas that represents the hint
            canvas.drawText(mHint, 0, mHint.length(),
                    getWidth() - getPaddingRight() + getScrollX(), baseline, mHintPaint);

            // restore the canvas before
            canvas.restore();
        }
    }
}
