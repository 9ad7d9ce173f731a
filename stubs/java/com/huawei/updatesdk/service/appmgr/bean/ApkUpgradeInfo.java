/*
 * Stand-in for the update SDK's ApkUpgradeInfo (com.huawei.updatesdk.service.appmgr.bean): an
 * available update of an app. The app-store stand-in never finds one, so none is ever made.
 */
package com.huawei.updatesdk.service.appmgr.bean;

import java.io.Serializable;

public class ApkUpgradeInfo implements Serializable {
    private static final long serialVersionUID = 1L;
}
