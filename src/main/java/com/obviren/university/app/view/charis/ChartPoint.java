package com.obviren.university.app.view.charis;

/** One point of LineChartView: x carries the value, y the index on the x axis (both as text). */
public class ChartPoint {
    private String x;
    private String y;

    public String getX() {
        return x;
    }

    public void setX(String x) {
        this.x = x;
    }

    public String getY() {
        return y;
    }

    public void setY(String y) {
        this.y = y;
    }
}
