/*
 * Starts a download with the platform download service and then follows it on a pooled thread.
 * download enqueues the request into the app's external Downloads folder, records the task id in
 * runningTasks and hands watch to ThreadPoolManager. watch queries the service every 500 ms and
 * sends pause, resume, progress and size events; each of its returns comes right after one
 * onDownloadFinish or onDownloadFail call. runningTasks is the state that callers and watchers
 * share: cancelDownloadTask removes an id and the watcher reports the cancel on its next pass.
 * BaseCommonContext.initContext must run first, or download fails at once with FAILED_NO_CONTEXT.
 */
package com.huawei.qrcode.logic.down;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.text.format.Formatter;

import com.huawei.qrcode.util.LogX;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Downloads files through the platform's download service; a watcher on ThreadPoolManager reports
 * each task's progress, size and outcome to its listener. The context comes from
 * BaseCommonContext.
 */
public final class DownloadManager {
    /**
     * failure codes given to onDownloadFail besides the platform's ERROR_* reasons
     */
    public static final int FAILED_NO_CONTEXT = -1;

    public static final int FAILED_VALIDATE = -2;

    public static final int FAILED_CANCELLED = -3;

    public static final int FAILED_START = -4;

    private static final long POLL_INTERVAL_MS = 500L;

    private static final DownloadManager INSTANCE = new DownloadManager();

    /**
     * Ids of tasks still being watched. It is a concurrent set because download,
     * cancelDownloadTask and the watcher threads change it from different threads. Removing an id
     * is what tells its watcher to stop.
     */
    private final Set<String> runningTasks = ConcurrentHashMap.newKeySet();

    private DownloadManager() {
    }

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    /**
     * @param url address of the file
     * @param listener told of the task's events
     * @return id of the task, or null when it could not start
     */
    public String download(String url, IDownloadTaskListener listener) {
        // The entity is created up front so the early failures below can also pass one to the
        // listener. Its file path stays null unless the download succeeds.
        DownloadEntity entity = new DownloadEntity();
        Context context = BaseCommonContext.getInstance().getContext();
        if (context == null) {
            LogX.e("DownloadManager download context is null.", false);
            listener.onDownloadFail(entity, FAILED_NO_CONTEXT);
            return null;
        }
        android.app.DownloadManager service =
                (android.app.DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        long id;
        try {
            android.app.DownloadManager.Request request = new android.app.DownloadManager.Request(Uri.parse(url));
            // The file name is the current millisecond count followed by .apk, inside this app's
            // external Downloads folder.
            request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS,
                    System.currentTimeMillis() + ".apk");
            id = service.enqueue(request);
        } catch (RuntimeException e) {
            // not an http(s) address, or no storage to save to
            LogX.e("DownloadManager download not started: ", e, false);
            listener.onDownloadFail(entity, FAILED_START);
            return null;
        }
        // The service's long id, as a string, is the handle that callers keep and pass to
        // cancelDownloadTask, which parses it back.
        String taskId = String.valueOf(id);
        // The id is added before the watcher starts because watch treats an id missing from
        // runningTasks as cancelled and would otherwise fail at once.
        runningTasks.add(taskId);
        ThreadPoolManager.getInstance().execute(() -> watch(context, service, id, entity, listener));
        return taskId;
    }

    /**
     * Stops a task; its listener then gets onDownloadFail with FAILED_CANCELLED.
     *
     * @param taskId id from download
     */
    public void cancelDownloadTask(String taskId) {
        // remove returns true only for a task still in the set. A null, unknown, finished or
        // already cancelled id does nothing, and a second cancel of the same id is ignored.
        if (taskId != null && runningTasks.remove(taskId)) {
            Context context = BaseCommonContext.getInstance().getContext();
            ((android.app.DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE))
                    .remove(Long.parseLong(taskId));
        }
    }

    private void watch(Context context, android.app.DownloadManager service, long id, DownloadEntity entity,
            IDownloadTaskListener listener) {
        String taskId = String.valueOf(id);
        // Every listener call, this one included, runs on the watcher thread, not on the caller's.
        listener.onDownloadStart(entity);
        boolean paused = false;
        while (true) {
            // This is checked before each query, so once cancelDownloadTask or an interrupt has
            // removed the id, the next pass reports FAILED_CANCELLED.
            if (!runningTasks.contains(taskId)) {
                listener.onDownloadFail(entity, FAILED_CANCELLED);
                return;
            }
            int status;
            long soFar;
            long total;
            String localUri;
            int reason;
            try (Cursor cursor = service.query(new android.app.DownloadManager.Query().setFilterById(id))) {
                // No row means the service no longer has the download. This is treated as a
                // cancel, and the id is dropped here because nothing else has removed it.
                if (cursor == null || !cursor.moveToFirst()) {
                    runningTasks.remove(taskId);
                    listener.onDownloadFail(entity, FAILED_CANCELLED);
                    return;
                }
                status = cursor.getInt(cursor.getColumnIndexOrThrow(android.app.DownloadManager.COLUMN_STATUS));
                soFar = cursor.getLong(cursor.getColumnIndexOrThrow(
                        android.app.DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                total = cursor.getLong(cursor.getColumnIndexOrThrow(
                        android.app.DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                localUri = cursor.getString(cursor.getColumnIndexOrThrow(
                        android.app.DownloadManager.COLUMN_LOCAL_URI));
                reason = cursor.getInt(cursor.getColumnIndexOrThrow(android.app.DownloadManager.COLUMN_REASON));
            }
            // On success the id leaves runningTasks first, and the local URI is turned into a
            // plain path. validate then decides between finishing and failing with
            // FAILED_VALIDATE.
            if (status == android.app.DownloadManager.STATUS_SUCCESSFUL) {
                runningTasks.remove(taskId);
                entity.setFilePath(localUri == null ? null : Uri.parse(localUri).getPath());
                if (listener.validate(entity)) {
                    listener.onDownloadFinish(entity);
                } else {
                    listener.onDownloadFail(entity, FAILED_VALIDATE);
                }
                return;
            }
            if (status == android.app.DownloadManager.STATUS_FAILED) {
                runningTasks.remove(taskId);
                // A platform failure passes the service's COLUMN_REASON value on as the code, in
                // place of one of the negative FAILED_* codes.
                listener.onDownloadFail(entity, reason);
                return;
            }
            // Pending and running both count as not paused. The flag changes only on a transition,
            // so pause and resume fire once per change rather than on every poll.
            boolean nowPaused = status == android.app.DownloadManager.STATUS_PAUSED;
            if (nowPaused != paused) {
                paused = nowPaused;
                if (paused) {
                    listener.onDownloadPause(entity);
                } else {
                    listener.onDownloadResume(entity);
                }
            }
            // While the size is unknown the total is not positive and nothing is sent. Progress is
            // a whole percent: 3145728 of 12582912 bytes gives 3145728 * 100 / 12582912 = 25, with
            // the multiplication done in long.
            if (total > 0) {
                listener.setProgress(entity, (int) (soFar * 100 / total));
                listener.setDownloadSize(entity, Formatter.formatFileSize(context, soFar) + "/"
                        + Formatter.formatFileSize(context, total));
            }
            // An interrupt sets the thread's interrupt flag again and drops the id, so the next
            // pass ends the task with FAILED_CANCELLED.
            try {
                Thread.sleep(POLL_INTERVAL_MS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                runningTasks.remove(taskId);
            }
        }
    }
}
