package app.util;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.huawei.hag.assistant.R;

/**
 * Handles sequential permission requests.
 * Requests camera first (if needed), then storage (if needed),
 * and triggers the callback once all requested permissions are granted.
 */
public class PermissionRequester
{
    public PermissionsGrantedAction callback;
    public boolean needsCamera;
    public boolean needsStorage;

    /**
     * Each flag is set once its step succeeds, which lets requestPermissions resume at the next
     * pending step.
     */
    public boolean cameraGranted = false;
    public boolean storageGranted = false;

    /**
     * Creates a PermissionRequester for handling sequential permission requests.
     *
     * @param callback the action to invoke when all required permissions are granted
     * @param needsCamera true if camera permission is needed
     * @param needsStorage true if storage permission is needed
     */
    public PermissionRequester(PermissionsGrantedAction callback,
                               boolean needsCamera,
                               boolean needsStorage)
    {
        this.callback = callback;
        this.needsCamera = needsCamera;
        this.needsStorage = needsStorage;
    }

    /**
     * Starts the permission requesting process.
     * Requests camera first, then storage if required, and notifies the callback when all permissions are granted.
     *
     * @param fragment the fragment to request permissions on
     */
    public void requestPermissions(Fragment fragment)
    {
        // Camera is always handled before storage. Each grant re-enters this method, so at most
        // one request is outstanding and the callback fires only after every needed step.
        if (needsCamera && !cameraGranted)
        {
            // Request codes 230 and 240 must match the codes checked in
            // onRequestPermissionsResult.
            PermissionDialogs.requestCameraPermission(
                    fragment,
                    R.string.ability_test_camera_permission_tip,
                    230,
                    () -> requestCamera(fragment));
        }
        else if (needsStorage && !storageGranted)
        {
            PermissionDialogs.requestStoragePermission(
                    fragment,
                    R.string.ability_test_storage_permission_tip,
                    240,
                    () -> requestStorage(fragment));
        }
        else
        {
            notifyGranted();
        }
    }

    /**
     * Handles callback from the system permission dialog.
     * Updates the internal granted status flags and continues the request flow.
     *
     * @param fragment the fragment that requested the permission
     * @param requestCode the request code used in the permission request
     * @param grantResults the granted results returned from the system
     */
    public void onRequestPermissionsResult(Fragment fragment,
                                           int requestCode,
                                           @NonNull int[] grantResults)
    {
        if (requestCode == 230)
        {
            // Only the first result is read because each request asks for a single permission.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                cameraGranted = true;
                requestPermissions(fragment);
            }
            else
            {
                // A denial shows the explanation dialog, which either re-requests or opens app
                // settings. The flow does not continue until a later grant arrives.
                PermissionDialogs.requestPermissionWithRationale(
                        fragment,
                        Manifest.permission.CAMERA,
                        230,
                        R.string.ability_test_camera_permission_tip);
            }
        }

        if (requestCode == 240)
        {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                // storageGranted is not set here. The re-entry finds the permission held, and the
                // storage check's granted callback sets the flag.
                requestPermissions(fragment);
            }
            else
            {
                PermissionDialogs.requestPermissionWithRationale(
                        fragment,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        240,
                        R.string.ability_test_storage_permission_tip);
            }
        }
    }

    /**
     * Marks camera permission as granted and continues the permission flow.
     *
     * @param fragment the fragment used to request the permission
     */
    public final void requestCamera(Fragment fragment)
    {
        // Runs as the granted callback when the camera permission is already held. After a system
        // grant, onRequestPermissionsResult sets the flag instead.
        cameraGranted = true;
        requestPermissions(fragment);
    }

    /**
     * Marks storage permission as granted and continues the permission flow.
     *
     * @param fragment the fragment used to request the permission
     */
    public final void requestStorage(Fragment fragment)
    {
        storageGranted = true;
        requestPermissions(fragment);
    }

    /**
     * Invoked when all required permissions have been granted.
     */
    public final void notifyGranted()
    {
        if (callback != null)
        {
            callback.onAllGranted();
        }
    }

    /**
     * Callback interface triggered when all required permissions are granted.
     */
    public interface PermissionsGrantedAction
    {
        /**
         * Called when all required permissions have been granted successfully.
         */
        void onAllGranted();
    }
}
