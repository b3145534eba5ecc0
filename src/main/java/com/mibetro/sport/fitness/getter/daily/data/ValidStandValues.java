/*
 * Gson-mapped holder of a count, an encoded string read from the key "raw_data", and a time value.
 */
package com.mibetro.sport.fitness.getter.daily.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ValidStandValues implements Serializable {

    /*日站立活动达标次数*/
    public int count;

    /*编码后的原始数据*/
    @SerializedName("raw_data")
    public String encodedRawData;

    public long time;

}
