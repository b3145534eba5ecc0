package com.mibetro.sport.data.curse

import android.content.Context
import androidx.constraintlayout.widget.ConstraintLayout
import app.resource.ids.ViewIds
import com.mibetro.sport.common.widget.set.SetRightArrowView

/**
 * Forwards setValue text to the right side of the child choiceView. That child must exist, or the
 * call on the missing view throws.
 */
class CurseSetItemView protected constructor(context: Context) : ConstraintLayout(context) {
    fun setValue(value: String) {
        findViewById<SetRightArrowView>(ViewIds.choiceView).setRightValue(value)
    }
}
