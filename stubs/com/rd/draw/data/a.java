// Stand-in for PageIndicatorView's Indicator data (com.rd, not served), under the short name the
// app uses; declaration only.
package com.rd.draw.data;

public class a {
}
