/*
 * Bundles a token, an int type, lists of IntentBean and SlotInfo entries and several strings, and
 * moves them through an Android Parcel. writeToParcel and the Parcel constructor walk the same
 * eight fields in one fixed order, and CREATOR ties the constructor to the framework. The two
 * lists use writeTypedList, so IntentBean and SlotInfo must themselves be Parcelable, and their
 * own CREATORs decide how each element is read.
 */
package com.huawei.hag.assistant.bean.qr;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class QrCode implements Parcelable {
    /**
     * 能力单播token。
     */
    private String token;

    /**
     * xiaoyi:xiaoyi01,xiaoyi02:超级终端token。
     * token:单个uuid。
     * (eg.xiaoyi:xiaoyi01,xiaoyi02)
     */
    private int type;
    /**
     * 服务单播token，支持多个。
     */
    private List<IntentBean> intents;

    /**
     * Slot单播token。
     */
    private List<SlotInfo> slotInfos;

    /**
     * 把能力名按Slot顺序填充，即为Utterance的指令模板。
     */
    private String utterance;
    /**
     * 能力组合名。
     */
    private String intentName;

    /**
     * 账号绑定信息。
     */
    private String acctLink;

    /**
     * 能力名。
     */
    private String abilityName;

    /**
     * Leaves every reference field null and type 0 until the setters fill them.
     */
    public QrCode() {
    }


    /**
     * Must match writeToParcel field by field: token, type, intents, slotInfos, utterance,
     * intentName, acctLink, abilityName. Any mismatch shifts every later field.
     */
    protected QrCode(Parcel in) {
        token = in.readString();
        type = in.readInt();
        // A null list written by writeTypedList comes back as null here, while an empty list comes
        // back as an empty ArrayList.
        intents = in.createTypedArrayList(IntentBean.CREATOR);
        slotInfos = in.createTypedArrayList(SlotInfo.CREATOR);
        utterance = in.readString();
        intentName = in.readString();
        acctLink = in.readString();
        abilityName = in.readString();
    }


    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<IntentBean> getIntents() {
        return intents;
    }

    /**
     * Stores the caller's list reference as is, so later changes to that list show up in this
     * object and in what writeToParcel writes.
     */
    public void setIntents(List<IntentBean> intents) {
        this.intents = intents;
    }

    public List<SlotInfo> getSlotInfos() {
        return slotInfos;
    }

    /**
     * Same as setIntents: the reference is kept, not copied.
     */
    public void setSlotInfos(List<SlotInfo> slotInfos) {
        this.slotInfos = slotInfos;
    }

    public String getUtterance() {
        return utterance;
    }

    public void setUtterance(String utterance) {
        this.utterance = utterance;
    }

    public String getIntentName() {
        return intentName;
    }

    public void setIntentName(String intentName) {
        this.intentName = intentName;
    }

    public String getAcctLink() {
        return acctLink;
    }

    public void setAcctLink(String acctLink) {
        this.acctLink = acctLink;
    }

    public String getAbilityName() {
        return abilityName;
    }

    public void setAbilityName(String abilityName) {
        this.abilityName = abilityName;
    }

    @Override
    public int describeContents() {
        // Reports that no file descriptors are among the written fields.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null string is written with a marker and read back as null, so unset string fields
        // survive a round trip.
        dest.writeString(token);
        dest.writeInt(type);
        dest.writeTypedList(intents);
        dest.writeTypedList(slotInfos);
        dest.writeString(utterance);
        dest.writeString(intentName);
        dest.writeString(acctLink);
        dest.writeString(abilityName);
    }

    public static final Creator<QrCode> CREATOR = new Creator<QrCode>() {
        @Override
        public QrCode createFromParcel(Parcel in) {
            return new QrCode(in);
        }

        @Override
        public QrCode[] newArray(int size) {
            return new QrCode[size];
        }
    };

    @Override
    public String toString() {
        // Prints every field, with the list contents rendered through their own toString.
        return "QrCode{" +
                "token='" + token + '\'' +
                ", type=" + type +
                ", intents=" + intents +
                ", slotInfos=" + slotInfos +
                ", utterance='" + utterance + '\'' +
                ", intentName='" + intentName + '\'' +
                ", acctLink='" + acctLink + '\'' +
                ", abilityName='" + abilityName + '\'' +
                '}';
    }
}
