/*
 * Shows one centered status line, typically under a list, and sets its text and visibility from a
 * Status value. updateState maps each status to a string resource and hands it to applyState,
 * which runs the matching show or hide step. The inflated layout must contain mStateView, which
 * init looks up and re-centers in code.
 */
package com.mibetro.sport.home.devices.common.watchface.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.mibetro.sport.R
import log.Logger

class FooterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val statusTextView: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_footer, this, true)
        statusTextView = findViewById(R.id.mStateView)
        // Cloning the inflated constraints and then centering mStateView replaces whatever
        // horizontal and vertical constraints layout_footer gave it.
        val constraintSet = ConstraintSet()
        constraintSet.clone(this)
        constraintSet.centerHorizontally(R.id.mStateView, ConstraintSet.PARENT_ID)
        constraintSet.centerVertically(R.id.mStateView, ConstraintSet.PARENT_ID)
        constraintSet.applyTo(this)
    }

    /**
     * The four show methods have identical bodies: each sets the text and makes the footer
     * visible.
     */
    private fun showMoreText(@StringRes textRes: Int) {
        statusTextView.setText(textRes)
        visibility = VISIBLE
    }

    private fun showFailText(@StringRes textRes: Int) {
        statusTextView.setText(textRes)
        visibility = VISIBLE
    }

    private fun hide() {
        // GONE, not INVISIBLE, so the footer gives up its space in the layout.
        visibility = GONE
    }

    private fun showLoadingText(@StringRes textRes: Int) {
        statusTextView.setText(textRes)
        visibility = VISIBLE
    }

    private fun showNoMoreText(@StringRes textRes: Int) {
        statusTextView.setText(textRes)
        visibility = VISIBLE
    }

    /**
     * INVISIBLE passes -1 as the text. hide() never reads it.
     */
    fun updateState(status: Status) {
        Logger.log("FooterView", "updateState: $status")
        when (status) {
            Status.LOADING -> {
                Logger.log("FooterView", "STATE_LOADING: ")
                applyState(status, R.string.common_loading)
            }
            Status.FAIL -> {
                applyState(status, R.string.common_load_fail)
                // This return only ends updateState early, since no code follows the when.
                return
            }
            Status.MORE -> applyState(status, R.string.common_footer_more)
            Status.DONE -> applyState(status, R.string.common_no_more)
            Status.INVISIBLE -> applyState(status, -1)
            else -> {
            }
        }
    }

    /**
     * For MORE and DONE, the shown string is fixed here and textRes is not read. Callers can only
     * supply their own text for LOADING and FAIL.
     */
    fun applyState(status: Status, @StringRes textRes: Int) {
        when (status) {
            Status.LOADING -> showLoadingText(textRes)
            Status.FAIL -> showFailText(textRes)
            Status.MORE -> showMoreText(R.string.common_footer_more)
            Status.DONE -> showNoMoreText(R.string.common_no_more)
            Status.INVISIBLE -> hide()
            else -> {
            }
        }
    }
}
