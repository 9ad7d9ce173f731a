package app.ability;

import com.huawei.hag.assistant.HagAbilityApp;

/**
 * ability app holder
 * 能力中心App上下文类
 */
public class AbilityAppHolder {
    /**
     * 能力中心App上下文单例实例
     */
    public static AbilityAppHolder instance;

    /**
     * 能力中心App上下文
     */
    public HagAbilityApp app = null;

    /**
     * 获取能力中心App上下文实例
     *
     * @return 返回能力中心App上下文实例
     */
    public static synchronized AbilityAppHolder getInstance() {
        // Lazy creation under the class lock, so concurrent callers share one holder.
        if (instance == null) {
            instance = new AbilityAppHolder();
        }
        return instance;
    }

    /**
     * 设置能力中心App上下文
     *
     * @param app 能力中心App上下文实例
     */
    public void setApp(HagAbilityApp app) {
        // Null is ignored, so once set the app cannot be cleared; getApp returns null until then.
        if (app != null) {
            this.app = app;
        }
    }

    /**
     * 获取能力中心App上下文
     *
     * @return 返回能力中心App上下文
     */
    public HagAbilityApp getApp() {
        return app;
    }
}
