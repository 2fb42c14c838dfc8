// Stand-in for PageIndicatorView's animation value (com.rd, not served), under the short name the
// app uses; declaration only.
package com.rd.animation.data;

public class a {
}
