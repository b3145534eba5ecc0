package com.mibetro.sport.data.bean;

/**
 * Mutable pair of double coordinates. The constructor goes through the setters, and toString joins
 * the two values with a comma, so (1.5, 2) prints as "1.5,2.0".
 */
public class ChartPoint {
    private double x;
    private double y;

    public ChartPoint(double x, double y) {
        setX(x);
        setY(y);
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public void setX(double value) {
        this.x = value;
    }

    public void setY(double value) {
        this.y = value;
    }

    public String toString() {
        return this.x + "," + this.y;
    }
}
