/*
 * Holds the user's metric or non-metric choice for length, weight and temperature.
 */
package com.mibetro.sport.core.api.model;

public class SelectedModel {
    /**
     * 是否是公制单位
     */
    public boolean isMetricLength;           //是否是以公里为长度单位

    public boolean isMetricWeight;          //是否是以KG为重量单位

    public boolean isMetricTemperature;     //是否是以摄氏度为温度单位

}
