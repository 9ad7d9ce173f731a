/*
 * Parcelable card description that extends BaseCard and maps BaseCard's card JS name and card URL
 * onto its own templateId and url fields. Instances are built empty and filled through setters,
 * rebuilt from a Parcel by CREATOR, or duplicated with copy. The Parcel constructor and
 * writeToParcel must handle the same twelve values in the same order, and templateId and
 * templatedId are separate fields that are both parcelled and copied.
 */
package com.huawei.hag.assistant.bean.ability;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hag.assistant.bean.card.BaseCard;

/**
 * query card
 */
public class QueryCard extends BaseCard implements Parcelable {
    public String name;

    public String templateId;

    public String url;

    public String templatedId;

    public String cardId;

    public String parameters;

    public String cardTemplateIntegritySign;

    /**
     * Parcelled as an int between cardTemplateIntegritySign and appPkgName; when never set it is
     * 0.
     */
    public int minPlatformVer;

    public String appPkgName;

    public String needAuthInfo;

    public String id;

    public String triggerReason;

    /**
     * Reads cardId, templateId, templatedId, name, url, parameters, cardTemplateIntegritySign,
     * then the int minPlatformVer, then appPkgName, needAuthInfo, id and triggerReason; any shift
     * against writeToParcel moves values into the wrong fields or misreads the int.
     */
    public QueryCard(Parcel in) {
        cardId = in.readString();
        templateId = in.readString();
        templatedId = in.readString();
        name = in.readString();
        url = in.readString();
        parameters = in.readString();
        cardTemplateIntegritySign = in.readString();
        minPlatformVer = in.readInt();
        appPkgName = in.readString();
        needAuthInfo = in.readString();
        id = in.readString();
        triggerReason = in.readString();
    }

    /**
     * Leaves every String null and minPlatformVer 0; copy starts from this state.
     */
    public QueryCard() {
    }

    public static final Creator<QueryCard> CREATOR = new Creator<QueryCard>() {
        @Override
        public QueryCard createFromParcel(Parcel in) {
            return new QueryCard(in);
        }

        @Override
        public QueryCard[] newArray(int size) {
            return new QueryCard[size];
        }
    };

    /**
     * copy
     *
     * @return QueryCard
     */
    public QueryCard copy() {
        // Assigns each field declared in this class one by one; Strings are immutable, so sharing
        // them keeps the copy independent, while state held in BaseCard is not touched here.
        QueryCard queryCard = new QueryCard();
        queryCard.cardId = cardId;
        queryCard.templateId = templateId;
        queryCard.templatedId = templatedId;
        queryCard.name = name;
        queryCard.url = url;
        queryCard.parameters = parameters;
        queryCard.cardTemplateIntegritySign = cardTemplateIntegritySign;
        queryCard.minPlatformVer = minPlatformVer;
        queryCard.appPkgName = appPkgName;
        queryCard.needAuthInfo = needAuthInfo;
        queryCard.id = id;
        queryCard.triggerReason = triggerReason;
        return queryCard;
    }

    public String getAppPkgName() {
        return appPkgName;
    }

    public String getCardId() {
        return cardId;
    }

    /**
     * BaseCard's JS name is the templateId, so setCardJsName("a") followed by getTemplateId()
     * yields "a".
     */
    @Override
    public String getCardJsName() {
        return getTemplateId();
    }

    public String getCardTemplateIntegritySign() {
        return cardTemplateIntegritySign;
    }

    /**
     * Delegates to url, so setCardUrl and setUrl write the same field.
     */
    @Override
    public String getCardUrl() {
        return getUrl();
    }

    public String getId() {
        return id;
    }

    public int getMinPlatformVer() {
        return minPlatformVer;
    }

    public String getName() {
        return name;
    }

    public String getNeedAuthInfo() {
        return needAuthInfo;
    }

    public String getParameters() {
        return parameters;
    }

    /**
     * The displayed name is the name field itself.
     */
    @Override
    public String getShowCardName() {
        return name;
    }

    public String getTemplateId() {
        return templateId;
    }

    public String getTemplatedId() {
        return templatedId;
    }

    public String getTriggerReason() {
        return triggerReason;
    }

    public String getUrl() {
        return url;
    }

    public void setAppPkgName(String appPkgName) {
        this.appPkgName = appPkgName;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    @Override
    public void setCardJsName(String cardJsName) {
        setTemplateId(cardJsName);
    }

    public void setCardTemplateIntegritySign(String cardTemplateIntegritySign) {
        this.cardTemplateIntegritySign = cardTemplateIntegritySign;
    }

    @Override
    public void setCardUrl(String cardUrl) {
        setUrl(cardUrl);
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMinPlatformVer(int minPlatformVer) {
        this.minPlatformVer = minPlatformVer;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNeedAuthInfo(String needAuthInfo) {
        this.needAuthInfo = needAuthInfo;
    }

    public void setParameters(String parameters) {
        this.parameters = parameters;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public void setTemplatedId(String templatedId) {
        this.templatedId = templatedId;
    }

    public void setTriggerReason(String triggerReason) {
        this.triggerReason = triggerReason;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Returns 0 because no parcelled field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must keep the exact sequence the Parcel constructor reads; adding a field means putting it
     * at the same position on both sides.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cardId);
        dest.writeString(templateId);
        dest.writeString(templatedId);
        dest.writeString(name);
        dest.writeString(url);
        dest.writeString(parameters);
        dest.writeString(cardTemplateIntegritySign);
        dest.writeInt(minPlatformVer);
        dest.writeString(appPkgName);
        dest.writeString(needAuthInfo);
        dest.writeString(id);
        dest.writeString(triggerReason);
    }
}
