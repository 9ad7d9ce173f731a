package app.assistant.queryresult;

/**
 * T is the presenter type bound through setPresenter; the other methods switch the view between
 * its display states.
 */
public interface BaseView<T> {
    /**
     * showLoading
     */
    void showLoading();

    /**
     * setPresenter
     *
     * @param presenter presenter
     */
    void setPresenter(T presenter);

    /**
     * showException
     *
     * @param retryFlag exception layout show flag
     */
    void showException(boolean retryFlag, String errorDescription);

    /**
     * showNetError
     */
    void showNetError();

    /**
     * hideInfo
     */
    void hideInfo();

    /**
     * showNoData
     */
    void showNoData();
}
