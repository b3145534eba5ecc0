/*
 * Builds a bottom-anchored dialog whose layout, extra click ids and listeners come either from
 * chained setters or from subclasses overriding the open getters. After show adds it, onCreateView
 * drops the title, applies gravity and offsets and inflates the layout. Then onViewCreated passes
 * the view to bindViews, and onStart sizes the window and sets its background.
 */
package com.mibetro.sport.common.widget.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.common.ui.res.Drawables
import com.xiaomi.common.util.DensityUtil

open class BaseDialog : DialogFragment() {

    companion object {
        /**
         * Computed once, when the companion loads, as the screen width minus 20dp; for example,
         * 1080px at density 3 gives 1080 - 60 = 1020px.
         */
        private val maxWidth = DensityUtil.getScreenWidth() - DensityUtil.dp2px(20F)
    }

    /**
     * Gravity, offsets and width have no setters, so every dialog keeps these defaults: pinned to
     * the bottom edge, raised 10dp from it, and the full width less 20dp.
     */
    private var gravity: Int = Gravity.BOTTOM
    private var offsetX: Int = 0
    private var offsetY: Int = DensityUtil.dp2px(10F)

    private var width = maxWidth

    fun cancelable(value: Boolean): BaseDialog {
        isCancelable = value
        return this
    }

    private var viewCreatedListener: OnViewCreatedListener? = null
    open fun getViewCreatedListener(): OnViewCreatedListener? {
        return viewCreatedListener
    }

    private var dismissListener: OnDismissListener? = null
    open fun getDismissListener(): OnDismissListener? {
        return dismissListener
    }

    /**
     * Stays zero until setLayoutRes is called, and onCreateView inflates whatever getLayoutRes
     * returns, so a layout must be set, or the getter overridden, before showing.
     */
    private var layoutRes: Int = 0

    @LayoutRes
    open fun getLayoutRes(): Int {
        return layoutRes
    }

    private var viewBinder: ViewBinder? = null
    open fun getViewBinder(): ViewBinder? {
        return viewBinder
    }

    /**
     * Held as a set, so an id added more than once through addExtraIds is kept only once.
     */
    private val extraIds = mutableSetOf<Int>()

    open fun getExtraIds(): Set<Int> {
        return extraIds
    }

    open fun bindViews(view: View) {
        // Every extra id goes to bindClick before the view-created listener runs, so onBind
        // receives the holder after those calls.
        val viewHolder = DialogViewHolder(view, this)
        getExtraIds().forEach {
            viewHolder.bindClick(it)
        }
        getViewCreatedListener()?.onBind(viewHolder)
    }

    fun setLayoutRes(@LayoutRes layoutRes: Int): BaseDialog {
        this.layoutRes = layoutRes
        return this
    }

    fun setViewCreatedListener(listener: OnViewCreatedListener): BaseDialog {
        this.viewCreatedListener = listener
        return this
    }

    fun setViewBinder(listener: ViewBinder): BaseDialog {
        this.viewBinder = listener
        return this
    }

    fun addExtraIds(@IdRes vararg ids: Int): BaseDialog {
        extraIds.addAll(ids.toSet())
        return this
    }

    /**
     * Does nothing when the fragment is not attached; otherwise it dismisses without throwing,
     * even if the host state is already saved.
     */
    override fun dismiss() {
        if (!isAdded) return
        dismissAllowingStateLoss()
    }

    /**
     * A null manager is ignored; otherwise the fragment is added with no tag, and the commit
     * tolerates state loss.
     */
    fun show(manager: FragmentManager?) {
        manager?.let {
            val transaction = it.beginTransaction()
            transaction.add(this, null)
            transaction.commitAllowingStateLoss()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Before the dialog takes the view as its content.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.let { window ->
            window.setGravity(gravity)
            // With bottom gravity, the y offset moves the window up from the bottom edge.
            val params = window.attributes
            params.x = offsetX
            params.y = offsetY
            window.attributes = params
        }
        return inflater.inflate(getLayoutRes(), container)
    }

    override fun onDismiss(dialog: DialogInterface) {
        // The base dismissal runs before the external listener is told.
        super.onDismiss(dialog)
        getDismissListener()?.onDismiss(dialog)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let {
            it.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
            it.setBackgroundDrawableResource(Drawables.common_ui_round_bg_c1)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews(view)
    }

    interface OnViewCreatedListener {
        fun onBind(viewHolder: DialogViewHolder)
    }

    interface OnDismissListener {
        fun onDismiss(dialog: DialogInterface)
    }

    interface ViewBinder {
        fun onItemClick(viewHolder: DialogViewHolder, view: View, dialog: BaseDialog)
    }
}
