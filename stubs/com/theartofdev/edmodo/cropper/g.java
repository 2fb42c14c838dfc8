// Stand-in for Android-Image-Cropper's CropImage.ActivityResult (not served), under the short name
// the app uses: b = the cropped image's Uri, c = the error, if any.
package com.theartofdev.edmodo.cropper;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class g implements Parcelable {
    public final Uri b;
    public final Exception c;

    public g(Uri uri, Exception error) {
        this.b = uri;
        this.c = error;
    }

    protected g(Parcel in) {
        b = in.readParcelable(Uri.class.getClassLoader());
        c = (Exception) in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(b, flags);
        dest.writeSerializable(c);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<g> CREATOR = new Creator<g>() {
        @Override
        public g createFromParcel(Parcel in) {
            return new g(in);
        }

        @Override
        public g[] newArray(int size) {
            return new g[size];
        }
    };
}
