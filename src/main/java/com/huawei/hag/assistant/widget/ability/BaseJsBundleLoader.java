/*
 * Shared base for card loaders. It runs the engine's background tasks on one static pool and reads
 * a card's JavaScript from the inherited mUri, while each subclass supplies loadWidget.
 */
package com.huawei.hag.assistant.widget.ability;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.fastengine.fastview.JSBundleLoader;
import com.huawei.fastengine.fastview.WidgetInfo;
import com.huawei.hag.assistant.R;
import com.huawei.hag.assistant.util.FileContentReader;
import com.huawei.hag.assistant.util.Logger;
import com.huawei.hag.assistant.util.MainThreadExecutor;
import app.util.ToastUtil;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 组件的基类，执行组件加载和渲染
 *
 */
public abstract class BaseJsBundleLoader extends JSBundleLoader {
    /**
     * Takes the runtime subclass name, so log lines show which loader produced them.
     */
    private String tag = getClass().getSimpleName();
    protected Context mContext;
    /**
     * Static, so every loader instance shares this pool. With an unbounded queue the pool never
     * grows past its one core thread, so tasks run one at a time in the order they were submitted.
     */
    private static final Executor THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(1, 3,
            1000, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());

    /**
     * 卡片加载
     *
     * @param path    卡片路径
     * @param context 卡片上下文
     */
    public BaseJsBundleLoader(String path, Context context) {
        super(path);
        this.mContext = context;
    }

    @Override
    public void execute(Runnable runnable) {
        try {
            THREAD_POOL_EXECUTOR.execute(runnable);
        } catch (RejectedExecutionException e) {
            Logger.error("AssertLoader", "execute thread error");
        }
    }

    @Override
    public String getScript(WidgetInfo widgetInfo) {
        Logger.info(tag, "get Script,mUri:" + mUri);
        String scriptContent = null;
        // An empty mUri skips the read and returns null.
        if (!TextUtils.isEmpty(mUri)) {
            // 读取卡片JS
            scriptContent = FileContentReader.readText(mUri, mContext);
            // A null or empty script is still returned to the engine; the failure toast is posted
            // to the main thread because getScript's calling thread is not fixed here.
            if (TextUtils.isEmpty(scriptContent)) {
                // 在UI线程提示卡片加载失败
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(R.string.load_card_disk_fail);
                    }
                });
            }
        }
        return scriptContent;
    }
}
