/*
 * Supplies the shared base for widget loaders built on the fast engine's JSBundleLoader.
 * Subclasses provide loadWidget, and this class runs submitted work on one static executor. It
 * also returns script text read from the inherited mUri through the Context given at construction.
 */
package app.fastview.loader;

import android.content.Context;
import android.text.TextUtils;

import app.util.FileReader;
import app.util.HagLogger;

import com.huawei.fastengine.fastview.JSBundleLoader;
import com.huawei.fastengine.fastview.WidgetInfo;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * ファイルが読み込まれるベース
 *
 */
public abstract class BaseWidgetLoader extends JSBundleLoader {
    /**
     * Shared by every loader instance. Because the queue is unbounded, the pool never grows past
     * its single core thread, so runnables run one at a time in submission order.
     */
    private static final Executor EXECUTOR = new ThreadPoolExecutor(1, 3, 1000, TimeUnit.MILLISECONDS,
        new LinkedBlockingQueue<>());

    /**
     * Resolves to the concrete subclass name, so log lines show which loader wrote them.
     */
    private String tag = getClass().getSimpleName();

    protected Context context;

    /**
     * コンストラクタ、ファイルミラーの場所を指定
     *
     * @param path オリジナルパス
     * @param context アプリケーションコンテキスト
     */
    public BaseWidgetLoader(String path, Context context) {
        super(path);
        this.context = context;
    }

    @Override
    public void execute(Runnable runnable) {
        try {
            EXECUTOR.execute(runnable);
        } catch (RejectedExecutionException e) {
            HagLogger.logError("AssertLoader", "execute thread error");
        }
    }

    @Override
    public String getScript(WidgetInfo widgetInfo) {
        HagLogger.logInfo(tag, "get Script,mUri:" + mUri);
        String script = null;
        // A null or empty mUri skips the read and returns null. An empty read result is logged but
        // still returned to the caller.
        if (!TextUtils.isEmpty(mUri)) {
            script = FileReader.readFileOrAsset(mUri, context);
            if (TextUtils.isEmpty(script)) {
                HagLogger.logError(tag, "the js is not exist");
            }
        }
        return script;
    }
}
