package com.huawei.qrcode.logic.down;

/**
 * One download task; once complete it knows the file it was saved to.
 */
public class DownloadEntity {
    private String filePath;

    public String getFilePath() {
        return filePath;
    }

    void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
