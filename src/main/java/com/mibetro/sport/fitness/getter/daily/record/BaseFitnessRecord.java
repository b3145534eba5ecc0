/*
 * Holds the timestamp and device id shared by the daily record types, exposes them through the
 * DeviceTimed getters, and gives subclasses a Base64 decode helper. The two day-length constants
 * are what the subclasses' sampling methods use to turn an interval into a slot count.
 */
package com.mibetro.sport.fitness.getter.daily.record;

import android.text.TextUtils;
import android.util.Base64;

import com.mibetro.sport.common.db.table.FitnessDataRealmModel;
import com.mibetro.sport.fitness.getter.data.query.DeviceTimed;

import java.io.Serializable;
import java.util.concurrent.TimeUnit;

public class BaseFitnessRecord implements DeviceTimed, Serializable {
    /**
     * One day is 1440 minutes or 86400 seconds; subclasses divide SECONDS_ONE_DAY by their
     * interval, or fall back to MINUTES_ONE_DAY when the interval is 0.
     */
    protected static final long MINUTES_ONE_DAY = TimeUnit.DAYS.toMinutes(1);
    protected static final long SECONDS_ONE_DAY = TimeUnit.DAYS.toSeconds(1);

    public final long time;
    public String did;

    public BaseFitnessRecord(long time) {
        this.time = time;
    }

    protected byte[] decode(String dataString) {
        // Null or empty input gives null rather than an empty array, so callers must check for
        // null.
        if (TextUtils.isEmpty(dataString)) return null;
        return Base64.decode(dataString, 0);
    }

    @Override
    public long getTime() {
        return time;
    }

    @Override
    public String getDid() {
        return did;
    }

    /**
     * Package-private constructor that copies time and did from a stored database row.
     */
    BaseFitnessRecord(FitnessDataRealmModel dbModel) {
        this.time = dbModel.realmGet$time();
        this.did = dbModel.realmGet$did();
    }
}
