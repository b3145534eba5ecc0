/*
 * Gson model whose sportDataList keeps elements untyped, as Gson's generic maps, lists or
 * primitives.
 */
package com.mibetro.sport.fitness.getter.sport.data.record;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SimpleSportRecord {
    @SerializedName("sportDataList")
    public List<Object> sportDataList;
}
