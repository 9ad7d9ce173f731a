/*
 * Contract a view uses to start loading and to cancel pending work.
 */
package app.assistant.queryresult;

/**
 * BasePresenter
 *
 */
public interface BasePresenter {
    void load();

    void cancel();
}
