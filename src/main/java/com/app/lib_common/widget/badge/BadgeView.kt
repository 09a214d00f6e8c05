package com.app.lib_common.widget.badge

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView

/**
 * Small round badge (a dot, or its text when set) pinned over a target view. bindTarget puts the
 * target and the badge in one FrameLayout in the target's place; every setter returns the badge
 * so calls can be chained.
 */
class BadgeView(context: Context) : AppCompatTextView(context) {

    init {
        gravity = Gravity.CENTER
    }

    fun bindTarget(target: View): BadgeView {
        // Throws when the target has no ViewGroup parent yet.
        val parent = target.parent as ViewGroup
        val index = parent.indexOfChild(target)
        val targetParams = target.layoutParams
        // The target must leave its parent before it can be added to the container.
        parent.removeView(target)
        val container = FrameLayout(context)
        // The container takes the target's index and layout params, so it sits where the target
        // was.
        parent.addView(container, index, targetParams)
        // The target keeps only width and height; margins and weights stay on the container.
        container.addView(target, FrameLayout.LayoutParams(targetParams.width, targetParams.height))
        // Added after the target so the badge draws on top. Params set earlier by setBadgeGravity
        // are kept.
        container.addView(this, layoutParams ?: FrameLayout.LayoutParams(WRAP, WRAP))
        return this
    }

    fun setBadgeTextSize(size: Float, isSpValue: Boolean): BadgeView {
        setTextSize(if (isSpValue) TypedValue.COMPLEX_UNIT_SP else TypedValue.COMPLEX_UNIT_PX, size)
        return this
    }

    fun setBadgeTextColor(color: Int): BadgeView {
        setTextColor(color)
        return this
    }

    fun setBadgePadding(padding: Float, isDpValue: Boolean): BadgeView {
        val px = if (isDpValue) dp(padding) else padding
        setPadding(px.toInt(), px.toInt(), px.toInt(), px.toInt())
        return this
    }

    fun setBadgeGravity(gravity: Int): BadgeView {
        // Replaces any earlier layout params. When called before bindTarget, these are the params
        // bindTarget uses.
        layoutParams = FrameLayout.LayoutParams(WRAP, WRAP, gravity)
        return this
    }

    fun setShowShadow(showShadow: Boolean): BadgeView {
        elevation = if (showShadow) dp(2f) else 0f
        return this
    }

    fun setBadgeBackgroundColor(color: Int): BadgeView {
        background = GradientDrawable().apply {
            setColor(color)
            // GradientDrawable clamps the radius to half the shorter side, which gives a circle or
            // a pill.
            cornerRadius = Float.MAX_VALUE
        }
        return this
    }

    /**
     * At least as wide as high, so an empty or one-character badge is a circle.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Example: 20x32 measured becomes 32x32.
        if (measuredWidth < measuredHeight) setMeasuredDimension(measuredHeight, measuredHeight)
    }

    private fun dp(value: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics)

    private companion object {
        const val WRAP = ViewGroup.LayoutParams.WRAP_CONTENT
    }
}
