/*
 * Interface to initialise with an application, business type and two string lists, create
 * instances from a context, set a width, destroy.
 */
package com.huawei.fastsdk;

import android.app.Application;
import android.content.Context;

import java.util.ArrayList;

public interface IFastSDKProxy {
    void init(Application application, String businessType, ArrayList<String> soFileAlias, ArrayList<String> soFileName);

    IFastSDKInstance createFastSDKInstance(Context context);

    void destroy(boolean isRemoveImages);

    void setViewWidth(int viewWidth);
}
