/*
 * Holds what one query in a multi-round session produced: the utterance, the raw inquiry reply
 * kept as a string, flags for empty data, card presence, loading and card download failure, an
 * error message, the query cards, a related app, the speech and the ability id. It is Parcelable,
 * and writeToParcel and the Parcel constructor keep one shared field order. Unlike MultiRoundBean
 * it stores the reply as text and holds a list of cards rather than one card.
 */
package com.huawei.hag.assistant.bean.multiround;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hag.assistant.bean.ability.QueryCard;
import com.huawei.hag.assistant.bean.ability.QueryRelateApp;
import com.huawei.hag.assistant.bean.inquiry.rsp.InquirySpeech;

import java.util.List;

/**
 * 一次查询所对应的内容
 *
 */
public class OneTimeQuery implements Parcelable {
    public OneTimeQuery() {
    }

    /**
     * Sets only the utterance and reply text; every flag starts false and every other reference
     * starts null.
     */
    public OneTimeQuery(String utterance, String inquiryRsp) {
        this.utterance = utterance;
        this.inquiryRsp = inquiryRsp;
    }

    /**
     * 问题语句
     */
    public String utterance;

    /**
     * 请求结果的数据 的字符串
     */
    public String inquiryRsp;

    /**
     * 是否数据为空
     */
    public boolean isEmptyData;

    /**
     * 是否有卡片
     */
    public boolean hasCard;

    /**
     * 是否加载中
     */
    public boolean isLoading;

    /**
     * 卡片下载失败
     */
    public boolean isDowloadCardFailed;

    /**
     * 错误消息
     */
    public String errorMsg;

    /**
     * After a Parcel round trip this list is an ArrayList, whatever list type was set, since the
     * constructor rebuilds it with readArrayList.
     */
    public List<QueryCard> querCardList;

    public QueryRelateApp relateApp;

    public InquirySpeech speech;

    public String abilityId;

    public String getAbilityId() {
        return abilityId;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getInquiryRsp() {
        return inquiryRsp;
    }

    public List<QueryCard> getQuerCardList() {
        return querCardList;
    }

    public QueryRelateApp getRelateApp() {
        return relateApp;
    }

    public InquirySpeech getSpeech() {
        return speech;
    }

    public String getUtterance() {
        return utterance;
    }

    public boolean isDowloadCardFailed() {
        return isDowloadCardFailed;
    }

    public boolean isEmptyData() {
        return isEmptyData;
    }

    public boolean isHasCard() {
        return hasCard;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public void setAbilityId(String abilityId) {
        this.abilityId = abilityId;
    }

    public void setDowloadCardFailed(boolean dowloadCardFailed) {
        isDowloadCardFailed = dowloadCardFailed;
    }

    public void setEmptyData(boolean emptyData) {
        isEmptyData = emptyData;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setHasCard(boolean hasCard) {
        this.hasCard = hasCard;
    }

    public void setInquiryRsp(String inquiryRsp) {
        this.inquiryRsp = inquiryRsp;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    public void setQuerCardList(List<QueryCard> querCardList) {
        this.querCardList = querCardList;
    }

    public void setRelateApp(QueryRelateApp relateApp) {
        this.relateApp = relateApp;
    }

    public void setSpeech(InquirySpeech speech) {
        this.speech = speech;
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
        // Order is utterance, inquiryRsp, the four flags, errorMsg, querCardList, relateApp,
        // speech, abilityId; the Parcel constructor reads in the same order, and a mismatch shifts
        // every later field.
        dest.writeString(utterance);
        dest.writeString(inquiryRsp);
        // Flags are written boxed through writeValue, each with a type tag, and the constructor
        // casts them back to Boolean.
        dest.writeValue(isEmptyData);
        dest.writeValue(hasCard);
        dest.writeValue(isLoading);
        dest.writeValue(isDowloadCardFailed);
        dest.writeString(errorMsg);
        // writeList writes each card by its runtime type, so every element must be something a
        // Parcel can write; a null list is written as a null marker.
        dest.writeList(querCardList);
        dest.writeParcelable(relateApp, flag);
        dest.writeParcelable(speech, flag);
        dest.writeString(abilityId);
    }

    /*
     * 创建 Parcelable Creator.
     */
    public static final Parcelable.Creator<OneTimeQuery> CREATOR
            = new Parcelable.Creator<OneTimeQuery>() {
        @Override
        public OneTimeQuery createFromParcel(Parcel in) {
            return new OneTimeQuery(in);
        }

        @Override
        public OneTimeQuery[] newArray(int size) {
            return new OneTimeQuery[size];
        }
    };

    /**
     * 使用 Parcel 构造函数.
     */
    public OneTimeQuery(Parcel in) {
        utterance = in.readString();
        inquiryRsp = in.readString();
        isEmptyData = (Boolean) in.readValue(Boolean.class.getClassLoader());
        hasCard = (Boolean) in.readValue(Boolean.class.getClassLoader());
        isLoading = (Boolean) in.readValue(Boolean.class.getClassLoader());
        isDowloadCardFailed = (Boolean) in.readValue(Boolean.class.getClassLoader());
        errorMsg = in.readString();
        // readArrayList builds a new ArrayList, or returns null if a null list was written, using
        // QueryCard's loader to rebuild each card.
        querCardList = in.readArrayList(QueryCard.class.getClassLoader());
        relateApp = in.readParcelable(QueryRelateApp.class.getClassLoader());
        speech = in.readParcelable(InquirySpeech.class.getClassLoader());
        // Read last, matching its place at the end of writeToParcel.
        abilityId = in.readString();
    }
}
