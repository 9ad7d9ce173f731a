package com.huawei.hag.assistant.bean.qr;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * An intent of the QR code (parsed by Gson): id, name, label, how its result shows (impType), its
 * raw trigger types and slots. displayType 1 marks a section title row of the intent list, and
 * reallyTriggerType holds the grouped trigger type (AbilityUtils.mapTriggerType) of the list
 * section the intent sits in.
 */
public class IntentBean implements Parcelable, Cloneable {
    private String id;

    private String name;

    private String label;

    private int impType;

    private List<Integer> triggerType;

    private List<SlotInfo> slotInfos;

    private int displayType;

    private int reallyTriggerType;

    public IntentBean() {
    }

    /**
     * Read order matches writeToParcel: id, name, label, impType, triggerType, slotInfos,
     * displayType, reallyTriggerType.
     */
    protected IntentBean(Parcel in) {
        id = in.readString();
        name = in.readString();
        label = in.readString();
        impType = in.readInt();
        if (in.readInt() == 1) {
            triggerType = new ArrayList<>();
            in.readList(triggerType, Integer.class.getClassLoader());
        }
        slotInfos = in.createTypedArrayList(SlotInfo.CREATOR);
        displayType = in.readInt();
        reallyTriggerType = in.readInt();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getImpType() {
        return impType;
    }

    public void setImpType(int impType) {
        this.impType = impType;
    }

    public List<Integer> getTriggerType() {
        return triggerType;
    }

    public void setTriggerType(List<Integer> triggerType) {
        this.triggerType = triggerType;
    }

    public List<SlotInfo> getSlotInfos() {
        return slotInfos;
    }

    public void setSlotInfos(List<SlotInfo> slotInfos) {
        this.slotInfos = slotInfos;
    }

    public int getDisplayType() {
        return displayType;
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    public int getReallyTriggerType() {
        return reallyTriggerType;
    }

    public void setReallyTriggerType(int reallyTriggerType) {
        this.reallyTriggerType = reallyTriggerType;
    }

    /**
     * A shallow copy: the lists are shared with this bean.
     *
     * @return the copy, or null if it can't be made
     */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    /**
     * The same intent of the QR code: same id and name. A clone equals its original whatever
     * section type it holds, so an intent is listed once per section.
     */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof IntentBean)) {
            return false;
        }
        IntentBean bean = (IntentBean) other;
        return Objects.equals(id, bean.id) && Objects.equals(name, bean.name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(label);
        dest.writeInt(impType);
        // A marker keeps a null list apart from an empty one.
        dest.writeInt(triggerType == null ? 0 : 1);
        if (triggerType != null) {
            dest.writeList(triggerType);
        }
        dest.writeTypedList(slotInfos);
        dest.writeInt(displayType);
        dest.writeInt(reallyTriggerType);
    }

    public static final Creator<IntentBean> CREATOR = new Creator<IntentBean>() {
        @Override
        public IntentBean createFromParcel(Parcel in) {
            return new IntentBean(in);
        }

        @Override
        public IntentBean[] newArray(int size) {
            return new IntentBean[size];
        }
    };

    @Override
    public String toString() {
        return "IntentBean{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", label='" + label + '\'' +
                ", impType=" + impType +
                ", triggerType=" + triggerType +
                ", slotInfos=" + slotInfos +
                ", displayType=" + displayType +
                ", reallyTriggerType=" + reallyTriggerType +
                '}';
    }
}
