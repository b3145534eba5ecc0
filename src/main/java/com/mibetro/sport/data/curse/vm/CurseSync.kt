/*
 * Builds the menstrual-calendar payload sent to a paired wearable and sends it.
 * `syncCurseToDevice` loads the stored records from the window start and asks the device model for
 * its day list. It then passes both to `mergeCurseRecords`, which lines the stored days up against
 * the device's first-to-last day span and pads any uncovered days with generated records. The
 * resulting list, together with the cycle length and the estimated period length from the saved
 * config, is wrapped in a `CurseCalendar` report and handed to the device.
 */
package com.mibetro.sport.data.curse.vm

import app.device.manager.DeviceManager
import com.mibetro.sport.common.db.table.fitness.CurseCalendarRM
import com.mibetro.sport.common.device.model.wear.WearDeviceModel
import com.mibetro.sport.data.curse.data.CurseCalendar
import com.mibetro.sport.data.curse.data.CurseCalendarManager
import com.mibetro.sport.data.curse.data.CurseCalendarRepository
import com.mibetro.sport.data.curse.data.*
import com.mibetro.sport.data.curse.data.CurseWindow
import com.mibetro.sport.data.curse.data.MenstruationDay
import log.Logger
import org.joda.time.DateTimeConstants
import org.joda.time.LocalDate

/**
 * Merges the database records with the device's day range, padding the missing days
 * before and after the database records.
 */
fun mergeCurseRecords(
        dataModelList: List<MenstruationDay>,
        originRecords: List<CurseCalendarRM>,
        currentTimeMillis: Long
): List<MenstruationDay> {
    for (dataModel in dataModelList) {
        Logger.logWithTag("CurseEditViewModel", "syncToDevice: device 1111111111111 = $dataModel")
    }
    // `first()` and `last()` throw on an empty list, so callers must pass at least one device day;
    // `syncCurseToDevice` only calls this with a non-empty list.
    val deviceStart = startOfDay(dataModelList.first().calendar.timeInMillis)
    val deviceEnd = startOfDay(dataModelList.last().calendar.timeInMillis)

    val records = mutableListOf<MenstruationDay>()
    // Stored records are converted using the current time in seconds; if none convert, the device
    // list is returned unchanged.
    val transformedRecords = originRecords.toMenstruationRecords(currentTimeMillis / 1000)
    for (i in transformedRecords) {
        Logger.logWithTag("CurseEditViewModel", "syncToDevice: transfterd db record i = $i")
    }
    if (transformedRecords.isEmpty()) {
        return dataModelList
    }
    records.addAll(transformedRecords)
    val dbStart = startOfDay(records.first().calendar.timeInMillis)
    val dbEnd = startOfDay(records.last().calendar.timeInMillis)
    Logger.logWithTag(
            "CurseEditViewModel",
            "syncToDevice: db start =  $dbStart:${LocalDate(dbStart)}, end = $dbEnd:${LocalDate(dbEnd)};  device start = $deviceStart:${LocalDate(deviceStart)}  $deviceEnd:end = ${
                LocalDate(
                        deviceEnd
                )
            }"
    )
    if (dbStart <= deviceStart) {
        // Stored days start on or before the device start, so only a tail can be missing. For
        // example, with dbEnd on day 10 and deviceEnd on day 13, (13 − 10) = 3 records are added,
        // for days 11, 12 and 13.
        if (dbEnd < deviceEnd) {
            //db 最前面
            records.addAll(createRecords(dbEnd + DateTimeConstants.MILLIS_PER_DAY, ((deviceEnd - dbEnd) / DateTimeConstants.MILLIS_PER_DAY).toInt(), currentTimeMillis))
        }
    } else {
        // Stored days start after the device start, so a head is prepended from deviceStart up to
        // the day before dbStart. For example, with a device start on day 1 and dbStart on day 4,
        // 3 records are added, for days 1 to 3.
        if (deviceEnd > dbStart && deviceEnd + 1 > dbStart) {
            //head
            records.addAll(
                    0,
                    createRecords(
                            deviceStart,
                            ((dbStart - deviceStart) / DateTimeConstants.MILLIS_PER_DAY).toInt(),
                            currentTimeMillis
                    )
            )
            //tail
            if (dbEnd < deviceEnd) {
                records.addAll(createRecords(dbEnd + DateTimeConstants.MILLIS_PER_DAY, ((deviceEnd - dbEnd) / DateTimeConstants.MILLIS_PER_DAY).toInt(), currentTimeMillis))
            }
        } else {
            // The device span ends on or before dbStart, so only the head is padded and no tail is
            // added.
            records.addAll(
                    0,
                    createRecords(
                            deviceStart,
                            ((dbStart - deviceStart) / DateTimeConstants.MILLIS_PER_DAY).toInt(),
                            currentTimeMillis
                    )
            )
        }
    }
    return records
}

/**
 * Sends the cycle settings and the merged day records to the connected device.
 */
fun syncCurseToDevice() {
    // The safe cast gives null for a non-wear device, and the `!= true` check then treats that
    // case as unpaired and returns.
    val bleDeviceModel = DeviceManager.getInstance().currentDevice as? WearDeviceModel
    if (bleDeviceModel?.isPaired() != true) {
        return
    }
    val calendarConfig = CurseCalendarManager.getConfig() ?: return
    val localRepository = CurseCalendarRepository()
    val originRecords: List<CurseCalendarRM> =
            localRepository.getRecordsFrom(CurseWindow.getWindowStart())

    val deviceRecord = bleDeviceModel.createCurseData()
    val dataModelList: List<MenstruationDay>? = deviceRecord?.days
    Logger.logWithTag(
            "CurseEditViewModel",
            "syncToDevice: ${originRecords.isEmpty()};  ${dataModelList == null || dataModelList.isEmpty()}"
    )
    // Nothing is sent when neither the database nor the device has any days.
    if (originRecords.isEmpty() && (dataModelList == null || dataModelList.isEmpty())) {
        return
    }

    val currentTimeMillis = System.currentTimeMillis()
    val records = if (originRecords.isEmpty()) {
        // With no stored records, a fresh run of records is generated, one for each device day,
        // starting at the first device day.
        createRecords(startOfDay(dataModelList!!.first().calendar.timeInMillis),
                dataModelList.size,
                currentTimeMillis / 1000)
    } else {
        for (i in originRecords) {
            Logger.logWithTag("CurseEditViewModel", "syncToDevice: ori db record 0000000000 i = $i")
        }
        dataModelList?.takeIf { it.isNotEmpty() }?.let {
            // Dividing by 1000 and multiplying by 1000 drops the sub-second part, so the merge
            // works on a whole-second time in milliseconds.
            mergeCurseRecords(it, originRecords, currentTimeMillis / 1000 * 1000)
        } ?: originRecords.toMenstruationRecords(currentTimeMillis / 1000)
    }

    for (i in records) {
        Logger.logWithTag("CurseEditViewModel", "syncToDevice final i ******: $i")
    }
    val lastDbRecord = originRecords.lastOrNull()
    // The start field is in seconds, taken from the earliest record in the list. The count field
    // is the number of records sent.
    val report = CurseCalendar(
            1,
            calendarConfig.menstrualCycle.toByte(),
            calendarConfig.estimatedMenstrualDays.toByte(),
            0,
            0,
            records[0].calendar.timeInMillis / 1000,
            records.size,
            records
    )
    Logger.logWithTag("CurseEditViewModel", "addRecord: record = $report")
    val ret = (DeviceManager.getInstance().currentDevice as WearDeviceModel)
        .isCurseSupported(report)
    // The device call's result is only logged; the sync does not retry or report a failure.
    Logger.logWithTag("CurseEditViewModel", "syncToDevice: ret = $ret")
}
