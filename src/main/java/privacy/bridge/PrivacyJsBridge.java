/*
 * Exposes a background mode to WebView JavaScript: "white" when AbilityUtils.getEnabled() is true,
 * otherwise "black".
 */
package privacy.bridge;

import android.webkit.JavascriptInterface;

import app.util.AbilityUtils;
import app.util.HagLogger;

public class PrivacyJsBridge {
    @JavascriptInterface
    public String getBackgroundMode() {
        String mode;
        if (AbilityUtils.getEnabled()) {
            mode = "white";
        } else {
            mode = "black";
        }
        HagLogger.logInfo("HwHiAppPrivacyJs","getBackgroundMode: " + mode);
        return mode;
    }
}
