package testsupport;

import app.grs.GrsManager;

import com.huawei.hms.framework.network.grs.GrsApi;

import standin.cloud.CloudStandInServer;

import java.io.IOException;

/**
 * Starts the cloud stand-in server once (port 0, kept for the whole run: the app's ApiClient keeps
 * the first address it is given) and points the service-address stand-in at it; each call clears
 * the server's state, so every test starts from the same data. The app asked for its addresses
 * when it was created, before the test set the setting, so they are asked for again here.
 */
public final class Cloud {
    private Cloud() {
    }

    public static String start() {
        try {
            CloudStandInServer.start(0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        CloudStandInServer.reset();
        String url = CloudStandInServer.url();
        System.setProperty("hag.cloud.url", url);
        GrsApi.forceExpire();
        GrsManager.queryGrsUrl("com.huawei.devecostudio.region", "hag", null);
        GrsManager.queryGrsUrl("com.huawei.devecostudio.region", "agreementservice", null);
        GrsManager.queryGrsUrl("com.huawei.devecostudio.global", "alliance", null);
        GrsManager.queryGrsUrl("com.huawei.devecostudio.global", "consumer", null);
        return url;
    }
}
