package com.huawei.hag.assistant.bean.history;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hag.assistant.bean.qr.SlideSlotInfo;

import java.util.List;

/**
 * 查询历史：输入参数列表
 *
 */
public class InputParams implements Parcelable {
    /**
     * 关键字
     */
    public String keyword;

    /**
     * 查询历史：QR索引字段
     * 用于区分多个分组时，查询历史，点击不同的QR
     */
    public List<SlideSlotInfo> slots;

    /**
     * 点按图片
     */
    public Image image;

    /**
     * 点按条码
     */
    public Barcode barcode;

    /**
     * 语音提问，自然语言
     */
    public String utterance;

    /**
     * 触发类型
     */
    public int triggerType;

    /**
     * 系统调用能力网关的唯一标识
     */
    public String apiKey;

    /**
     * 默认构造
     */
    public InputParams() {
    }

    /**
     * get apiKey
     *
     * @return apiKey
     */
    public String getApiKey() {
        return apiKey;
    }

    /**
     * get barcode
     *
     * @return barcode
     */
    public Barcode getBarcode() {
        return barcode;
    }

    /**
     * get image
     *
     * @return image
     */
    public Image getImage() {
        return image;
    }

    /**
     * get keyword
     *
     * @return keyword
     */
    public String getKeyword() {
        return keyword;
    }

    /**
     * get slots
     *
     * @return slots
     */
    public List<SlideSlotInfo> getSlots() {
        return slots;
    }

    /**
     * get triggerType
     *
     * @return triggerType
     */
    public int getTriggerType() {
        return triggerType;
    }

    /**
     * get utterance
     *
     * @return utterance
     */
    public String getUtterance() {
        return utterance;
    }

    /**
     * set apiKey
     *
     * @param apiKey apiKey
     */
    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    /**
     * setBarcode
     *
     * @param barcode barcode
     */
    public void setBarcode(Barcode barcode) {
        this.barcode = barcode;
    }

    /**
     * set Image
     *
     * @param image image
     */
    public void setImage(Image image) {
        this.image = image;
    }

    /**
     * set keyword
     *
     * @param keyword keyword
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * set slots
     *
     * @param slots slot的值
     */
    public void setSlots(List<SlideSlotInfo> slots) {
        this.slots = slots;
    }

    /**
     * set triggerType
     *
     * @param triggerType triggerType
     */
    public void setTriggerType(int triggerType) {
        this.triggerType = triggerType;
    }

    /**
     * set Utterance
     *
     * @param utterance utterance
     */
    public void setUtterance(String utterance) {
        this.utterance = utterance;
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
        // Fields are written in a fixed order that the Parcel constructor reads back one for one.
        // Adding, removing or moving a field here needs the same change there, or every later
        // field is read from the wrong position.
        parcel.writeString(keyword);
        // writeParcelable records the concrete class before the content. A null image or barcode
        // is written as a null marker and reads back as null.
        parcel.writeParcelable(image, i);
        parcel.writeParcelable(barcode, i);
        parcel.writeString(utterance);
        // A null slots list is written as length -1 and comes back null. An empty list comes back
        // as an empty list.
        parcel.writeTypedList(slots);
        parcel.writeString(apiKey);
        parcel.writeInt(triggerType);
    }

    /**
     * InputParams
     *
     * @param parcel parcel
     */
    public InputParams(Parcel parcel) {
        // Read order mirrors writeToParcel: keyword, image, barcode, utterance, slots, apiKey,
        // triggerType.
        keyword = parcel.readString();
        // The class loader lets the Parcel resolve the class name that writeParcelable stored.
        image = parcel.readParcelable(Image.class.getClassLoader());
        barcode = parcel.readParcelable(Barcode.class.getClassLoader());
        utterance = parcel.readString();
        // Builds a new ArrayList with SlideSlotInfo.CREATOR, so the list read back is never the
        // instance that was written.
        slots = parcel.createTypedArrayList(SlideSlotInfo.CREATOR);
        apiKey = parcel.readString();
        triggerType = parcel.readInt();
    }

    /**
     * 反序列化创建器
     */
    public static final Parcelable.Creator<InputParams> CREATOR = new Parcelable.Creator<InputParams>() {
        /**
         * 创建实例
         *
         * @param parcel parcel
         * @return InputParams
         */
        @Override
        public InputParams createFromParcel(Parcel parcel) {
            return new InputParams(parcel);
        }

        /**
         * 创建实例并指定大小
         *
         * @param size size
         * @return InputParams[]
         */
        @Override
        public InputParams[] newArray(int size) {
            return new InputParams[size];
        }
    };
}
