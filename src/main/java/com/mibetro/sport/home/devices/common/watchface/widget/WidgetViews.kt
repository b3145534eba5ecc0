/*
 * Builds plain views in code for a LinearLayout: a divider and a short label, both inset by the
 * shared button margin. Their LinearLayout params take effect only when the parent is a
 * LinearLayout.
 */
package com.mibetro.sport.home.devices.common.watchface.widget

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.mibetro.sport.R
import com.mibetro.sport.app.WearableApplication
import com.mibetro.sport.common.widget.DividerView
import com.xiaomi.common.util.DensityUtil

/**
 * Read once from the application's resources when this file's top-level values are first used, not
 * from the context passed to the builders.
 */
val buttonMargin =
    WearableApplication.getInstance().resources.getDimensionPixelOffset(R.dimen.common_btn_margin)

fun createDivider(context: Context): View {
    val view = DividerView(context)
    view.layoutParams =
        LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            // Leaves a 20dp gap above the divider; its height comes from its own content.
            topMargin = DensityUtil.dpToPx(20F)
            leftMargin = buttonMargin
            rightMargin = buttonMargin
        }
    return view
}

fun createLabel(context: Context, @StringRes res: Int): TextView {
    val view = TextView(context)
    view.setTextColor(ContextCompat.getColor(context, R.color.face_info_label))
    view.textSize = 12F
    view.setText(res)
    // The fixed 33dp row height, together with CENTER_VERTICAL gravity, keeps the 12sp text
    // centred in the row.
    view.layoutParams = LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dpToPx(33F)
    ).apply {
        leftMargin = buttonMargin
    }
    view.gravity = Gravity.CENTER_VERTICAL

    return view
}
