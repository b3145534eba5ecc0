/*
 * ConstraintLayout that reaches a CurseSymViewModel through a Lazy delegate. The viewModel getter
 * reads the delegate's value, so viewModelDelegate must be assigned before the first read;
 * otherwise the lateinit access throws UninitializedPropertyAccessException.
 */
package com.mibetro.sport.data.curse.view

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.mibetro.sport.data.curse.data.CurseRecord
import com.mibetro.sport.data.curse.vm.CurseSymViewModel

class CurseSymptomHolder : ConstraintLayout {
    private lateinit var viewModelDelegate: Lazy<CurseSymViewModel>

    private val viewModel: CurseSymViewModel
        get() = viewModelDelegate.value

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
    }

    constructor(context: Context, attributeSet: AttributeSet?, int: Int) : super(
        context,
        attributeSet,
        int
    ) {
    }

    fun setSymptom(r: CurseRecord) {

    }

}
