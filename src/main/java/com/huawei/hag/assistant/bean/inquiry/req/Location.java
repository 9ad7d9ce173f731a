package com.huawei.hag.assistant.bean.inquiry.req;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Location request object
 */
public class Location
    implements Parcelable {
    /**
     * Location system
     */
    public String locationSystem;

    /**
     * Latitude
     */
    public String latitude;

    /**
     * Longitude
     */
    public String longitude;

    /**
     * Default construction method
     */
    public Location() {
    }

    /**
     * Get latitude
     *
     * @return {@link String} Latitude
     */
    public String getLatitude() {
        return latitude;
    }

    /**
     * Get system location
     *
     * @return {@link String} System location
     */
    public String getLocationSystem() {
        return locationSystem;
    }

    /**
     * Get longitude
     *
     * @return {@link String} Longitude
     */
    public String getLongitude() {
        return longitude;
    }

    /**
     * Set latitude
     *
     * @param latitude - latitude
     */
    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    /**
     * Set system location
     *
     * @param locationSystem - system location
     */
    public void setLocationSystem(String locationSystem) {
        this.locationSystem = locationSystem;
    }

    /**
     * Set longitude
     *
     * @param longitude - longitude
     */
    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        // The output includes the raw latitude and longitude text.
        return "Location{" + "locationSystem='" + locationSystem + '\'' + ", latitude='" + latitude + '\''
            + ", longitude='" + longitude + '\'' + '}';
    }

    /**
     * Zero: the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes locationSystem, latitude, longitude in that order; the Parcel constructor reads them
     * back in the same order, so both must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null parcel writes nothing and raises no exception.
        if (dest == null) {
            return;
        }
        dest.writeString(locationSystem);
        dest.writeString(latitude);
        dest.writeString(longitude);
    }

    /**
     * Creates an instance from a parcel
     *
     * @param parcelIn parcelIn
     */
    public Location(Parcel parcelIn) {
        // A null parcel leaves all three fields null, the same as the empty constructor.
        if (parcelIn == null) {
            return;
        }
        locationSystem = parcelIn.readString();
        latitude = parcelIn.readString();
        longitude = parcelIn.readString();
    }

    /**
     * Android looks up this field by the name CREATOR to rebuild Location objects, so it must stay
     * public static final.
     */
    public static final Creator<Location> CREATOR = new Creator<Location>() {
        @Override
        public Location createFromParcel(Parcel in) {
            return new Location(in);
        }

        @Override
        public Location[] newArray(int size) {
            return new Location[size];
        }
    };
}
