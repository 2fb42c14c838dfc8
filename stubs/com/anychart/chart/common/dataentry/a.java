// Stand-in for AnyChart's DataEntry (not served), under the short name the app uses: the map a_4
// of a data point's fields; a() is the point as a JavaScript (JSON) object.
package com.anychart.chart.common.dataentry;

import org.json.JSONObject;

import java.util.HashMap;

public class a {
    public HashMap a_4 = new HashMap<>();

    public String a() {
        return new JSONObject(a_4).toString();
    }
}
