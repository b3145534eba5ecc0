/*
 * Row layout that shows a value on its arrow child. On each call, setValue looks up the
 * SetRightArrowView with id choiceView and passes the string to it, so that child must already be
 * inflated inside this layout.
 */
package com.mibetro.sport.data.curse.view

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import app.resource.ids.ViewIds
import com.mibetro.sport.common.widget.set.SetRightArrowView

class CurseSetItemView : ConstraintLayout {
    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
    }

    constructor(context: Context, attributeSet: AttributeSet?, int: Int) : super(
        context,
        attributeSet,
        int
    ) {
    }

    fun setValue(value: String) {
        val setView: SetRightArrowView = this.findViewById(ViewIds.choiceView)
        setView.setRightValue(value)
    }

}
