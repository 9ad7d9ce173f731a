/*
 * Holds three account-binding flags and carries them across Android Parcel boundaries.
 * writeToParcel emits the flags as single bytes, and the Parcel constructor, reached through
 * CREATOR, reads them back in the same order.
 */
package com.huawei.hag.assistant.bean.qr;

import android.os.Parcel;
import android.os.Parcelable;

public class AcctLink implements Parcelable {
    /**
     * 应用是否支持账号绑定。
     */
    private boolean isSupportAccountBind;
    /**
     * 应用是否强制绑定账号。
     */
    private boolean isForceAccountBind;
    /**
     * 是否双向绑定。
     */
    private boolean isTwoWayAccountBind;

    public AcctLink() {
    }

    /**
     * Reads one byte per flag in the order writeToParcel writes them. Any non-zero byte becomes
     * true, so reordering either side swaps the flag values.
     */
    protected AcctLink(Parcel in) {
        isSupportAccountBind = in.readByte() != 0;
        isForceAccountBind = in.readByte() != 0;
        isTwoWayAccountBind = in.readByte() != 0;
    }

    public boolean isSupportAccountBind() {
        return isSupportAccountBind;
    }

    public void setSupportAccountBind(boolean supportAccountBind) {
        isSupportAccountBind = supportAccountBind;
    }

    public boolean isForceAccountBind() {
        return isForceAccountBind;
    }

    public void setForceAccountBind(boolean forceAccountBind) {
        isForceAccountBind = forceAccountBind;
    }

    public boolean isTwoWayAccountBind() {
        return isTwoWayAccountBind;
    }

    public void setTwoWayAccountBind(boolean twoWayAccountBind) {
        isTwoWayAccountBind = twoWayAccountBind;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean goes out as a 1 or 0 byte; for example, force binding set to true writes 1
        // as the second byte.
        dest.writeByte((byte) (isSupportAccountBind ? 1 : 0));
        dest.writeByte((byte) (isForceAccountBind ? 1 : 0));
        dest.writeByte((byte) (isTwoWayAccountBind ? 1 : 0));
    }

    public static final Creator<AcctLink> CREATOR = new Creator<AcctLink>() {
        @Override
        public AcctLink createFromParcel(Parcel in) {
            return new AcctLink(in);
        }

        @Override
        public AcctLink[] newArray(int size) {
            return new AcctLink[size];
        }
    };
}
