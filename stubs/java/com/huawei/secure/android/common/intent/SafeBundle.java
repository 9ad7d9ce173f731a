/*
 * Stand-in for the security kit's SafeBundle (com.huawei.secure.android.common.intent): reads a
 * Bundle without ever throwing. A null Bundle reads as empty; a malformed or mistyped value reads
 * as null.
 */
package com.huawei.secure.android.common.intent;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;

public class SafeBundle {
    private static final String TAG = "SafeBundle";

    private final Bundle bundle;

    public SafeBundle(Bundle bundle) {
        this.bundle = bundle == null ? new Bundle() : bundle;
    }

    public String getString(String key) {
        try {
            return bundle.getString(key);
        } catch (RuntimeException e) {
            Log.e(TAG, "getString: " + e.getMessage());
            return null;
        }
    }

    public boolean getBoolean(String key) {
        try {
            return bundle.getBoolean(key);
        } catch (RuntimeException e) {
            Log.e(TAG, "getBoolean: " + e.getMessage());
            return false;
        }
    }

    public byte[] getByteArray(String key) {
        try {
            return bundle.getByteArray(key);
        } catch (RuntimeException e) {
            Log.e(TAG, "getByteArray: " + e.getMessage());
            return null;
        }
    }

    public <T extends Parcelable> T getParcelable(String key) {
        try {
            return bundle.getParcelable(key);
        } catch (RuntimeException e) {
            Log.e(TAG, "getParcelable: " + e.getMessage());
            return null;
        }
    }

    public <T extends Parcelable> ArrayList<T> getParcelableArrayList(String key) {
        try {
            return bundle.getParcelableArrayList(key);
        } catch (RuntimeException e) {
            Log.e(TAG, "getParcelableArrayList: " + e.getMessage());
            return null;
        }
    }

    public Serializable getSerializable(String key) {
        try {
            return bundle.getSerializable(key);
        } catch (RuntimeException e) {
            Log.e(TAG, "getSerializable: " + e.getMessage());
            return null;
        }
    }
}
