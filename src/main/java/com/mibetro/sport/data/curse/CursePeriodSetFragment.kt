/*
 * Shows the cycle-length setting and lets the user change it with a number picker. initView asks
 * the view model to load the config, and the result comes back through onDataLoaded. That method
 * fills in the day count and binds a click handler to the same config object. Picking a value
 * writes it into that object and saves it through the view model.
 */
package com.mibetro.sport.data.curse

import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.resource.ids.ViewIds
import app.util.DialogHelper
import app.util.NavigationHelper
import app.bridge.AppConfigBridge
import com.mibetro.sport.R
import com.mibetro.sport.common.widget.set.SetRightArrowView
import com.mibetro.sport.data.curse.data.CurseConfig
import com.mibetro.sport.data.curse.vm.CurseSetViewModel
import com.mibetro.sport.home.devices.common.watchface.StateFragment
import rx.functions.Action1

class CursePeriodSetFragment : StateFragment<CurseSetViewModel, CurseConfig>() {
    override fun createViewModel(): CurseSetViewModel {
        // ViewModelProvider scoped to this fragment returns the same instance on each call, so
        // every createViewModel call here shares one view model.
        return ViewModelProvider(this).get(CurseSetViewModel::class.java)
    }

    override fun onDataLoaded(config: CurseConfig?) {
        // A null config returns before any view is touched.
        if (config == null) {
            return
        }
        val days = config.menstrualCycle
        dismissLoading()
        requireView().findViewById<SetRightArrowView>(ViewIds.periodDaysView)
            .setRightValue(resources.getQuantityString(R.plurals.common_unit_day_desc, days, days))
        // The listener is bound again on every load, so it always captures the latest config
        // object.
        requireView().findViewById<SetRightArrowView>(ViewIds.periodDaysView).setOnClickListener {
            DialogHelper.showNumberPickerDialog(context, R.string.curse_period_days2, R.string.unit_days, 60, 17, config.menstrualCycle, object : Action1<Int> {
                override fun call(selectDays: Int) {
                    showDefaultLoading()
                    // The config is changed in place before saving, so this object already holds
                    // the picked value.
                    config.menstrualCycle = selectDays
                    createViewModel().saveConfig(config)
                }
            }, null)
        }
    }

    override fun initView(view: View) {
        super.initView(view)
        mTitleBar.setTitle(R.string.curse_setting)
        mTitleBar.setBackVisible(false)
        // Starting the load here means onDataLoaded can only run after the title bar is set up.
        createViewModel().loadDefaultConfig()
        requireView().findViewById<TextView>(ViewIds.helpView).setOnClickListener {
            NavigationHelper.getInstance().openWebPage(
                    context,
                    "",
                    AppConfigBridge.getInstance().appConfig.h5Url.helpHealthCursePredict
            )
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_curse_period_set
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
