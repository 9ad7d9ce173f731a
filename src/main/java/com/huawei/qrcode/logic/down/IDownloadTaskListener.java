package com.huawei.qrcode.logic.down;

/**
 * Events of one download task, called on a download thread.
 */
public interface IDownloadTaskListener {
    void onDownloadStart(DownloadEntity entity);

    /**
     * @param progress percentage downloaded
     */
    void setProgress(DownloadEntity entity, int progress);

    /**
     * @param size "downloaded / total" in readable units
     */
    void setDownloadSize(DownloadEntity entity, String size);

    /**
     * The file is complete and passed validate.
     */
    void onDownloadFinish(DownloadEntity entity);

    void onDownloadFail(DownloadEntity entity, int failedCode);

    /**
     * @return whether the downloaded file is the expected one; false fails the task
     */
    boolean validate(DownloadEntity entity);

    void onDownloadPause(DownloadEntity entity);

    void onDownloadResume(DownloadEntity entity);
}
