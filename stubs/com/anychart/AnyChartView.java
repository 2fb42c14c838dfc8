// Stand-in for AnyChart's AnyChartView (not served): instead of running the chart's JavaScript in a
// WebView, setChart() reads the data points of the chart's column series from the lines the app
// added (com.anychart.a) and the view draws each point as a simple bar, in the series' colour.
package com.anychart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class AnyChartView extends View {
    private final List<String> labels = new ArrayList<>();
    private final List<Double> values = new ArrayList<>();
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AnyChartView(Context context) {
        this(context, null);
    }

    public AnyChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        barPaint.setColor(Color.GRAY);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(24f);
    }

    public void setChart(androidx.core.app.w chart) {
        labels.clear();
        values.clear();
        String series = null;
        for (String line : com.anychart.a.b().takeLines()) {
            int call = line.indexOf(chart.b + ".column(");
            // Only an assignment whose right side calls column( on this chart yields points, and a
            // later color( call on that series sets the bar paint. The library's view instead runs
            // every line of script in a WebView, so lines such as tooltips or axes have no effect
            // here.
            if (call > 0 && line.contains("=")) {
                series = line.substring(0, line.indexOf('=')).trim();
                int open = line.indexOf('[', call), close = line.lastIndexOf(']');
                if (open < 0 || close < open) continue;
                try {
                    JSONArray points = new JSONArray(line.substring(open, close + 1));
                    for (int i = 0; i < points.length(); i++) {
                        JSONObject point = points.optJSONObject(i);
                        if (point == null) continue;
                        labels.add(point.optString("x"));
                        values.add(point.optDouble("value", 0.0));
                    }
                } catch (Exception ignored) {
                    // not a list of points: nothing to draw
                }
            } else if (series != null && line.startsWith(series + ".color(")) {
                try {
                    String colour = line.substring(line.indexOf('\'') + 1, line.lastIndexOf('\''));
                    barPaint.setColor(Color.parseColor(colour));
                } catch (Exception ignored) {
                    // keep the default colour
                }
            }
        }
        invalidate();
    }

    public List<String> getLabels() {
        return new ArrayList<>(labels);
    }

    public List<Double> getValues() {
        return new ArrayList<>(values);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (values.isEmpty()) return;
        double max = 0;
        for (double v : values) max = Math.max(max, v);
        float width = getWidth(), height = getHeight() - textPaint.getTextSize() - 4f;
        float slot = width / values.size();
        for (int i = 0; i < values.size(); i++) {
            float barHeight = max <= 0 ? 0f : (float) (values.get(i) / max * height);
            float left = i * slot + slot * 0.15f, right = (i + 1) * slot - slot * 0.15f;
            canvas.drawRect(left, height - barHeight, right, height, barPaint);
            canvas.drawText(labels.get(i), left, getHeight() - 2f, textPaint);
        }
    }
}
