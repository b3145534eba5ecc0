/*
 * Wraps Google Fit for the app. One FitnessOptions set, built in the static block, drives the
 * permission check, the permission request and the account used for sleep writes. syncHealthData
 * turns HealthSample rows into up to three data sets (steps, calories and heart rate) and sends
 * each non-empty set as an update over its own time range. syncSleepData turns SleepSegment rows
 * into activity-segment points and inserts them as one sleep session. Both return early without
 * permissions, catch and log exceptions thrown while building the request, and report the
 * asynchronous Fit results only to the log.
 */
package com.mibetro.sport.thirdpart.fitness;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.FitnessOptions;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.data.Session;
import com.google.android.gms.fitness.request.DataUpdateRequest;
import com.google.android.gms.fitness.request.SessionInsertRequest;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.List;
import java.util.concurrent.TimeUnit;

import log.Logger;

public class FitnessSyncHelper {
    /**
     * Tag for the debug and warn lines. Error lines use the method or callback name as their tag
     * instead.
     */
    private static final String logTag = "com.mibetro.sport.thirdpart.fitness.m";
    /**
     * Shared by the permission check, the permission request and the sessions call, so all three
     * cover the same data types and access.
     */
    private static FitnessOptions healthClient;

    // Data types the app requests write access to in Google Fit
    static {
        FitnessOptions.Builder builder = FitnessOptions.builder();
        builder.addDataType(DataType.TYPE_STEP_COUNT_DELTA, 1);
        builder.addDataType(DataType.TYPE_SLEEP_SEGMENT, 1);
        builder.addDataType(DataType.TYPE_CALORIES_EXPENDED, 1);
        builder.addDataType(DataType.TYPE_HEART_RATE_BPM, 1);
        builder.addDataType(DataType.TYPE_ACTIVITY_SEGMENT, 1);
        healthClient = builder.build();
    }

    /**
     * True only when the extension account already holds every type and access in healthClient. No
     * UI is shown.
     */
    public static boolean hasFitPermissions(Context context) {
        return GoogleSignIn.hasPermissions(GoogleSignIn.getAccountForExtension(context, healthClient), healthClient);
    }

    /**
     * Starts the permission UI. The outcome comes back to the activity's onActivityResult with
     * reqFit as the request code, which FitnessOAuthActivity matches.
     */
    public static void requestFitPermissions(Activity activity, int reqFit) {
        GoogleSignIn.requestPermissions(activity, reqFit, GoogleSignIn.getAccountForExtension(activity, healthClient), healthClient);
    }

    /**
     * A caller without Fit permissions gets a silent no-op. Each sample may carry any mix of the
     * three readings, and a null reading only skips that set, so a sample with all three null adds
     * nothing.
     */
    public static void syncHealthData(Context context, List<HealthSample> samples) {
        if (!hasFitPermissions(context)) {
            return;
        }
        Logger.debug(logTag, "syncHealthData start:" + samples.get(0).startTime);
        try {
            // One data source per data type, each a named stream under this app's package, because
            // a DataSet only holds points of its source's type.
            DataSource.Builder builder = new DataSource.Builder();
            builder.setAppPackageName(context);
            builder.setDataType(DataType.TYPE_STEP_COUNT_DELTA);
            builder.setStreamName("MaimoFit - step count");
            builder.setType(0);
            DataSource stepCountDataSource = builder.build();

            builder = new DataSource.Builder();
            builder.setAppPackageName(context);
            builder.setDataType(DataType.TYPE_CALORIES_EXPENDED);
            builder.setStreamName("MaimoFit - calories");
            builder.setType(0);
            DataSource caloriesDataSource = builder.build();

            builder = new DataSource.Builder();
            builder.setAppPackageName(context);
            builder.setDataType(DataType.TYPE_HEART_RATE_BPM);
            builder.setStreamName("MaimoFit - heartRate");
            builder.setType(0);
            DataSource heartRateDataSource = builder.build();

            DataSet stepCountSet = DataSet.create(stepCountDataSource);
            DataSet caloriesSet = DataSet.create(caloriesDataSource);
            DataSet heartRateSet = DataSet.create(heartRateDataSource);
            // Points are added in list order, and updateDataSet takes its range from the first and
            // last points, so samples need to be sorted by time. For example, samples 10:00-10:05
            // and 10:05-10:10 give the update range 10:00-10:10.
            for (HealthSample sample : samples) {
                if (sample.stepCount != null) {
                    DataPoint dataPoint = stepCountSet.createDataPoint();
                    dataPoint.setTimeInterval(sample.startTime, sample.endTime, sample.timeUnit);
                    dataPoint.getValue(Field.FIELD_STEPS).setInt(sample.stepCount);
                    stepCountSet.add(dataPoint);
                }
                if (sample.calories != null) {
                    DataPoint dataPoint = caloriesSet.createDataPoint();
                    dataPoint.setTimeInterval(sample.startTime, sample.endTime, sample.timeUnit);
                    // calories and heartRate are Integers, unboxed and widened to float for these
                    // float fields, while the step count stays an int.
                    dataPoint.getValue(Field.FIELD_CALORIES).setFloat(sample.calories);
                    caloriesSet.add(dataPoint);
                }
                if (sample.heartRate != null) {
                    DataPoint dataPoint = heartRateSet.createDataPoint();
                    dataPoint.setTimeInterval(sample.startTime, sample.endTime, sample.timeUnit);
                    dataPoint.getValue(Field.FIELD_BPM).setFloat(sample.heartRate);
                    heartRateSet.add(dataPoint);
                }
            }

            // Empty sets are skipped because updateDataSet reads the first and last points and
            // would fail on an empty list. Each non-empty set is sent as a separate request.
            if (!stepCountSet.getDataPoints().isEmpty()) {
                updateDataSet(context, stepCountSet);
            }

            if (!caloriesSet.getDataPoints().isEmpty()) {
                updateDataSet(context, caloriesSet);
            }

            if (!heartRateSet.getDataPoints().isEmpty()) {
                updateDataSet(context, heartRateSet);
            }
        } catch (Exception e) {
            Logger.error("syncHealthData", e);
        }
    }

    // Replaces the data in the set's time range, from its first point's start to its last point's end
    private static void updateDataSet(Context context, DataSet dataSet) {
        // Times are read back in milliseconds whatever unit the samples used. A sample from 60 to
        // 120 in SECONDS gives 60000 to 120000.
        long dataSetStart = dataSet.getDataPoints().get(0).getStartTime(TimeUnit.MILLISECONDS);
        long dataSetEnd = dataSet.getDataPoints().get(dataSet.getDataPoints().size() - 1).getEndTime(TimeUnit.MILLISECONDS);
        DataUpdateRequest.Builder builder = new DataUpdateRequest.Builder();
        builder.setDataSet(dataSet);
        builder.setTimeInterval(dataSetStart, dataSetEnd, TimeUnit.MILLISECONDS);
        DataUpdateRequest updateRequest = builder.build();
        // Uses the last signed-in account, not the extension account from healthClient. The update
        // is asynchronous, so this method returns before it finishes.
        Task<Void> task = Fitness.getHistoryClient(context, GoogleSignIn.getLastSignedInAccount(context))
                .updateData(updateRequest);
        // All four listeners only log. A failure is not retried or passed back to the caller, and
        // onComplete also runs after a success, a failure or a cancel.
        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                Logger.debug(logTag, "onSuccess");
            }
        });
        task.addOnCanceledListener(new com.google.android.gms.tasks.OnCanceledListener() {
                    @Override
                    public void onCanceled() {
                        Logger.debug(logTag, "onCanceled");
                    }
                }
        );
        task.addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        Logger.debug(logTag, "onComplete");
                    }
                }
        );
        task.addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Logger.error("onFailure", e);
                    }
                }
        );
    }

    /**
     * Builds one sleep session from the segments, with each segment becoming an activity point
     * tagged by its sleepType. A segment of any other type hits the default branch, whose continue
     * skips the add.
     */
    public static void syncSleepData(Context context, List<SleepSegment> sleepSegments) {
        if (!hasFitPermissions(context)) {
            return;
        }
        Logger.debug(logTag, "syncSleep start:" + sleepSegments.get(0).startTime);
        try {
            DataSource.Builder builder = new DataSource.Builder();
            // The sleep points use TYPE_ACTIVITY_SEGMENT with sleep activity strings.
            // TYPE_SLEEP_SEGMENT is requested in healthClient but is not written here.
            builder.setType(0);
            builder.setDataType(DataType.TYPE_ACTIVITY_SEGMENT);
            builder.setAppPackageName(context);
            builder.setStreamName("MaimoFit - sleep");
            DataSource sleepDataSource = builder.build();

            DataSet.Builder dataSetBuilder = DataSet.builder(sleepDataSource);
            for (SleepSegment segment : sleepSegments) {
                DataPoint.Builder sleepDataPointBuilder = DataPoint.builder(sleepDataSource);
                sleepDataPointBuilder.setTimeInterval(segment.startTime, segment.endTime, segment.timeUnit);
                // Each handled type maps to one activity string, for example SLEEP_DEEP gives
                // "sleep.deep". A null sleepType throws here, and the catch below logs it.
                switch (segment.sleepType) {
                    case SLEEP_LIGHT:
                        sleepDataPointBuilder.setActivityField(Field.FIELD_ACTIVITY, "sleep.light");
                        break;

                    case SLEEP_DEEP:
                        sleepDataPointBuilder.setActivityField(Field.FIELD_ACTIVITY, "sleep.deep");
                        break;

                    case SLEEP_REM:
                        sleepDataPointBuilder.setActivityField(Field.FIELD_ACTIVITY, "sleep.rem");
                        break;

                    case SLEEP_AWAKE:
                        sleepDataPointBuilder.setActivityField(Field.FIELD_ACTIVITY, "sleep.awake");
                        break;

                    default:
                        continue;
                }
                dataSetBuilder.add(sleepDataPointBuilder.build());
            }
            // If every segment was dropped, the set is empty and the get(0) below throws, which
            // the catch logs without sending anything.
            DataSet sleepDataSet = dataSetBuilder.build();

            // The session spans from the first segment's start to the last segment's end
            long sessionStart = sleepDataSet.getDataPoints().get(0).getStartTime(TimeUnit.MILLISECONDS);
            long sessionEnd = sleepDataSet.getDataPoints().get(sleepDataSet.getDataPoints().size() - 1).getEndTime(TimeUnit.MILLISECONDS);
            // The session's name and activity are both "sleep". For example, segments 23:00-01:00
            // and 01:00-06:30 give a session from 23:00 to 06:30.
            Session.Builder sessionBuilder = new Session.Builder();
            sessionBuilder.setName("sleep");
            sessionBuilder.setStartTime(sessionStart, TimeUnit.MILLISECONDS);
            sessionBuilder.setEndTime(sessionEnd, TimeUnit.MILLISECONDS);
            sessionBuilder.setActivity("sleep");
            Session session = sessionBuilder.build();

            SessionInsertRequest.Builder requestBuilder = new SessionInsertRequest.Builder();
            requestBuilder.setSession(session);
            requestBuilder.addDataSet(sleepDataSet);
            SessionInsertRequest insertRequest = requestBuilder.build();

            // Unlike updateDataSet, this uses the extension account built from healthClient. The
            // insert is asynchronous, and its result is only logged.
            Task<Void> task = Fitness.getSessionsClient(context, GoogleSignIn.getAccountForExtension(context, healthClient)).insertSession(insertRequest);
            task.addOnSuccessListener(aVoid -> Logger.debug(logTag, "Session insert was successful!"));
            task.addOnFailureListener(e -> Logger.warn(logTag, "There was a problem inserting the session: " + e.getLocalizedMessage()));
        } catch (Exception e) {
            Logger.error("syncSleep", e);
        }
    }
}
