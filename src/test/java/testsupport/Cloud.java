package testsupport;

import app.assistant.api.ApiClient;
import app.grs.GrsManager;

import standin.cloud.CloudStandInServer;

import java.io.IOException;

/**
 * Starts the cloud stand-in server once (port 0, kept for the whole run: the app's ApiClient keeps
 * the first address it is given) and points the service-address stand-in and the app's addresses
 * at it; each call clears the server's state, so every test starts from the same data.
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
        // The app started before the test and looked its addresses up under the default setting:
        // look them up again (the service-address stand-in answers at once) and let the API client
        // take the new base address.
        GrsManager.expireGrsCache();
        GrsManager.queryGrsUrl("com.huawei.devecostudio.region", "hag", null);
        GrsManager.queryGrsUrl("com.huawei.devecostudio.global", "alliance", null);
        GrsManager.queryGrsUrl("com.huawei.devecostudio.global", "consumer", null);
        GrsManager.queryGrsUrl("com.huawei.devecostudio.region", "agreementservice", null);
        ApiClient.client = null;
        return url;
    }
}
