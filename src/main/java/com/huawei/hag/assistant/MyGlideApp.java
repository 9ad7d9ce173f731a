package com.huawei.hag.assistant;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * my glide
 */
@GlideModule
public class MyGlideApp extends AppGlideModule {
}
