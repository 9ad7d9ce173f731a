/*
 * Holds a package name and version as public mutable fields, with plain accessors and a toString
 * that shows both values.
 */
package com.huawei.hag.assistant.bean.inquiry.req;

/**
 * Package information
 */
public class PkgInfo {
    /**
     * Package name
     */
    public String pkgName;

    /**
     * Package version
     */
    public String pkgVersion;

    public String getPkgName() {
        return pkgName;
    }

    public String getPkgVersion() {
        return pkgVersion;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setPkgVersion(String pkgVersion) {
        this.pkgVersion = pkgVersion;
    }

    @Override
    public String toString() {
        // A null field still prints inside the quotes, as pkgName='null', rather than throwing.
        return "PkgInfo{" + "pkgName='" + pkgName + '\'' + ", pkgVersion='" + pkgVersion + '\'' + '}';
    }
}
