/*
 * Draws a two-series line chart. onDraw sets margins from defaultTextSize, draws the y label and
 * both axes, and splits the x axis into equal slots labelled from mXList. It then scales both
 * series against one shared maximum. Values arrive as text and go through parse, so unreadable
 * ones count as 0. data2 is drawn first in light grey, then data in axisColor over it, and only
 * data can get vertical guides. Every setter replaces a value and calls invalidate, so setters
 * belong on the UI thread.
 */
package com.obviren.university.app.view.charis;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Line chart with two series (the data and the average), the x-axis labels of mXList and a y label.
 * A point's y is its slot on the x axis, its x the plotted value; the value range is taken from both series.
 */
public class LineChartView extends View {
    private final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> mXList = new ArrayList<>();
    private List<ChartPoint> data = new ArrayList<>();
    private List<ChartPoint> data2 = new ArrayList<>();
    private String yLableText = "";
    private int axisColor = Color.GRAY;
    private int defaultTextSize = 24;
    private boolean needDrawConnectYDataLine;

    public LineChartView(Context context) {
        this(context, null);
    }

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        // The line stroke is 3 dp, for example 6 px at density 2. drawSeries also sizes each dot
        // from it.
        linePaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setmXList(List<String> list) {
        // A null list becomes empty, so onDraw can take sizes and iterate without null checks. A
        // non-null list is kept as passed, not copied.
        mXList = list == null ? new ArrayList<String>() : list;
        invalidate();
    }

    public void setyLableText(String text) {
        yLableText = text == null ? "" : text;
        invalidate();
    }

    public void setDefaultTextSize(int size) {
        defaultTextSize = size;
        invalidate();
    }

    public void setData(List<ChartPoint> points) {
        data = points == null ? new ArrayList<ChartPoint>() : points;
        invalidate();
    }

    public void setData2(List<ChartPoint> points) {
        data2 = points == null ? new ArrayList<ChartPoint>() : points;
        invalidate();
    }

    public void setAxisColor(int color) {
        axisColor = color;
        invalidate();
    }

    /** Whether a dashed guide is drawn from each data point down to the x axis. */
    public void setNeedDrawConnectYDataLine(boolean need) {
        needDrawConnectYDataLine = need;
        invalidate();
    }

    private static float parse(String s) {
        try {
            // Null and unparsable text both give 0, so one bad point is drawn on the axis instead
            // of stopping the draw.
            return s == null ? 0f : Float.parseFloat(s);
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        textPaint.setTextSize(defaultTextSize);
        textPaint.setColor(axisColor);
        axisPaint.setColor(axisColor);
        // Margins scale with text size. With 24 they are 48 on the left, 36 at the top, 24 on the
        // right and 36 at the bottom, leaving room for the y label and the x labels.
        float left = defaultTextSize * 2f;
        float top = defaultTextSize * 1.5f;
        float right = getWidth() - defaultTextSize;
        float bottom = getHeight() - defaultTextSize * 1.5f;
        canvas.drawText(yLableText, 0, defaultTextSize, textPaint);
        canvas.drawLine(left, top, left, bottom, axisPaint);
        canvas.drawLine(left, bottom, right, bottom, axisPaint);

        // The slot count is the longest of the three lists. For example, 5 labels and 7 points
        // give 7 slots, so the last two slots have no label.
        int slots = Math.max(mXList.size(), Math.max(data.size(), data2.size()));
        // With no slots only the y label and axes are drawn, and the step below never divides by
        // zero.
        if (slots == 0) {
            return;
        }
        float step = (right - left) / slots;
        for (int i = 0; i < mXList.size(); i++) {
            String label = mXList.get(i);
            // Each label is centred in its slot at i + 0.5 steps from the y axis, with its
            // baseline 1.2 text sizes below the x axis.
            canvas.drawText(label, left + step * (i + 0.5f) - textPaint.measureText(label) / 2, bottom + defaultTextSize * 1.2f, textPaint);
        }
        float maxValue = 0f;
        for (ChartPoint p : data) maxValue = Math.max(maxValue, parse(p.getX()));
        for (ChartPoint p : data2) maxValue = Math.max(maxValue, parse(p.getX()));
        // When no value is above 0, the maximum becomes 1, which keeps the division in drawSeries
        // defined.
        if (maxValue <= 0f) {
            maxValue = 1f;
        }
        // The grey series goes first so the main series is drawn over it. The guides flag is
        // passed only for the main series.
        drawSeries(canvas, data2, Color.LTGRAY, left, step, top, bottom, maxValue, false);
        drawSeries(canvas, data, axisColor, left, step, top, bottom, maxValue, needDrawConnectYDataLine);
    }

    private void drawSeries(Canvas canvas, List<ChartPoint> points, int color, float left, float step, float top,
                            float bottom, float maxValue, boolean guides) {
        Path path = new Path();
        linePaint.setColor(color);
        for (int i = 0; i < points.size(); i++) {
            ChartPoint p = points.get(i);
            // The point sits in the middle of the slot given by its parsed index. For example,
            // index 2 with left 48 and step 100 gives x = 298.
            float x = left + step * (parse(p.getY()) + 0.5f);
            // The value is scaled so the maximum reaches the top margin. For example, value 30
            // with max 60, top 36 and bottom 436 gives y = 236.
            float y = bottom - (bottom - top) * parse(p.getX()) / maxValue;
            // Points are joined in list order, not sorted by slot.
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
            if (guides) {
                canvas.drawLine(x, y, x, bottom, axisPaint);
            }
            // Dots always use axisPaint, whatever the series colour, with a radius of 1.5 stroke
            // widths.
            canvas.drawCircle(x, y, linePaint.getStrokeWidth() * 1.5f, axisPaint);
        }
        // The path is stroked once, after every point is added, in the series colour.
        canvas.drawPath(path, linePaint);
    }
}
