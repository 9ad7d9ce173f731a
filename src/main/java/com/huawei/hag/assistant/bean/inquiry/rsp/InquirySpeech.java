/*
 * Holds the speech for a matched ability as a type, plain text and SSML strings, and can be passed
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor write and
 * read the three strings in one shared order.
 */
package com.huawei.hag.assistant.bean.inquiry.rsp;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 命中能力的语音
 *
 */
public class InquirySpeech implements Parcelable {
    public String type;
    public String text;
    public String ssml;

    public InquirySpeech() {
    }

    public String getSsml() {
        return ssml;
    }

    public String getText() {
        return text;
    }

    public String getType() {
        return type;
    }

    public void setSsml(String ssml) {
        this.ssml = ssml;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "InquirySpeech{" +
                "type='" + type + '\'' +
                ", text='" + text + '\'' +
                ", ssml='" + ssml + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flag) {
        // Order is type, text, ssml; the Parcel constructor reads in this order, so a change must
        // be made in both places.
        dest.writeString(type);
        dest.writeString(text);
        dest.writeString(ssml);
    }

    public static final Parcelable.Creator<InquirySpeech> CREATOR
            = new Parcelable.Creator<InquirySpeech>() {
        @Override
        public InquirySpeech createFromParcel(Parcel in) {
            // readParcelable in MultiRoundBean and OneTimeQuery finds this CREATOR, which hands
            // the Parcel to the Parcel constructor.
            return new InquirySpeech(in);
        }

        @Override
        public InquirySpeech[] newArray(int size) {
            return new InquirySpeech[size];
        }
    };

    public InquirySpeech(Parcel in) {
        type = in.readString();
        text = in.readString();
        ssml = in.readString();
    }
}
