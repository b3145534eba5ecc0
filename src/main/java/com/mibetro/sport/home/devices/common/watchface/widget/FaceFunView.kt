/*
 * Lets the user pick one supported face function for a slot and publishes each choice through
 * liveData. A click on an item view reads the cached support list from FaceUtil. When no list is
 * cached yet, requestFuns fetches it and then replays the same click, so onClick can run twice for
 * one tap. The chosen function id is stored on the item's name view as its tag, and the next click
 * uses it to preselect that row. The item view's own tag must hold the Int slot position.
 */
package com.mibetro.sport.home.devices.common.watchface.widget

import android.content.Context
import android.content.DialogInterface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import com.mibetro.sport.R
import com.mibetro.sport.common.device.model.Callback
import com.mibetro.sport.common.device.model.wear.WearDeviceModel
import com.mibetro.sport.common.widget.dialog.CommonDialog
import com.mibetro.sport.home.devices.common.watchface.FaceInfoBleFragment
import com.mibetro.sport.home.devices.common.watchface.data.FaceUtil
import com.xiaomi.common.util.ToastUtil
import app.resource.ids.ViewIds
import app.device.manager.DeviceManager
import app.util.getStringRes
import log.Logger
class FaceFunView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    LinearLayout(context, attrs, defStyleAttr), View.OnClickListener {

    /**
     * When assigned, requestFuns shows and dismisses loading through it; while it is unset the
     * loading indicator is skipped.
     */
    private lateinit var host: FaceInfoBleFragment

    // 数据成员 //
    val liveData by lazy { MutableLiveData<FunInfo>() }

    private val inflater: LayoutInflater by lazy {
        LayoutInflater.from(context)
    }
    private val device by lazy {
        DeviceManager.getInstance().currentDevice as WearDeviceModel
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The label is added after any children inflated from XML, so it follows them in the
        // layout.
        addView(createLabel(context, R.string.face_custom_fun))
    }

    private fun getFunName(funId: Int): String {
        return getStringRes(R.string.common_null)
    }

    /**
     * Fetches the supported function list, then re-enters onClick with the same view so the dialog
     * opens once data is cached.
     */
    private fun requestFuns(v: View) {
        if (::host.isInitialized) host.showLoading(false)
        FaceUtil.fetchSupportDataList(object : Callback<IntArray> {
            override fun onSuccess(param: IntArray?) {
                if (::host.isInitialized) host.dismissLoading()
                onClick(v)
            }

            override fun onError(error: Int) {
                // Error code 1 goes back into onClick like success does. Any other code only shows
                // a toast and no dialog opens.
                if (error == 1) {
                    onClick(v)
                } else {
                    ToastUtil.showToastResource(R.string.common_hint_request_failed)
                }
                if (::host.isInitialized) host.dismissLoading()
            }
        })
    }

    override fun onClick(v: View) {
        val funIds = FaceUtil.getSupportDataList()
        // Null means not yet fetched and triggers a request. An empty list means the device
        // supports no functions.
        if (funIds == null) {
            requestFuns(v)
            return
        } else if (funIds.isEmpty()) {
            ToastUtil.showToastResource(R.string.common_not_support)
            return
        }

        val funNames = funIds.map { getFunName(it) }.toTypedArray()
        // Preselects the row whose id matches the name view's tag. For example, ids [3, 7, 9] with
        // tag 7 give pos 1. With no match, pos stays 0.
        var pos = 0
        for (i in 0 until funIds.size) {
            if (funIds[i] == v.findViewById<TextView>(ViewIds.mNameView).tag) {
                pos = i
                break
            }
        }
        val builder = CommonDialog.Builder(context)
        builder.setSingleChoiceItems(funNames, pos, object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                dialog.dismiss()
                val funId = funIds[which]
                // v.tag must be an Int slot position, or this cast throws.
                val funPos = v.tag as Int

                liveData.value = FunInfo(funPos, funId)
                v.findViewById<TextView>(ViewIds.funSlectView).text = funNames[which]
                // Saving the id as the tag lets the next click on this item preselect the current
                // choice.
                v.findViewById<TextView>(ViewIds.mNameView).tag = funId

                Logger.log("FaceFunView", "onClick: funId = $funId; which = $which; funPos = $funPos")
            }
        })
        builder.create().show()
    }
}
