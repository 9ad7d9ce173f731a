/*
 * Carries a barcode's name and value strings so Android can pass them between components as a
 * Parcelable, writing name then value and reading them back in that same order.
 */
package com.huawei.hag.assistant.bean.history;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * used by huawei history
 */
public class Barcode implements Parcelable {
    /**
     * barcode name
     */
    public String name;

    /**
     * barcode value
     */
    public String value;

    public Barcode() {
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // A null parcel is ignored instead of failing, so nothing is written.
        if (parcel == null) {
            return;
        }
        parcel.writeString(name);
        parcel.writeString(value);
    }

    public static final Creator<Barcode> CREATOR = new Creator<Barcode>() {
        @Override
        public Barcode createFromParcel(Parcel source) {
            return new Barcode(source);
        }

        @Override
        public Barcode[] newArray(int size) {
            return new Barcode[size];
        }
    };

    /**
     * Reads name before value to match the order in writeToParcel; with a null parcel both fields
     * stay null.
     */
    public Barcode(Parcel parcel) {
        if (parcel == null) {
            return;
        }
        name = parcel.readString();
        value = parcel.readString();
    }
}
