/*
 * Schedules two exact wake-up alarms, one ahead of the next period and one ahead of ovulation, and
 * shows a notification when they fire. registerListener asks CurseCalendarManager.loadData for
 * both dates, setAlarm checks the push config and sets or cancels the alarms, and Receiver turns a
 * fired alarm into showNotification. The alarms' PendingIntents are told apart only by their
 * action, which is how cancelAlarms and later schedules find them again.
 */
package com.mibetro.sport.data.curse.data

import android.app.AlarmManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Parcelable
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.util.NavigationHelper
import log.Logger
import com.mibetro.sport.R
import com.mibetro.sport.app.WearableApplication
import com.mibetro.sport.common.base.ui.CommonBaseActivity
import com.mibetro.sport.common.manager.fragment.FragmentParams
import com.mibetro.sport.data.curse.CurseFragment
import com.xiaomi.common.util.DateUtil
import org.joda.time.LocalDate

class CurseNotify {

    private fun setAlarm(inDate: LocalDate?, ovumDate: LocalDate?) {
        Logger.debug(
            "CurseNotify",
            "menstruationLocalDate: $inDate ,ovumLocalDate: $ovumDate"
        )
        // Nothing is scheduled unless both dates are known; a missing config is refreshed once
        // and, if it is still null, nothing happens.
        if (inDate != null && ovumDate != null) {
            Logger.debug("CurseNotify", "setAlarm: ${CurseCalendarManager.getConfig() == null}")
            if (CurseCalendarManager.getConfig() == null) {
                CurseCalendarManager.refreshConfig()
            }
            val config = CurseCalendarManager.getConfig()
            if (config != null) {
                Logger.info("CurseNotify", "setAlarm: config = $config")
                // With app pushes turned off, alarms set earlier are cancelled.
                if (!config.isAppPush) {
                    cancelAlarms()
                    return
                }
                val am = WearableApplication.getInstance().getSystemService(Context.ALARM_SERVICE) as AlarmManager
                val cur = System.currentTimeMillis()
                val nextInBefore = DateUtil.startOfDaySeconds(inDate) * 1000
                val nextOvumBefore = DateUtil.startOfDaySeconds(ovumDate) * 1000
                // Alarms fire at 20:00 on the day that lies the configured number of days before
                val preTime = 20 * 60 * 60 * 1000L
                // Worked case: a period whose day starts at T, with 2 days configured, fires at T
                // minus 48 hours plus 20 hours, which is 20:00 two days before. A negative result
                // means that moment has passed, and this alarm is not set.
                val inLeft = nextInBefore - cur - config.appBeforeMenstruationPush * (24 * 60 * 60 * 1000L) + preTime
                // FLAG_UPDATE_CURRENT in createPendingIntent writes the current lead days into
                // day_left, and the notification text shows that number.
                val inPendingIntent = createPendingIntent("action_in", config.appBeforeMenstruationPush)
                if (inLeft >= 0) {
                    am.setExact(AlarmManager.RTC_WAKEUP, cur + inLeft, inPendingIntent)
                }

                val ovumLeft = nextOvumBefore - cur - config.appBeforeOvulationPush * (24 * 60 * 60 * 1000L) + preTime
                val ovumPendingIntent = createPendingIntent("action_ovum", config.appBeforeOvulationPush)
                if (ovumLeft >= 0) {
                    am.setExact(AlarmManager.RTC_WAKEUP, cur + ovumLeft, ovumPendingIntent)
                }
                Logger.info("CurseNotify", "setAlarm: cur = $cur; nextInBefore = $nextInBefore; nextOvumBefore = $nextOvumBefore;  inLeft = $inLeft; ovumLeft = $ovumLeft; config =  $config")

            }
        }
    }


    /**
     * Handles fired alarms. An "action_open" intent opens CurseFragment; the notification's own
     * tap opens it directly.
     */
    class Receiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action

            Logger.info("CurseNotify", "onReceive action == $action")
            if ("action_open" == action) {
                NavigationHelper.getInstance()
                    .startFragmentWithFlags(
                        WearableApplication.getInstance(), Intent.FLAG_ACTIVITY_NEW_TASK, FragmentParams.Builder().apply {
                            setFragmentClass(CurseFragment::class.java)
                        }.build()
                    )
            } else {
                // Only action_in selects the period text; action_ovum and any other action give
                // the ovulation text. day_left falls back to 0.
                val left = intent.getIntExtra("day_left", 0)
                Logger.info("CurseNotify", "onReceive left == $left")
                CurseNotify().showNotification("action_in" == action, left)
            }
        }
    }

    private val app = WearableApplication.getInstance()

    private fun cancelAlarms() {
        val am = app.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // Intent matching ignores extras, so a day count of 0 still matches the scheduled intents,
        // which share request code 0 and differ by action.
        am.cancel(createPendingIntent("action_in", 0))
        am.cancel(createPendingIntent("action_ovum", 0))
    }

    private fun createPendingIntent(action: String, left: Int): PendingIntent {
        val intent = Intent(app, Receiver::class.java)
        intent.action = action
        intent.putExtra("day_left", left)
        // FLAG_IMMUTABLE is required for PendingIntents when targeting Android 12 and later,
        // unless FLAG_MUTABLE is given instead.
        return PendingIntent.getBroadcast(
            app, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }


    fun showNotification(inLock: Boolean, left: Int) {

        // A tap opens CurseFragment in its host straight from the notification: from Android 12 an
        // activity may not be started through a receiver behind a notification. Started outside an
        // activity, it needs FLAG_ACTIVITY_NEW_TASK.
        val intent = Intent(app, CommonBaseActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.putExtra("fragment_param", FragmentParams.Builder().apply {
            setFragmentClass(CurseFragment::class.java)
        }.build() as Parcelable)
        // Both notifications share this request code and flag, so their tap intents resolve to the
        // same PendingIntent.
        val pendingIntent = PendingIntent.getActivity(
            app, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        val notificationManager =
            app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Channels exist only from Android 8; creating an existing channel again does not add a
        // second one, so this can run on every notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(
                NotificationChannel(
                    CurseDataType.getName(),
                    CurseDataType.getName(),
                    NotificationManager.IMPORTANCE_DEFAULT
                )
            )
        }

        val builder: NotificationCompat.Builder =
            NotificationCompat.Builder(app, CurseDataType.getName())
                .setSmallIcon(R.mipmap.ic_launcher_small)
                .setContentTitle(CurseDataType.getName())
                .setContentText(
                    app.resources.getString(if (inLock) R.string.curse_start_days_desc else R.string.ovum_start_days_desc, left)
                )
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(pendingIntent)

        // Separate ids let a period notification and an ovulation notification show side by side,
        // while a later one of the same kind replaces the earlier.
        NotificationManagerCompat.from(app).notify(if (inLock) 10023 else 10024, builder.build())

    }


    fun registerListener() {
            // loadData's second date, named curDate here, is passed on as the ovulation date.
            CurseCalendarManager.loadData(object : CurseCalendarManager.CurseDateCallback {
                override fun onResult(inDate: LocalDate?, curDate: LocalDate?) {
                    setAlarm(inDate, curDate)
                }
            })

    }

}
