/*
 * Inflates a fixed icon-and-label layout into itself and fills it from styled attributes read
 * through ResourceIds.curseSignView. The icon and label are set once, at construction.
 */
package com.mibetro.sport.data.curse

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.resource.ids.ResourceIds
import app.resource.ids.ViewIds
import com.mibetro.sport.R

class CurseSignView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        LinearLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.curse_layout_sign, this, true)
        context.obtainStyledAttributes(attrs, ResourceIds.curseSignView).apply {
            // attribute 1 holds the label, attribute 0 the icon resource
            val name = getString(1)

            // A missing icon attribute gives 0, and setImageResource(0) leaves the image empty.
            val icon = getResourceId(0, 0)

            // Both values are already copied into locals, so the typed array can be recycled
            // before the views are filled.
            recycle()

            findViewById<ImageView>(ViewIds.signIcon).setImageResource(icon)
            findViewById<TextView>(ViewIds.signName).apply {
                text = name
            }
        }
    }
}
