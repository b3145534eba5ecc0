/*
 * A LinearLayout that inflates a title and data layout and configures it from XML attributes. The
 * constructor inflates first and then calls applyAttributes, because getCachedView finds the
 * inflated children by id. applyAttributes reads the indexed attributes and puts "0" in the title
 * (when none is given) and in the data text. When the unit size is non-zero, it adds a meter or
 * calorie unit label through setShadowText. setValue replaces the data text later, and
 * getCachedView stores findViewById results in a map it creates on first use.
 */
package com.mibetro.sport.home.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.resource.ids.ResourceIds
import app.resource.ids.ViewIds
import com.mibetro.sport.R
import com.xiaomi.common.util.DensityUtil
import java.util.HashMap

class SportDataView(context: Context, set: AttributeSet) : LinearLayout(context, set) {

    /**
     * Maps view id to the view found for it. Created on the first lookup.
     */
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Compared with the unit-type attribute. Any other value, including the default -1, adds no
     * unit label.
     */
    private val typeMeter = 0
    private val typeCalorie = 1
    var unitSize: Float? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_sport_dart_view, this)
        applyAttributes(set)
    }

    private fun applyAttributes(set: AttributeSet) {
        // Values are read by position in sportDataViewAttrs: 0 title, 1 unit type, 2 unit size, 3
        // data text size.
        val a = context.resources.obtainAttributes(set, ResourceIds.sportDataViewAttrs)
        val title = a.getString(0)
        // In dp, as setShadowText turns it into pixels.
        unitSize = a.getDimension(2, 0f) / resources.displayMetrics.density
        // Kept in pixels to match the COMPLEX_UNIT_PX call below.
        var unitMarginSize = a.getDimension(3, DensityUtil.dp2px(10f).toFloat())
        val unitType = a.getInt(1, -1)
        // Every needed value is copied out above, so the array can be recycled here.
        a.recycle()

        (getCachedView(ViewIds.titleTv) as TextView).text = if (TextUtils.isEmpty(title)) "0" else title
        (getCachedView(ViewIds.dataTv) as NoPaddingTextView).apply {
            text = "0"
            setTextSize(TypedValue.COMPLEX_UNIT_PX, unitMarginSize)
        }

        // unitSize is 0 when attribute 2 is absent, and then no unit label is added.
        if (unitSize != 0f) {
            if (unitType == typeMeter) {
                (getCachedView(ViewIds.dataTv) as NoPaddingTextView).apply {
                    // Quantity 0 selects the plural form for zero.
                    setShadowText(context.resources.getQuantityString(R.plurals.common_unit_meter, 0), unitSize!!)
                }
            } else if (unitType == typeCalorie) {
                (getCachedView(ViewIds.dataTv) as NoPaddingTextView).apply {
                    setShadowText(context.resources.getQuantityString(R.plurals.common_unit_calorie, 0), unitSize!!)
                }
            }
        }
    }

    /**
     * If no data view is found this does nothing.
     */
    fun setValue(data: String) {
        (getCachedView(ViewIds.dataTv) as NoPaddingTextView?)?.text = data
    }

    fun getCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A cached null counts as a miss, so an id with no view is searched again on every call.
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

}
