package com.huawei.hag.assistant.bean.history;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.huawei.hag.assistant.bean.qr.SlideSlotInfo;

import java.util.List;

/**
 * 查询历史实体类
 *
 */
public class QueryHistory implements Parcelable {
    /**
     * token
     */
    @NonNull
    public String token;

    /**
     * 系统能力服务名称
     */
    public String abilityName;

    /**
     * 系统意图名称
     */
    @NonNull
    public String intentionName;

    /**
     * 系统意图的唯一标识
     */
    @NonNull
    public String intentionId;

    /**
     * 标签
     */
    @NonNull
    public String label;

    /**
     * 意图触发类型
     */
    @NonNull
    public int impType;

    /**
     * trigger_types
     */
    @NonNull
    public String triggerTypes;

    /**
     * reallyTriggerType
     */
    @NonNull
    public int reallyTriggerType;

    /**
     * 用户提问类型
     */
    public int userQueryType;

    /**
     * 输入参数列表
     */
    public List<InputParams> inputParamsList;

    /**
     * id
     */
    @NonNull
    public String appId;

    /**
     * name
     */
    public String name;

    /**
     * QR索引字段
     * 用于区分多个分组时，查询历史，点击不同的QR
     */
    public List<SlideSlotInfo> slot;

    /**
     * 查询时间
     */
    @NonNull
    public long time;

    /**
     * 二维码内容（JSON），其他版本的查询界面用它恢复能力的意图列表
     */
    public String qrCode;

    /**
     * 关键词
     */
    public String keyWord;

    /**
     * 图片内容
     */
    public byte[] images;

    /**
     * 用户说法
     */
    public String utterance;

    /**
     * 服务端意图名称
     */
    public String serverIntentName;

    /**
     * 默认构造
     */
    public QueryHistory() {
    }

    /**
     * getAbilityName
     *
     * @return abilityName
     */
    public String getAbilityName() {
        return abilityName;
    }

    /**
     * getAppId
     *
     * @return appId
     */
    @NonNull
    public String getAppId() {
        return appId;
    }

    /**
     * getImpType
     *
     * @return impType
     */
    @NonNull
    public int getImpType() {
        return impType;
    }

    /**
     * getInputParams
     *
     * @return inputParamsList
     */
    public List<InputParams> getInputParams() {
        return inputParamsList;
    }

    /**
     * getIntentionId
     *
     * @return intentionId
     */
    @NonNull
    public String getIntentionId() {
        return intentionId;
    }

    /**
     * getIntentionName
     *
     * @return intentionName
     */
    @NonNull
    public String getIntentionName() {
        return intentionName;
    }

    /**
     * getLabel
     *
     * @return label
     */
    @NonNull
    public String getLabel() {
        return label;
    }

    /**
     * getName
     *
     * @return name
     */
    public String getName() {
        return name;
    }

    /**
     * getReallyTriggerType
     *
     * @return reallyTriggerType
     */
    public int getReallyTriggerType() {
        return reallyTriggerType;
    }

    /**
     * getSlot
     *
     * @return slot
     */
    public List<SlideSlotInfo> getSlot() {
        return slot;
    }

    /**
     * getTime
     *
     * @return time
     */
    public long getTime() {
        return time;
    }

    /**
     * getToken
     *
     * @return token
     */
    @NonNull
    public String getToken() {
        return token;
    }

    /**
     * getTriggerTypes
     *
     * @return triggerTypes
     */
    @NonNull
    public String getTriggerTypes() {
        return triggerTypes;
    }

    /**
     * getUserQueryType
     *
     * @return userQueryType
     */
    public int getUserQueryType() {
        return userQueryType;
    }

    /**
     * setAbilityName
     *
     * @param abilityName abilityName
     */
    public void setAbilityName(String abilityName) {
        this.abilityName = abilityName;
    }

    /**
     * setAppId
     *
     * @param appId appId
     */
    public void setAppId(@NonNull String appId) {
        this.appId = appId;
    }

    /**
     * setImpType
     *
     * @param impType impType
     */
    public void setImpType(@NonNull int impType) {
        this.impType = impType;
    }

    /**
     * setInputParams
     *
     * @param inputParams inputParams
     */
    public void setInputParams(List<InputParams> inputParams) {
        this.inputParamsList = inputParams;
    }

    /**
     * setIntentionId
     *
     * @param intentionId intentionId
     */
    public void setIntentionId(@NonNull String intentionId) {
        this.intentionId = intentionId;
    }

    /**
     * setIntentionName
     *
     * @param intentionName intentionName
     */
    public void setIntentionName(@NonNull String intentionName) {
        this.intentionName = intentionName;
    }

    /**
     * setLabel
     *
     * @param label label
     */
    public void setLabel(@NonNull String label) {
        this.label = label;
    }

    /**
     * setName
     *
     * @param name name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * setReallyTriggerType
     *
     * @param reallyTriggerType reallyTriggerType
     */
    public void setReallyTriggerType(int reallyTriggerType) {
        this.reallyTriggerType = reallyTriggerType;
    }

    /**
     * setSlot
     *
     * @param slot slot
     */
    public void setSlot(List<SlideSlotInfo> slot) {
        this.slot = slot;
    }

    /**
     * setTime
     *
     * @param time time
     */
    public void setTime(long time) {
        this.time = time;
    }

    /**
     * setToken
     *
     * @param token token
     */
    public void setToken(@NonNull String token) {
        this.token = token;
    }

    /**
     * setTriggerTypes
     *
     * @param triggerTypes triggerTypes
     */
    public void setTriggerTypes(@NonNull String triggerTypes) {
        this.triggerTypes = triggerTypes;
    }

    /**
     * setUserQueryType
     *
     * @param userQueryType userQueryType
     */
    public void setUserQueryType(int userQueryType) {
        this.userQueryType = userQueryType;
    }

    /**
     * getQrCode
     *
     * @return qrCode
     */
    public String getQrCode() {
        return qrCode;
    }

    /**
     * setQrCode
     *
     * @param qrCode qrCode
     */
    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    /**
     * getKeyWord
     *
     * @return keyWord
     */
    public String getKeyWord() {
        return keyWord;
    }

    /**
     * setKeyWord
     *
     * @param keyWord keyWord
     */
    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    /**
     * getImages
     *
     * @return images
     */
    public byte[] getImages() {
        return images;
    }

    /**
     * setImages
     *
     * @param images images
     */
    public void setImages(byte[] images) {
        this.images = images;
    }

    /**
     * getUtterance
     *
     * @return utterance
     */
    public String getUtterance() {
        return utterance;
    }

    /**
     * setUtterance
     *
     * @param utterance utterance
     */
    public void setUtterance(String utterance) {
        this.utterance = utterance;
    }

    /**
     * getServerIntentName
     *
     * @return serverIntentName
     */
    public String getServerIntentName() {
        return serverIntentName;
    }

    /**
     * setServerIntentName
     *
     * @param serverIntentName serverIntentName
     */
    public void setServerIntentName(String serverIntentName) {
        this.serverIntentName = serverIntentName;
    }

    /**
     * Nothing here writes file descriptors, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeToParcel
     *
     * @param parcel parcel
     * @param i      i
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Write order must match the Parcel constructor field for field. Adjacent fields of the
        // same type, such as the five leading strings, would swap values silently if only one side
        // were reordered, because no exception marks the mismatch.
        parcel.writeString(token);
        parcel.writeString(abilityName);
        parcel.writeString(intentionName);
        parcel.writeString(intentionId);
        parcel.writeString(label);
        // impType is a primitive, so it is always written. An unset value goes out as 0.
        parcel.writeInt(impType);
        parcel.writeString(triggerTypes);
        parcel.writeInt(reallyTriggerType);
        parcel.writeInt(userQueryType);
        // Each InputParams entry is written through its own writeToParcel inside this stream. A
        // change to InputParams' field order therefore shifts appId, name, slot and time here. A
        // null list is written as -1 and reads back null.
        parcel.writeTypedList(inputParamsList);
        parcel.writeString(appId);
        parcel.writeString(name);
        parcel.writeTypedList(slot);
        // time is a long: the reader must use readLong, not readInt, to keep the stream aligned.
        parcel.writeLong(time);
        parcel.writeString(qrCode);
        parcel.writeString(keyWord);
        parcel.writeByteArray(images);
        parcel.writeString(utterance);
        parcel.writeString(serverIntentName);
    }

    /**
     * QueryHistory
     *
     * @param parcel parcel
     */
    public QueryHistory(Parcel parcel) {
        // readString returns null wherever a null was written, including for fields marked
        // @NonNull.
        token = parcel.readString();
        abilityName = parcel.readString();
        intentionName = parcel.readString();
        intentionId = parcel.readString();
        label = parcel.readString();
        impType = parcel.readInt();
        triggerTypes = parcel.readString();
        reallyTriggerType = parcel.readInt();
        userQueryType = parcel.readInt();
        // InputParams.CREATOR reads nested entries from this same Parcel. Its read order must stay
        // in step with InputParams.writeToParcel, or every field after the list is misread.
        inputParamsList = parcel.createTypedArrayList(InputParams.CREATOR);
        appId = parcel.readString();
        name = parcel.readString();
        // Returns a fresh ArrayList, or null if a null list was written.
        slot = parcel.createTypedArrayList(SlideSlotInfo.CREATOR);
        time = parcel.readLong();
        qrCode = parcel.readString();
        keyWord = parcel.readString();
        images = parcel.createByteArray();
        utterance = parcel.readString();
        serverIntentName = parcel.readString();
    }

    /**
     * 反序列化创建器
     */
    public static final Parcelable.Creator<QueryHistory> CREATOR = new Parcelable.Creator<QueryHistory>() {
        /**
         * 创建实例
         *
         * @param parcel parcel
         * @return QueryHistory
         */
        @Override
        public QueryHistory createFromParcel(Parcel parcel) {
            // Delegates to the Parcel constructor, so the read order lives in one place.
            return new QueryHistory(parcel);
        }

        /**
         * 创建实例并指定大小
         *
         * @param size size
         * @return QueryHistory[]
         */
        @Override
        public QueryHistory[] newArray(int size) {
            // Returns an array of the given size with every entry null, for the Parcel framework
            // to fill.
            return new QueryHistory[size];
        }
    };
}
