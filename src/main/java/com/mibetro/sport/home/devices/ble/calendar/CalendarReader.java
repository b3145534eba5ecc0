/*
 * Reads calendar events that overlap the next seven days and turns them into CalendarEvent
 * objects. loadUpcomingEvents first queries the system Events provider and, if that gives nothing,
 * queries the events table of the first app that resolves buildCalendarIntent. Each event row with
 * its sub-values goes through buildWeekEvents, which adjusts all-day times, gathers reminder
 * offsets and expands recurring rules into separate occurrences. The results are sorted and capped
 * at twenty. Recurring expansion reuses one static Time, so calls share that object's state.
 */
package com.mibetro.sport.home.devices.ble.calendar;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Entity;
import android.content.EntityIterator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;
import android.text.TextUtils;
import android.text.format.Time;

import androidx.core.content.ContextCompat;

import log.Logger;
import app.util.NavigationHelper;

import com.xiaomi.common.util.DateUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

public class CalendarReader {
    private static final String TAG = "d";

    /**
     * Shared across calls; buildWeekEvents clears it to the device zone and sets it to the event
     * start each time before handing it to the recurrence expander.
     */
    private final static Time timeHelper = new Time();

    /**
     * Returns null without READ_CALENDAR permission, otherwise a list that may be empty. Any
     * exception is logged and the list is returned as filled so far; it is usually empty then,
     * because it is filled only after every entity has been read and sorted.
     */
    public static List<CalendarEvent> loadUpcomingEvents(Context context) {
        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_CALENDAR)
                != PackageManager.PERMISSION_GRANTED) {
            return null;
        }

        EntityIterator calendarIterator = null;
        List<CalendarEvent> calendarEventList = new ArrayList<>();
        try {
            // Collects every built event; only the sorted and trimmed result is copied into
            // calendarEventList.
            List<CalendarEvent> calendarEvents = new ArrayList<>();

            calendarIterator = queryCalendarEvents(context);

            // Fall back to the default calendar app's own provider when the system calendar has nothing
            if (calendarIterator == null || !calendarIterator.hasNext()) {
                Logger.info(TAG, "querySystemCalendar == null");
                // The empty iterator is closed before being replaced, because the finally block
                // closes only the iterator assigned last.
                if (calendarIterator != null) {
                    calendarIterator.close();
                }
                calendarIterator = queryEventsOfPackage(context);
            }

            if (calendarIterator != null) {
                while (calendarIterator.hasNext()) {
                    Entity entity = calendarIterator.next();
                    ContentValues entityValues = entity.getEntityValues();
                    Logger.debug(TAG, entityValues.toString());

                    // The sub-values hold the event's attached rows, which buildWeekEvents
                    // searches for reminders.
                    List<CalendarEvent> weekEvents = buildWeekEvents(context, entityValues, entity.getSubValues());
                    if (weekEvents != null && weekEvents.size() > 0) {
                        calendarEvents.addAll(weekEvents);
                        for (CalendarEvent calendarEvent : weekEvents) {
                            Logger.debug(TAG, "calendarEvent:" + calendarEvent.toString());
                        }
                    }

                }
            } else {
                Logger.info(TAG, "queryOtherCalendar == null");
            }

            if (calendarEvents.size() > 0) {
                // Sorts by CalendarEvent's natural ordering and keeps the first twenty, so with 35
                // events, indexes 0 to 19 are returned.
                Collections.sort(calendarEvents);
                int i = Math.min(20, calendarEvents.size());
                for (int x = 0; x < i; ++x) {
                    calendarEventList.add(calendarEvents.get(x));
                }
            }

        } catch (Exception e) {
            Logger.error(TAG, e);
        } finally {
            if (calendarIterator != null) {
                calendarIterator.close();
            }
        }
        return calendarEventList;
    }


    /**
     * Turns one event row into zero or more events that overlap the window from now to seven days
     * ahead. It returns an empty list when DTSTART is missing, or when a recurring event has no
     * DURATION.
     */
    private static List<CalendarEvent> buildWeekEvents(Context context, ContentValues entityValues, ArrayList<Entity.NamedContentValues> subValues) {
        List<CalendarEvent> events = new ArrayList<>();
        final String title = entityValues.getAsString(CalendarContract.Events.TITLE);
        final String description = entityValues.getAsString(CalendarContract.Events.DESCRIPTION);
        final String location = entityValues.getAsString(CalendarContract.Events.EVENT_LOCATION);
        final String duration = entityValues.getAsString(CalendarContract.Events.DURATION);
        final Integer allDay = entityValues.getAsInteger(CalendarContract.Events.ALL_DAY);
        Long dtStart = entityValues.getAsLong(CalendarContract.Events.DTSTART);
        Long dtEnd = entityValues.getAsLong(CalendarContract.Events.DTEND);

        String eventTimezone = entityValues.getAsString(CalendarContract.Events.EVENT_TIMEZONE);
        String eventEndTimezone = entityValues.getAsString(CalendarContract.Events.EVENT_END_TIMEZONE);
        if (dtStart == null) {
            return events;
        }

        // Only all-day events that name a zone are shifted; a row with ALL_DAY 1 but no zone keeps
        // its stored times until the start-of-day step below.
        if (!TextUtils.isEmpty(eventTimezone) && allDay != null && allDay == 1) {
            TimeZone sourceTimeZone = TimeZone.getTimeZone(eventTimezone);
            String sourceStartTimezone = sourceTimeZone.getID();

            // Keeps the wall-clock time from the event's zone and re-reads it in the device zone.
            // Only all-day events, stored as midnight in their zone, are converted; timed events
            // already hold absolute instants.
            dtStart = toZoneMillis(sourceStartTimezone, dtStart);
            if (dtEnd != null) {
                // A missing end zone defaults to the start zone, so both ends are read in the same
                // zone.
                if (TextUtils.isEmpty(eventEndTimezone)) {
                    eventEndTimezone = sourceStartTimezone;
                }
                dtEnd = toZoneMillis(eventEndTimezone, dtEnd);
            }
        }

        List<Integer> reminders = new ArrayList<Integer>();
        // Reminders are looked for only when HAS_ALARM is 1; otherwise the list stays empty and
        // hasAlarm is false.
        int remindOn = entityValues.getAsInteger(CalendarContract.Events.HAS_ALARM);
        boolean bReminderOn = false;
        if (remindOn == 1) {
            bReminderOn = false;

            // Lookup order is: sub-values whose URI is the calendar app's reminders table or the
            // system Reminders table, then a system Reminders query by event id, then the same
            // query against the calendar app's provider, and finally a single 0 entry. Each later
            // step runs only if the earlier ones found nothing.
            for (Entity.NamedContentValues namedContentValues : subValues) {

                String packageName = getCalendarPackage(context);
                Uri reminderEventUri = Uri.parse("content://" + packageName + "/reminders");

                if (namedContentValues.uri.equals(reminderEventUri) || namedContentValues.uri.equals(CalendarContract.Reminders.CONTENT_URI)) {
                    ContentValues reminder = namedContentValues.values;
                    int minutes = reminder.getAsInteger(CalendarContract.Reminders.MINUTES);

                    // Offsets are stored negated, so a reminder 15 minutes before the start
                    // becomes -15.
                    reminders.add(-minutes);

                    bReminderOn = true;
                }
            }

            if (!bReminderOn) {
                Integer event_id = entityValues.getAsInteger(CalendarContract.Events._ID);
                if (event_id != null) {
                    // The cursor is closed by try-with-resources; a failing query is logged and
                    // counts as finding no reminders, which lets the next fallback run.
                    try (Cursor cursor = context.getContentResolver().query(
                            CalendarContract.Reminders.CONTENT_URI,
                            null,
                            CalendarContract.Reminders.EVENT_ID + "=?",
                            new String[]{String.valueOf(event_id)},
                            null)) {
                        while (cursor.moveToNext()) {
                            int minutes = cursor.getInt(cursor.getColumnIndex(CalendarContract.Reminders.MINUTES));
                            Logger.info(TAG, "CONTENT_URI " + "getColumnIndex minutes: " + minutes);
                            reminders.add(-minutes);
                            bReminderOn = true;
                        }
                    } catch (Exception e) {
                        Logger.error(TAG, e);
                    }
                }
            }

            if (!bReminderOn) {

                Integer event_id = entityValues.getAsInteger(CalendarContract.Events._ID);
                if (event_id != null) {

                    String packageName = getCalendarPackage(context);
                    // Same table path as the sub-value match above, queried directly on the
                    // calendar app's own authority.
                    Uri reminderEventUri = Uri.parse("content://" + packageName + "/reminders");

                    try (Cursor cursor = context.getContentResolver().query(
                            reminderEventUri,
                            null,
                            CalendarContract.Reminders.EVENT_ID + "=?",
                            new String[]{String.valueOf(event_id)},
                            null)) {
                        while (cursor.moveToNext()) {
                            int minutes = cursor.getInt(cursor.getColumnIndex(CalendarContract.Reminders.MINUTES));
                            Logger.info(TAG, "package " + packageName + "getColumnIndex minutes: " + minutes);
                            reminders.add(-minutes);
                            bReminderOn = true;
                        }
                    } catch (Exception e) {
                        Logger.error(TAG, e);
                    }
                }
            }


            // When HAS_ALARM is set but no reminder row exists, one 0 offset is added so the event
            // still reports an alarm.
            if (!bReminderOn) {
                Logger.info(TAG, "remindOn is always false");
                reminders.add(0);
                bReminderOn = true;
            }
        }
        final boolean hasAlarm = bReminderOn;

        try {
            if (allDay != null && allDay == 1) {
                // All-day events are snapped to the start of their day, passed to DateUtil in
                // seconds, and the end is forced to exactly one day later, so DTEND is overridden.
                // A three-day all-day event is therefore reported as one day from its start.
                dtStart = DateUtil.startOfDaySeconds(dtStart / 1000) * 1000;
                dtEnd = dtStart + 86400000L;
            }
            final long now = System.currentTimeMillis();
            // The row is handed to RecurrenceInfo, whose isRecurring result picks between
            // expanding occurrences and handling a single instance.
            final RecurrenceInfo recurrenceInfo = new RecurrenceInfo(entityValues);
            if (recurrenceInfo.isRecurring()) {
                // Recurring rows carry DURATION rather than a usable DTEND, so without it no
                // occurrence end can be computed.
                if (TextUtils.isEmpty(duration)) {
                    return events;
                }
                Time timeHelper = CalendarReader.timeHelper;
                timeHelper.clear(Time.getCurrentTimezone());
                timeHelper.set(dtStart);

                EventDuration eventDuration = new EventDuration();
                eventDuration.parse(duration);

                RecurrenceExpander recurrenceExpander = new RecurrenceExpander();
                // The window ends 604800000 ms, seven days, after now.
                long endTime = now + 604800000L;
                long[] timestamps = recurrenceExpander.expand(timeHelper, recurrenceInfo, now, endTime);
                if (timestamps != null && timestamps.length > 0) {
                    for (long begin : timestamps) {
                        long end = begin + eventDuration.getMillis();
                        // Keeps occurrences that overlap the window. With now = 0 and a two-hour
                        // duration, an occurrence beginning at -3600000 ends at 3600000 and is
                        // kept; one beginning exactly at endTime is dropped.
                        if (end < now || begin >= endTime) {
                            continue;
                        }
                        CalendarEvent calendarEvent = new CalendarEvent();
                        calendarEvent.title = title;
                        calendarEvent.description = description;
                        calendarEvent.begin = begin;
                        calendarEvent.end = end;
                        calendarEvent.location = location;
                        calendarEvent.allDay = allDay != null ? allDay : 0;
                        calendarEvent.hasAlarm = hasAlarm;
                        // Every occurrence of this series shares the same reminders list instance.
                        calendarEvent.reminders = reminders;
                        events.add(calendarEvent);
                    }
                }

            } else {
                // A single event is kept if it ends at or after now and starts before the window
                // end; a missing DTEND drops it, except for all-day events whose end was set
                // above.
                if (dtEnd != null && dtEnd >= now && dtStart < now + 604800000L) {
                    CalendarEvent calendarEvent = new CalendarEvent();
                    calendarEvent.title = title;
                    calendarEvent.description = description;
                    calendarEvent.begin = dtStart;
                    calendarEvent.end = dtEnd;
                    calendarEvent.location = location;
                    calendarEvent.allDay = allDay != null ? allDay : 0;
                    calendarEvent.hasAlarm = hasAlarm;
                    calendarEvent.reminders = reminders;
                    events.add(calendarEvent);
                }
            }
        } catch (DateException e) {
            // Parsing or expansion failures return whatever occurrences were added before the
            // failure.
            e.printStackTrace();
        }
        return events;
    }

    /**
     * Returns null without READ_CALENDAR permission, otherwise one CalendarInfo per calendar with
     * only its display name set. The iterator, and with it the cursor, is closed in the finally
     * block.
     */
    public static List<CalendarInfo> loadCalendars(Context context) {
        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_CALENDAR)
                != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        ContentResolver contentResolver = context.getContentResolver();
        Cursor calenderCursor = contentResolver.query(CalendarContract.Calendars.CONTENT_URI, new String[]{CalendarContract.Calendars._ID, CalendarContract.Calendars.CALENDAR_DISPLAY_NAME}, null, null, null);
        EntityIterator entityIterator = CalendarContract.CalendarEntity.newEntityIterator(calenderCursor);
        List<CalendarInfo> calendarInfoList = new ArrayList<>();
        try {
            while (entityIterator.hasNext()) {
                Entity entity = entityIterator.next();
                String displayName = entity.getEntityValues().getAsString(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME);
                CalendarInfo info = new CalendarInfo();
                info.displayName = displayName;
                calendarInfoList.add(info);
                Logger.info(TAG, "displayName: " + displayName);
            }
        } finally {
            entityIterator.close();
        }
        return calendarInfoList;
    }

    /**
     * Builds a view intent for the calendar content URI with the "time/epoch" type;
     * FLAG_ACTIVITY_NEW_TASK allows starting it from a non-activity context.
     */
    public static Intent buildCalendarIntent() {
        Intent viewCalendarIntent = new Intent();
        viewCalendarIntent.setAction(Intent.ACTION_VIEW);
        viewCalendarIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        viewCalendarIntent.setDataAndType(CalendarContract.CONTENT_URI, "time/epoch");
        return viewCalendarIntent;
    }

    /**
     * Returns the first package that NavigationHelper reports as resolving the calendar view
     * intent, or null when none resolves it. This name is used as the content authority for the
     * fallback events and reminders queries.
     */
    public static String getCalendarPackage(Context context) {
        List<String> calendarPackageList = NavigationHelper.getResolvablePackagesAll(context, buildCalendarIntent());
        for (String p : calendarPackageList) {
            Logger.debug(TAG, "calendarPackage:: " + p);
        }
        if (calendarPackageList.size() >= 1) {
            return calendarPackageList.get(0);
        } else {
            return null;
        }
    }


    /**
     * Runs the same selection as queryCalendarEvents, but against the events table under the
     * calendar app's own authority. It returns null on a null cursor or any exception, and the
     * caller must close the returned iterator.
     */
    public static EntityIterator queryEventsOfPackage(Context context) {
        ContentResolver contentResolver = context.getContentResolver();
        String packageName = getCalendarPackage(context);
        Uri eventsUri = Uri.parse("content://" + packageName + "/events");

        try {
            // Selection keeps rows that are not deleted and either overlap the window (end after
            // now, start at or before now plus seven days) or are recurring with a LAST_DATE after
            // now or no LAST_DATE. System.currentTimeMillis is read three times, so the arguments
            // can differ by a few milliseconds.
            Cursor cursor = contentResolver.query(eventsUri, null,
                    Events.DELETED + "=? AND ((" + Events.DTEND + " > ? AND "
                            + Events.DTSTART + " <= ?) OR ("
                            + Events.RRULE + " is not null AND (" + Events.LAST_DATE + " > ? OR " + Events.LAST_DATE + " is null)))",
                    new String[]{"0", String.valueOf(System.currentTimeMillis()), String.valueOf(System.currentTimeMillis() + 604800000L), String.valueOf(System.currentTimeMillis())},
                    null);
            if (cursor == null) {
                return null;
            }
            return CalendarContract.EventsEntity.newEntityIterator(cursor, contentResolver);
        } catch (Exception e) {
            Logger.error(TAG, e);
            return null;
        }
    }


    /**
     * Queries the system Events table with the seven-day selection and wraps the cursor so each
     * entity also carries its sub-values. It returns null on a null cursor or any exception, and
     * the caller owns and must close the iterator.
     */
    public static EntityIterator queryCalendarEvents(Context context) {
        ContentResolver contentResolver = context.getContentResolver();
        try {
            Cursor cursor = contentResolver.query(CalendarContract.Events.CONTENT_URI, null,
                    Events.DELETED + "=? AND ((" + Events.DTEND + " > ? AND "
                            + Events.DTSTART + " <= ?) OR ("
                            + Events.RRULE + " is not null AND (" + Events.LAST_DATE + " > ? OR " + Events.LAST_DATE + " is null)))",
                    new String[]{"0", String.valueOf(System.currentTimeMillis()), String.valueOf(System.currentTimeMillis() + 604800000L), String.valueOf(System.currentTimeMillis())},
                    null);
            if (cursor == null) {
                return null;
            }
            return CalendarContract.EventsEntity.newEntityIterator(cursor, contentResolver);
        } catch (Exception e) {
            Logger.error(TAG, e);
            return null;
        }
    }

    /**
     * Reads the instant dt as wall-clock fields in the given zone, then rebuilds those same fields
     * in the device's default zone. For example, midnight UTC on a date, read on a device at
     * UTC+8, becomes local midnight on that date, which is an instant eight hours earlier.
     */
    private static long toZoneMillis(String startTimezone, long dt) {
        Time time = new Time();
        time.clear(startTimezone);
        time.set(dt);

        Time time2 = new Time();
        time2.set(time.second, time.minute, time.hour, time.monthDay, time.month, time.year);
        return time2.toMillis(true);
    }
}
