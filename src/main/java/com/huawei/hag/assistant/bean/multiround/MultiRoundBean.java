/*
 * Holds one entry of a multi-round conversation: a numeric type, the utterance, the reply speech,
 * a query card, a related app, an error message and flags for empty data and loading. It is
 * Parcelable so it can be passed between Android components; writeToParcel and the Parcel
 * constructor share one fixed field order, and each nested object is written through
 * writeParcelable, so it must itself be Parcelable.
 */
package com.huawei.hag.assistant.bean.multiround;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hag.assistant.bean.ability.QueryCard;
import com.huawei.hag.assistant.bean.ability.QueryRelateApp;
import com.huawei.hag.assistant.bean.inquiry.rsp.InquirySpeech;

public class MultiRoundBean implements Parcelable {
    /**
     * Entry kind as a plain int; no values are defined here and it stays 0 until set.
     */
    public int type;
    public String utterance;
    public InquirySpeech speech;
    public boolean isEmptyData;
    public QueryCard queryCard;
    public boolean isLoading;
    public String errorMsg;
    /**
     * Unlike the other fields it has an m prefix, but its accessors are still named
     * getQueryRelateApp and setQueryRelateApp.
     */
    public QueryRelateApp mQueryRelateApp;

    public MultiRoundBean() {
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public QueryCard getQueryCard() {
        return queryCard;
    }

    public QueryRelateApp getQueryRelateApp() {
        return mQueryRelateApp;
    }

    public InquirySpeech getSpeech() {
        return speech;
    }

    public int getType() {
        return type;
    }

    public String getUtterance() {
        return utterance;
    }

    public boolean isEmptyData() {
        return isEmptyData;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public void setEmptyData(boolean emptyData) {
        isEmptyData = emptyData;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    public void setQueryCard(QueryCard queryCard) {
        this.queryCard = queryCard;
    }

    public void setQueryRelateApp(QueryRelateApp queryRelateApp) {
        this.mQueryRelateApp = queryRelateApp;
    }

    public void setSpeech(InquirySpeech speech) {
        this.speech = speech;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUtterance(String utterance) {
        this.utterance = utterance;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flag) {
        // Order is type, utterance, speech, queryCard, mQueryRelateApp, errorMsg, isEmptyData,
        // isLoading; the constructor below must read in exactly this order, because a Parcel holds
        // no field names.
        dest.writeInt(type);
        dest.writeString(utterance);
        // writeParcelable writes a null marker for a null object, so a missing speech, card or app
        // comes back as null.
        dest.writeParcelable(speech, flag);
        dest.writeParcelable(queryCard, flag);
        dest.writeParcelable(mQueryRelateApp, flag);
        dest.writeString(errorMsg);
        // The booleans go through writeValue, which boxes them and adds a type tag; readValue on
        // the other side returns a Boolean.
        dest.writeValue(isEmptyData);
        dest.writeValue(isLoading);
    }

    /**
     * 创建 Parcelable Creator.
     */
    public static final Parcelable.Creator<MultiRoundBean> CREATOR
            = new Parcelable.Creator<MultiRoundBean>() {
        @Override
        public MultiRoundBean createFromParcel(Parcel in) {
            return new MultiRoundBean(in);
        }

        @Override
        public MultiRoundBean[] newArray(int size) {
            return new MultiRoundBean[size];
        }
    };

    /**
     * 使用 Parcel 构造函数.
     */
    public MultiRoundBean(Parcel in) {
        type = in.readInt();
        utterance = in.readString();
        // Each nested object is read with its own class's loader so Android can find that class
        // and its CREATOR.
        speech = in.readParcelable(InquirySpeech.class.getClassLoader());
        queryCard = in.readParcelable(QueryCard.class.getClassLoader());
        mQueryRelateApp = in.readParcelable(QueryRelateApp.class.getClassLoader());
        errorMsg = in.readString();
        // The cast unboxes the Boolean read back; writeToParcel always writes a non-null value
        // here because the field is a primitive.
        isEmptyData = (Boolean) in.readValue(Boolean.class.getClassLoader());
        isLoading = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }
}
