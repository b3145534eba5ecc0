/*
 * Provides a test screen that pushes settings to a device and displays the result. The sync button
 * reads two day counts from text fields into the loaded config, syncs to the current device and
 * shows the result in a toast. A later CurseSyncEvent is rendered as text, one line per day with
 * its status label.
 */
package com.mibetro.sport.data.curse

import android.view.View
import log.Logger
import app.device.manager.DeviceManager
import app.util.NavigationHelper
import com.mibetro.sport.R
import com.mibetro.sport.common.event.BusEventType
import com.mibetro.sport.common.event.MessageEvent
import com.mibetro.sport.common.manager.fragment.FragmentParams
import com.mibetro.sport.data.curse.data.CurseCalendarManager
import com.mibetro.sport.home.devices.ble.sync.SyncEngine
import com.xiaomi.common.util.DateUtil
import com.xiaomi.common.util.ToastUtil
import kotlinx.android.synthetic.main.fragment_curse_info_test.*

@BusEventType
class CurseInfoTestFragment : BaseCurseInfoFragment() {

    override fun initView(view: View?) {
        super.initView(view)
        btnRecordList.setOnClickListener {
            NavigationHelper.getInstance().startFragment(context, FragmentParams.Builder().setFragmentClass(CurseRecordListFragment::class.java).build())
        }
        btnSync.setOnClickListener{
            // Empty or non-numeric input leaves the count at 0, so a failed parse still writes 0
            // into the config below.
            var preDays=0
            try {
                preDays=et_jingqi_before.text.toString().toInt()
            }catch (e : Exception){

            }
            var appPreDays=0
            try {
                appPreDays=et_pailuanqi_before.text.toString().toInt()
            }catch (e : Exception){

            }
            // If loadConfig returns null, neither value is set and the sync below still runs.
            CurseCalendarManager.loadConfig()?.hardwareBeforeMenstruationPush=preDays
            CurseCalendarManager.loadConfig()?.appBeforeOvulationPush=appPreDays
            // Without a current device the handler returns before syncing, but the config values
            // are already written.
            val did = DeviceManager.getInstance().currentDevice?.did ?: return@setOnClickListener
            SyncEngine(context).syncCurseForDeviceId(did,true) {
                Logger.debug(TAG, "syncCurseToDevice::$it")
                ToastUtil.showToast("同步下发结果："+it)
            }
        }
    }


    override fun onMessageEvent(event: MessageEvent?) {
        // The base handler runs first, and only CurseSyncEvent adds anything here.
        super.onMessageEvent(event)
        when (event) {
            is SyncEngine.CurseSyncEvent -> {
                val health = event.health
                Logger.debug("onMessageEvent $health")
                // Each list entry is one day counted from startTime, so entry 3 is printed as
                // startDate plus three days.
                val startDate = DateUtil.toLocalDateFromSeconds(health.dataList.startTime)
                val sb = StringBuilder()
                sb.append("上次时间 ${ DateUtil.toLocalDateFromSeconds(health.dataList.lastTime)}\r\n")
                sb.append("上次持续天数 ${health.dataList.durationDays}\r\n")
                val list = health.dataList.list
                list.forEachIndexed { index, i ->
                    sb.append("经期日历：日期：${startDate.plusDays(index)} 状态：${getStatusText(i.status)}\r\n")
                }
                tv_test_content.text = sb.toString()
            }
            else -> {

            }
        }
    }

    // Maps status codes 0 to 3 to fixed labels and any other code to a fallback label.
    private fun getStatusText(i:Int):String{
        return when(i){
            0->{
                "安全期"
            }
            1->{
                "月经期"
            }
            2->{
                "排卵日"
            }
            3->{
                "易孕期"
            }
            else ->{
                "有问题，请喊我"
            }
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private const val TAG = "CurseInfoFragment"
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_curse_info_test
    }
}
