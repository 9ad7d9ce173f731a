/*
 * Bundles a third-party account's open ID, access token, nickname and avatar into a mutable bean
 * whose fields are public and also exposed by plain getters and setters.
 */
package com.huawei.hag.assistant.bean.accountlink.req;

/**
 * 上传第三方cp帐号信息<br>
 *
 */
public class CardAbilityUser {
    public String openId;

    /**
     * toString masks this value, but getAccessToken and the public field give it back in full. A
     * null token still prints as null rather than as asterisks.
     */
    public String accessToken;

    public String nickname;

    public String avatar;

    public String getAccessToken() {
        return accessToken;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOpenId() {
        return openId;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    @Override
    public String toString() {
        // The text includes every field but masks the access token; unset fields print as null.
        return "CardAbilityUser{" + "openId='" + openId + '\'' + ", accessToken='" + (accessToken == null ? null : "****") + '\''
                + ", nickname='" + nickname + '\'' + ", avatar='" + avatar + '\'' + '}';
    }
}
