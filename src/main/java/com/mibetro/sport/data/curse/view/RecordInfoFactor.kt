/*
 * Card that shows one symptom factor. It inflates its layout into itself, reads the factor code
 * from its XML attributes, labels the type text with the factor's name and primes the level view
 * with that factor. setData later forwards the time, type, symptom list and id to the same level
 * view.
 */
package com.mibetro.sport.data.curse.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import app.resource.ids.ResourceIds
import app.resource.ids.ViewIds
import com.mibetro.sport.R
import com.mibetro.sport.core.api.model.CurseSymptomRes
import com.mibetro.sport.data.curse.data.CurseFactor
import com.mibetro.sport.data.curse.data.*

class RecordInfoFactor @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {
    val attr = attrs
    private val symptomType: CurseFactor

    init {
        LayoutInflater.from(context).inflate(R.layout.curse_layout_record_info_factor, this, true)

        setBackgroundResource(R.drawable.shape_data_item_bg_white)
        orientation = VERTICAL

        // Reads the first attribute of the recordInfoFactor set, defaulting to 0 when it is
        // absent, and recycles the array before returning the value.
        val type = context.resources.obtainAttributes(attrs, ResourceIds.recordInfoFactor).run {
            val type = getInt(0, 0)
            recycle()
            type
        }
        symptomType = factorFromCode(type)

        findViewById<TextView>(ViewIds.typeView).apply {
            text = getFactorName(symptomType)
        }
        findViewById<RecordLevelView>(ViewIds.levelView).apply {
            applyFactor(symptomType, 1)
        }
    }

    fun setData(
        time: Long, orientType: Int, list: List<CurseSymptomRes.ResultBean.Symptom>, id: String
    ) {
        findViewById<RecordLevelView>(ViewIds.levelView).setData(time, orientType, list, id)
    }
}
