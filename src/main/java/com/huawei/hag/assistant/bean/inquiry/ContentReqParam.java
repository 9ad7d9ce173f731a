package com.huawei.hag.assistant.bean.inquiry;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hag.assistant.bean.history.InputParams;
import com.huawei.hag.assistant.bean.qr.QrCode;
import com.huawei.hag.assistant.bean.qr.SlideSlotInfo;

import java.util.List;

/**
 * 发消息参数
 *
 */
public class ContentReqParam implements Parcelable {
    /**
     * token
     */
    public String token;

    /**
     * abilityName
     */
    public String abilityName;

    /**
     * barCodeParameterName
     */
    public String barCodeParameterName;

    /**
     * barCode
     */
    public String barCode;

    /**
     * 意图名称
     */
    public String intentionName;

    /**
     * 意图id
     */
    public String intentionId;

    /**
     * 标签
     */
    public String label;

    /**
     * 关键字
     */
    public String keyword;

    /**
     * apiKey
     */
    public String apiKey;

    /**
     * 点按文本
     */
    public String utterance;

    /**
     * slot信息
     */
    public List<SlideSlotInfo> slotReqList;

    /**
     * 点按图片参数名
     */
    public String imageParameterName;

    /**
     * 点按图片路径
     */
    public String imagePath;

    /**
     * channel
     */
    public int channel;

    /**
     * type
     */
    public int type;

    /**
     * 触发类型
     */
    public int triggerType;

    /**
     * impType
     */
    public int impType;

    /**
     * trigger_types
     */
    public String triggerTypes;

    /**
     * 是否衔接上一轮对话，默认false
     */
    public boolean isConnectToLast = false;

    /**
     * 是否为多轮语音
     */
    public boolean isMultiRoundVoice;

    /**
     * inputParams
     */
    public List inputParamsList;

    /**
     * 扫描的二维码，其他版本的内容能力界面按它发送询问
     */
    public QrCode qrCode;

    /**
     * 服务端意图名称
     */
    public String serverIntentName;

    /**
     * 图片内容
     */
    public byte[] images;

    /**
     * 默认构造
     */
    public ContentReqParam() {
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
     * getApiKey
     *
     * @return apiKey
     */
    public String getApiKey() {
        return apiKey;
    }

    /**
     * getBarCode
     *
     * @return barCode
     */
    public String getBarCode() {
        return barCode;
    }

    /**
     * getBarCodeParameterName
     *
     * @return barCodeParameterName
     */
    public String getBarCodeParameterName() {
        return barCodeParameterName;
    }

    /**
     * getChannel
     *
     * @return channel
     */
    public int getChannel() {
        return channel;
    }

    /**
     * getImageParameterName
     *
     * @return imageParameterName
     */
    public String getImageParameterName() {
        return imageParameterName;
    }

    /**
     * getImagePath
     *
     * @return imagePath
     */
    public String getImagePath() {
        return imagePath;
    }

    /**
     * getImpType
     *
     * @return impType
     */
    public int getImpType() {
        return impType;
    }

    /**
     * getInputParamsList
     *
     * @return inputParamsList
     */
    public List getInputParamsList() {
        return inputParamsList;
    }

    /**
     * getIntentionId
     *
     * @return intentionId
     */
    public String getIntentionId() {
        return intentionId;
    }

    /**
     * getIntentionName
     *
     * @return intentionName
     */
    public String getIntentionName() {
        return intentionName;
    }

    /**
     * getKeyword
     *
     * @return keyword
     */
    public String getKeyword() {
        return keyword;
    }

    /**
     * getLabel
     *
     * @return label
     */
    public String getLabel() {
        return label;
    }

    /**
     * getSlotReqList
     *
     * @return slotReqList
     */
    public List<SlideSlotInfo> getSlotReqList() {
        return slotReqList;
    }

    /**
     * getToken
     *
     * @return token
     */
    public String getToken() {
        return token;
    }

    /**
     * getTriggerType
     *
     * @return triggerType
     */
    public int getTriggerType() {
        return triggerType;
    }

    /**
     * getTriggerTypes
     *
     * @return triggerTypes
     */
    public String getTriggerTypes() {
        return triggerTypes;
    }

    /**
     * getType
     *
     * @return type
     */
    public int getType() {
        return type;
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
     * isConnectToLast
     *
     * @return isConnectToLast
     */
    public boolean isConnectToLast() {
        return isConnectToLast;
    }

    /**
     * isMultiRoundVoice
     *
     * @return is multi round voice
     */
    public boolean isMultiRoundVoice() {
        return isMultiRoundVoice;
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
     * setApiKey
     *
     * @param apiKey apiKey
     */
    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    /**
     * setBarCode
     *
     * @param barCode barCode
     */
    public void setBarCode(String barCode) {
        this.barCode = barCode;
    }

    /**
     * setBarCodeParameterName
     *
     * @param barCodeParameterName barCodeParameterName
     */
    public void setBarCodeParameterName(String barCodeParameterName) {
        this.barCodeParameterName = barCodeParameterName;
    }

    /**
     * setChannel
     *
     * @param channel channel
     */
    public void setChannel(int channel) {
        this.channel = channel;
    }

    /**
     * setConnectToLast
     *
     * @param connectToLast 是否衔接上一轮对话，默认false
     */
    public void setConnectToLast(boolean connectToLast) {
        isConnectToLast = connectToLast;
    }

    /**
     * setImageParameterName
     *
     * @param imageParameterName imageParameterName
     */
    public void setImageParameterName(String imageParameterName) {
        this.imageParameterName = imageParameterName;
    }

    /**
     * setImagePath
     *
     * @param imagePath imagePath
     */
    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    /**
     * setImpType
     *
     * @param impType 系统能力网关触发类型
     */
    public void setImpType(int impType) {
        this.impType = impType;
    }

    /**
     * setInputParamsList
     *
     * @param inputParamsList inputParamsList
     */
    public void setInputParamsList(List inputParamsList) {
        this.inputParamsList = inputParamsList;
    }

    /**
     * setIntentionId
     *
     * @param intentionId 意图id
     */
    public void setIntentionId(String intentionId) {
        this.intentionId = intentionId;
    }

    /**
     * setIntentionName
     *
     * @param intentionName 意图名称
     */
    public void setIntentionName(String intentionName) {
        this.intentionName = intentionName;
    }

    /**
     * setKeyword
     *
     * @param keyword 关键字
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * setLabel
     *
     * @param label 标签
     */
    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * setMultiRoundVoice
     *
     * @param multiRoundVoice 是否为多轮语音
     */
    public void setMultiRoundVoice(boolean multiRoundVoice) {
        isMultiRoundVoice = multiRoundVoice;
    }

    /**
     * setSlotReqList
     *
     * @param slotReqList slot信息
     */
    public void setSlotReqList(List<SlideSlotInfo> slotReqList) {
        this.slotReqList = slotReqList;
    }

    /**
     * setToken
     *
     * @param token token
     */
    public void setToken(String token) {
        this.token = token;
    }

    /**
     * setTriggerType
     *
     * @param triggerType 触发类型
     */
    public void setTriggerType(int triggerType) {
        this.triggerType = triggerType;
    }

    /**
     * setTriggerTypes
     *
     * @param triggerTypes trigger_types
     */
    public void setTriggerTypes(String triggerTypes) {
        this.triggerTypes = triggerTypes;
    }

    /**
     * setType
     *
     * @param type type
     */
    public void setType(int type) {
        this.type = type;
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
     * Nothing here writes file descriptors, so no content flags are reported.
     */
    /**
     * getQrCode
     *
     * @return qrCode
     */
    public QrCode getQrCode() {
        return qrCode;
    }

    /**
     * setQrCode
     *
     * @param qrCode qrCode
     */
    public void setQrCode(QrCode qrCode) {
        this.qrCode = qrCode;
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

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeToParcel
     *
     * @param out out
     * @param flags flags
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Write order must match the Parcel constructor exactly. Eleven strings and a list come
        // first, then four ints, a string, two booleans as ints and a final list. Fields of the
        // same type sit next to each other, so a one-sided reorder swaps values without any error.
        out.writeString(token);
        out.writeString(abilityName);
        out.writeString(barCodeParameterName);
        out.writeString(barCode);
        out.writeString(intentionName);
        out.writeString(intentionId);
        out.writeString(label);
        out.writeString(keyword);
        out.writeString(apiKey);
        out.writeString(utterance);
        // A null slotReqList is written as length -1 and reads back null. An empty list reads back
        // as an empty list.
        out.writeTypedList(slotReqList);
        out.writeString(imageParameterName);
        out.writeString(imagePath);
        out.writeInt(channel);
        out.writeInt(type);
        // impType is written before triggerType, unlike the field declaration order. The
        // constructor follows this write order, so both sides must change together.
        out.writeInt(impType);
        out.writeInt(triggerType);
        out.writeString(triggerTypes);
        // Booleans go into the Parcel as 1 or 0. The constructor treats only 1 as true, so any
        // other stored int reads as false.
        out.writeInt(isConnectToLast ? 1 : 0);
        out.writeInt(isMultiRoundVoice ? 1 : 0);
        // inputParamsList is a raw List. When written, each element is used as a Parcelable, so a
        // non-Parcelable element throws ClassCastException. The constructor rebuilds every element
        // with InputParams.CREATOR, so the data written here must be InputParams content.
        out.writeTypedList(inputParamsList);
        out.writeParcelable(qrCode, flags);
        out.writeString(serverIntentName);
        out.writeByteArray(images);
    }

    /**
     * ContentReqParam
     *
     * @param in in
     */
    public ContentReqParam(Parcel in) {
        // Read order mirrors writeToParcel field for field. Reading a field out of turn misaligns
        // every field after it.
        token = in.readString();
        abilityName = in.readString();
        barCodeParameterName = in.readString();
        barCode = in.readString();
        intentionName = in.readString();
        intentionId = in.readString();
        label = in.readString();
        keyword = in.readString();
        apiKey = in.readString();
        utterance = in.readString();
        slotReqList = in.createTypedArrayList(SlideSlotInfo.CREATOR);
        imageParameterName = in.readString();
        imagePath = in.readString();
        // The four ints are read as channel, type, impType, triggerType, matching the write order.
        channel = in.readInt();
        type = in.readInt();
        impType = in.readInt();
        triggerType = in.readInt();
        triggerTypes = in.readString();
        // Only the exact value 1 is read back as true.
        isConnectToLast = in.readInt() == 1;
        isMultiRoundVoice = in.readInt() == 1;
        // Comes back as an ArrayList of InputParams, or null if a null list was written.
        inputParamsList = in.createTypedArrayList(InputParams.CREATOR);
        qrCode = in.readParcelable(QrCode.class.getClassLoader());
        serverIntentName = in.readString();
        images = in.createByteArray();
    }

    /**
     * 反序列化创建器
     */
    public static final Parcelable.Creator<ContentReqParam> CREATOR = new Creator<ContentReqParam>() {
        /**
         * 创建实例
         *
         * @param parcel parcel
         * @return ContentReqParam
         */
        @Override
        public ContentReqParam createFromParcel(Parcel parcel) {
            // Delegates to the Parcel constructor, so the read order lives in one place.
            return new ContentReqParam(parcel);
        }

        @Override
        public ContentReqParam[] newArray(int size) {
            // Returns an array of the given size with every entry null, for the Parcel framework
            // to fill.
            return new ContentReqParam[size];
        }
    };
}
