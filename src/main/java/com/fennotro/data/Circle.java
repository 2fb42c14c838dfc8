package com.fennotro.data;

import java.io.Serializable;

/**
 * One telecom circle from the PLANS_URL reply, handed to SelectCircle as "CircleList".
 */
public class Circle implements Serializable {
    private String circle_id, circle_name;

    public Circle(String circle_id, String circle_name) {
        this.circle_id = circle_id;
        this.circle_name = circle_name;
    }

    public String getCircle_id() {
        return circle_id;
    }

    public String getCircle_name() {
        return circle_name;
    }
}
