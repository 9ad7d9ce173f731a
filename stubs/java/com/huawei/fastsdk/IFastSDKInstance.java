/*
 * Stand-in for the quick-app card engine's IFastSDKInstance (com.huawei.fastsdk): one engine
 * instance that an IFastSDKProxy creates for a Context. The project's files only pass it on.
 */
package com.huawei.fastsdk;

public interface IFastSDKInstance {
}
