/*
 * Extends QueryCard with a list of buttons, each a ButtonLink carrying its text, image URL, a list
 * of DeepLinkBean entries and an untyped card message. Setters store the given references and
 * getters return them unchanged, so later changes a caller makes to a list show through here;
 * nothing is validated and null is kept.
 */
package com.huawei.hag.assistant.bean.inquiry;

import com.huawei.hag.assistant.bean.ability.QueryCard;

import java.io.Serializable;
import java.util.List;

/**
 * InquiryContentCard content对应card类
 */
public class ContentAbilityCard extends QueryCard {
    private List<ButtonLink> buttonLinkList;

    public List<ButtonLink> getButtonLinkList() {
        return buttonLinkList;
    }

    public void setButtonLinkList(List<ButtonLink> buttonLinkList) {
        this.buttonLinkList = buttonLinkList;
    }

    public static class ButtonLink implements Serializable {
        private String buttonTxt;
        private String buttonImageUrl;
        private List<DeepLinkBean> deepLinkBeans;
        /**
         * Typed Object, so any value fits, but because ButtonLink is Serializable, a value that is
         * not itself serializable makes serializing the button fail at runtime.
         */
        private Object cardMessage;

        public String getButtonTxt() {
            return buttonTxt;
        }

        public void setButtonTxt(String buttonTxt) {
            this.buttonTxt = buttonTxt;
        }

        public String getButtonImageUrl() {
            return buttonImageUrl;
        }

        public void setButtonImageUrl(String buttonImageUrl) {
            this.buttonImageUrl = buttonImageUrl;
        }

        public List<DeepLinkBean> getDeepLinkBeans() {
            return deepLinkBeans;
        }

        public void setDeepLinkBeans(List<DeepLinkBean> deepLinkBeans) {
            this.deepLinkBeans = deepLinkBeans;
        }

        public Object getCardMessage() {
            return cardMessage;
        }

        public void setCardMessage(Object cardMessage) {
            this.cardMessage = cardMessage;
        }
    }
}
