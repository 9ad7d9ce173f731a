/*
 * Parcelable bundle of what a card display needs: its id, URL, name, sign, package name and
 * parameters, all held as Strings. The Parcel constructor and writeToParcel move these six values
 * in one shared order, while the no-arg constructor and setters let callers fill them directly.
 */
package com.huawei.hag.assistant.bean.ability;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

/**
 * show card data
 */
public class ShowCardBean implements Parcelable {
    @NonNull
    public String cardId;

    @NonNull
    public String cardUrl;

    public String cardName;

    public String sign;

    public String packageName;

    public String parameters;

    public static final Creator<ShowCardBean> CREATOR = new Creator<ShowCardBean>() {
        @Override
        public ShowCardBean createFromParcel(Parcel in) {
            return new ShowCardBean(in);
        }

        @Override
        public ShowCardBean[] newArray(int size) {
            return new ShowCardBean[size];
        }
    };

    public ShowCardBean() {
    }

    /**
     * Reads cardUrl first and cardId second, which is not declaration order; the six reads must
     * match writeToParcel one for one.
     */
    public ShowCardBean(Parcel in) {
        cardUrl = in.readString();
        cardId = in.readString();
        parameters = in.readString();
        sign = in.readString();
        packageName = in.readString();
        cardName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the same sequence the Parcel constructor reads: cardUrl, cardId, parameters, sign,
     * packageName, cardName.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cardUrl);
        dest.writeString(cardId);
        dest.writeString(parameters);
        dest.writeString(sign);
        dest.writeString(packageName);
        dest.writeString(cardName);
    }

    public String getCardId() {
        return cardId;
    }

    public String getCardName() {
        return cardName;
    }

    public String getCardUrl() {
        return cardUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getParameters() {
        return parameters;
    }

    public String getSign() {
        return sign;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setCardUrl(String cardUrl) {
        this.cardUrl = cardUrl;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setParameters(String parameters) {
        this.parameters = parameters;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
