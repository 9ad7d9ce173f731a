package com.huawei.hag.assistant.bean.qr;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A slot row of the query inputs: name, the value sent, the value shown, the slot's type and size
 * from its meta, and whether the value is the path of an image. Kept in the history as JSON
 * (fastjson, through the getters and setters) and passed on in Parcels.
 */
public class SlideSlotInfo implements Parcelable {
    private String name;

    private String value;

    private String displayValue;

    private String type;

    private String size;

    private boolean image;

    public SlideSlotInfo() {
    }

    /**
     * Read order matches writeToParcel: name, value, displayValue, type, size, image.
     */
    protected SlideSlotInfo(Parcel in) {
        name = in.readString();
        value = in.readString();
        displayValue = in.readString();
        type = in.readString();
        size = in.readString();
        image = in.readInt() != 0;
    }

    /**
     * Copies every field of source into this slot; a null source leaves it unchanged.
     *
     * @param source slot to copy
     * @return this slot
     */
    public SlideSlotInfo copyFrom(SlideSlotInfo source) {
        if (source == null) {
            return this;
        }
        name = source.name;
        value = source.value;
        displayValue = source.displayValue;
        type = source.type;
        size = source.size;
        image = source.image;
        return this;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getDisplayValue() {
        return displayValue;
    }

    public void setDisplayValue(String displayValue) {
        this.displayValue = displayValue;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public boolean isImage() {
        return image;
    }

    public void setImage(boolean image) {
        this.image = image;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(value);
        dest.writeString(displayValue);
        dest.writeString(type);
        dest.writeString(size);
        dest.writeInt(image ? 1 : 0);
    }

    public static final Creator<SlideSlotInfo> CREATOR = new Creator<SlideSlotInfo>() {
        @Override
        public SlideSlotInfo createFromParcel(Parcel in) {
            return new SlideSlotInfo(in);
        }

        @Override
        public SlideSlotInfo[] newArray(int size) {
            return new SlideSlotInfo[size];
        }
    };

    @Override
    public String toString() {
        return "SlideSlotInfo{" +
                "name='" + name + '\'' +
                ", value='" + value + '\'' +
                ", displayValue='" + displayValue + '\'' +
                ", type='" + type + '\'' +
                ", size='" + size + '\'' +
                ", image=" + image +
                '}';
    }
}
