/*
 * Downloads a file from a url, saves it to a given File and reports true or false to a
 * DownloadCallback on the main thread. The request and the file write both run on an IO thread
 * because the map step sits before observeOn; only the callback moves to the main thread. An error
 * in the request or an exception thrown while saving reaches DownloadErrorConsumer, which reports
 * false.
 */
package inquiry.service;

import android.text.TextUtils;

import app.assistant.api.ApiClient;
import app.assistant.api.AssistantApi;
import app.util.FileUtil;
import app.util.HagLogger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import java.io.File;

public class Downloader {
    /**
     * download file
     *
     * @param url url
     * @param file fileSaveLocation
     */
    public void download(String url, File file, DownloadCallback callback) {
        // An empty url or a missing callback returns without any callback at all.
        if (TextUtils.isEmpty(url) || callback == null) {
            return;
        }
        HagLogger.logInfo("Downloader", "start to download card");
        // unsubscribeOn keeps disposal of the download on an IO thread as well.
        ApiClient.getClient()
            .create(AssistantApi.class)
            .downloadFile(url)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .map(new FileSaveFunction(file))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new SaveResultConsumer(callback), new DownloadErrorConsumer(callback));
    }

    /**
     * the download file callback
     */
    public interface DownloadCallback {
        void onResult(boolean downloadResult);
    }

    /**
     * the download error consumer
     */
    public static class DownloadErrorConsumer implements Consumer<Throwable> {
        public DownloadCallback callback;

        /**
         * constuction
         *
         * @param callback callback
         */
        public DownloadErrorConsumer(DownloadCallback callback) {
            this.callback = callback;
        }

        /**
         * accept
         *
         * @param throwable throwable
         */
        @Override
        public void accept(Throwable throwable) {
            HagLogger.logError("Downloader", "download fail throwable :" + throwable.getMessage());
            // Reports false both for network failures and for exceptions thrown while saving.
            callback.onResult(false);
        }
    }

    /**
     * the save result consumer
     */
    public static class SaveResultConsumer implements Consumer<Boolean> {
        public DownloadCallback callback;

        /**
         * construction
         *
         * @param callback callback
         */
        public SaveResultConsumer(DownloadCallback callback) {
            this.callback = callback;
        }

        /**
         * accept
         *
         * @param saveResult saveResult
         */
        @Override
        public void accept(Boolean saveResult) {
            HagLogger.logInfo("Downloader", "save file :" + saveResult);
            // Passes on FileUtil.saveFile's own result, so a failed write that throws no exception
            // still reports false.
            callback.onResult(saveResult);
        }
    }

    /**
     * FileSaveFunction
     */
    public static class FileSaveFunction implements Function<ResponseBody, Boolean> {
        public File file;

        /**
         * construction
         *
         * @param file file
         */
        public FileSaveFunction(File file) {
            this.file = file;
        }

        /**
         * apply
         *
         * @param body file body
         * @return boolean
         */
        @Override
        public Boolean apply(ResponseBody body) {
            // Streams the body source into the file; this runs on the IO thread as part of the
            // chain.
            return FileUtil.saveFile(file, body.source());
        }
    }
}
