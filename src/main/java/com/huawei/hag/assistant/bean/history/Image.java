package com.huawei.hag.assistant.bean.history;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The image input of a query: the slot name it is sent under (key) and the local file path.
 */
public class Image implements Parcelable {
    /**
     * image slot name
     */
    public String key;

    /**
     * local image path
     */
    public String path;

    public Image() {
    }

    public String getKey() {
        return key;
    }

    public String getPath() {
        return path;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Write order must match the read order in Image(Parcel): key, then path.
        parcel.writeString(key);
        parcel.writeString(path);
    }

    public static final Creator<Image> CREATOR = new Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel source) {
            return new Image(source);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };

    public Image(Parcel parcel) {
        key = parcel.readString();
        path = parcel.readString();
    }
}
