// Stand-in for AnyChart's APIlib (not served), under the short name the app uses: b() is the
// instance, a(line) adds one line of the chart's JavaScript; AnyChartView reads the lines.
package com.anychart;

import java.util.ArrayList;
import java.util.List;

public class a {
    private static final a INSTANCE = new a();
    private final List<String> lines = new ArrayList<>();

    public static a b() {
        return INSTANCE;
    }

    public synchronized void a(String line) {
        lines.add(line);
    }

    /** The lines added since the last call, which are cleared. */
    public synchronized List<String> takeLines() {
        List<String> copy = new ArrayList<>(lines);
        lines.clear();
        return copy;
    }
}
