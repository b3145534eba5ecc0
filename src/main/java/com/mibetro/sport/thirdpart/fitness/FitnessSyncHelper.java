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

import app.common.log.Logger;

public class FitnessSyncHelper {
    private static final String logTag = "com.mibetro.sport.thirdpart.fitness.m";
    private static FitnessOptions healthClient;

    // Data types the app requests write access to in Google Fit
    static {
        FitnessOptions.Builder builder = FitnessOptions.builder();
        builder.addDataType(DataType.l, 1);
        builder.addDataType(DataType.R, 1);
        builder.addDataType(DataType.q, 1);
        builder.addDataType(DataType.u, 1);
        builder.addDataType(DataType.o, 1);
        // One options object is shared by the permission check, the permission request and the
        // sessions client, so all of them cover the same types.
        healthClient = builder.build();
    }

    public static boolean hasFitPermissions(Context context) {
        // True only when the account holds every permission listed in healthClient.
        return GoogleSignIn.hasPermissions(GoogleSignIn.getAccountForExtension(context, healthClient), healthClient);
    }

    public static void requestFitPermissions(Activity activity, int reqFit) {
        // The outcome arrives in the activity's onActivityResult under reqFit.
        GoogleSignIn.requestPermissions(activity, reqFit, GoogleSignIn.getAccountForExtension(activity, healthClient), healthClient);
    }

    public static void syncHealthData(Context context, List<HealthSample> samples) {
        // Returns silently when not authorised. The caller gets no signal.
        if (!hasFitPermissions(context)) {
            return;
        }
        // samples must be non-empty. Its first element is read here, outside the try.
        Logger.debug(logTag, "syncHealthData start:" + samples.get(0).startTime);
        try {
            DataSource.a builder = new DataSource.a();
            builder.b(context);
            builder.d(DataType.TYPE_STEP_COUNT_CUMULATIVE);
            builder.e("MaimoFit - step count");
            builder.f(0);
            DataSource stepCountDataSource = builder.a();

            builder = new DataSource.a();
            builder.b(context);
            builder.d(DataType.q);
            builder.e("MaimoFit - calories");
            builder.f(0);
            DataSource caloriesDataSource = builder.a();

            builder = new DataSource.a();
            builder.b(context);
            builder.d(DataType.u);
            builder.e("MaimoFit - heartRate");
            builder.f(0);
            DataSource heartRateDataSource = builder.a();

            DataSet stepCountSet = DataSet.u(stepCountDataSource);
            DataSet caloriesSet = DataSet.u(caloriesDataSource);
            DataSet heartRateSet = DataSet.u(heartRateDataSource);
            // Each sample is written only for the values it carries, so it can feed any subset of
            // the three sets.
            for (HealthSample sample : samples) {
                if (sample.stepCount != null) {
                    DataPoint dataPoint = stepCountSet.i0();
                    dataPoint.P0(sample.startTime, sample.endTime, sample.timeUnit);
                    dataPoint.N0(Field.m).w0(sample.stepCount);
                    stepCountSet.p(dataPoint);
                }
                if (sample.calories != null) {
                    DataPoint dataPoint = caloriesSet.i0();
                    dataPoint.P0(sample.startTime, sample.endTime, sample.timeUnit);
                    dataPoint.N0(Field.E).v0(sample.calories);
                    caloriesSet.p(dataPoint);
                }
                if (sample.heartRate != null) {
                    DataPoint dataPoint = heartRateSet.i0();
                    dataPoint.P0(sample.startTime, sample.endTime, sample.timeUnit);
                    dataPoint.N0(Field.p).v0(sample.heartRate);
                    heartRateSet.p(dataPoint);
                }
            }

            if (!stepCountSet.v0().isEmpty()) {
                // Each set is sent as its own asynchronous update request.
                updateDataSet(context, stepCountSet);
            }

            if (!caloriesSet.v0().isEmpty()) {
                updateDataSet(context, caloriesSet);
            }

            if (!heartRateSet.v0().isEmpty()) {
                updateDataSet(context, heartRateSet);
            }
        } catch (Exception e) {
            // A failure while building stops the remaining types. Updates already started still
            // run.
            Logger.error("syncHealthData", e);
        }
    }

    // Replaces the data in the set's time range, from its first point's start to its last point's end
    private static void updateDataSet(Context context, DataSet dataSet) {
        // Samples should arrive in time order. The range covers every point only if the first
        // starts earliest and the last ends latest.
        long dataSetStart = dataSet.v0().get(0).K0(TimeUnit.MILLISECONDS);
        long dataSetEnd = dataSet.v0().get(dataSet.v0().size() - 1).v0(TimeUnit.MILLISECONDS);
        com.google.android.gms.fitness.request.DataUpdateRequest.a builder = new com.google.android.gms.fitness.request.DataUpdateRequest.a();
        builder.b(dataSet);
        builder.c(dataSetStart, dataSetEnd, TimeUnit.MILLISECONDS);
        com.google.android.gms.fitness.request.DataUpdateRequest updateRequest = builder.a();
        // Uses the last signed-in account, whereas the permission check uses the extension
        // account.
        Task<Void> task = Fitness.getHistoryClient(context, GoogleSignIn.getLastSignedInAccount(context))
                .updateData(updateRequest);
        // The listeners only log. The caller is never told whether the update succeeded.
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

    public static void syncSleepData(Context context, List<SleepSegment> sleepSegments) {
        if (!hasFitPermissions(context)) {
            return;
        }
        // sleepSegments must be non-empty. Its first element is read before the try.
        Logger.debug(logTag, "syncSleep start:" + sleepSegments.get(0).startTime);
        try {
            DataSource.a builder = new DataSource.a();
            builder.f(0);
            builder.d(DataType.o);
            builder.b(context);
            builder.e("MaimoFit - sleep");
            DataSource sleepDataSource = builder.a();

            DataSet.a dataSetBuilder = DataSet.s(sleepDataSource);
            for (SleepSegment segment : sleepSegments) {
                DataPoint.a sleepDataPointBuilder = DataPoint.p(sleepDataSource);
                sleepDataPointBuilder.c(segment.startTime, segment.endTime, segment.timeUnit);
                // A null sleepType throws here, and the catch below then ends the whole sleep
                // sync.
                switch (segment.sleepType) {
                    case SLEEP_LIGHT:
                        sleepDataPointBuilder.b(Field.k, "sleep.light");
                        break;

                    case SLEEP_DEEP:
                        sleepDataPointBuilder.b(Field.k, "sleep.deep");
                        break;

                    case SLEEP_REM:
                        sleepDataPointBuilder.b(Field.k, "sleep.rem");
                        break;

                    case SLEEP_AWAKE:
                        sleepDataPointBuilder.b(Field.k, "sleep.awake");
                        break;

                    default:
                        // No current enum value reaches this branch. Any value added later is
                        // skipped rather than written without a stage.
                        continue;
                }
                dataSetBuilder.a(sleepDataPointBuilder.a());
            }
            // Holds the sleep points despite its name.
            DataSet stepCountSet = dataSetBuilder.b();

            // The session spans from the first segment's start to the last segment's end
            long sessionStart = stepCountSet.v0().get(0).K0(TimeUnit.MILLISECONDS);
            long sessionEnd = stepCountSet.v0().get(stepCountSet.v0().size() - 1).v0(TimeUnit.MILLISECONDS);
            Session.a sessionBuilder = new Session.a();
            sessionBuilder.d("sleep");
            sessionBuilder.e(sessionStart, TimeUnit.MILLISECONDS);
            sessionBuilder.c(sessionEnd, TimeUnit.MILLISECONDS);
            sessionBuilder.b("sleep");
            Session session = sessionBuilder.a();

            SessionInsertRequest.a requestBuilder = new SessionInsertRequest.a();
            requestBuilder.c(session);
            requestBuilder.a(stepCountSet);
            SessionInsertRequest insertRequest = requestBuilder.b();

            // Unlike health samples, sleep is inserted as a session with its points attached, not
            // as an update over a time range.
            Task<Void> task = Fitness.getSessionsClient(context, GoogleSignIn.getAccountForExtension(context, healthClient)).insertSession(insertRequest);
            task.addOnSuccessListener(aVoid -> Logger.debug(logTag, "Session insert was successful!"));
            // A failure is only logged as a warning and nothing is retried.
            task.addOnFailureListener(e -> Logger.warn(logTag, "There was a problem inserting the session: " + e.getLocalizedMessage()));
        } catch (Exception e) {
            Logger.error("syncSleep", e);
        }
    }
}
