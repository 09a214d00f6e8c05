/*
 * Styles a BadgeView bound to a target view. Both setups share the text colour, background colour,
 * top-end placement and disabled shadow. They differ only in text size and padding, so a compact
 * badge and a padded text badge look alike.
 */
package com.app.lib_common.utils

import android.content.Context
import android.view.Gravity
import android.view.View
import androidx.core.content.ContextCompat
import com.app.lib_common.R
import com.app.lib_common.widget.badge.BadgeView

object BadgeManager {

    /**
     * Uses text size 10 and zero padding, the more compact of the two styles.
     */
    fun initPointBadgeView(mContext: Context, badgeView: BadgeView, bindView: View) {
        badgeView.bindTarget(bindView)
            .setBadgeTextSize(10f, true)
            .setBadgeTextColor(ContextCompat.getColor(mContext,R.color.color_FFFFFF))
            .setBadgePadding(0f,true)
            .setBadgeGravity(Gravity.TOP or Gravity.END)
            .setShowShadow(false)
            .setBadgeBackgroundColor(ContextCompat.getColor(mContext,R.color.color_F05F5F))
    }

    /**
     * Uses the slightly smaller text size 9 with padding 2, leaving space around the badge text.
     */
    fun initTextBadgeView(mContext: Context, badgeView: BadgeView, bindView: View) {
        badgeView.bindTarget(bindView)
            .setBadgeTextSize(9f, true)
            .setBadgeTextColor(ContextCompat.getColor(mContext, R.color.color_FFFFFF))
            .setBadgePadding(2f, true)
            .setBadgeGravity(Gravity.TOP or Gravity.END)
            .setShowShadow(false)
            .setBadgeBackgroundColor(ContextCompat.getColor(mContext, R.color.color_F05F5F))
    }
}
