package com.mibetro.sport.data.bean;

/**
 * Mutable pair of a bar's width and height, stored as the constructor receives them.
 */
public class BarSize {
    public int width;
    public int height;

    public BarSize(int width, int height, int maxBarW, int maxBarH) {
        this.width = width;
        this.height = height;
    }
}
