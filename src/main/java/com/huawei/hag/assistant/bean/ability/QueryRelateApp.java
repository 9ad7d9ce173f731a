/*
 * Parcelable description of a related app: its id, package, version code and name, minimum
 * platform version, display name, icon URL and certificate. It can be built empty and filled
 * through setters, or rebuilt from a Parcel through CREATOR. The package is reachable under two
 * accessor pairs, pkgName and packageName, both backed by the single pkgName field.
 */
package com.huawei.hag.assistant.bean.ability;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * query relate app
 */
public class QueryRelateApp implements Parcelable {
    public String appId;
    public String pkgName;
    /**
     * Stored as a long and parcelled right after versionCode.
     */
    public long minPlatformVer;
    public String name;
    public String iconUrl;
    public long versionCode;
    public String versionName;
    public String certificate;

    /**
     * Leaves both longs at 0 and every String null until the setters run.
     */
    public QueryRelateApp() {
    }

    /**
     * The read order is appId, pkgName, versionCode, minPlatformVer, name, iconUrl, versionName,
     * certificate, which is not declaration order, and it must match writeToParcel. Both longs sit
     * next to each other, so swapping them on one side would not fail: the values would silently
     * trade places.
     */
    public QueryRelateApp(Parcel in) {
        appId = in.readString();
        pkgName = in.readString();
        versionCode = in.readLong();
        minPlatformVer = in.readLong();
        name = in.readString();
        iconUrl = in.readString();
        versionName = in.readString();
        certificate = in.readString();
    }

    /**
     * Parcelable requires this static field; the framework calls createFromParcel to rebuild an
     * instance and newArray to size typed arrays.
     */
    public static final Creator<QueryRelateApp> CREATOR = new Creator<QueryRelateApp>() {
        @Override
        public QueryRelateApp createFromParcel(Parcel in) {
            return new QueryRelateApp(in);
        }

        @Override
        public QueryRelateApp[] newArray(int size) {
            return new QueryRelateApp[size];
        }
    };

    /**
     * Returns 0 since nothing parcelled is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must mirror the Parcel constructor step for step; adding a field means inserting it at the
     * same position on both sides.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appId);
        dest.writeString(pkgName);
        dest.writeLong(versionCode);
        dest.writeLong(minPlatformVer);
        dest.writeString(name);
        dest.writeString(iconUrl);
        dest.writeString(versionName);
        dest.writeString(certificate);
    }

    public String getAppId() {
        return appId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public long getMinPlatformVer() {
        return minPlatformVer;
    }

    public String getCertificate() {
        return certificate;
    }

    public String getName() {
        return name;
    }

    public String getPkgName() {
        return pkgName;
    }

    /**
     * The package of the related app, under the name the other version's screens use.
     */
    public String getPackageName() {
        return pkgName;
    }

    public long getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setMinPlatformVer(long minPlatformVer) {
        this.minPlatformVer = minPlatformVer;
    }

    public void setCertificate(String certificate) {
        this.certificate = certificate;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    /**
     * Writes pkgName, so setPackageName("a") followed by getPkgName() returns "a".
     */
    public void setPackageName(String packageName) {
        this.pkgName = packageName;
    }

    public void setVersionCode(long versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    /**
     * Lists seven of the eight fields; certificate is left out of the text.
     */
    @Override
    public String toString() {
        return "QueryRelateApp{" +
                "appId='" + appId + '\'' +
                ", pkgName='" + pkgName + '\'' +
                ", versionCode=" + versionCode +
                ", minPlatformVer=" + minPlatformVer +
                ", name='" + name + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", versionName='" + versionName + '\'' +
                '}';
    }
}
