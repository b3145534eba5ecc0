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
        // The ConstraintSet is cloned after inflating, so centring mStateView replaces the
        // constraints set in the layout.
        LayoutInflater.from(context).inflate(R.layout.layout_footer, this, true)
        statusTextView = findViewById(R.id.mStateView)
        val constraintSet = ConstraintSet()
        constraintSet.clone(this)
        constraintSet.centerHorizontally(R.id.mStateView, ConstraintSet.PARENT_ID)
        constraintSet.centerVertically(R.id.mStateView, ConstraintSet.PARENT_ID)
        constraintSet.applyTo(this)
    }

    private fun showMoreText(@StringRes textRes: Int) {
        statusTextView.setText(textRes)
        visibility = VISIBLE
    }

    private fun showFailText(@StringRes textRes: Int) {
        statusTextView.setText(textRes)
        visibility = VISIBLE
    }

    private fun hide() {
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
     * STATE_HIDE passes -1 as the text. hide() never reads it.
     */
    fun updateState(status: Status) {
        Logger.log("FooterView", "updateState: $status")
        when (status) {
            Status.STATE_LOADING -> {
                Logger.log("FooterView", "STATE_LOADING: ")
                applyState(status, R.string.common_loading)
            }
            Status.STATE_ERROR -> {
                applyState(status, R.string.common_load_fail)
                return
            }
            Status.STATE_COMPLETE -> applyState(status, R.string.common_footer_more)
            Status.STATE_END -> applyState(status, R.string.common_no_more)
            Status.STATE_HIDE -> applyState(status, -1)
            else -> {
            }
        }
    }

    /**
     * Only LOADING and ERROR show the caller's text. COMPLETE and END always use their fixed
     * strings. Other statuses leave the footer unchanged.
     */
    fun applyState(status: Status, @StringRes textRes: Int) {
        when (status) {
            Status.STATE_LOADING -> showLoadingText(textRes)
            Status.STATE_ERROR -> showFailText(textRes)
            Status.STATE_COMPLETE -> showMoreText(R.string.common_footer_more)
            Status.STATE_END -> showNoMoreText(R.string.common_no_more)
            Status.STATE_HIDE -> hide()
            else -> {
            }
        }
    }
}
