package app.util;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.huawei.hag.assistant.R;
import com.huawei.hag.assistant.bean.service.PermissionBean;

/**
 * Static helpers that request one runtime permission or explain it in a dialog, recording in
 * ConfigStore whether it was asked for before.
 */
public class PermissionDialogs
{
    /**
     * Forwards to requestPermissionOrSettings with the same arguments.
     */
    public static void requestOrOpenSettings(boolean useRequest,
                                             Fragment fragment,
                                             String permName,
                                             PermissionBean bean,
                                             Context context)
    {
        requestPermissionOrSettings(
                useRequest,
                fragment,
                permName,
                bean,
                context);
    }

    /**
     * Checks for storage permission and requests it if not granted.
     * If the permission is granted, executes the provided callback action.
     */
    public static void requestStoragePermission(Fragment fragment,
                                                int tipId,
                                                int requestCode,
                                                PermissionGrantedCallback callback)
    {
        PermissionBean permissionBean = storagePermissionBean(
                tipId,
                requestCode);

        checkAndRequestPermission(
                fragment,
                permissionBean,
                callback);
    }

    /**
     * Checks for camera permission and requests it if not granted.
     * If the permission is granted, executes the provided callback action.
     */
    public static void requestCameraPermission(Fragment fragment,
                                               int tipId,
                                               int requestCode,
                                               PermissionGrantedCallback callback)
    {
        PermissionBean permissionBean = cameraPermissionBean(
                tipId,
                requestCode);

        checkAndRequestPermission(
                fragment,
                permissionBean,
                callback);
    }

    /**
     * Creates a PermissionBean for storage permission request.
     */
    public static PermissionBean storagePermissionBean(int tipId, int requestCode)
    {
        PermissionBean bean = new PermissionBean();
        bean.setName(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        bean.setMessage(tipId);
        bean.setRequestCode(requestCode);
        // This key marks that storage was requested before. requestPermission uses it to tell a
        // first request apart from a permanent denial.
        bean.setSpKey("external_storage_permission");
        return bean;
    }

    /* Creates a PermissionBean for camera permission request.*/

    public static PermissionBean cameraPermissionBean(int tipId, int requestCode)
    {
        PermissionBean bean = new PermissionBean();
        bean.setName(Manifest.permission.CAMERA);
        bean.setMessage(tipId);
        bean.setRequestCode(requestCode);
        // A key separate from storage, so each permission keeps its own asked-before flag.
        bean.setSpKey("camera_permission");
        return bean;
    }

    /**
     * Requests permission via Fragment or opens app settings if permanently denied.
     */
    public static void requestPermissionOrSettings(boolean showRationale,
                                                   Fragment fragment,
                                                   String permission,
                                                   PermissionBean bean,
                                                   Context context)
    {
        // True re-requests with the bean's request code so the result reaches the same handler.
        // False sends the user to this app's settings page.
        if (showRationale)
        {
            // User not permanently denied: request permission
            fragment.requestPermissions(new String[]{permission}, bean.getRequestCode());
        }
        else
        {
            // User permanently denied: jump to app settings
            ActivityUtil.openAppDetailsSettings(context, AppUtil.getAppPackageName());
        }
    }

    /**
     * Builds a permission bean and shows the permission dialog,
     * passing whether a rationale should be shown.
     */
    public static void requestPermissionWithRationale(Fragment fragment,
                                                      String perm,
                                                      int requestCode,
                                                      int tipId)
    {
        // This bean has no ConfigStore key. The rationale flag alone decides whether the dialog
        // re-requests or opens settings.
        boolean showRationale = fragment.shouldShowRequestPermissionRationale(perm);
        PermissionBean bean = new PermissionBean();
        bean.setRequestCode(requestCode);
        bean.setMessage(tipId);
        bean.setName(perm);

        showPermissionDialog(fragment, bean, showRationale);
    }

    /**
     * Generic method to handle permission check and request.
     * If permission is not granted, it is requested or an explanation dialog is shown;
     * otherwise the callback is invoked.
     */
    public static void checkAndRequestPermission(Fragment fragment,
                                                 PermissionBean permissionBean,
                                                 PermissionGrantedCallback callback)
    {
        if (fragment == null || permissionBean == null)
        {
            return;
        }

        String perm = permissionBean.getName();
        if (TextUtils.isEmpty(perm))
        {
            HagLogger.logError("PermissionUtil", "the permission name is null!");
            return;
        }

        Context context = fragment.getContext();

        // Before Android M permissions are granted at install, so the callback runs directly. The
        // callback also runs at once when the permission is already held.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && context.checkSelfPermission(perm) == PackageManager.PERMISSION_DENIED)
        {
            requestPermission(fragment, permissionBean, perm);
        }
        else
        {
            if (callback != null)
            {
                callback.onGranted();
            }
        }
    }

    /**
     * Requests permission via Fragment, or shows the explanation dialog if it
     * was requested before and no rationale should be shown.
     */
    public static void requestPermission(Fragment fragment,
                                         PermissionBean bean,
                                         String perm)
    {
        Context context = fragment.getContext();
        String spKey = bean.getSpKey();
        int requestCode = bean.getRequestCode();
        // shouldShowRequestPermissionRationale is false both before the first request and after a
        // permanent denial. The stored flag tells the two apart: only a permission asked for
        // before and showing no rationale gets the settings dialog.
        if (ConfigStore.getInstance(context)
                .getBooleanOrDefault(spKey, false))
        {
            boolean shouldShow = fragment.shouldShowRequestPermissionRationale(perm);
            if (!shouldShow)
            {
                showPermissionDialog(fragment, bean, false);
            }
            else
            {
                ConfigStore.getInstance(context)
                        .putBoolean(spKey, true);
                fragment.requestPermissions(new String[]{perm}, requestCode);
            }
        }
        else
        {
            // The flag is written before the system request, so a later call knows this permission
            // was already asked for.
            ConfigStore.getInstance(context)
                    .putBoolean(spKey, true);
            fragment.requestPermissions(new String[]{perm}, requestCode);
        }

    }

    /**
     * Shows a dialog explaining permission requirements, with option to go to settings if needed.
     */
    public static void showPermissionDialog(Fragment fragment,
                                            PermissionBean bean,
                                            boolean useRequest)
    {
        if (fragment == null || bean == null)
        {
            return;
        }

        String perm = bean.getName();
        if (TextUtils.isEmpty(perm))
        {
            HagLogger.logError("PermissionUtil", "the permission name is null!");
            return;
        }

        Dialog dialog = buildPermissionDialog(fragment, bean, useRequest, perm).create();
        Context context = fragment.getContext();

        DialogUtil.applyButtonColors(context, dialog);
        // Neither a touch outside nor the back key closes the dialog. Only its two buttons do.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Constructs a permission dialog with appropriate behavior based on whether
     * permission rationale should be displayed.
     */
    public static AlertDialog.Builder buildPermissionDialog(Fragment fragment,
                                                            PermissionBean bean,
                                                            boolean shouldShow,
                                                            String perm)
    {
        Context context = fragment.getContext();

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.dialog_know_title);
        builder.setMessage(bean.getMessage());

        builder.setPositiveButton(R.string.scan_qrcode_dialog_ok, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // shouldShow chooses between requesting again and opening settings.
                requestOrOpenSettings(shouldShow, fragment, perm, bean, context);
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // Cancel only dismisses. No callback runs, and the caller's flow stays where it
                // was.
                dialog.dismiss();
            }
        });

        return builder;
    }

    /**
     * Callback interface for actions to perform once a permission is granted.
     */

    public interface PermissionGrantedCallback
    {
        void onGranted();
    }
}
