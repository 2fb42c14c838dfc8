// Stand-in for Android-Image-Cropper's CropImageOptions (not served), under the short name the app
// uses: h = fixed aspect ratio, x/y = requested output width/height; a() checks them.
package com.theartofdev.edmodo.cropper;

import android.os.Parcel;
import android.os.Parcelable;

public class i implements Parcelable {
    public boolean h;
    public int x;
    public int y;

    public i() {
    }

    protected i(Parcel in) {
        h = in.readByte() != 0;
        x = in.readInt();
        y = in.readInt();
    }

    public void a() {
        if (x < 0 || y < 0) throw new IllegalArgumentException("Cannot set output size to a negative value");
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (h ? 1 : 0));
        dest.writeInt(x);
        dest.writeInt(y);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<i> CREATOR = new Creator<i>() {
        @Override
        public i createFromParcel(Parcel in) {
            return new i(in);
        }

        @Override
        public i[] newArray(int size) {
            return new i[size];
        }
    };
}
