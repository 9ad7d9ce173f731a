package inquiry.service;

import app.assistant.queryresult.BasePresenter;

/**
 * Adds history saving; url is stored as the history entry's app id.
 */
public interface InquiryPresenter extends BasePresenter {
    /**
     * save user intention running history
     *
     * @param url app id of the history
     * @param appName App name
     */
    void saveAbilityHistory(String url, String appName);
}
