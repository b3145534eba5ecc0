/*
 * Pushes phone-side data to paired wearables: calendar events, stock quotes, weather and pressure,
 * curse data, and downloaded files along with the phone's location. Each sync path picks eligible
 * devices and drops those synced within its interval unless forced. It then fetches data from the
 * network, the calendar or the location service, converts it into proto messages for each device
 * model, and reports one Boolean to its callback. Per-device last-sync times in
 * BleSharePrefConfig, keyed by the type codes 0 to 4, throttle these paths. syncAll runs four of
 * them at once and joins them with a countdown, and release cancels outstanding work.
 */
package com.mibetro.sport.home.devices.ble.sync;

import static app.util.AppUtils.nullToEmpty;
import static app.util.AppUtils.parseIntSafe;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.icu.util.Calendar;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.ble.api.BleApiManager;
import app.device.manager.DeviceManager;
import app.fitness.api.MaiApiRequests;
import app.util.AppUtils;
import app.util.ClickBinder;
import app.util.NetworkUtils;
import app.wear.mass.MassDataSender;
import app.proto.messages.Action;
import app.proto.messages.AlertProto;
import app.proto.messages.CalendarProto;
import app.proto.messages.TimeZoneInfo;
import app.proto.messages.DownloadRequest;
import app.proto.messages.Envelope7;
import app.proto.messages.Item;
import app.proto.messages.SunriseSunset;
import app.proto.messages.Measurement;
import app.proto.messages.NamedValue;
import app.proto.messages.LatestWeather;
import app.proto.messages.Range;
import app.proto.messages.Reading;
import app.proto.messages.Session2;
import app.proto.messages.Span;
import app.proto.messages.StockEntry;
import app.proto.messages.WeatherMeta;

import log.Logger;

import com.mibetro.sport.app.WearableApplication;
import com.mibetro.sport.common.device.model.DeviceModel2;
import com.mibetro.sport.common.device.model.wear.WearDeviceModel;
import com.mibetro.sport.common.event.MessageEvent;
import com.mibetro.sport.common.util.sp.BleSharePrefConfig;
import com.mibetro.sport.core.api.model.CurseRecordCalendar;
import com.mibetro.sport.core.api.model.MaiWatchModel;
import com.mibetro.sport.core.api.model.WeatherResp;
import com.mibetro.sport.data.curse.data.CurseCalendarManager;
import com.mibetro.sport.data.curse.data.CurseConfig;
import com.mibetro.sport.fitness.utils.GpsStatusUtils;
import com.mibetro.sport.home.devices.ble.calendar.CalendarEvent;
import com.mibetro.sport.home.devices.ble.calendar.CalendarReader;
import com.mibetro.sport.http.resp.ble.LocationKey;
import com.mibetro.sport.http.resp.ble.StockModel;
import com.mibetro.sport.wear.api.WearApiBase;
import com.google.gson.Gson;
import com.xiaomi.common.util.DateUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.joda.time.LocalDate;

import rx.functions.Action0;
import rx.functions.Action1;

public class SyncEngine {
    final static String TAG = SyncEngine.class.getSimpleName();

    private final Context appContext;
    private final GpsStatusUtils locationHelper;
    /**
     * Holds a what == 1 message for 20000 ms whose obj is the weather callback to fail. While that
     * message is pending, a location wait counts as in flight, and requestLocationAndSyncWeather
     * refuses to start another.
     */
    private final Handler timeoutHandler;
    private final LocationManager locationManager;
    /**
     * Current calendar subscription; a new calendar run disposes it before subscribing, so only
     * the newest run can deliver events.
     */
    private Disposable calendarDisposable;
    /**
     * Plays the same role as calendarDisposable for the curse sync.
     */
    private Disposable curseDisposable;

    /**
     * Package-visible so StockSymbolObserver can start the quote request through it; weather
     * requests and file downloads also go through it.
     */
    final BleApiManager weatherApi;

    public SyncEngine(Context context) {
        // The application context is kept rather than the given one; the timeout handler below
        // runs on the given context's main looper.
        this.appContext = context.getApplicationContext();
        locationManager = (LocationManager) appContext.getSystemService(Context.LOCATION_SERVICE);

        weatherApi = new BleApiManager();
        locationHelper = new GpsStatusUtils();

        timeoutHandler = new Handler(context.getMainLooper()) { // 定位超时
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                // On timeout, stops the GPS search and fails the waiting callback; an exception
                // from the cast or the call is logged instead of escaping on the main thread.
                if (msg.what == 1) {
                    try {
                        locationHelper.stop();
                        Action1<Boolean> callback = (Action1<Boolean>) msg.obj;
                        callback.call(false);
                    } catch (Exception e) {
                        Logger.error("MSG_LOCATION_TIMEOUT exception", e);
                    }
                }
            }
        };
    }

    /**
     * Emits the upcoming events once and completes; an empty list still counts as data, while a
     * null list from CalendarReader becomes an error so the subscriber reports false.
     */
    private void loadCalendarEvents(ObservableEmitter<List<CalendarEvent>> emitter) throws Exception {
        List<CalendarEvent> es = CalendarReader.loadUpcomingEvents(appContext);
        if (es != null) {
            emitter.onNext(es);
            emitter.onComplete();
        } else {
            emitter.onError(new IllegalStateException("genCalendarEvents result calendarEvents == null"));
        }
    }

    /**
     * Reports true only after fillCalendarEvents returns; an exception from it goes to the Rx
     * subscriber's error consumer, which reports false.
     */
    private void sendCalendarToDevices(@NonNull List devices, Action1<Boolean> callback, List calendarEvents) throws Exception {
        fillCalendarEvents(devices, calendarEvents);

        if (callback != null) {
            callback.call(true);
        }
    }

    /**
     * Countdown shared by the lambdas of one sync run, created with the number of results to wait
     * for; AtomicInteger keeps decrements from callbacks on different threads from being lost.
     */
    private static class PendingCounter {
        private final AtomicInteger count;

        PendingCounter(int i) {
            count = new AtomicInteger(i);
        }

        private int decrement() {
            return count.decrementAndGet();
        }
    }

    /**
     * Stamps each device's curse time before pushing the summary, so a non-forced run within the
     * next 30 minutes skips these devices.
     */
    private void onCurseDataReady(@NonNull List devices, Action1<Boolean> callback, Session2 session2) throws Exception {
        for (Object o : devices) {
            WearDeviceModel dm = (WearDeviceModel) o;
            setSyncLastTime(4, dm.getDid(), System.currentTimeMillis());
        }

        fillCurseData(devices, session2);

        if (callback != null) {
            callback.call(true);
        }
    }

    /**
     * Reports true only when the download produced an existing file longer than zero bytes, which
     * is then sent to the device. An empty path, a missing file or a zero-length file reports
     * false.
     */
    private void onFileDownloaded(String deviceId, int sensorHubType, DownloadRequest request, Action1<Boolean> callback, String fullPath) throws Exception {
        if (!TextUtils.isEmpty(fullPath) && new File(fullPath).exists() && new File(fullPath).length() > 0) {
            uploadFileToDevice(deviceId, sensorHubType, request.type, fullPath);

            if (callback != null) {
                callback.call(true);
            }
        } else {
            if (callback != null) {
                callback.call(false);
            }
        }
    }

    /**
     * Counts one finished weather task. When the counter reaches zero, it clears the location
     * timeout and forwards the Boolean of the task that finished last, dropping earlier results.
     * Example: with two tasks, if the first reports false and the second true, the caller sees
     * true.
     */
    private void onWeatherTaskDone(PendingCounter pendingCounter, Action1<Boolean> callback, Boolean b) {
        if (pendingCounter.decrement() <= 0 && callback != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
            callback.call(b);
        }
    }

    /**
     * Needs fine or coarse location permission. A pending timeout message means another location
     * wait is in flight, so this call fails at once instead of starting a second search.
     */
    private void requestLocationAndSyncWeather(List<WearDeviceModel> weatherDevs, List<WearDeviceModel> pressureDevs, Action1<Boolean> callback) {
        if (!hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                && !hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            Logger.error(TAG, "has no permission");
            if (callback != null) {
                callback.call(false);
            }
            return;
        }
        if (timeoutHandler.hasMessages(1)) {
            if (callback != null) {
                callback.call(false);
            }
            return;
        }

        // The timeout is armed before any lookup. If no result arrives within 20000 ms, the
        // handler fails the callback and stops the GPS search; onWeatherTaskDone removes the
        // message when the last task ends.
        Message msg = Message.obtain();
        msg.what = 1;
        msg.obj = callback;
        timeoutHandler.sendMessageDelayed(msg, 20000L);

        // A cached fix is used only when it is under 30 minutes old, measured on the
        // elapsed-realtime clock. Nanoseconds divided by 1000000 give milliseconds, which are
        // compared with 1800000. Example: a fix 45 minutes old gives 2700000, so a fresh GPS fix
        // is requested.
        Location location = getBestLastKnownLocation();
        // location age in milliseconds
        if (location == null || (SystemClock.elapsedRealtimeNanos() - location.getElapsedRealtimeNanos()) / 1000000L >= 1800000) {
            Logger.info(TAG, "startSearchSatellites");
            locationHelper.start("gps", new GpsStatusUtils.GpsCallback() {
                @Override
                public void onLocationChanged(Location location) {
                    Logger.warn(TAG, "startSearchSatellites: location " + location);
                    // The first reported fix ends the search, so one weather request follows one
                    // location wait.
                    locationHelper.stop();
                    fetchWeather(location.getLongitude(), location.getLatitude(), weatherDevs, pressureDevs, callback);
                }

                @Override
                public void onSatelliteCount(int satelliteNum) {
                }
            });
        } else {
            Logger.info(TAG, "getLastKnownLocation != null");
            fetchWeather(location.getLongitude(), location.getLatitude(), weatherDevs, pressureDevs, callback);
        }
    }

    /**
     * Drops devices whose calendar sync is disabled, even when forced. Unless forced, it also
     * drops those synced less than 1800000 ms ago; a stored time below 0 never counts as recent.
     * devs is filtered in place, so it must be mutable. create() has no scheduler, so the events
     * are read and pushed on the calling thread during subscribe.
     */
    @SuppressLint("StaticFieldLeak")
    private void startCalendarSync(@NonNull List<WearDeviceModel> devs, boolean isforceSync, Action1<Boolean> callback) {
        if (calendarDisposable != null && !calendarDisposable.isDisposed()) {
            calendarDisposable.dispose();
        }

        Iterator<WearDeviceModel> iterator = devs.iterator();
        WearDeviceModel dm;
        while (iterator.hasNext()) {
            dm = iterator.next();
            if (!BleSharePrefConfig.getInstance().isSyncCalendarEnable(dm.getDid())) {
                iterator.remove();
                continue;
            }
            long lastSyncTime = getSyncLastTime(3, dm.getDid());
            if (!isforceSync && ((lastSyncTime >= 0 && System.currentTimeMillis() - lastSyncTime < 1800000))) {
                iterator.remove();
            }
        }

        if (devs.isEmpty()) {
            if (callback != null) {
                callback.call(false);
            }
            return;
        }

        calendarDisposable = Observable.<List<CalendarEvent>>create(emitter -> loadCalendarEvents(emitter))
                .subscribe(calendarEvents -> sendCalendarToDevices(devs, callback, calendarEvents), it -> {
                    Logger.warn(TAG, it);
                    if (callback != null) {
                        callback.call(false);
                    }
                });
    }

    /**
     * Fails at once without a network. Unless forced, a device synced less than 600000 ms (10
     * minutes) ago is removed from devices in place. The remaining devices' stock lists feed one
     * StockSymbolObserver, so a single quote request serves all of them; the same list is later
     * used to stamp times and push data.
     */
    private void startStockSync(@NonNull List<WearDeviceModel> devices, boolean forceSync, Action1<Boolean> callback) {
        if (!NetworkUtils.isNetworkConnected(WearableApplication.getInstance())) {
            if (callback != null) {
                callback.call(false);
            }
            return;
        }

        Iterator<WearDeviceModel> iterator = devices.iterator();
        while (iterator.hasNext()) {
            WearDeviceModel dm = iterator.next();
            long lastSyncTime = getSyncLastTime(2, dm.getDid());
            if (!forceSync && ((lastSyncTime >= 0 && System.currentTimeMillis() - lastSyncTime < 600000))) {
                iterator.remove();
            }
        }

        if (devices.isEmpty()) {
            if (callback != null) {
                callback.call(false);
            }
            return;
        }
        List<Observable<List<StockEntry>>> os = new ArrayList<>();
        for (WearDeviceModel dm : devices) {
            os.add(dm.getStockList());
        }
        // merge completes only after every device's list completes and errors on the first failing
        // list, so the observer sees either all symbols or an error.
        Observable.merge(os)
                .subscribe(new StockSymbolObserver(this, callback, devices));
    }


    /**
     * Sorts devices into three groups. Devices with a saved custom location are grouped by
     * LocationKey, with one request per distinct key. Devices needing weather from the phone's
     * position have no key or are set to use phone location. Pressure-only devices lack weather
     * sync and had no pressure update in the last 30 minutes. Weather devices updated within 30
     * minutes are skipped unless forced; forceSync does not bypass the pressure check.
     */
    private void startWeatherSync(@NonNull List<WearDeviceModel> devices, boolean isForceSync, Action1<Boolean> callback) {
        if (!NetworkUtils.isNetworkConnected(WearableApplication.getInstance())) {
            if (callback != null) {
                callback.call(false);
            }
            return;
        }

        Map<LocationKey, List<WearDeviceModel>> locationKeyListMap = new HashMap<>();
        List<WearDeviceModel> locationDevs = new ArrayList<>();
        List<WearDeviceModel> pressureDevs = new ArrayList<>();

        for (WearDeviceModel dm : devices) {
            if (dm.isWeatherSyncNeeded()) {
                if (isForceSync || !isWeatherUpdatedRecently(dm)) {
                    boolean useLocation = BleSharePrefConfig.getInstance().isMobileLocationWeather(dm.getDid());
                    LocationKey key = getLocationKey(dm);
                    if (key == null || useLocation) {
                        locationDevs.add(dm);
                    } else {
                        List<WearDeviceModel> mapDevs = locationKeyListMap.get(key);
                        if (mapDevs == null) {
                            mapDevs = new ArrayList<>();
                            locationKeyListMap.put(key, mapDevs);
                        }
                        mapDevs.add(dm);
                    }
                }
            } else if (!isPressureUpdatedRecently(dm)) {
                pressureDevs.add(dm);
            }
        }

        // No group has work, so the method reports false; callers that count results still receive
        // one.
        if (locationKeyListMap.size() <= 0 && locationDevs.size() <= 0 && pressureDevs.size() <= 0) {
            if (callback != null) {
                callback.call(false);
            }
            return;
        }

        // There is one task per distinct key, plus one shared task for the phone-location and
        // pressure groups. Example: two devices with key A, one with key B and one without a key
        // give 2 + 1 = 3 tasks. The callback fires after the third result.
        int taskSize = locationKeyListMap.size();
        if (locationDevs.size() > 0 || pressureDevs.size() > 0) {
            taskSize++;
        }

        PendingCounter pendingCounter = new PendingCounter(taskSize);
        Action1<Boolean> callback1 = s -> onWeatherTaskDone(pendingCounter, callback, (Boolean) s);
        if (locationKeyListMap.size() > 0) {
            for (LocationKey l : locationKeyListMap.keySet()) {
                syncWeatherWithCustomLocation(l, locationKeyListMap.get(l), callback1);
            }
        }

        //同步默认天气(使用移动端定位)
        if (locationDevs.size() > 0 || pressureDevs.size() > 0) {
            requestLocationAndSyncWeather(locationDevs, pressureDevs, callback1);
        }
    }


    /**
     * 气压
     */
    private void fillPressure(@NonNull WearDeviceModel dm, WeatherResp.Weather weather) {
        // Pressure in pascals from parsePressure is passed to setBrightness; an unrecognized unit
        // leaves the device unchanged.
        Float pressure = parsePressure(weather);
        if (pressure != null) {
            dm.setBrightness(pressure);
        }
    }

    /**
     * Converts the reported pressure to pascals, matching units without regard to case: mb, mbar
     * and hPa are multiplied by 100, kPa by 1000, MPa by 1000000, and Pa stays unchanged. Example:
     * 1013 hPa gives 101300. An empty value counts as 0, and a non-numeric value throws
     * NumberFormatException. A missing pressure or unknown unit returns null.
     */
    private Float parsePressure(WeatherResp.Weather weather) {
        if (weather.pressure != null) {
            if ("mb".equalsIgnoreCase(weather.pressure.unit) || "mbar".equalsIgnoreCase(weather.pressure.unit) || "hPa".equalsIgnoreCase(weather.pressure.unit)) {
                return Float.parseFloat(TextUtils.isEmpty(weather.pressure.value) ? "0" : weather.pressure.value) * 100f;
            } else if ("KPa".equalsIgnoreCase(weather.pressure.unit)) {
                return Float.parseFloat(TextUtils.isEmpty(weather.pressure.value) ? "0" : weather.pressure.value) * 1000f;
            } else if ("MPa".equalsIgnoreCase(weather.pressure.unit)) {
                return Float.parseFloat(TextUtils.isEmpty(weather.pressure.value) ? "0" : weather.pressure.value) * 1000f * 1000f;
            } else if ("Pa".equalsIgnoreCase(weather.pressure.unit)) {
                return Float.parseFloat(TextUtils.isEmpty(weather.pressure.value) ? "0" : weather.pressure.value);
            }
        }
        return null;
    }


    /**
     * Builds one CalendarProto list and gives the same object to every device. Start and end are
     * milliseconds divided by 1000 and cast to int, which holds epoch seconds only while they fit
     * in 32 bits. allDay is true only for the value 1, and reminder values are copied one by one
     * into weekDays. A null event list leaves devices untouched, while an empty one sends an empty
     * list.
     */
    private void fillCalendarEvents(@NonNull List<WearDeviceModel> devices, List<CalendarEvent> events) {
        if (events == null) {
            return;
        }

        CalendarProto.Items list = new CalendarProto.Items();
        list.events = new CalendarProto[events.size()];
        for (int i = 0; i < events.size(); i++) {
            CalendarEvent ce = events.get(i);
            CalendarProto hc = new CalendarProto();
            hc.title = nullToEmpty(ce.title);
            hc.description = nullToEmpty(ce.description);
            hc.location = nullToEmpty(ce.location);
            hc.startSeconds = (int) (ce.begin / 1000);
            hc.endSeconds = (int) (ce.end / 1000);
            hc.allDay = ce.allDay == 1;

            CalendarProto.Recurrence recurrence = new CalendarProto.Recurrence();
            recurrence.repeatType = ce.reminderMinutes; //提醒分钟数目前放的是这
            recurrence.weekDays = new int[ce.reminders.size()];
            for (int j = 0; j < ce.reminders.size(); j++) {
                recurrence.weekDays[j] = ce.reminders.get(j);
            }

            hc.repeat = recurrence;

            list.events[i] = hc;
        }

        //同步视为发送给设备
        for (WearDeviceModel dm : devices) {
            dm.setSportSettings(list);
        }
    }

    /**
     * A null summary sends nothing; otherwise every device receives the same Session2 object.
     */
    private void fillCurseData(@NonNull List<WearDeviceModel> devices, Session2 session2) {
        if (session2 == null) {
            return;
        }
        for (WearDeviceModel dm : devices) {
            dm.syncWomenHealth(session2);
        }
    }

    /**
     * Maps the hub type and the request type to the data type passed to MassDataSender. Hub 0 with
     * type 1 gives 0, and hub 0 with any other type gives 2. A non-zero hub with type 1 gives 1,
     * and otherwise 3. An unknown device id sends nothing.
     */
    private void uploadFileToDevice(String deviceId, int sensorHubType, int wallpaperType, String fullPath) {
        DeviceModel2 dm = DeviceManager.getInstance().getDeviceById(deviceId);
        if (null != dm) {
            WearApiBase wja = dm.getWearApi();
            int dataType = 0;
            if (sensorHubType == 0) {
                if (wallpaperType == 1) {
                    dataType = 0;
                } else {
                    dataType = 2;
                }
            } else {
                if (wallpaperType == 1) {
                    dataType = 1;
                } else {
                    dataType = 3;
                }
            }
            new MassDataSender(wja).sendWithId(fullPath, dataType, null);
        }
    }

    /**
     * For each device, re-reads its stock list and takes, in the device's own order, the first
     * quote whose symbol matches each entry; symbols without a quote are left out. Example:
     * symbols A, B, C with quotes for C and A give items A then C. latestPrice and preClose go to
     * latitude and longitude, halted is truncated to int, and timestamp is divided by 1000; null
     * fields become 0. A device with no match gets no setDialConfig call.
     */
    @SuppressLint("CheckResult")
    final void fillStockData(@NonNull List<WearDeviceModel> devices, StockModel.StockInfo stockInfo) {
        if (stockInfo.items == null || stockInfo.items.size() <= 0) {
            return;
        }
        //同步视为发送给设备
        for (WearDeviceModel dm : devices) {
            dm.getStockList().subscribe(stockSymbols -> {
                if (stockSymbols != null && stockSymbols.size() > 0) {
                    List<Item> list = new ArrayList<>();
                    for (StockEntry s : stockSymbols) {
                        for (StockModel.StockInfo.Item i : stockInfo.items) {
                            // s.symbol is dereferenced, so each device entry needs a symbol; a
                            // null quote symbol simply fails to match.
                            if (s.symbol.equals(i.symbol)) {
                                Item item = new Item();
                                item.title = nullToEmpty(i.symbol);
                                item.latitude = i.latestPrice == null ? 0 : i.latestPrice;
                                item.longitude = i.preClose == null ? 0 : i.preClose;
                                item.rank = i.halted == null ? 0 : (int) i.halted.floatValue();
                                item.count = i.timestamp == null ? 0 : (int) (i.timestamp / 1000);
                                item.score = i.delay == null ? 0 : i.delay;
                                list.add(item);
                                break;
                            }
                        }
                    }
                    if (list.size() > 0) {
                        Item.ItemList itemList = new Item.ItemList();
                        itemList.items = list.toArray(new Item[0]);
                        dm.setDialConfig(itemList);
                    }
                }
            }, error -> {
                // A failure here is only logged and does not change the Boolean that
                // StockInfoCallback reports.
                Logger.warn(TAG, error);
            });
        }
    }

    /**
     * Recent means a stored time of at least 0 and less than 1800000 ms before now. A reset time
     * of 0 passes the first test but is far older than 30 minutes, so the device counts as stale;
     * a negative time always counts as stale.
     */
    private boolean isPressureUpdatedRecently(DeviceModel2 dm) {
        String deviceId = dm.getDid();
        long pressureLastTime = getSyncLastTime(1, deviceId);
        boolean inDuration = System.currentTimeMillis() - pressureLastTime < 1800000;
        Logger.debug("pressureUpdateInDuration pressureLastTime == " + pressureLastTime + " inDuration == " + inDuration);
        return pressureLastTime >= 0 && inDuration;
    }

    /**
     * Applies the same rule as isPressureUpdatedRecently to the weather time, type 0.
     */
    private boolean isWeatherUpdatedRecently(DeviceModel2 dm) {
        String deviceId = dm.getDid();
        long weatherLastTime = getSyncLastTime(0, deviceId);
        boolean inDuration = System.currentTimeMillis() - weatherLastTime < 1800000;
        Logger.debug("weatherUpdateInDuration weatherLastTime == " + weatherLastTime + " inDuration == " + inDuration);
        return weatherLastTime >= 0 && inDuration;
    }

    /**
     * The error of one sync task is logged, and the stream carries on with the same task.
     */
    static void handleSyncError(Session2 task, Throwable throwable) {
        Logger.logError(TAG, throwable);
    }

    /**
     * A code outside 0 to 4 writes nothing; getSyncLastTime reads with the same codes.
     */
    static void setSyncLastTime(int type, String deviceId, long time) {
        switch (type) {
            case 0: // weather
                BleSharePrefConfig.getInstance().setSyncWeatherLastTime(deviceId, time);
                break;
            case 1: // pressure
                BleSharePrefConfig.getInstance().setSyncPressureLastTime(deviceId, time);
                break;
            case 2: // stock
                BleSharePrefConfig.getInstance().setSyncStockLastTime(deviceId, time);
                break;
            case 3: // calendar
                BleSharePrefConfig.getInstance().setSyncCalendarLastTime(deviceId, time);
                break;
            case 4: // curse
                BleSharePrefConfig.getInstance().setSyncCurseLastTime(deviceId, time);
                break;
        }
    }

    /**
     * Starts the calendar, stock, weather and curse paths back to back and waits for four results,
     * one per path. Their Booleans are ignored, and the outer callback takes no argument. Each
     * path reports false at once when it has no devices, so the count can still reach zero.
     */
    void syncAll(boolean isForceSync, Action0 callback) {
        Logger.info(TAG, "syncAll force:" + isForceSync);

        PendingCounter pendingCounter = new PendingCounter(4);
        Action1<Boolean> callback1 = s -> {
            if (pendingCounter.decrement() <= 0 && callback != null) {
                callback.call();
            }
        };

        syncCalendarDevices(isForceSync, callback1);
        syncStockDevices(isForceSync, callback1);
        syncWeatherDevices(isForceSync, callback1);
        syncCurseDevices(isForceSync, callback1);
    }

    private void syncCalendarDevices(boolean forceSync, Action1<Boolean> callback) {
        // Selects only devices that need calendar sync; startCalendarSync then applies the enable
        // and interval filters.
        List<WearDeviceModel> calendarDevices = getDevicesForSync(3);
        if (calendarDevices.isEmpty()) {
            if (callback != null) {
                callback.call(false);
            }
            return;
        }

        startCalendarSync(calendarDevices, forceSync, callback);
    }

    private void syncWeatherDevices(boolean forceSync, Action1<Boolean> callback) {
        // Passes codes 0 and 1 together. Code 1 always matches, so every paired wear device is
        // returned, and startWeatherSync later separates weather devices from pressure-only ones.
        List<WearDeviceModel> weatherDevices = getDevicesForSync(0, 1);
        if (weatherDevices.isEmpty()) {
            if (null != callback) { //至少返回一次
                callback.call(false);
            }
            return;
        }

        startWeatherSync(weatherDevices, forceSync, callback);
    }

    private void syncStockDevices(boolean force, Action1<Boolean> callback) {
        List<WearDeviceModel> stockDevices = getDevicesForSync(2);
        if (stockDevices.isEmpty()) {
            if (callback != null) {
                callback.call(false);
            }
            return;
        }

        startStockSync(stockDevices, force, callback);
    }

    private void syncCurseDevices(boolean force, Action1<Boolean> callback) {
        List<WearDeviceModel> curseDevices = getDevicesForSync(4);
        if (curseDevices.isEmpty()) {
            if (callback != null) {
                callback.call(false);
            }
            return;
        }

        startCurseSync(curseDevices, force, callback);
    }

    /**
     * Unless forced, drops devices synced within 30 minutes, then requires a curse config with a
     * non-zero first time. It fetches three months of calendar data starting one month back and
     * builds a Session2 summary, then adds the latest period from the current year's list. The
     * summary reaches every remaining device through onCurseDataReady, and a failed calendar
     * response reports false.
     */
    @SuppressLint("CheckResult")
    private void startCurseSync(@NonNull List<WearDeviceModel> devices, boolean forceSync, Action1<Boolean> callback) {
        Iterator<WearDeviceModel> iterator = devices.iterator();
        while (iterator.hasNext()) {
            WearDeviceModel dm = iterator.next();
            long lastSyncTime = getSyncLastTime(4, dm.getDid());
            if (!forceSync && ((lastSyncTime >= 0 && System.currentTimeMillis() - lastSyncTime < 1800000))) {
                Logger.warn(TAG, "syncCurseToDevices remove device" + dm.getDid());
                iterator.remove();
            }
        }

        CurseConfig curseConfig = CurseCalendarManager.INSTANCE.getConfig();
        if (devices.isEmpty() || curseConfig == null || curseConfig.getFirstTime() == 0) {
            if (callback != null) {
                callback.call(false);
            }
            return;
        }

        // The earlier run is disposed only after the early exits, so a call that has nothing to
        // sync leaves an earlier run going.
        if (this.curseDisposable != null && !this.curseDisposable.isDisposed()) {
            this.curseDisposable.dispose();
        }
        LocalDate firstCurseCalendarData = LocalDate.now().minusMonths(1);
        LocalDate finalCurseCalendarData = firstCurseCalendarData;
        this.curseDisposable = MaiApiRequests.fetchMensesCalendar(firstCurseCalendarData.getYear(), firstCurseCalendarData.getMonthOfYear(), 3)
                .flatMap(result -> {
                    if (result.isSuccess() && result.resultBodyObject != null && result.resultBodyObject.monthList != null) {
                        if (result.resultBodyObject.monthList.size() == 0) {//没数据的情况下补充一部分空数据
                            result.resultBodyObject.monthList = CurseRecordCalendar.createEmptyData(finalCurseCalendarData, 3);
                        }
                        LocalDate date = LocalDate.now();
                        long startTime;
                        long endTime;
                        // The window setting is read from DeviceManager's current device, not from
                        // the devices being synced. With "2", the window runs from one week before
                        // the first of this month to two weeks after its last day. Otherwise it
                        // runs from 7 days before today to 23 days after. Example: on the 10th of
                        // a 30-day month, "2" gives the 1st minus 7 days through the 30th plus 14
                        // days.
                        if ("2".equals(DeviceManager.getInstance().getCurrentDevice().getSetting("curse", "sync_date_type"))) {
                            startTime = DateUtil.startOfDaySeconds(date.withDayOfMonth(date.dayOfMonth().getMinimumValue()).minusWeeks(1));
                            endTime = DateUtil.startOfDaySeconds(date.withDayOfMonth(date.dayOfMonth().getMaximumValue()).plusWeeks(2));
                        } else {
                            startTime = DateUtil.startOfDaySeconds(date.minusDays(7));
                            endTime = DateUtil.startOfDaySeconds(date.plusDays(23));
                        }

                        Session2.Timing.Window window = new Session2.Timing.Window();
                        window.startTime = (int) startTime;
                        window.detail = new TimeZoneInfo();
                        window.events = result.resultBodyObject.convertToProto(startTime, endTime);
                        // android.icu.util.Calendar needs API level N, so below it both offsets
                        // keep their defaults. Example: an offset of 28800000 ms gives 28800000 /
                        // 1000 / 60 / 15 = 32 steps.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            window.detail.zoneOffset = Calendar.getInstance().get(Calendar.ZONE_OFFSET) / 1000 / 60 / 15; //15分钟一跳
                            window.detail.dstOffset = Calendar.getInstance().get(Calendar.DST_OFFSET) / 1000 / 60 / 15;
                        }

                        // When hardware push is on, slot type 1 carries
                        // getHardwareBeforeMenstruationPush and type 2 carries
                        // getHardwareBeforeOvulationPush; otherwise both are 0.
                        Session2.SessionSlot.SessionOptions options = new Session2.SessionSlot.SessionOptions();
                        options.items = new Session2.SessionSlot[2];
                        options.items[0] = new Session2.SessionSlot();
                        options.items[0].type = 1;
                        options.items[1] = new Session2.SessionSlot();
                        options.items[1].type = 2;
                        if (curseConfig.isHardwarePush()) {
                            options.items[0].value = curseConfig.getHardwareBeforeMenstruationPush();
                            options.items[1].value = curseConfig.getHardwareBeforeOvulationPush();
                        } else {
                            options.items[0].value = 0;
                            options.items[1].value = 0;
                        }

                        Session2 summary = new Session2();
                        summary.enabled = true;
                        summary.hasCycle = true;
                        summary.window = window;
                        summary.options = options;

                        return MaiApiRequests.fetchMensesList(date.getYear())
                                .flatMap(result1 -> {
                                    // The last entry of the year's list sets the period. startDay
                                    // is a 1-based day of the year, so startDay 32 gives the
                                    // year's first day plus 31 days. dayCount = endDay - startDay
                                    // + 1, so 32 to 36 gives 5. An empty or failed list leaves
                                    // both fields unset.
                                    if (result1.isSuccess() && result1.resultBodyObject != null && result1.resultBodyObject.size() != 0) {
                                        MaiWatchModel.CurseRecordListItem curseRecordListItem = result1.resultBodyObject.get(result1.resultBodyObject.size() - 1);
                                        LocalDate startDate = new LocalDate(curseRecordListItem.year, 1, 1).plusDays(curseRecordListItem.startDay - 1);
                                        summary.window.dayCount = curseRecordListItem.endDay - curseRecordListItem.startDay + 1;
                                        summary.window.dateSeconds = (int) DateUtil.toSeconds(startDate);
                                    }
                                    // The event is posted only on this path; when the list request
                                    // errors, onErrorReturn still delivers the summary, but no
                                    // event is posted.
                                    EventBus.getDefault().post(new CurseSyncEvent(summary));
                                    return Observable.just(summary);
                                }).onErrorReturn(throwable -> {
                                    Logger.warn(TAG, throwable);
                                    return summary;
                                });
                    } else {
                        // A failed response, or one without a month list, becomes an error
                        // carrying the response as JSON, which ends with callback false.
                        return Observable.error(new RuntimeException("getMensesCalendar error" + new Gson().toJson(result)));
                    }
                }).subscribe(curseSummary -> onCurseDataReady(devices, callback, curseSummary), (it) -> {
                    Logger.warn(TAG, it);
                    if (callback != null) {
                        callback.call(false);
                    }
                });
    }

    private boolean hasPermission(String perm) {
        return PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(
                WearableApplication.getInstance(), perm);
    }

    /**
     * 生成逐小时天气预报
     */
    private Range buildHourlyForecast(WeatherMeta meta, WeatherResp.Weather weather) {
        // Fills only AQI per hour, pairing aqi_level[i] with aqi.value[i] and stopping at the
        // shorter list. Example: 24 levels and 12 values give 12 entries. When the forecast or
        // either list is missing, the Range still carries meta with an empty entry array.
        WeatherResp.HourlyForecast hourlyForecast = weather.hourly_forecast;
        List<Range.Entry> entries = new ArrayList<>();
        if (hourlyForecast != null
                && hourlyForecast.aqi != null && hourlyForecast.aqi.value != null && hourlyForecast.aqi_level != null) {
            for (int i = 0; i < hourlyForecast.aqi_level.size(); i++) {
                NamedValue aqi = new NamedValue();
                aqi.label = nullToEmpty(hourlyForecast.aqi_level.get(i));
                if (i >= hourlyForecast.aqi.value.size()) {
                    break;
                }
                aqi.count = hourlyForecast.aqi.value.get(i);
                Range.Entry e = new Range.Entry();
                e.aqi = aqi;
                entries.add(e);
            }
        }

        Range.Entry.Items entryItems = new Range.Entry.Items();
        entryItems.items = entries.toArray(new Range.Entry[0]);

        Range range = new Range();
        range.meta = meta;
        range.entries = entryItems;


        return range;
    }

    /**
     * 天气提醒
     */
    private AlertProto.Items buildWeatherAlerts(WeatherResp.Weather weather) {
        // A null alert list gives an empty array, and null text fields become empty strings.
        int size = weather.alerts != null ? weather.alerts.size() : 0;
        AlertProto[] alertProtos = new AlertProto[size];
        for (int i = 0; i < size; i++) {
            WeatherResp.Alert alert = weather.alerts.get(i);
            AlertProto apb = new AlertProto();
            apb.type = nullToEmpty(alert.type);
            apb.level = nullToEmpty(alert.level);
            apb.title = nullToEmpty(alert.title);
            apb.detail = nullToEmpty(alert.detail);

            alertProtos[i] = apb;
        }

        AlertProto.Items list = new AlertProto.Items();
        list.alerts = alertProtos;
        return list;
    }

    /**
     * 生成逐天天气预报
     */
    private Range buildDailyForecast(WeatherMeta meta, WeatherResp.Weather weather) {
        // Builds at most N = 7 days. Day i is added only while the weather, temperature and
        // sunrise lists all have an element i; the first missing one ends the loop, so the
        // shortest list sets the count. Example: 5 weather, 7 temperature and 6 sunrise entries
        // give 5 days. AQI is optional per day and becomes an empty NamedValue when absent. A null
        // daily forecast gives an empty entry array.
        WeatherResp.DailyForecast daily = weather.daily_forecast;
        List<Range.Entry> entries = new ArrayList<>();
        int N = 7;
        if (daily != null) {
            for (int i = 0; ; i++) {
                Span w = null;
                Span t = null;

                String temperatureUnit = "";
                SunriseSunset sunGuide = null;
                NamedValue aqi = null;

                if (daily.weather != null && daily.weather.value != null && i < daily.weather.value.size()) {
                    w = new Span();
                    w.start = parseIntSafe(daily.weather.value.get(i).from);
                    w.end = parseIntSafe(daily.weather.value.get(i).to);
                }

                if (daily.temperature != null && daily.temperature.value != null && i < daily.temperature.value.size()) {
                    t = new Span();
                    t.start = parseIntSafe(daily.temperature.value.get(i).from);
                    t.end = parseIntSafe(daily.temperature.value.get(i).to);
                    temperatureUnit = daily.temperature.unit;
                }

                if (daily.sunRiseSet != null && daily.sunRiseSet.value != null && i < daily.sunRiseSet.value.size()) {
                    sunGuide = new SunriseSunset();
                    sunGuide.name = nullToEmpty(daily.sunRiseSet.value.get(i).from);
                    sunGuide.subtitle = nullToEmpty(daily.sunRiseSet.value.get(i).to);
                }

                if (daily.aqi != null && daily.aqi.value != null && daily.aqi_level != null
                        && i < daily.aqi_level.size() && i < daily.aqi.value.size()) {
                    aqi = new NamedValue();
                    aqi.label = nullToEmpty(daily.aqi_level.get(i));
                    aqi.count = daily.aqi.value.get(i);
                }

                if (w == null || t == null || sunGuide == null) {
                    break;
                }

                Range.Entry re = new Range.Entry();
                re.aqi = aqi != null ? aqi : new NamedValue();
                re.weather = w;

                re.temperature = t;
                re.temperatureUnit = temperatureUnit;
                re.sun = sunGuide;
                entries.add(re);

                if ((i + 1) == N) {
                    break;
                }
            }
        }

        Range.Entry.Items entryItems = new Range.Entry.Items();
        entryItems.items = entries.toArray(new Range.Entry[0]);

        Range range = new Range();
        range.meta = meta;
        range.entries = entryItems;

        return range;
    }

    private NamedValue buildAqi(WeatherResp.Weather weather) {
        NamedValue aqiItem = new NamedValue();
        // label and count are set only when weather.aqi exists; otherwise the NamedValue keeps its
        // initial fields.
        if (weather.aqi != null) {
            aqiItem.label = nullToEmpty(weather.aqi_level);
            aqiItem.count = parseIntSafe(weather.aqi.aqi);
        }
        return aqiItem;
    }

    private NamedValue buildUvIndex(WeatherResp.Weather weather) {
        NamedValue uvIndexItem = new NamedValue();
        // Both the top-level uvIndex and indices.uvIndex must exist; the count comes from the
        // first and the label from the second's level.
        if (weather.uvIndex != null && weather.indices != null && weather.indices.uvIndex != null) {
            uvIndexItem.label = nullToEmpty(weather.indices.uvIndex.level);
            uvIndexItem.count = parseIntSafe(weather.uvIndex);
        }
        return uvIndexItem;
    }

    private NamedValue buildWind(WeatherResp.Weather weather) {
        NamedValue windItem = new NamedValue();
        // Converts the speed string to a scale of 0 to 12, with bands starting at 1, 6, 12, 20,
        // 29, 39, 50, 62, 75, 89, 103 and 117. Example: "15" falls between 12 and 20 and gives 3.
        // An unparsable speed prints a stack trace, stays 0 and gives 0. A missing direction or
        // speed leaves the item's fields unset.
        if (weather.wind != null && weather.wind.direction != null && weather.wind.speed != null) {
            windItem.label = nullToEmpty(weather.wind.direction.value);
            String speed = weather.wind.speed.value;
            float speedNumber = 0;
            try {
                speedNumber = Float.parseFloat(speed);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (speedNumber < 1) {
                windItem.count = 0;
            } else if (speedNumber >= 1 && speedNumber < 6) {
                windItem.count = 1;
            } else if (speedNumber >= 6 && speedNumber < 12) {
                windItem.count = 2;
            } else if (speedNumber >= 12 && speedNumber < 20) {
                windItem.count = 3;
            } else if (speedNumber >= 20 && speedNumber < 29) {
                windItem.count = 4;
            } else if (speedNumber >= 29 && speedNumber < 39) {
                windItem.count = 5;
            } else if (speedNumber >= 39 && speedNumber < 50) {
                windItem.count = 6;
            } else if (speedNumber >= 50 && speedNumber < 62) {
                windItem.count = 7;
            } else if (speedNumber >= 62 && speedNumber < 75) {
                windItem.count = 8;
            } else if (speedNumber >= 75 && speedNumber < 89) {
                windItem.count = 9;
            } else if (speedNumber >= 89 && speedNumber < 103) {
                windItem.count = 10;
            } else if (speedNumber >= 103 && speedNumber < 117) {
                windItem.count = 11;
            } else if (speedNumber >= 117) {
                windItem.count = 12;
            }
        }
        return windItem;
    }

    private NamedValue buildHumidity(WeatherResp.Weather weather) {
        NamedValue humidityItem = new NamedValue();
        // An absent humidity gives an empty label and 0, set explicitly.
        if (weather.humidity != null) {
            humidityItem.label = nullToEmpty(weather.humidity.unit);
            humidityItem.count = parseIntSafe(weather.humidity.value);
        } else {
            humidityItem.label = "";
            humidityItem.count = 0;
        }
        return humidityItem;
    }

    private NamedValue buildTemperature(WeatherResp.Weather weather) {
        NamedValue temperatureItem = new NamedValue();
        // An absent temperature gives an empty label and 0, set explicitly.
        if (weather.temperature != null) {
            temperatureItem.label = nullToEmpty(weather.temperature.unit);
            temperatureItem.count = parseIntSafe(weather.temperature.value);
        } else {
            temperatureItem.label = "";
            temperatureItem.count = 0;
        }
        return temperatureItem;
    }

    private Reading buildWindInfo(WeatherResp.Weather weather) {
        Reading reading = null;
        // Splits a speed string into its first number and the remaining text, so "12.5km/h" gives
        // ratio 12.5 and label "km/h". replace removes every copy of that number, not just the
        // first. Returns null when weather, wind_info or speed is missing, or when the text has no
        // digits.
        if (weather != null && weather.wind_info != null && weather.wind_info.speed != null) {
            Pattern p = Pattern.compile("[0-9]+(\\.[0-9]+)?");
            Matcher m = p.matcher(weather.wind_info.speed);
            if (m.find()) { //获取到数字
                String ms = m.group();
                String wif = weather.wind_info.speed.replace(ms, "");
                reading = new Reading();
                reading.label = wif;
                reading.ratio = Float.parseFloat(ms);
            }
        }

        return reading;
    }

    public void syncWeatherForDevice(@NonNull WearDeviceModel dm, boolean forceSync, Action1<Boolean> callback) {
        // Wraps the device in an immutable singleton list, which works here because
        // startWeatherSync never removes from its list.
        startWeatherSync(Collections.singletonList(dm), forceSync, callback);
    }

    public void syncWeatherForDeviceId(String deviceId, boolean forceSync, Action1<Boolean> callback) {
        DeviceModel2 dm = DeviceManager.getInstance().getDeviceById(deviceId);
        if (dm instanceof WearDeviceModel) {
            syncWeatherForDevice((WearDeviceModel) dm, forceSync, callback);
        } else if (callback != null) {
            callback.call(false);
        }
    }

    public void syncWeatherAtLocation(@NonNull WearDeviceModel device, double longitude, double latitude, Action1<Boolean> callback) {
        // Goes straight to the request with the given coordinates, with no network, interval or
        // location check. The device is treated as a weather device, so both its weather and
        // pressure times are stamped.
        fetchWeather(longitude, latitude, Collections.singletonList(device), null, callback);
    }

    /**
     * 定位至获取天气的耗时操作
     */
    private void fetchWeather(double longitude, double latitude, List<WearDeviceModel> weatherDevs, List<WearDeviceModel> pressureDevs, Action1<Boolean> callback) {
        // On success, weather devices get full weather and both times, while pressure devices get
        // only pressure and the pressure time; either list may be null. On error nothing is
        // stamped, so the next run is not throttled.
        weatherApi.fetchWeather(longitude, latitude, new BleApiManager.ResultCallback<WeatherResp.Weather>() {
            @Override
            public void onError() {
                if (null != callback) {
                    callback.call(false);
                }
            }

            @Override
            public void onSuccess(WeatherResp.Weather data) {
                if (null != weatherDevs && weatherDevs.size() > 0) {
                    for (WearDeviceModel dm : weatherDevs) {
                        setSyncLastTime(0, dm.getDid(), System.currentTimeMillis());
                        setSyncLastTime(1, dm.getDid(), System.currentTimeMillis());
                        applyWeatherToDevice(dm, data);
                    }
                }

                if (null != pressureDevs && pressureDevs.size() > 0) {
                    for (WearDeviceModel dm : pressureDevs) {
                        setSyncLastTime(1, dm.getDid(), System.currentTimeMillis());
                        fillPressure(dm, data);
                    }
                }

                if (null != callback) {
                    callback.call(true);
                }
            }
        });
    }

    public void applyWeatherToDevice(@NonNull WearDeviceModel dm, WeatherResp.Weather data) {
        // Builds one LatestWeather and two forecasts that share the same WeatherMeta, then hands
        // all three to the device. point.pressure is set only when parsePressure recognizes the
        // unit.
        WeatherMeta locationI = new WeatherMeta();
        locationI.city = nullToEmpty(data.city_name);
        locationI.location = nullToEmpty(data.location_name);
        locationI.pubTime = nullToEmpty(data.pubTime);

        LatestWeather point = new LatestWeather();
        point.meta = locationI;
        point.weather = AppUtils.parseIntSafe(data.weather);
        point.temperature = buildTemperature(data);
        point.humidity = buildHumidity(data);
        point.wind = buildWind(data);
        point.uv = buildUvIndex(data);
        point.aqi = buildAqi(data);
        point.alerts = buildWeatherAlerts(data);
        point.windInfo = buildWindInfo(data);
        Float pressure = parsePressure(data);
        if (pressure != null) {
            point.pressure = pressure;
        }

        Range dailyForecast = buildDailyForecast(locationI, data);
        Range hourlyForecast = buildHourlyForecast(locationI, data);

        dm.handleWeather(point, dailyForecast, hourlyForecast);
    }

    private void syncWeatherWithCustomLocation(LocationKey locationKey, List<WearDeviceModel> devices, Action1<Boolean> callback) {
        // Requests weather once for all devices sharing this key and replaces the response's city
        // and location names with those stored in the key. It then applies the weather and stamps
        // the weather and pressure times for each device.
        Logger.warn(TAG, "syncWeatherToDevice: use custom location ");
        weatherApi.fetchWeatherByLocation(locationKey.locationKey, new BleApiManager.ResultCallback<WeatherResp.Weather>() {
            @Override
            public void onError() {
                if (null != callback) {
                    callback.call(false);
                }
            }

            @Override
            public void onSuccess(WeatherResp.Weather data) {
                data.city_name = locationKey.cityName;
                data.location_name = locationKey.locationName;
                for (WearDeviceModel dm : devices) {
                    setSyncLastTime(0, dm.getDid(), System.currentTimeMillis());
                    setSyncLastTime(1, dm.getDid(), System.currentTimeMillis());
                    applyWeatherToDevice(dm, data);
                }

                if (null != callback) {
                    callback.call(true);
                }
            }
        });
    }

    private LocationKey getLocationKey(WearDeviceModel dm) {
        // Reads the saved city info as JSON. A parse failure is logged and gives null, as a null
        // stored string does; either places the device in the phone-location group.
        LocationKey locationKey = null;
        try {
            String cityInfo = BleSharePrefConfig.getInstance().getWeatherCityInfo(dm.getDid());
            locationKey = new Gson().fromJson(cityInfo, LocationKey.class);
            Logger.debug("getLocationKey locationKey == " + locationKey);
        } catch (Exception e) {
            Logger.logError(TAG, e);
        }
        return locationKey;
    }

    private static long getSyncLastTime(int type, String deviceId) {
        // An unknown code returns 0, which the recent-checks treat as long past.
        switch (type) {
            case 0: // weather
                return BleSharePrefConfig.getInstance().getSyncWeatherLastTime(deviceId);
            case 1: // pressure
                return BleSharePrefConfig.getInstance().getSyncPressureLastTime(deviceId);
            case 2: // stock
                return BleSharePrefConfig.getInstance().getSyncStockLastTime(deviceId);
            case 3: // calendar
                return BleSharePrefConfig.getInstance().getSyncCalendarLastTime(deviceId);
            case 4: // curse
                return BleSharePrefConfig.getInstance().getSyncCurseLastTime(deviceId);
            default:
                return 0;
        }
    }

    private List<WearDeviceModel> getDevicesForSync(int... tasks) {
        // Returns paired wear devices matching any of the given codes, stopping the code loop at
        // the first match. Each call builds a new ArrayList, so callers may remove entries from
        // it.
        List<WearDeviceModel> devices = new ArrayList<>();
        DeviceModel2[] items = DeviceManager.getInstance().getAllDevices();
        if (null != items) {
            for (DeviceModel2 dm : items) {
                if (dm instanceof WearDeviceModel && dm.isPaired()) {
                    WearDeviceModel wdm = (WearDeviceModel) dm;
                    boolean have = false;
                    for (int t : tasks) {
                        switch (t) {
                            case 0: { // weather
                                have = wdm.isWeatherSyncNeeded();
                                break;
                            }
                            case 1: { // pressure
                                have = true;
                                break;
                            }
                            case 2: { // stock
                                have = wdm.isStockSupported();
                                break;
                            }
                            case 3: { // calendar
                                have = wdm.isCalendarSyncNeeded();
                                break;
                            }
                            case 4: { // curse
                                have = wdm.isCurseSyncNeeded();
                                break;
                            }
                            default: {
                                break;
                            }
                        }
                        if (have) {
                            break;
                        }
                    }

                    if (have) {
                        devices.add(wdm);
                    }
                }
            }
        }

        return devices;
    }

    private void syncStockForDevice(@NonNull WearDeviceModel dev, boolean forceSync, Action1<Boolean> callback) {
        // Builds a mutable list because startStockSync removes throttled devices in place.
        List<WearDeviceModel> devices = new ArrayList<>();
        devices.add(dev);
        startStockSync(devices, forceSync, callback);
    }

    public void downloadAndSendFile(String deviceId, int sensorHubType, DownloadRequest request, Action1<Boolean> callback) {
        // Fails at once on an empty id, no network or a null request. When the request needs
        // location, the phone's last known fix is sent first without waiting for it. The
        // downloaded path is handled on the main thread, and a download error reports false.
        if (TextUtils.isEmpty(deviceId) || !NetworkUtils.isNetworkConnected(WearableApplication.getInstance()) ||
                request == null) {
            if (null != callback) {
                callback.call(false);
            }
            return;
        }

        if (request.needLocation) {
            sendLocationToDevice(deviceId);
        }

        weatherApi.downloadEpo(sensorHubType, request.type, request.key, request.size)
                .observeOn(ClickBinder.mainThread())
                .subscribe(fullPath -> onFileDownloaded(deviceId, sensorHubType, request, callback, fullPath), (it) -> {
                    if (null != callback) {
                        callback.call(false);
                    }
                });
    }

    private void sendLocationToDevice(String deviceId) {
        // Sends a fix only when permission is granted, location is enabled and a last known
        // location exists; otherwise nothing is sent. The fix time is milliseconds divided by 1000
        // as int seconds, and longitude, latitude and altitude go in the scale fields.
        DeviceModel2 dm = DeviceManager.getInstance().getDeviceById(deviceId);
        if (null != dm) {
            WearApiBase wja = dm.getWearApi();

            WearableApplication context = WearableApplication.getInstance();
            Location location = null;
            boolean hasPermission = true;
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) !=
                    PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) !=
                    PackageManager.PERMISSION_GRANTED) {
                hasPermission = false;
            }
            boolean isLocationEnabled = false;
            if (hasPermission) {
                isLocationEnabled = AppUtils.isLocationEnabled(context);
            } else {
                hasPermission = false;
            }
            if (hasPermission && isLocationEnabled) {
                location = getBestLastKnownLocation();
            }
            // hasPermission is reused from here on to mean that a fix was found.
            hasPermission = location != null;
            if (hasPermission) {
                Envelope7 wearPacket = new Envelope7();
                wearPacket.type = 16;
                wearPacket.sequence = 2;

                Action action = new Action();
                Measurement coordinate = new Measurement();
                coordinate.count = (int) (location.getTime() / 1000);
                coordinate.scaleX = location.getLongitude();
                coordinate.scaleY = location.getLatitude();
                coordinate.scaleZ = location.getAltitude();
                action.setOther(coordinate);
                wearPacket.setPayload18(action);

                wja.sendProto(wearPacket, false, null);
            }
        }
    }

    public Location getBestLastKnownLocation() {
        // Among enabled providers, keeps the last known fix with the smallest accuracy value; a
        // provider that throws is logged and skipped. Returns null without permission or when no
        // provider has a fix.
        if (!hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                && !hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            return null;
        }

        Location bestLocation = null;
        List<String> matchingProviders = locationManager.getProviders(true);
        for (String provider : matchingProviders) {
            Location location = null;
            try {
                location = locationManager.getLastKnownLocation(provider);
            } catch (Exception e) {
                Logger.error("getLastKnownLocation error", e);
            }
            if (location != null) {
                if (bestLocation == null || location.getAccuracy() < bestLocation.getAccuracy()) {
                    bestLocation = location;
                }
            }
        }
        return bestLocation;
    }

    public void release() {
        // Cancels pending requests, the location timeout, any GPS search and both Rx
        // subscriptions; a callback waiting on the removed timeout message is not called.
        weatherApi.dispose();

        timeoutHandler.removeCallbacksAndMessages(null);
        locationHelper.stop();
        AppUtils.disposeQuietly(calendarDisposable);
        AppUtils.disposeQuietly(curseDisposable);
    }

    public void syncCurseForDevice(@NonNull WearDeviceModel device, boolean forceSync, Action1<Boolean> callback) {
        // Builds a mutable list because startCurseSync removes throttled devices in place.
        List<WearDeviceModel> devices = new ArrayList<>();
        devices.add(device);
        startCurseSync(devices, forceSync, callback);
    }

    public void syncStockForDeviceId(String deviceId, boolean forceSync, Action1<Boolean> callback) {
        DeviceModel2 dm = DeviceManager.getInstance().getDeviceById(deviceId);
        if (dm instanceof WearDeviceModel) {
            syncStockForDevice((WearDeviceModel) dm, forceSync, callback);
        } else if (callback != null) {
            callback.call(false);
        }
    }

    public void syncCurseForDeviceId(String deviceId, boolean forceSync, Action1<Boolean> callback) {
        DeviceModel2 dm = DeviceManager.getInstance().getDeviceById(deviceId);
        if (dm instanceof WearDeviceModel) {
            syncCurseForDevice((WearDeviceModel) dm, forceSync, callback);
        } else if (callback != null) {
            callback.call(false);
        }
    }

    public void syncCalendarForDevice(@NonNull WearDeviceModel dm, boolean forceSync, Action1<Boolean> callback) {
        // Builds a mutable list because startCalendarSync removes devices in place.
        List<WearDeviceModel> devices = new ArrayList<>();
        devices.add(dm);
        startCalendarSync(devices, forceSync, callback);
    }

    public void syncCalendarForDeviceId(String deviceId, boolean forceSync, Action1<Boolean> callback) {
        DeviceModel2 dm = DeviceManager.getInstance().getDeviceById(deviceId);
        if (dm instanceof WearDeviceModel) {
            syncCalendarForDevice((WearDeviceModel) dm, forceSync, callback);
        } else if (callback != null) {
            callback.call(false);
        }
    }

    public static void resetAllSyncLastTime() {
        DeviceModel2[] dms = DeviceManager.getInstance().getAllDevices();
        for (DeviceModel2 dm : dms) {
            resetSyncLastTime(dm);
        }
    }


    public static void resetSyncLastTime(DeviceModel2 dm) {
        // Writes 0 for each type the device has a key for, while pressure is reset for every
        // device; a null device is ignored. A time of 0 reads as long past, so the next sync of
        // each type runs even without force.
        if (null != dm) {
            if (dm.matchesKey("weather")) {
                setSyncLastTime(0, dm.getDid(), 0);
            }

            setSyncLastTime(1, dm.getDid(), 0);

            if (dm.matchesKey("stock")) {
                setSyncLastTime(2, dm.getDid(), 0);
            }

            if (dm.matchesKey("calendar")) {
                setSyncLastTime(3, dm.getDid(), 0);
            }

            if (dm.matchesKey("curse")) {
                setSyncLastTime(4, dm.getDid(), 0);
            }
        }
    }

    /**
     * Carries the curse summary that is posted to EventBus when the year's list request succeeds.
     */
    public static class CurseSyncEvent implements MessageEvent {
        public final Session2 health;

        public CurseSyncEvent(Session2 health) {
            this.health = health;
        }
    }
}
