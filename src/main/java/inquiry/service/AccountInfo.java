package inquiry.service;

import com.huawei.hms.support.api.hwid.SignInHuaweiId;

/**
 * AccountInfo
 *
 */
public class AccountInfo {
    /**
     * Process-wide static state shared by every caller; all four fields are null until the first
     * update.
     */
    public static String accessToken;
    public static String uid;
    public static String photoUrl;
    public static String displayName;

    /**
     * update account info
     *
     * @param info info
     */
    public static void update(SignInHuaweiId info) {
        if (info != null) {
            uid = info.getUid();
            accessToken = info.getAccessToken();
            photoUrl = info.getPhotoUrl();
            displayName = info.getDisplayName();
        } else {
            // A null sign-in clears everything to empty strings, which makes checkAccountState
            // return 2.
            uid = "";
            accessToken = "";
            photoUrl = "";
            displayName = "";
        }
    }

    /**
     * get photoUrl
     *
     * @return photoUrl
     */
    public static String getPhotoUrl() {
        return photoUrl;
    }

    /**
     * get displayName
     *
     * @return displayName
     */
    public static String getDisplayName() {
        return displayName;
    }

    /**
     * get uid
     *
     * @return uid
     */
    public static String getUid() {
        return uid;
    }

    /**
     * get accessToken
     *
     * @return accessToken
     */
    public static String getAccessToken() {
        return accessToken;
    }
}
