/*
 * Serializable holder for one operator's id, name and image name, plus an in-memory bitmap;
 * toString gives the name.
 */
package com.fennotro.data;

import android.graphics.Bitmap;

import java.io.Serializable;

public class Operator implements Serializable {
    /**
     * A boxed Integer above the -128..127 cache, so compare it with equals or after unboxing, not
     * with == against another Integer.
     */
    public static final Integer MAN_GATEWAY_ID = 708;
    String operator_id, operator_name, image_name;
    /**
     * Transient because Bitmap is not Serializable; after deserialization this field is null and
     * must be set again.
     */
    transient Bitmap operator_image;

    public Operator(String operator_id, String operator_name, String image_name, Bitmap operator_image) {
        this.operator_id = operator_id;
        this.operator_name = operator_name;
        this.image_name = image_name;
        this.operator_image = operator_image;
    }

    public String getImage_name() {
        return image_name;
    }

    public String getOperator_id() {
        return operator_id;
    }

    public Bitmap getOperator_image() {
        return operator_image;
    }

    public String getOperator_name() {
        return operator_name;
    }

    public void setImage_name(String image_name) {
        this.image_name = image_name;
    }

    public void setOperator_id(String operator_id) {
        this.operator_id = operator_id;
    }

    public void setOperator_image(Bitmap operator_image) {
        this.operator_image = operator_image;
    }

    public void setOperator_name(String operator_name) {
        this.operator_name = operator_name;
    }

    /**
     * String conversion shows only the name, and returns null when the name is null.
     */
    @Override
    public String toString() {
        return operator_name;
    }
}
