/*
 * Fixes the select dialog's layout, labels, clickable ids and click handling by overriding
 * BaseDialog's getters, so the matching setters and addExtraIds have no effect on it. Each getter
 * call builds a new object.
 */
package com.mibetro.sport.common.widget.dialog

import android.view.View
import android.widget.TextView
import androidx.annotation.LayoutRes
import app.resource.ids.ViewIds
import com.mibetro.sport.R
import com.xiaomi.common.util.ToastUtil

class PhotoDialog : BaseDialog() {

    class ChoiceLabelBinder : BaseDialog.OnViewCreatedListener {
        override fun onBind(viewHolder: DialogViewHolder) {
            // Fills the two choice labels and the title once the view is created.
            viewHolder.view.findViewById<TextView>(ViewIds.choiceText1).setText(R.string.common_album)
            viewHolder.view.findViewById<TextView>(ViewIds.choiceText2).setText(R.string.common_camera)
            viewHolder.view.findViewById<TextView>(ViewIds.titleText).setText(R.string.face_app_select)
        }
    }

    class ChoiceClickListener : BaseDialog.ViewBinder {
        override fun onItemClick(viewHolder: DialogViewHolder, view: View, dialog: BaseDialog) {
            // Ids other than these three are ignored; the action view closes the dialog, and the
            // two choices only show a toast.
            when (view.id) {
                R.id.mActionView -> dialog.dismiss()
                R.id.mChoiceView1 -> ToastUtil.showToast("choice1")
                R.id.mChoiceView2 -> ToastUtil.showToast("choice2m")
            }
        }
    }

    override fun getViewCreatedListener(): OnViewCreatedListener? {
        return ChoiceLabelBinder()
    }

    override fun getViewBinder(): ViewBinder? {
        return ChoiceClickListener()
    }

    override fun getExtraIds(): MutableSet<Int> {
        return mutableSetOf<Int>(R.id.mActionView, R.id.mChoiceView1, R.id.mChoiceView2)
    }

    @LayoutRes
    override fun getLayoutRes(): Int {
        return R.layout.layout_dialog_select
    }

}
