/*
 * Pairs a card with its list of JS files. The constructor and setters store the given references
 * as they are, so the list object is shared with the caller rather than copied.
 */
package com.huawei.hag.assistant.bean.card;

import java.io.File;
import java.util.List;

/**
 * 卡片及其JS文件<br>
 *
 */
public class ChooseCardJs {

    public BaseCard baseCard;

    /**
     * May be null or empty, since nothing here checks either case.
     */
    public List<File> jsFiles;

    public ChooseCardJs(BaseCard baseCard, List<File> jsFiles) {
        this.baseCard = baseCard;
        this.jsFiles = jsFiles;
    }

    public BaseCard getBaseCard() {
        return baseCard;
    }

    public List<File> getJsFiles() {
        return jsFiles;
    }

    public void setBaseCard(BaseCard baseCard) {
        this.baseCard = baseCard;
    }

    public void setJsFiles(List<File> jsFiles) {
        this.jsFiles = jsFiles;
    }
}
