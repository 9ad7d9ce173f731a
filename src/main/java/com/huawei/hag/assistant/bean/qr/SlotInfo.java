/*
 * Carries one slot of a scanned intent, its raw meta string and preset value, across Android
 * components as a Parcelable. IntentBean rebuilds its slot list through this CREATOR with
 * createTypedArrayList, and the strings are kept unparsed.
 */
package com.huawei.hag.assistant.bean.qr;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A slot of the QR code: "meta" is "name|type|size|required", "value" its preset value.
 */
public class SlotInfo implements Parcelable {
    private String meta;

    private String value;

    public SlotInfo() {
    }

    /**
     * Read order matches writeToParcel: meta, value.
     */
    protected SlotInfo(Parcel in) {
        meta = in.readString();
        value = in.readString();
    }

    public String getMeta() {
        return meta;
    }

    public void setMeta(String meta) {
        this.meta = meta;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must stay paired with the Parcel constructor, which reads meta then
        // value; swapping either side swaps the two strings.
        dest.writeString(meta);
        dest.writeString(value);
    }

    public static final Creator<SlotInfo> CREATOR = new Creator<SlotInfo>() {
        @Override
        public SlotInfo createFromParcel(Parcel in) {
            return new SlotInfo(in);
        }

        @Override
        public SlotInfo[] newArray(int size) {
            // Returns an array of nulls of the given length, which Parcel then fills.
            return new SlotInfo[size];
        }
    };

    @Override
    public String toString() {
        return "SlotInfo{" +
                "meta='" + meta + '\'' +
                ", value='" + value + '\'' +
                '}';
    }
}
