package inquiry.service;

import app.assistant.queryresult.BaseView;

/**
 * showResult receives the response as an unparsed string; parsing is left to the view.
 */
public interface InquiryView extends BaseView<InquiryPresenter> {
    /**
     * show Inquiry Result
     *
     * @param inquiryResult Inquiry Result
     */
    void showResult(String inquiryResult);
}
