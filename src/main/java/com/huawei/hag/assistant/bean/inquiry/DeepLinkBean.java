package com.huawei.hag.assistant.bean.inquiry;

import java.io.Serializable;

/**
 * A deep link of a content card button (ContentAbilityCard.ButtonLink), serializable like the
 * button that holds it. No caller reads its fields.
 */
public class DeepLinkBean implements Serializable {
    private static final long serialVersionUID = 1L;
}
