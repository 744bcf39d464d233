package com.velrolix.gui;

import java.awt.Point;

/**
 * Camera position. A Point that keeps its coordinates as doubles, so movement by fractions of a
 * pixel adds up.
 */
public class PointD extends Point {

    private double x;
    private double y;

    public PointD(double x, double y) {
        setLocation(x, y);
    }

    public void setPointLocation(double x, double y) {
        setLocation(x, y);
    }

    @Override
    public double getX() {
        return x;
    }

    @Override
    public double getY() {
        return y;
    }

    @Override
    public void setLocation(double x, double y) {
        this.x = x;
        this.y = y;
        super.setLocation(x, y);
    }
}
