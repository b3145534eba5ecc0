/*
 * Edits the menstrual cycle settings and saves them to the server, the local cache and the paired
 * device. loadDefaultConfig publishes the cached config, or a new default one. setConfig stores
 * the working config that updateLastMenses later reads, so setConfig must run first. saveConfig
 * and updateLastMenses both save through editUserInfoFemaleHealth; only after a successful call do
 * they cache the config under the current user id, persist all configs, and sync to the current
 * device when it is paired. saveConfig reports through the state data or an error code, and
 * updateLastMenses reports through saveResultLiveData.
 */
package com.mibetro.sport.data.curse.vm

import androidx.lifecycle.MutableLiveData
import app.fitness.api.MaiApiRequests
import app.device.manager.DeviceManager
import app.util.ClickBinder
import app.secure.prefs.UserInfoStore
import log.Logger
import com.mibetro.sport.app.WearableApplication
import com.mibetro.sport.data.curse.data.CurseCalendarManager
import com.mibetro.sport.data.curse.data.setFirst
import com.mibetro.sport.data.curse.data.CurseConfig
import com.mibetro.sport.home.devices.ble.sync.SyncEngine
import com.mibetro.sport.home.devices.common.watchface.presenter.StateViewModel

class CurseSetViewModel : StateViewModel<CurseConfig>() {
    /**
     * Created lazily on first access and carries only the boolean outcome of updateLastMenses.
     */
    val saveResultLiveData: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    /**
     * Assigned only by setConfig; reading it in updateLastMenses before that throws because it is
     * lateinit.
     */
    private lateinit var config: CurseConfig

    fun loadDefaultConfig() {
        // postData is used, so this may be called off the main thread.
        postData(CurseCalendarManager.getConfig() ?: CurseConfig())
    }

    fun setConfig(d: CurseConfig) {
        config = d
        setData(config)
    }

    fun saveConfig(curseSetting: CurseConfig) {
        val disposable = MaiApiRequests.editUserInfoFemaleHealth(curseSetting.menstrualCycle, curseSetting.estimatedMenstrualDays, 1)
            .map { result ->
                if (result.isSuccess && result.resultBodyObject != null && result.resultBodyObject) {
                    // Caching and persisting happen inside map, before the result reaches the
                    // subscriber, so the local copy is written only when the server returned true.
                    CurseCalendarManager.cacheConfig(UserInfoStore.getInstance().userId, curseSetting); CurseCalendarManager.saveAllConfigs()
                    val currentDevice = DeviceManager.getInstance().getCurrentDevice()
                    if (currentDevice != null && currentDevice.isPaired) {
                        // Sync runs only for a current device that is paired; otherwise the config
                        // stays local until a later sync.
                        SyncEngine(WearableApplication.getInstance()).syncCurseForDeviceId(currentDevice.did, true, null)
                    }
                    curseSetting
                } else {
                    // The throw turns into the error callback, which logs it and posts error -1.
                    throw RuntimeException("editUserInfoFemaleHealth error")
                }
            }
            .compose(ClickBinder.mainScheduler())
            .subscribe({ config -> postData(config) }, { e ->
                Logger.error("CurseSetViewModel", "editUserInfoFemaleHealth: ${e.message}")
                postError(-1)
            })
        addDisposable(disposable)
    }

    fun updateLastMenses() {
        // Sends the last menstrual time first and, only if that succeeds, chains the settings edit
        // for the same config.
        val disposable = MaiApiRequests.updateLastMenses(config.lastMenstrualTime)
            .flatMap { result ->
                if (result.isSuccess && result.resultBodyObject != null && result.resultBodyObject) {
                    return@flatMap MaiApiRequests.editUserInfoFemaleHealth(config.menstrualCycle, config.estimatedMenstrualDays, 1)
                }
                // A failed first request throws here, so the second request never runs and the
                // error callback posts false.
                throw RuntimeException("updateLastMense error")
            }
            .compose(ClickBinder.mainScheduler())
            .subscribe({ result ->
                if (result.isSuccess && result.resultBodyObject != null && result.resultBodyObject) {
                    // setFirst(false) is applied before caching, so the cached and persisted copy
                    // carries that flag.
                    config.setFirst(false)
                    val userId = UserInfoStore.getInstance().userId
                    CurseCalendarManager.cacheConfig(userId, config); CurseCalendarManager.saveAllConfigs()
                    val currentDevice = DeviceManager.getInstance().getCurrentDevice()
                    if (currentDevice != null && currentDevice.isPaired) {
                        SyncEngine(WearableApplication.getInstance()).syncCurseForDeviceId(currentDevice.did, true, null)
                    }
                    // True is posted only after both chained requests have succeeded.
                    saveResultLiveData.postValue(true)
                } else {
                    saveResultLiveData.postValue(false)
                }
            }, { e ->
                saveResultLiveData.postValue(false)
                Logger.error("CurseSetViewModel", "syncFirstConfig: ${e.message}")
            })
        addDisposable(disposable)
    }
}
