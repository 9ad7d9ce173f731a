/*
 * Stand-in for the vendor UI kit's NotProguard annotation (com.huawei.uxwidget): marks a member
 * that code shrinking must keep under its name.
 */
package com.huawei.uxwidget;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE, ElementType.METHOD, ElementType.FIELD, ElementType.CONSTRUCTOR})
public @interface NotProguard {
}
