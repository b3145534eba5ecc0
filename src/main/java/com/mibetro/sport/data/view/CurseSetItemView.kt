/*
 * A settings row view whose `setValue` shows a text on the right side of its arrow child view.
 */
package com.mibetro.sport.data.view

import android.content.Context
import androidx.constraintlayout.widget.ConstraintLayout
import app.resource.ids.ViewIds
import com.mibetro.sport.common.widget.set.SetRightArrowView

class CurseSetItemView protected constructor(context: Context) : ConstraintLayout(context) {

    fun setValue(msg: String) {
        findViewById<SetRightArrowView>(ViewIds.choiceView).setRightValue(msg)
    }
}
