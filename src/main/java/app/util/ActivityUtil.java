/*
 * Static helpers that build Intents or fragment transactions and launch them. They cover camera
 * capture and gallery picking from a Fragment, system settings pages, the user agreement, external
 * URLs, web pages and query result screens. Most launchers return silently on a null argument and
 * catch ActivityNotFoundException, logging it rather than passing it on. jumpByTriggerType is the
 * dispatcher for a QueryHistory: it routes either to openQueryResult, which picks between two
 * result activities, or to startQueryActivity, which packs the history into a nested Bundle.
 * hideKeyboardOnTouchOutside delegates the hiding to AppUtil.hideSoftInput.
 */
package app.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.hag.assistant.R;
import com.huawei.hag.assistant.bean.common.WebType;
import com.huawei.hag.assistant.bean.history.QueryHistory;
import com.huawei.hag.assistant.bean.qr.ImpType;
import com.huawei.hag.assistant.bean.qr.TriggerType;
import com.huawei.hag.assistant.module.about.UserAgreementActivity;
import com.huawei.hag.assistant.module.common.WebViewActivity;
import com.huawei.hag.assistant.module.query.subscribe.SubscribeCloudServiceActivity;
import com.huawei.hag.assistant.module.query.userintent.UserIntentQueryResultActivity;
import com.huawei.hag.assistant.module.query.userintent.content.UserIntentContentQueryResultActivity;
import com.huawei.hag.assistant.util.NetworkUtil;

import java.io.File;

/**
 * Activity以及页面跳转相关工具类
 *
 */
public class ActivityUtil
{
    /**
     * Log tag used by every warning and error this class writes through HagLogger.
     */
    private static final String TAG = "ActivityUtil";

    /**
     * 拍照
     *
     * @param fragment Fragment
     * @param filePath 文件路径
     * @param requestCode int
     */
    public static void captureImage(@NonNull Fragment fragment, String filePath, int requestCode)
    {
        //  使用系统相机
        if (fragment == null ||TextUtils.isEmpty(filePath))
        {
            // A null fragment or an empty path ends the call with nothing launched and nothing
            // logged, so the caller's onActivityResult never fires for this requestCode.
            return;
        }

        //调用安卓系统内置相机拍照
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // resolveActivity returns null when no installed app handles ACTION_IMAGE_CAPTURE, so the
        // call stops here instead of starting an Intent with no handler.
        if (intent.resolveActivity(fragment.getActivity().getPackageManager()) == null)
        {
            return;
        }

        File file = new File(filePath);
        // Below Android N a plain file Uri is passed. From N on, handing a file Uri to another app
        // raises FileUriExposedException, so a content Uri from FileProvider is used instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
        {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        }
        else
        {
            // The authority is the package name plus ".fileProvider", so package a.b gives
            // a.b.fileProvider. It must match a FileProvider declared in the manifest whose paths
            // cover filePath, or getUriForFile throws IllegalArgumentException.
            Uri fileProviderUri = FileProvider.getUriForFile(fragment.getActivity(),
                fragment.getActivity().getPackageName() + ".fileProvider", file);

            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileProviderUri);
        }

        try
        {
            // With EXTRA_OUTPUT set, the camera writes the photo to filePath instead of returning
            // it in the result Intent, so the caller reads the file when onActivityResult arrives
            // with requestCode.
            fragment.startActivityForResult(intent, requestCode);
        }
        catch (ActivityNotFoundException exception)
        {
            HagLogger.logError(TAG, "start activity fail:" + exception.getMessage());
        }
    }

    /**
     * 图片选择
     *
     * @param fragment Fragment
     * @param requestCode int
     */
    public static void pickImage(@NonNull Fragment fragment, int requestCode)
    {
        if (fragment == null)
        {
            HagLogger.logError(TAG, "activity is null!");
            return;
        }

        // ACTION_PICK on the external images collection lets the user choose one picture; the
        // chosen item's content Uri comes back as the result Intent's data.
        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        // setDataAndType sets the Uri and the MIME type together; calling setType alone would
        // clear the data Uri set by the constructor.
        intent.setDataAndType(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");

        try
        {
            fragment.startActivityForResult(intent, requestCode);
        }
        catch (ActivityNotFoundException exception)
        {
            HagLogger.logError(TAG, "start activity fail:" + exception.getMessage());
        }
    }

    /**
     * 打开应用详情设置界面
     *
     * @param context 上下文
     * @param packageName 应用包名
     */
    public static void openAppDetailsSettings(Context context, String packageName)
    {
        Intent intent = new Intent();
        int sdkInt = Build.VERSION.SDK_INT;
        // API 9 and later open the app details screen addressed by a package Uri, so packageName
        // x.y becomes package:x.y.
        if (sdkInt >= 9)
        {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", packageName, null));
        }
        else
        {
            // 旧版本系统通过InstalledAppDetails界面打开，包名的extra键因版本而异
            String extraKey = sdkInt == 8 ? "pkg" : "com.android.settings.ApplicationPkgName";
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra(extraKey, packageName);
        }
        try
        {
            context.startActivity(intent);
        }
        catch (ActivityNotFoundException exception)
        {
            HagLogger.logError(TAG, "start activity fail :" + exception.getMessage());
        }
    }

    /**
     * 打开用户协议界面
     *
     * @param context 上下文
     */
    public static void openUserAgreement(Context context)
    {
        if (context == null)
        {
            return;
        }
        Intent intent = new Intent(context, UserAgreementActivity.class);
        // NEW_TASK lets a non-Activity context such as the application start this screen.
        // CLEAR_TOP finishes any activities above an existing agreement activity in the task
        // instead of stacking a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        try
        {
            context.startActivity(intent);
        }
        catch (ActivityNotFoundException exception)
        {
            HagLogger.logError(TAG, "start activity fail :" + exception.getMessage());
        }
    }

    /**
     * 添加fragment
     *
     * @param fragmentManager FragmentManager
     * @param fragment Fragment
     * @param containerViewId int
     */
    public static void addFragment(
        @NonNull FragmentManager fragmentManager, @NonNull Fragment fragment, int containerViewId)
    {
        if (fragmentManager == null)
        {
            HagLogger.logWarn(TAG, "the fragmentManager is null");
            return;
        }

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // add places the fragment over whatever the container already holds, while replaceFragment
        // first removes the fragments in that container.
        transaction.add(containerViewId, fragment);
        // commit runs asynchronously and throws IllegalStateException if the host has already
        // saved its state, so call this only while the activity is active; the same holds for
        // replaceFragment.
        transaction.commit();
    }

    /**
     * 替换fragment
     *
     * @param fragmentManager FragmentManager
     * @param fragment Fragment
     * @param containerViewId int
     */
    public static void replaceFragment(
        @NonNull FragmentManager fragmentManager, @NonNull Fragment fragment, int containerViewId)
    {
        if (fragmentManager == null)
        {
            HagLogger.logWarn(TAG, "the fragmentManager is null");
            return;
        }

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(containerViewId, fragment);
        fragmentTransaction.commit();
    }

    /**
     * 打开查询结果
     *
     * @param mContext 上下文
     * @param queryHistory  查询信息
     */
    public static void openQueryResult(Context mContext, QueryHistory queryHistory)
    {
        int impType = queryHistory.getImpType();
        int queryType = queryHistory.getUserQueryType();

        // Only content-type implementations whose user query type is neither EVENT nor PERMANENT
        // get the content result screen. Every other combination, including card and app types,
        // falls through to the generic result screen.
        if (impType == ImpType.CONTENT.getImpType()
            && queryType != TriggerType.EVENT.getValue()
            && queryType != TriggerType.PERMANENT.getValue())
        {
            UserIntentContentQueryResultActivity.start(mContext, queryHistory);
            return;
        }
        UserIntentQueryResultActivity.start(mContext, queryHistory);
    }

    /**
     * 外链打开网址
     *
     * @param mContext 上下文
     * @param webUrl  网址
     */
    public static void openUrl(Context mContext, String webUrl)
    {
        if (mContext == null)
        {
            HagLogger.logWarn(TAG, "the context is null");
            return;
        }

        // Without a network the user sees a no_network toast and no external handler is started.
        if (!NetworkUtil.isNetworkConnected())
        {
            ToastUtil.showToast(R.string.no_network);
            return;
        }

        // Uri.parse does not validate the text. When no app can handle the Uri, the failure
        // surfaces as ActivityNotFoundException below and is only logged.
        Uri myUri = Uri.parse(webUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, myUri);
        try
        {
            ToastUtil.showToast(R.string.connect_third_service_tip);
            mContext.startActivity(intent);
        }
        catch (ActivityNotFoundException exception)
        {
            HagLogger.logError(TAG, "start activity fail :" + exception.getMessage());
        }
    }

    /**
     * 打开字体和深色模式
     *
     * @param mContext 上下文
     */
    public static void openDisplaySettings(Context mContext)
    {
        String action = "android.settings.DISPLAY_SETTINGS";
        HagLogger.logInfo(TAG, "jumpToSetting FontAndDarkStyle");
        if (mContext == null)
        {
            return;
        }
        Intent intent = new Intent(action);
        // SINGLE_TOP reuses the settings activity if it is already at the top of the task instead
        // of creating another one.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        try
        {
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException exception)
        {
            HagLogger.logError(TAG, "start activity fail :" + exception.getMessage());
        }
    }

    /**
     * 打开网页
     *
     * @param mContext 上下文
     * @param title  网页标题
     * @param url  网页地址
     */
    public static void openWebPage(Context mContext, String title, String url)
    {
        if (mContext == null)
        {
            return;
        }
        // Title and URL travel to WebViewActivity inside one WebType object and are passed through
        // as given.
        WebType webType = new WebType();
        webType.setTitle(title);
        webType.setUrl(url);
        WebViewActivity.start(mContext, webType);
    }

    public static void startQueryActivity(Context mContext,
        Class<?> uiJumpTargetCls,
        @NonNull QueryHistory queryHistory)
    {
        if (mContext == null)
        {
            return;
        }
        if (queryHistory == null || uiJumpTargetCls == null)
        {
            return;
        }
        // The history is nested: it sits in a Bundle under "intent_query_information", and that
        // Bundle sits in the Intent under "intent_query_information_key", so the target must read
        // both keys in that order.
        Bundle bundle = new Bundle();
        Intent intent = new Intent(mContext, uiJumpTargetCls);
        bundle.putParcelable("intent_query_information", queryHistory);

        intent.putExtra("intent_query_information_key", bundle);
        // SINGLE_TOP hands the Intent to onNewIntent of an instance already on top instead of
        // creating a new one, so the target must accept the history by either entry point.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        try
        {
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException exception)
        {
            HagLogger.logError(TAG, "start activity fail :" + exception.getMessage());
        }
    }

    /**
     * 根据查询信息，跳转至不同界面
     *
     * @param mContext 上下文
     * @param queryHistory  查询信息
     */
    public static void jumpByTriggerType(Context mContext, QueryHistory queryHistory)
    {
        if (mContext == null || queryHistory == null)
        {
            HagLogger.logWarn(TAG, "context or queryHistory is null");
            return;
        }

        // Value 1 opens a result screen chosen by openQueryResult; values 2 and 3 both open
        // SubscribeCloudServiceActivity through startQueryActivity; any other value is only
        // logged.
        int reallyTriggerType = queryHistory.getReallyTriggerType();
        switch (reallyTriggerType)
        {
            case 1:
                openQueryResult(mContext, queryHistory);
                break;

            case 2:
            case 3:
                startQueryActivity(mContext, SubscribeCloudServiceActivity.class, queryHistory);
                break;

            default:
                HagLogger.logWarn(TAG, "unknown triggerType:" + reallyTriggerType);
                break;
        }
    }

    /**
     * 关闭软键盘
     *
     * @param activity Activity
     * @param ev MotionEvent
     */
    public static void hideKeyboardOnTouchOutside(Activity activity, MotionEvent ev)
    {
        if (activity == null)
        {
            return;
        }
        View view = activity.getCurrentFocus();
        // Only a focused EditText is considered; any other focused view, or no focus, leaves the
        // keyboard as it is.
        if (view != null && view instanceof EditText)
        {
            int[] location = {0, 0};
            // Bounds come from the focused view's position on the screen, e.g. location (20, 100)
            // with size 300x48 gives right 320 and bottom 148.
            view.getLocationOnScreen(location);
            int left = location[0];
            int top = location[1];
            int right = left + view.getWidth();
            int bottom = top + view.getHeight();
            // Raw coordinates are screen-relative, matching getLocationOnScreen. With bounds
            // 20..320 by 100..148, a touch at (20, 148) lies on the edge and counts as inside,
            // while (321, 120) hides the keyboard.
            if (ev.getRawX() < left || ev.getRawX() > right || ev.getRawY() < top || ev.getRawY() > bottom)
            {
                AppUtil.hideSoftInput(activity, view);
            }
        }
    }
}
