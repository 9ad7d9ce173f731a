package com.huawei.hag.assistant.bean.inquiry.rsp;

import java.util.List;

/**
 * Hap information item
 */
public class HapInfoItem {
    /**
     * Hap application name
     */
    public String appName;

    /**
     * App brief introduction
     */
    public String brief;

    /**
     * Device Capability
     */
    public String deviceCapability;

    /**
     * Download url
     */
    public String downloadUrl;

    /**
     * Extended parameters as a list. The getter and setter pass the same list reference, not a
     * copy, and the field stays null until set.
     */
    public List<ExtendParamDef> extendInfo;

    /**
     * icon url
     */
    public String icon;

    public String label;

    public String linkUrl;

    public String moduleName;

    /**
     * Held apart from appName and serviceName; nothing in this class links the three.
     */
    public String name;

    /**
     * Package Name
     */
    public String packageName;

    /**
     * Held as plain text with no format check.
     */
    public String packageSignature;

    /**
     * Package size
     */
    public String packageSize;

    /**
     * App permission
     */
    public String permissions;

    /**
     * Privacy content name
     */
    public String privacyName;

    /**
     * Privacy content url
     */
    public String privacyUrl;

    /**
     * Service name
     */
    public String serviceName;

    /**
     * Support devices
     */
    public String supportDevices;

    /**
     * Service type
     */
    public String type;

    /**
     * Package version
     */
    public String version;

    /**
     * 应用版本号
     */
    public String versionCode;

    /**
     * App visibility
     */
    public String visible;

    /**
     * Get app name
     *
     * @return {@link String}
     */
    public String getAppName() {
        return appName;
    }

    /**
     * Get app brief introduction
     *
     * @return {@link String}
     */
    public String getBrief() {
        return brief;
    }

    /**
     * Get device capability
     *
     * @return {@link String}
     */
    public String getDeviceCapability() {
        return deviceCapability;
    }

    /**
     * Get download url
     *
     * @return {@link String}
     */
    public String getDownloadUrl() {
        return downloadUrl;
    }

    /**
     * Get extend info
     *
     * @return {@link List}
     */
    public List<ExtendParamDef> getExtendInfo() {
        // Returns the stored list itself, so edits through it change this item; null if never set.
        return extendInfo;
    }

    /**
     * Get icon url
     *
     * @return {@link String}
     */
    public String getIcon() {
        return icon;
    }

    /**
     * Get label
     *
     * @return {@link String}
     */
    public String getLabel() {
        return label;
    }

    /**
     * Get linkUrl
     *
     * @return {@link String}
     */
    public String getLinkUrl() {
        return linkUrl;
    }

    /**
     * Get Module name
     *
     * @return {@link String}
     */
    public String getModuleName() {
        return moduleName;
    }

    /**
     * Get Name
     *
     * @return {@link String}
     */
    public String getName() {
        return name;
    }

    /**
     * Get Package name
     *
     * @return {@link String}
     */
    public String getPackageName() {
        return packageName;
    }

    /**
     * Get package Signature
     *
     * @return {@link String}
     */
    public String getPackageSignature() {
        return packageSignature;
    }

    /**
     *  Get package size
     *
     * @return {@link String}
     */
    public String getPackageSize() {
        // The size is text, not a number, so any arithmetic needs parsing first. Null or empty
        // text is passed through as is.
        return packageSize;
    }

    /**
     * Get hap permissions
     *
     * @return {@link String}
     */
    public String getPermissions() {
        // All permissions sit in one string; nothing here splits it.
        return permissions;
    }

    /**
     * Get privacy name
     *
     * @return {@link String}
     */
    public String getPrivacyName() {
        return privacyName;
    }

    /**
     * Get privacy url
     *
     * @return {@link String}
     */
    public String getPrivacyUrl() {
        return privacyUrl;
    }

    /**
     * Get service name
     *
     * @return {@link String}
     */
    public String getServiceName() {
        return serviceName;
    }

    /**
     *  Get support devices
     *
     * @return {@link String}
     */
    public String getSupportDevices() {
        // Supported devices come as one string with no splitting or validation here.
        return supportDevices;
    }

    /**
     * Get type
     *
     * @return {@link String}
     */
    public String getType() {
        return type;
    }

    /**
     * Get version
     *
     * @return {@link String}
     */
    public String getVersion() {
        return version;
    }

    /**
     * 获取应用版本号
     *
     * @return {@link String}
     */
    public String getVersionCode() {
        // Kept as text beside version. The two are set separately and nothing here keeps them
        // consistent.
        return versionCode;
    }

    /**
     * Get visible
     *
     * @return {@link String}
     */
    public String getVisible() {
        // Visibility is a string, not a boolean, so "true", "false", empty text or null all pass
        // through unchanged.
        return visible;
    }

    /**
     * Set app name
     *
     * @param appName - App name
     */
    public void setAppName(String appName) {
        // Every field is also public and can be written directly; setters here do nothing beyond
        // plain assignment.
        this.appName = appName;
    }

    /**
     * Set App brief introduction
     *
     * @param brief - App brief introduction
     */
    public void setBrief(String brief) {
        this.brief = brief;
    }

    /**
     * Set capability
     *
     * @param deviceCapability - device capability
     */
    public void setDeviceCapability(String deviceCapability) {
        this.deviceCapability = deviceCapability;
    }

    /**
     * Set download url
     *
     * @param downloadUrl - download url
     */
    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    /**
     * Set extend info
     *
     * @param extendInfo - Extend list
     */
    public void setExtendInfo(List<ExtendParamDef> extendInfo) {
        // Stores the given list reference, so later changes to that list are seen here.
        this.extendInfo = extendInfo;
    }

    /**
     * Set icon url
     *
     * @param icon - Icon url
     */
    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * Set label
     *
     * @param label - Label
     */
    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Set linkUrl
     *
     * @param linkUrl - Link url
     */
    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    /**
     * Set module name
     *
     * @param moduleName - Module name
     */
    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    /**
     * Set name
     *
     * @param name - Name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Set package name
     *
     * @param packageName - Package name
     */
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Set app signature
     *
     * @param packageSignature - App signature
     */
    public void setPackageSignature(String packageSignature) {
        // Stored exactly as given, with no format check.
        this.packageSignature = packageSignature;
    }

    /**
     * Set package size
     *
     * @param packageSize - size
     */
    public void setPackageSize(String packageSize) {
        this.packageSize = packageSize;
    }

    /**
     * Set permission
     *
     * @param permissions - Permission
     */
    public void setPermissions(String permissions) {
        this.permissions = permissions;
    }

    /**
     * Set privacy name
     *
     * @param privacyName - privacy name
     */
    public void setPrivacyName(String privacyName) {
        this.privacyName = privacyName;
    }

    /**
     * Set privacy url
     *
     * @param privacyUrl - privacy url
     */
    public void setPrivacyUrl(String privacyUrl) {
        this.privacyUrl = privacyUrl;
    }

    /**
     * Set service name
     *
     * @param serviceName - service name
     */
    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    /**
     * Set support device
     *
     * @param supportDevices - support dev
     */
    public void setSupportDevices(String supportDevices) {
        this.supportDevices = supportDevices;
    }

    /**
     * Set type
     *
     * @param type - type
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * Set version
     *
     * @param version - version
     */
    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * 设置应用版本号
     *
     * @param versionCode - 应用版本号
     */
    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    /**
     * Set visible
     *
     * @param visible - Visible
     */
    public void setVisible(String visible) {
        this.visible = visible;
    }
}
