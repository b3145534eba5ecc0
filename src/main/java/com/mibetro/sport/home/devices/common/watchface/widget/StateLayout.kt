/*
 * Turns a ConstraintLayout into a container that swaps between its own content children and a
 * fixed set of state views taken from layout_state: a message with an icon above it, and an action
 * button below. The constructor inflates those views, chains them vertically and records their
 * ids, and every show call then toggles visibility by checking each child's id against that list.
 * Children that are not in the list count as content. The public show methods only pick default
 * strings and icons and then call showState.
 */
package com.mibetro.sport.home.devices.common.watchface.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.mibetro.sport.R

class StateLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val contextLazy = lazy {
        context
    }
    private val mContext get() = contextLazy.value
    private val inflaterLazy = lazy {
        LayoutInflater.from(mContext)
    }

    private val mInflater get() = inflaterLazy.value
    private val stateIdsLazy = lazy {
        mutableListOf<Int>()
    }
    private val mStateIds get() = stateIdsLazy.value

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.StateLayout, defStyleAttr, 0)
        a.recycle()
        // Inflating with attachToRoot true returns the root, so view is this layout and its
        // children are the children counted below.
        val view = mInflater.inflate(R.layout.layout_state, this, true) as ViewGroup
        ConstraintSet().apply {
            clone(this@StateLayout)
            // Chains mStateView below the parent top and above mActionView, so the message and
            // button are laid out as one vertical group.
            this.addToVerticalChain(R.id.mStateView, ConstraintSet.PARENT_ID, R.id.mActionView)
            applyTo(this@StateLayout)
        }

        // At this point only the inflated state views are children, so they are recorded as state ids
        for (i in 0 until childCount) {
            // Children declared in XML are added only after the constructor finishes, so they are
            // not in this list and are treated as content. If a state view had no id, NO_ID would
            // be recorded and any content child without an id would be hidden with the state
            // views.
            mStateIds.add(view.getChildAt(i).id)
        }
        // Replaces any android:id read from XML, so the layout can always be found by
        // R.id.state_view.
        id = R.id.state_view
    }

    private fun showState(
        @StringRes messageRes: Int,
        @DrawableRes iconRes: Int,
        @StringRes buttonRes: Int,
        listener: OnClickListener?
    ) {
        findViewById<TextView>(R.id.mStateView).setText(messageRes)
        findViewById<TextView>(R.id.mStateView).setCompoundDrawablesWithIntrinsicBounds(
            0, iconRes, 0, 0
        )

        // Shows the state views and hides the content before the action view is shown or hidden
        // below.
        setViewVisible(false)
        if (null != listener) {
            findViewById<TextView>(R.id.mActionView).setOnClickListener(listener)
            // A buttonRes of 0 means no text was chosen, so the retry string is shown instead.
            findViewById<TextView>(R.id.mActionView).setText(if (buttonRes == 0) R.string.common_retry else buttonRes)
        } else {
            findViewById<TextView>(R.id.mActionView).visibility = View.GONE
        }
    }

    /**
     * When true, recorded state views are GONE and all other children VISIBLE. When false, recorded
     * state views are VISIBLE and all other children GONE.
     */
    private fun setViewVisible(visible: Boolean) {
        for (i in 0 until childCount) {
            getChildAt(i).visibility = if (visible == (getChildAt(i).id in mStateIds)) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }
    }

    fun showContent() {
        setViewVisible(true)
    }

    fun showMessage(
        @StringRes messageRes: Int = R.string.common_data_empty,
        @DrawableRes iconRes: Int = R.drawable.data_empty_view
    ) {
        showState(messageRes, iconRes, 0, null)
    }

    fun showAction(
        @StringRes messageRes: Int = R.string.common_hint_unkonwn_error,
        @DrawableRes iconRes: Int = R.drawable.data_empty_view,
        listener: OnClickListener? = null,
        @StringRes buttonRes: Int = 0
    ) {
        showState(messageRes, iconRes, buttonRes, listener)
    }

    fun showMessageWithButton(
        @StringRes messageRes: Int = R.string.common_hint_network_unavailable,
        @DrawableRes iconRes: Int = R.drawable.wifi_icon,
        @StringRes buttonRes: Int = 0
    ) {
        showState(messageRes, iconRes, buttonRes, null)
    }

    fun showEmpty() {
        showMessage()
    }

    fun showError() {
        showAction()
    }

    fun showNetworkError() {
        showMessageWithButton()
    }
}
