/*
 * Persists the user-agreement decision and per-account sign-upload and query records in a
 * ConfigStore. Agreement values use fixed keys, while per-account values use keys built by
 * appending a fixed suffix to the union id; for example, union id "u1" gives the failed-upload key
 * "u1uploadFail". spStore is obtained once when the class loads, so the app held by
 * AbilityAppHolder must be available before any method here is first used.
 */
package app.privacy;

import app.ability.AbilityAppHolder;
import app.util.ConfigStore;
import app.util.HagLogger;
import app.util.SignDateUtil;

/**
 * helper to record user's action on the user agreement and the upload state of the sign result
 *
 */
public class PrivacyHelper {
    private static final String TAG = "PrivacyHelper";
    public static ConfigStore spStore = ConfigStore.getInstance(AbilityAppHolder.getInstance().getApp());
    private static final String IS_USER_AGREE = "user_agreement_agreed";
    private static final String AGREE_TIME = "user_agreement_agree_time";
    private static final String DISAGREE_TIME = "user_agreement_disagree_time";
    private static final String VERSION = "user_agreement_version";
    private static final String UPLOAD_SUCCESS = "uploadSuccess";
    private static final String UPLOAD_FAIL = "uploadFail";
    private static final String QUERY_SUCCESS = "querySuccess";
    private static final String QUERY_SUCCESS_TIME = "querySuccessTime";
    private static final long USER_AGREEMENT_VERSION = 20200616L;

    /**
     * check if user has agreed the user agreement
     *
     */
    public static boolean isUserAgreed() {
        return spStore.getBooleanOrDefault(IS_USER_AGREE, false);
    }

    /**
     * record user's action of agree to the user agreement
     *
     */
    public static void saveUserAgreement() {
        // Agreeing stores true, the current time and the fixed agreement version, and leaves other
        // stored values in place.
        String agreeTime = SignDateUtil.getCurrentTime();
        spStore.putBoolean(IS_USER_AGREE, true);
        spStore.putString(AGREE_TIME, agreeTime);
        spStore.putLong(VERSION, USER_AGREEMENT_VERSION);
    }

    /**
     * record user's action of disagree to the user agreement, clears all stored values first
     *
     */
    public static void saveUserDisagreement() {
        String disAgreeTime = SignDateUtil.getCurrentTime();
        // clearAll runs first, so disagreeing also wipes every per-account upload and query record
        // before the false flag, time and version are written.
        spStore.clearAll();
        spStore.putBoolean(IS_USER_AGREE, false);
        spStore.putString(DISAGREE_TIME, disAgreeTime);
        spStore.putLong(VERSION, USER_AGREEMENT_VERSION);
    }

    public static String querySuccessKey(String unionId) {
        return unionId + QUERY_SUCCESS;
    }

    public static String querySuccessTimeKey(String unionId) {
        return unionId + QUERY_SUCCESS_TIME;
    }

    public static String uploadSuccessKey(String unionId) {
        return unionId + UPLOAD_SUCCESS;
    }

    public static String uploadFailKey(String unionId) {
        return unionId + UPLOAD_FAIL;
    }

    /**
     * get the sign result whose upload failed:
     * 1 for agree, 0 for disagree, 2 if there is none.
     *
     */
    public static int getUploadFailedSignResult(String unionId) {
        HagLogger.logInfo(TAG, "getUserSignResultUploadFailedFromSp");
        String valueName = uploadFailKey(unionId);
        // 2 means nothing is pending. saveUploadFailedSignResult writes 1 or 0 and
        // resetUploadFailedSignResult writes 2 back, so callers can tell agree, disagree and
        // nothing pending apart.
        return spStore.getIntOrDefault(valueName, 2);
    }

    public static void resetQueryContentAndTime(String unionId) {
        HagLogger.logError(TAG, "resetQueryContentAndTime ");
        // Resetting writes empty strings rather than removing the keys.
        spStore.putString(querySuccessKey(unionId), "");
        spStore.putString(querySuccessTimeKey(unionId), "");
    }

    public static String getQuerySuccessTime(String unionId) {
        return spStore.getStringValue(querySuccessTimeKey(unionId));
    }

    public static String getQueryContent(String unionId) {
        return spStore.getStringValue(querySuccessKey(unionId));
    }

    public static void resetUploadFailedSignResult(String unionId) {
        HagLogger.logInfo(TAG, "resetUploadFaildSignReslutToSp");
        String valueName = uploadFailKey(unionId);
        spStore.putInt(valueName, 2);
    }

    public static void saveUploadSuccessSignResult(String unionId) {
        HagLogger.logInfo(TAG, "saveUploadSuccessSignResultToSp");
        // Only a true flag is ever written under the upload-success key here.
        spStore.putBoolean(uploadSuccessKey(unionId), true);
    }

    /**
     * save upload failed SP
     */
    public static void saveUploadFailedSignResult(boolean isAgree, String unionId) {
        HagLogger.logInfo(TAG, "saveUploadFaildSignResultToSp isAgree=" + isAgree);
        String valueName = uploadFailKey(unionId);
        spStore.putInt(valueName, isAgree ? 1 : 0);
    }

    /**
     * save query content
     *
     */
    public static void saveQueryContentAndTime(String content, String unionId) {
        String currentTime = SignDateUtil.getCurrentTime();
        HagLogger.logError(TAG, "saveQueryContentAndTime time=" + currentTime);
        // Content and time are written as a pair under the same union id, so getQueryContent and
        // getQuerySuccessTime read back the values of the latest save.
        spStore.putString(querySuccessKey(unionId), content);
        spStore.putString(querySuccessTimeKey(unionId), currentTime);
    }
}
