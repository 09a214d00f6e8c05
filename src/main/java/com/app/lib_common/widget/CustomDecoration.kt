/*
 * Reserves a gap after every item except the adapter's last one, then paints the drawable into
 * that gap. getItemOffsets and onDraw make the same orientation test and the same isLast check, so
 * the space held open and the space painted always line up. Both read the drawable's intrinsic
 * size, so a drawable with no intrinsic size gives no gap.
 */
package com.app.lib_common.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws the drawable between items: below each item for a vertical list (its intrinsic height),
 * right of it for a horizontal one (its intrinsic width), inset by inset px at both ends.
 */
class CustomDecoration(
    context: Context,
    private val orientation: Int,
    @DrawableRes drawableId: Int,
    private val inset: Int
) : RecyclerView.ItemDecoration() {

    /**
     * The !! makes construction throw when the id resolves to no drawable, so the other methods
     * use divider without null checks.
     */
    private val divider: Drawable = ContextCompat.getDrawable(context, drawableId)!!

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // With no offset on the last item, no gap trails the list. In a list of 5 items, position
        // 4 gets zero insets.
        if (isLast(view, parent, state)) {
            outRect.set(0, 0, 0, 0)
        } else if (orientation == RecyclerView.VERTICAL) {
            outRect.set(0, 0, 0, divider.intrinsicHeight)
        } else {
            outRect.set(0, 0, divider.intrinsicWidth, 0)
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (isLast(child, parent, state)) continue
            val params = child.layoutParams as RecyclerView.LayoutParams
            if (orientation == RecyclerView.VERTICAL) {
                // bottomMargin moves the divider past the child's margin, into the inset that
                // getItemOffsets added. translationY keeps it attached to a child that is moving
                // during an animation.
                val top = child.bottom + params.bottomMargin + child.translationY.toInt()
                // With width 1080, no padding and inset 30, the divider runs from x = 30 to x =
                // 1050.
                divider.setBounds(
                    parent.paddingLeft + inset, top,
                    parent.width - parent.paddingRight - inset, top + divider.intrinsicHeight
                )
            } else {
                val left = child.right + params.rightMargin + child.translationX.toInt()
                divider.setBounds(
                    left, parent.paddingTop + inset,
                    left + divider.intrinsicWidth, parent.height - parent.paddingBottom - inset
                )
            }
            divider.draw(c)
        }
    }

    /**
     * A child being removed reports NO_POSITION (-1), which matches only when itemCount is 0.
     */
    private fun isLast(view: View, parent: RecyclerView, state: RecyclerView.State): Boolean =
        parent.getChildAdapterPosition(view) == state.itemCount - 1
}
