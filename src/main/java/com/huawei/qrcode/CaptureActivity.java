/*
 * Runs a camera barcode-scanning screen. It first asks for camera permission, then lays out the
 * preview, viewfinder, tip text, flash toggle and an optional gallery button, and opens the camera
 * once a preview surface exists. Frames are decoded through CaptureActivityHandler, which calls
 * back into handleDecode. That decoded text, or text recognized in a picked gallery image, goes to
 * QrcodeUrlHelper.processSqrcodeResult. On failure the activity looks up app info from preferences
 * or through ScanQrcodeManger, reports an outcome code to the listener registered under
 * mEventCallBackId, and finishes. Camera resources are taken in the resume path and given back in
 * onPause or onDestroy, with activeFlag making sure release runs once per activation.
 */
package com.huawei.qrcode;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.huawei.qrcode.camera.CameraManager;
import com.huawei.qrcode.decode.CaptureActivityHandler;
import com.huawei.qrcode.decode.FinishListener;
import com.huawei.qrcode.decode.InactivityTimer;
import com.huawei.qrcode.logic.EventDispatchManager;
import com.huawei.qrcode.logic.IAppInfoCallBack;
import com.huawei.qrcode.logic.IHandlerResultListener;
import com.huawei.qrcode.logic.INotifyListener;
import com.huawei.qrcode.logic.QrcodeUrlHelper;
import com.huawei.qrcode.logic.ScanQrcodeManger;
import com.huawei.qrcode.logic.bi.SqrcodeSdkBiAnalytics;
import com.huawei.qrcode.model.QrcodeAppInfo;
import com.huawei.qrcode.picture.recognition.PictureFetcher;
import com.huawei.qrcode.result.ResultHandlerFactory;
import com.huawei.qrcode.storage.sp.SqrcodePreferences;
import com.huawei.qrcode.util.CommonUtil;
import com.huawei.qrcode.util.LogX;
import com.huawei.qrcode.util.ResourceUtil;
import com.huawei.qrcode.util.Util;
import com.huawei.qrcode.view.ScanFrameView;
import com.huawei.qrcode.view.ViewfinderView;
import com.huawei.qrcode.widget.WidgetBuilder;
import com.huawei.qrcode.widgetinterface.dialog.HwDialogInterface;
import com.huawei.qrcode.widgetinterface.dialog.HwProgressDialogInterface;
import com.huawei.secure.android.common.intent.SafeIntent;

import huawei.android.widget.HwToolbar;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.Map;

/**
 * This activity opens the camera and does the actual scanning on a background thread.
 * It draws a viewfinder to help the user place the barcode correctly, shows feedback as the image
 * processing is happening, and then overlays the results when a scan is successful.
 *
 */
public final class CaptureActivity extends Activity
        implements android.view.SurfaceHolder.Callback, View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * 扫一扫界面返回值
     */
    public static final int RETURN_RESULT_KEY = 10;

    private static final String TAG = CaptureActivity.class.getSimpleName();

    /**
     * Request code passed to startActivityForResult by jumpToPicture; onActivityResult acts on a
     * result only when its code equals this value.
     */
    private static final int REQUEST_CODE_PICLIB = 12;

    /**
     * Request code for the camera permission request; onRequestPermissionsResult handles only
     * results carrying this code.
     */
    private static final int PERMISSION_REQ_CODE_CAMERA = 20;

    /**
     * What value posted to localHandler by drawViewfinder; when it arrives, dealWithLocalHander
     * makes the surface parent view visible.
     */
    private static final int MSG_SURFACE_VIEW_DELAY = 54;

    /**
     * Delay in milliseconds between drawing the viewfinder and revealing the surface parent view.
     */
    private static final long SURFACE_VIEW_DELAY_TIME = 200;

    /**
     * Camera singleton obtained in onResumeContinue; it stays null until then, which is why
     * isFlashOn and onCheckedChanged test it before use.
     */
    private CameraManager cameraManager;

    /**
     * Decode handler created by initCamera only while this field is null; onResumeContinue and
     * release reset it to null, so each activation gets a new one.
     */
    private CaptureActivityHandler handler;

    private ViewfinderView viewfinderView;

    /**
     * True between surfaceCreated and surfaceDestroyed; onResumeContinue opens the camera at once
     * when it is set, otherwise it waits for the surface callback, and release removes that
     * callback only when it is clear.
     */
    private boolean hasSurface;

    /**
     * Decode formats, hints and character set are handed unchanged to every CaptureActivityHandler
     * that initCamera builds.
     */
    private Collection<BarcodeFormat> decodeFormats;

    private Map<DecodeHintType, ?> decodeHints;

    private String characterSet;

    /**
     * Created in initData, resumed and paused with the activity, told about each decode in
     * handleDecode and shut down in over.
     */
    private InactivityTimer inactivityTimer;

    private BeepManager beepManager;

    private AmbientLightManager ambientLightManager;

    /**
     * Reset to NONE on each resume; handleDecode routes a result into parseStrResult only when it
     * is NONE, and the HOME key branch also tests it.
     */
    private IntentSource source;

    /**
     * Last decoded result; resetStatusView clears it, and a HOME key press with a stored result
     * restarts the preview instead of leaving.
     */
    private Result lastResult;

    /**
     * True while camera resources are held; onPause and over call release only when it is set, so
     * a pause followed by destroy releases a single time.
     */
    private boolean activeFlag = false;

    /**
     * Set by initData, which runs only from onCreateContinue after permission is held, and cleared
     * when the permission dialog appears; onResume and onPause skip all camera work while it is
     * false.
     */
    private boolean isPermissionGranted = false;

    /**
     * Set in initData and read by initView for the flash feature check, so initData must run
     * before initView.
     */
    private PackageManager PManager;

    private RelativeLayout toolbar_relatout;

    private TextView tViewUseDesc;

    private TextView tViewFiveScanTip;

    private TextView alertTv;

    private RelativeLayout img_select_relatout;

    /**
     * Read from the intent extra intent_scan_function_tip in onCreate.
     */
    private String scanFunTip = "";

    /**
     * Read from the intent extra picture_select_btn_flag, defaulting to false; initView shows the
     * bottom toolbar holding the gallery button only when it is true.
     */
    private boolean isShowPicSelectBtn;

    private SurfaceView surfaceView;

    private HwToolbar mHwToolbar;

    private ScanFrameView scanFrameView;

    private LinearLayout flashBtnLayout;

    private CheckBox btn_light_control;

    /**
     * Mirrors the flash checkbox as last reported to onCheckedChanged; a click on the flash layout
     * sets the checkbox to the opposite of this value.
     */
    private boolean mIsFlashOn;

    /**
     * Permission dialog built by showCoustomPermissionDialog and dismissed in over.
     */
    private HwDialogInterface permissionDialog;

    /**
     * Progress dialog shown while a gallery picture is being recognized.
     */
    private HwProgressDialogInterface mScanRemindProDialog;

    /**
     * Progress dialog shown while startQuery waits for app info.
     */
    private HwProgressDialogInterface queryProDialog;

    /**
     * Latest decoded text, stored by parseStrResult and read again by the lookup and reporting
     * steps that follow a failed handling.
     */
    private String scanResult;

    /**
     * Second segment of the split result, set in handlerNotSupportCode and sent with each
     * analytics report; it is still null if that method has not run.
     */
    private String produceCode;

    /**
     * Key of the caller's listener in EventDispatchManager; each outcome is sent under it and the
     * listener is then removed, and an empty value makes notifyCallApp do nothing.
     */
    private String mEventCallBackId = null;

    /**
     * Main-thread handler for the delayed surface reveal; it holds the activity only through a
     * weak reference, so a pending message does not keep a finished activity in memory.
     */
    private Handler localHandler = new LocalHandler(CaptureActivity.this);

    /**
     * 允许外部获取控件
     *
     * @return ViewfinderView viewfinderView
     */
    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    /**
     * 允许外部获取已经实现的handler
     *
     * @return Handler handler;
     */
    public Handler getHandler() {
        // Null before initCamera creates the decode handler and again after release clears it.
        return handler;
    }

    /**
     * 允许外部获取已经实现的CameraManager
     *
     * @return CameraManager cameraManager
     */
    public CameraManager getCameraManager() {
        return cameraManager;
    }

    /**
     * Reads the caller's extras, then checks the camera permission on API 23 and up. With
     * permission held, setup runs at once; otherwise layout setup waits for
     * onRequestPermissionsResult or the user's choice in the custom dialog.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Orientation is requested before any content is set.
        setOriention();
        Intent intent = getIntent();
        if (null != intent) {
            // Extras are read through SafeIntent rather than the raw intent.
            SafeIntent safeIntent = new SafeIntent(intent);
            mEventCallBackId = safeIntent.getStringExtra("intent_event_callback_id");
            scanFunTip = safeIntent.getStringExtra("intent_scan_function_tip");
            isShowPicSelectBtn = safeIntent.getBooleanExtra("picture_select_btn_flag", false);
        } else {
            LogX.d("CaptureActivity clientData is null.", false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                PackageManager.PERMISSION_DENIED == checkSelfPermission(Manifest.permission.CAMERA)) {
            // The preference records that the permission was requested before; when it is set and
            // the system offers no rationale, the user has refused further prompts, so the custom
            // dialog leading to app settings is shown instead.
            if (SqrcodePreferences.getInstance(getApplicationContext())
                    .getBoolean("qrcode_camear_permission", false) &&
                    !shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                showCoustomPermissionDialog(false);
            } else {
                // Marked before requesting so that a later launch can tell a first refusal from a
                // permanent one.
                SqrcodePreferences.getInstance(getApplicationContext())
                        .putBoolean("qrcode_camear_permission", true);
                requestPermissions(new String[]{Manifest.permission.CAMERA}, PERMISSION_REQ_CODE_CAMERA);
            }
        } else {
            onCreateContinue();
            // Set here although the camera itself opens in onResume, so that onPause and over know
            // a release is due.
            activeFlag = true;
            LogX.i("Create the qrcode scan capture activity succesfully , activeFlag is " + activeFlag);
        }
    }

    /**
     * set Activity Oriention,use empty method{@link #setRequestedOrientation(int)} protected to support landscape
     */
    protected void setOriention() {
        // Portrait by default; a subclass can override this method to allow another orientation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @SuppressWarnings("deprecation")
    private void onCreateContinue() {
        // Window flags and the window feature must be applied before initTitle calls
        // setContentView, and initData must run before initView because initView reads PManager.
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Keeps the screen on while the scanner is showing.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        // 标题栏覆盖在内容之上
        window.requestFeature(9);
        window.setBackgroundDrawableResource(ResourceUtil.getColorId(this,
                "scanqrcode_sdk_capture_layout_bkg"));
        initTitle();
        setStatusBarColor();
        initData();
        initView();
    }

    private void initTitle() {
        // Without the ActionBarEx class a layout with no toolbar is used and its back image is
        // routed to onClick; otherwise the toolbar layout is used.
        if (!Util.isClassExist("huawei.android.widget.ActionBarEx")) {
            setContentView(ResourceUtil.getLayoutId(this, "scan_qrcode_sdk_capture_no_toolbar"));
            ImageView backView = findViewById(ResourceUtil.getId(this, "scanqrcode_sdk_back"));
            backView.setOnClickListener(this);
            return;
        }
        setContentView(ResourceUtil.getLayoutId(this, "scan_qrcode_sdk_capture"));
        mHwToolbar = findViewById(ResourceUtil.getId(this, "hwtoolbar"));
        // Below Lollipop the toolbar stays in the layout but is not installed as the action bar.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        setActionBar(mHwToolbar);
        // A fully transparent background lets the camera preview show through the action bar.
        getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        // The up arrow is handled in onOptionsItemSelected, where it behaves like the back key.
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle(getString(ResourceUtil.getStringId(this, "scanqrcode_sdk_title")));
    }

    private void setStatusBarColor() {
        LogX.i("MainActivity setStatusBarColor", false);
        // On Lollipop and up the status bar is drawn transparent; on KitKat only navigation
        // translucency is set. In both cases content is laid out behind the system bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }
            getWindow().getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    /**
     * Looks up the views, wires their listeners, hides the flash button on devices without a
     * camera flash and sizes the bottom toolbar.
     */
    private void initView() {
        viewfinderView = findViewById(ResourceUtil.getId(this,
                "scanqrcode_sdk_viewfinder_view"));
        surfaceView = findViewById(ResourceUtil.getId(this, "scanqrcode_sdk_preview_view"));
        scanFrameView = findViewById(
                ResourceUtil.getId(this, "scanqrcode_sdk_scanframe_view"));
        flashBtnLayout = findViewById(
                ResourceUtil.getId(this, "scanqrcode_sdk_flash_btn_layout"));
        flashBtnLayout.setOnClickListener(this);
        tViewUseDesc = findViewById(ResourceUtil.getId(this, "scanqrcode_sdk_use_suggest"));
        btn_light_control = findViewById(
                ResourceUtil.getId(this, "scanqrcode_sdk_btn_light_control"));
        // Hidden here when the device lacks a flash; initCamera later sets visibility again from
        // what the opened camera reports.
        if (!PManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            setFlashView(false);
        }
        btn_light_control.setOnCheckedChangeListener(this);
        toolbar_relatout = findViewById(
                ResourceUtil.getId(this, "scanqrcode_sdk_toolbar_relativelayout"));
        img_select_relatout = findViewById(
                ResourceUtil.getId(this, "scanqrcode_sdk_img_select"));
        img_select_relatout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToPicture();
            }
        });
        // The bottom margin equals the navigation bar height, so the toolbar sits above the
        // translucent navigation bar requested in onCreateContinue.
        int navigationBarHeight = getNavigationBarHeight();
        ViewGroup.LayoutParams lp = toolbar_relatout.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) lp;
            p.bottomMargin = (int) navigationBarHeight;
            toolbar_relatout.setLayoutParams(p);
        }
        // The toolbar holding the gallery button is shown only when the caller asked for it.
        if (isShowPicSelectBtn) {
            toolbar_relatout.setVisibility(View.VISIBLE);
        } else {
            toolbar_relatout.setVisibility(View.GONE);
        }
    }

    /**
     * 获取虚拟NavigationBar的高度
     *
     * @return int
     */
    public int getNavigationBarHeight() {
        // Reads the system dimension navigation_bar_height by name from the android package and
        // returns it in pixels.
        Resources resources = getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        int height = resources.getDimensionPixelSize(resourceId);
        return height;
    }

    private void setFlashView(boolean isSupport) {
        LogX.i("CaptureActivity setFlashView isSupport " + isSupport, false);
        // Shows the flash button when supported and removes it from layout otherwise.
        int visibity = isSupport ? View.VISIBLE : View.GONE;
        if (null != flashBtnLayout) {
            flashBtnLayout.setVisibility(visibity);
        }
    }

    /**
     * 跳转到图库
     */
    private void jumpToPicture() {
        LogX.i("CaptureActivity jumpToPicture.", false);
        // Opens an image picker without cropping; the chosen picture comes back in
        // onActivityResult under REQUEST_CODE_PICLIB.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        intent.putExtra("crop", false); // 不需要图片裁剪
        intent.putExtra("return-data", true); // 返回数据

        // When no picker app exists or access is refused, the error is logged and the scan screen
        // stays open.
        try {
            startActivityForResult(intent, REQUEST_CODE_PICLIB);
        } catch (ActivityNotFoundException e) {
            LogX.e("CaptureActivity ActivityNotFoundException.", e, false);
        } catch (SecurityException e) {
            LogX.e("CaptureActivity SecurityException.", e, false);
        }
    }

    /**
     * Runs only from onCreateContinue, that is once the camera permission is held, which is why it
     * sets isPermissionGranted.
     */
    private void initData() {
        isPermissionGranted = true;
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
        beepManager = new BeepManager(this);
        ambientLightManager = new AmbientLightManager(this);
        PManager = getPackageManager();
    }

    /**
     * Clearing isPermissionGranted makes onResume and onPause skip camera work while the dialog is
     * up. The dialog cannot be cancelled by touch or back, so the user must choose one of its two
     * buttons.
     */
    private void showCoustomPermissionDialog(boolean isShowRequestPermission) {
        isPermissionGranted = false;
        permissionDialog = WidgetBuilder.createDialog(this);
        permissionDialog.setMessage(ResourceUtil.getStringId(this, "scanqrcode_sdk_permission_content"));
        permissionDialog.setTitle(ResourceUtil.getStringId(this, "scanqrcode_sdk_cancel_down_tip_title"));
        permissionDialog.setPositiveButton(ResourceUtil.getStringId(this, "scanqrcode_sdk_dialog_ok"),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // When a rationale may be shown, OK asks for the permission again;
                        // otherwise it opens the app's settings page, notifies the caller and
                        // closes the scanner.
                        if (isShowRequestPermission) {
                            requestPermissions(new String[] {Manifest.permission.CAMERA}, PERMISSION_REQ_CODE_CAMERA);
                        } else {
                            try {
                                CommonUtil.showInstalledAppDetails(getApplicationContext(), getPackageName());
                            } catch (Exception e) {
                                LogX.e(TAG, "startActivity MANAGE_APP_PERMISSIONS failed! e = " + e.getMessage());
                            }
                            notifyCallApp();
                            finish();
                        }
                    }
                });
        permissionDialog.setNegativeButton(ResourceUtil.getStringId(this, "scanqrcode_sdk_dialog_cancel"),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel notifies the caller and closes the scanner.
                        notifyCallApp();
                        finish();
                    }
                });
        permissionDialog.setCanceledOnTouchOutside(false);
        permissionDialog.setCancelable(false);
        permissionDialog.show();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reloads the camera parameters on the shared manager; the new intent's extras are not
        // read again.
        CameraManager.getInstance(this).refreshCameraParameters();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Camera work runs only after the permission path has completed.
        if (isPermissionGranted) {
            onResumeContinue();
            activeFlag = true;
            LogX.i("Resume the qrcode scan capture activity successfully , activeFlag is " + activeFlag);
        }
    }

    private void onResumeContinue() {
        // CameraManager must be initialized here, not in onCreate(). This is
        // necessary because we don't
        // want to open the camera driver and measure the screen size if we're
        // going to show the help on
        // first launch. That led to bugs where the scanning rectangle was the
        // wrong size and partially
        // off screen.
        cameraManager = CameraManager.getInstance(getApplication());

        // Set camera manager to viewfinder view.
        viewfinderView.setCameraManager(cameraManager);

        // Cleared so that initCamera builds a fresh decode handler for this activation.
        handler = null;
        lastResult = null;

        // Also clears lastResult and makes the viewfinder visible again.
        resetStatusView();

        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (hasSurface) {
            // The activity was paused but not stopped, so the surface still
            // exists. Therefore
            // surfaceCreated() won't be called, so init the camera here.
            initCamera(surfaceHolder);
        } else {
            // Install the callback and wait for surfaceCreated() to init the
            // camera.
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }

        beepManager.updatePrefs();
        // Started against the camera manager for this activation; release stops it.
        ambientLightManager.start(cameraManager);

        inactivityTimer.onResume();

        // A resumed scan routes decoded text into parseStrResult.
        source = IntentSource.NONE;
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogX.i(TAG, " onpause");
        // Nothing to release when the permission path never completed.
        if (isPermissionGranted) {
            if (activeFlag) {
                release();
                activeFlag = false;
            }
            LogX.i("Pause the qrcode scan capture activity successfully , activeFlag is " + activeFlag);
        }
    }

    /**
     * Stops the decode handler before closing the camera driver, then pauses the timer and stops
     * the frame animation.
     */
    private void release() {
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        if (inactivityTimer != null) {
            inactivityTimer.onPause();
        }
        if (ambientLightManager != null) {
            ambientLightManager.stop();
        }
        if (cameraManager != null) {
            cameraManager.closeDriver();
        }
        // The surface callback added in onResumeContinue is removed when no surface arrived, so a
        // late surfaceCreated cannot open the camera while paused.
        if (!hasSurface && surfaceView != null) {
            SurfaceHolder surfaceHolder = surfaceView.getHolder();
            surfaceHolder.removeCallback(this);
        }
        if (scanFrameView != null) {
            scanFrameView.stopQrcodeAnimation();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogX.i(TAG, " onDestroy");
        // Gives up the timer, dialog and beep resources, and releases the camera if a pause did
        // not already do so.
        over();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        LogX.i("CaptureActivity onWindowFocusChanged.", false);
        // Syncs the checkbox with the camera's real torch state when focus changes; setChecked
        // calls onCheckedChanged only when the state differs.
        boolean isFlashOn = false;
        if (null != btn_light_control) {
            isFlashOn = isFlashOn();
            LogX.i("CaptureActivity onWindowFocusChanged isFlashOn---->" + isFlashOn, false);
            btn_light_control.setChecked(isFlashOn);
        } else {
            LogX.d("CaptureActivity onWindowFocusChanged btn_light_control is null.", false);
        }
    }

    /**
     * Reports false when no camera manager exists yet.
     */
    private boolean isFlashOn() {
        boolean flashOn = false;
        if (null == cameraManager) {
            LogX.e("CaptureActivity cameraManager is null.isFlashOn false.", false);
        } else {
            flashOn = cameraManager.isFlashOn();
        }
        return flashOn;
    }

    /**
     * Called from onDestroy and from startQuery, so the camera is also freed before a network
     * lookup; the activeFlag check keeps release from running twice.
     */
    private void over() {
        if (inactivityTimer != null) {
            inactivityTimer.shutdown();
        }
        if (permissionDialog != null) {
            permissionDialog.dismiss();
        }
        if (beepManager != null) {
            beepManager.release();
        }
        if (activeFlag) {
            release();
            activeFlag = false;
        }
        LogX.i("Destroy the qrcode scan capture activity successfully , activeFlag is " + activeFlag);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back notifies the caller and finishes, then still reaches super. Camera and focus keys
        // are consumed so nothing else reacts to them.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                notifyCallApp();
                finish();
                break;
            case KeyEvent.KEYCODE_CAMERA:
                return true;
            case KeyEvent.KEYCODE_FOCUS:
                return true;
            case KeyEvent.KEYCODE_HOME:
                // When started by another app's intent, HOME returns a cancelled result and
                // closes.
                if (source == IntentSource.NATIVE_APP_INTENT) {
                    setResult(Activity.RESULT_CANCELED);
                    finish();
                    return true;
                }
                // After a result has been shown, HOME restarts the preview at once instead of
                // leaving.
                if ((source == IntentSource.NONE || source == IntentSource.ZXING_LINK) && lastResult != null) {
                    restartPreviewAfterDelay(0L);
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only a successful gallery pick is handled. The picked URI goes to PictureFetcher, and
        // recognized text then takes the same parseStrResult path as a live scan.
        LogX.i("CaptureActivity onActivityResult requestCode==" + requestCode + "resultCode===" + resultCode, false);
        if (REQUEST_CODE_PICLIB == requestCode) {
            if (resultCode == RESULT_OK) {
                showScaningProgress();
                LogX.i("onActivityResult intent = " + intent.toString());
                SafeIntent safeIntent = new SafeIntent(intent);
                Uri uri = safeIntent.getData();
                PictureFetcher pictureFetcher = new PictureFetcher(this);
                pictureFetcher.recognitionQrcodePicture(uri, new PictureFetcher.OnQRCodeCallback() {
                    @Override
                    public void onQRCodeResult(String result) {
                        cancelScaningProgress();
                        LogX.i("CaptureActivity onQRCodeResult.", false);
                        // An empty recognition result shows a not-found toast and leaves the scan
                        // screen open.
                        if (!TextUtils.isEmpty(result)) {
                            LogX.d("CaptureActivity recognitionQrcodePicture success.", false);
                            parseStrResult(result);
                        } else {
                            Toast.makeText(getApplicationContext(), getString(
                                    ResourceUtil.getStringId(CaptureActivity.this,
                                            "scanqrcode_sdk_not_found_qrcode")), Toast.LENGTH_SHORT)
                                    .show();
                            LogX.d("CaptureActivity recognitionQrcodePicture fail.", false);
                        }
                    }
                });
            }
        }
    }

    /**
     * 显示扫码提示框
     */
    private void showScaningProgress() {
        // Does nothing while finishing or when the dialog is already up, so repeated picks do not
        // stack dialogs.
        if (isFinishing()) {
            LogX.w("CaptureActivity showScaningProgress activity is finishing.", false);
            return;
        }
        if (null != mScanRemindProDialog) {
            if (mScanRemindProDialog.isShowing()) {
                LogX.i("CaptureActivity showScaningProgress mInstallRemindProDialog is showing.", false);
                return;
            }
        }
        mScanRemindProDialog = WidgetBuilder.createProgressDialog(this);
        mScanRemindProDialog.setMessage(getString(ResourceUtil.getStringId(this, "scanqrcode_sdk_scanning")));
        mScanRemindProDialog.setCanceledOnTouchOutside(false);
        mScanRemindProDialog.setCancelable(false);
        mScanRemindProDialog.show();
    }

    /**
     * 取消扫码提示框
     */
    private void cancelScaningProgress() {
        // The reference is cleared only after a dialog that is still showing has been dismissed.
        if (null != mScanRemindProDialog) {
            if (mScanRemindProDialog.isShowing()) {
                mScanRemindProDialog.dismiss();
                mScanRemindProDialog = null;
            }
        }
    }

    /**
     * Stores the text for the later lookup steps and hands it, with the caller's listener key, to
     * processSqrcodeResult.
     */
    private void parseStrResult(String result) {
        scanResult = result;
        QrcodeUrlHelper.processSqrcodeResult(this, mEventCallBackId, scanResult, new IHandlerResultListener() {
            @Override
            public void onHandlerSuccess() {
                LogX.i("CaptureActivity onHandlerSuccess.", false);
                // Success reports analytics code 01 with produceCode, which is still null unless
                // handlerNotSupportCode ran earlier, and closes the scanner.
                SqrcodeSdkBiAnalytics.reportIdentificationCode(getApplicationContext(), "01", produceCode);
                finish();
            }

            @Override
            public void onHandlerFail(int type) {
                LogX.i("CaptureActivity onHandlerFail type---> " + type, false);
                // Failure is sorted by its type code in handlFail.
                handlFail(type);
            }
        });
    }

    /**
     * Size changes need no action; the camera is opened once per surface in surfaceCreated.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (holder == null) {
            LogX.e(TAG, "*** WARNING *** surfaceCreated() gave us a null surface!");
        }
        LogX.i(TAG, "surfaceCreated()");
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
            Rect rectFrame = cameraManager.getFramingRect();
            if (rectFrame != null) {
                setTipAndFlashLocation(rectFrame);
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so the next resume waits for a new surface before opening the camera.
        hasSurface = false;
    }

    /**
     * A valid barcode has been found, so give an indication of success and show
     * the results.
     *
     * @param result The contents of the barcode.
     * @param barcode A greyscale bitmap of the camera data which was decoded.
     * @param scaleFactor amount by which thumbnail was scaled
     */
    public void handleDecode(Result result, Bitmap barcode, float scaleFactor) {
        // Records activity for the inactivity timer and keeps the result so HOME can restart the
        // preview.
        inactivityTimer.onActivity();
        lastResult = result;
        // The value from makeResultHandler is not used; if the call throws, the code beeps and,
        // with source NONE, routes the result internally and returns early.
        try {
            ResultHandlerFactory.makeResultHandler(this, result);
        } catch (Exception e) {
            LogX.e("CaptureActivity", e, false);
            String resText = result != null ? result.getText() : "";
            if (!TextUtils.isEmpty(resText)) {
                LogX.i(TAG + " handleDecode resText not null.", false);
            } else {
                LogX.i(TAG + " handleDecode resText is null.", false);
            }
            if (null != beepManager) {
                beepManager.playBeepSoundAndVibrate();
            }
            if (source == IntentSource.NONE) {
                if (result != null) {
                    handleDecodeInternally(result);
                }
                return;
            }
        }
        // A non-null bitmap is treated as a live camera frame, and only then does the code beep
        // and draw the result points on it.
        boolean fromLiveScan = barcode != null;
        if (fromLiveScan) {
            if (null != beepManager) {
                beepManager.playBeepSoundAndVibrate();
            }
            if (result != null) {
                drawResultPoints(barcode, scaleFactor, result);
            }
        }
        // With source NONE the decoded text continues into parseStrResult.
        if (source == IntentSource.NONE && result != null) {
            handleDecodeInternally(result);
        }
    }

    /**
     * Superimpose a line for 1D or dots for 2D to highlight the key features of
     * the barcode.
     *
     * @param barcode A bitmap of the captured image.
     * @param scaleFactor amount by which thumbnail was scaled
     * @param rawResult The decoded results which contains the points to draw.
     */
    private void drawResultPoints(Bitmap barcode, float scaleFactor, Result rawResult) {
        // Draws on the given bitmap itself, with every coordinate multiplied by scaleFactor; for
        // example, a point at (100, 50) with scale 0.5 lands at (50, 25). Two points give one
        // 4-pixel line. Four points of UPC_A or EAN_13 give two lines with the paint's default
        // width. Any other count is drawn as 10-pixel dots.
        ResultPoint[] points = rawResult.getResultPoints();
        if ((points != null) && (points.length > 0)) {
            Canvas canvas = new Canvas(barcode);
            Paint paint = new Paint();
            paint.setColor(getResources()
                    .getColor(ResourceUtil.getColorId(this, "scanqrcode_sdk_result_points")));
            if (points.length == 2) {
                paint.setStrokeWidth(4.0f);
                drawLine(canvas, paint, points[0], points[1], scaleFactor);
            } else if (points.length == 4
                    && (rawResult.getBarcodeFormat() == BarcodeFormat.UPC_A || rawResult.getBarcodeFormat() == BarcodeFormat.EAN_13)) {
                drawLine(canvas, paint, points[0], points[1], scaleFactor);
                drawLine(canvas, paint, points[2], points[3], scaleFactor);
            } else {
                paint.setStrokeWidth(10.0f);
                for (ResultPoint point : points) {
                    canvas.drawPoint(scaleFactor * point.getX(), scaleFactor * point.getY(), paint);
                }
            }
        }
    }

    /**
     * Skips the line when either end point is null.
     */
    private static void drawLine(Canvas canvas, Paint paint, ResultPoint start, ResultPoint end, float scaleFactor) {
        if (start != null && end != null) {
            canvas.drawLine(scaleFactor * start.getX(), scaleFactor * start.getY(), scaleFactor * end.getX(),
                    scaleFactor * end.getY(), paint);
        }
    }

    // Put up our own UI for how to handle the decoded contents.
    private void handleDecodeInternally(Result result) {
        // Logs the decoded text and passes the result to handleScanQrcodeResult.
        LogX.i("CaptureActivity handleDecodeInternally scan result: " + result.getText(), false);
        handleScanQrcodeResult(result);

    }

    /**
     * Needs a non-null holder. If the camera is already open, for example when surfaceCreated
     * comes after onResume has opened it, only the flash button and handler are brought up to
     * date. Otherwise the driver is opened on this surface first. An IOException or
     * RuntimeException shows an error dialog.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        LogX.i(TAG, "initCamera()");
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        if (cameraManager.isOpen()) {
            LogX.w(TAG, "initCamera() while already open -- late SurfaceView callback?");
            setFlashView(cameraManager.isSupportFlash());
            if (handler == null) {
                handler = new CaptureActivityHandler(this, decodeFormats, decodeHints, characterSet, cameraManager);
            }
            return;
        }
        try {
            // The driver must be open before flash support is queried and before the handler
            // starts the preview.
            cameraManager.openDriver(surfaceHolder);
            // Creating the handler starts the preview, which can also throw a
            // RuntimeException.
            setFlashView(cameraManager.isSupportFlash());
            if (handler == null) {
                handler = new CaptureActivityHandler(this, decodeFormats, decodeHints, characterSet, cameraManager);
            }

        } catch (IOException ioe) {
            LogX.e(TAG, ioe);
            displayFrameworkBugMessageAndExit();
        } catch (RuntimeException e) {
            LogX.e(TAG, "Unexpected error initializing camera", e);
            displayFrameworkBugMessageAndExit();
        }
    }

    /**
     * Both the OK button and cancellation go through FinishListener with a NotifyListener, whose
     * callback tells the caller through notifyCallApp. The tip text and bottom toolbar are hidden
     * behind the dialog.
     */
    private void displayFrameworkBugMessageAndExit() {
        HwDialogInterface mInfoDialog = WidgetBuilder.createDialog(this);
        mInfoDialog.setTitle(getString(ResourceUtil.getStringId(this, "scanqrcode_sdk_cancel_down_tip_title")));
        mInfoDialog
                .setMessage(getString(ResourceUtil.getStringId(this, "scanqrcode_sdk_camera_framework_bug")));
        mInfoDialog.setPositiveButton(ResourceUtil.getStringId(this, "scanqrcode_sdk_dialog_sure"),
                new FinishListener(this, new NotifyListener()));
        mInfoDialog.setOnCancelListener(new FinishListener(this, new NotifyListener()));
        mInfoDialog.show();
        if (null != alertTv) {
            alertTv.setVisibility(View.GONE);
        }
        if (null != tViewFiveScanTip) {
            tViewFiveScanTip.setVisibility(View.GONE);
        }
        if (null != toolbar_relatout) {
            toolbar_relatout.setVisibility(View.GONE);
        }
    }

    /**
     * 延时后重新开始预览
     *
     * @param delayMS 时间
     */
    public void restartPreviewAfterDelay(long delayMS) {
        // Posts the restart-preview message to the decode handler after delayMS milliseconds; with
        // no handler only the status view is reset.
        if (handler != null) {
            handler.sendEmptyMessageDelayed(R.id.scanqrcode_sdk_restart_preview, delayMS);
        }
        resetStatusView();
    }

    /**
     * Shows the viewfinder and forgets the previous result.
     */
    private void resetStatusView() {
        viewfinderView.setVisibility(View.VISIBLE);
        lastResult = null;
    }

    /**
     * Draw the bounding box around the barcode scan
     */
    public void drawViewfinder() {
        // Redraws the viewfinder, places the scan frame, tip and flash views from the framing
        // rectangle, and resizes and animates the scan frame. The delayed surface reveal is posted
        // even when the rectangle is null.
        viewfinderView.drawViewfinder();
        Rect rectFrame = cameraManager.getFramingRect();
        if (rectFrame != null) {
            setViewLocation(rectFrame);
            setTipAndFlashLocation(rectFrame);
            if (null != scanFrameView) {
                LogX.i("frame is " + rectFrame.width() + " " + rectFrame.height());
                scanFrameView.updateSize(rectFrame.width(), rectFrame.height());
                scanFrameView.startQrcodeAnimation();
            } else {
                LogX.d("CaptureActivity drawViewfinder scanFrameView is null.", false);
            }
        } else {
            LogX.d("CaptureActivity drawViewfinder frame is null.", false);
        }
        localHandler.sendEmptyMessageDelayed(MSG_SURFACE_VIEW_DELAY, SURFACE_VIEW_DELAY_TIME);
    }

    /**
     * 对提示控件和手电筒位置的适配处理
     *
     * @param rectFrame rectFrame
     */
    private void setTipAndFlashLocation(Rect rectFrame) {
        // Tip top margin is frame top minus tip height minus the common margin; with top 600,
        // height 60 and margin 40 that gives 500. The flash button sits one common margin below
        // the frame bottom; with bottom 1400 it gets a top margin of 1440.
        ViewGroup.LayoutParams tipLayoutParams = tViewUseDesc.getLayoutParams();
        if (tipLayoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) tipLayoutParams;
            p.topMargin =
                    (int) (rectFrame.top - tViewUseDesc.getHeight() - getResources().getDimension(
                            ResourceUtil.getDimensId(this, "scanqrcode_sdk_comm_margin")));
            tViewUseDesc.setLayoutParams(p);
        }
        float flashBtnY = rectFrame.bottom + getResources().getDimension(
                ResourceUtil.getDimensId(this, "scanqrcode_sdk_comm_margin"));
        ViewGroup.LayoutParams layoutParams = flashBtnLayout.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) layoutParams;
            p.topMargin = (int) flashBtnY;
            flashBtnLayout.setLayoutParams(p);
        }
    }

    /**
     * 设置控件的位置 setViewLocation 方法描述
     *
     * @param rectFrame rectFrame
     */
    private void setViewLocation(Rect rectFrame) {
        // Builds new RelativeLayout parameters keeping the scan frame's width and height, with a
        // top margin equal to the frame top and all other margins 0.
        LogX.i("CaptureActivity setViewLocation.", false);
        if (null == rectFrame) {
            LogX.e("CaptureActivity rectFrame is null.", false);
            return;
        }
        if (null != scanFrameView) {
            int top = rectFrame.top;
            ViewGroup.MarginLayoutParams viewGroup = new ViewGroup.MarginLayoutParams(
                    scanFrameView.getLayoutParams());
            viewGroup.setMargins(0, top, 0, 0);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(viewGroup);
            scanFrameView.setLayoutParams(layoutParams);
        } else {
            LogX.d("CaptureActivity scanFrameView is null.", false);
        }
    }

    @Override
    public void onClick(View v) {
        // The back image notifies the caller and closes. A click on the flash layout flips the
        // checkbox, and the change reaches onCheckedChanged, which drives the torch.
        if (v.getId() == ResourceUtil.getId(this, "scanqrcode_sdk_back")) {
            notifyCallApp();
            finish();
        } else if (v.getId() == ResourceUtil.getId(this, "scanqrcode_sdk_flash_btn_layout")) {
            if (null != btn_light_control) {
                btn_light_control.setChecked(!mIsFlashOn);
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Records the new state even when no camera manager exists, in which case the torch is
        // left unchanged.
        mIsFlashOn = isChecked;
        if (isChecked) {
            if (cameraManager != null) {
                // 设置为开启状态
                cameraManager.setTorch(true);
            }
        } else {
            if (cameraManager != null) {
                // 设置为关闭状态
                cameraManager.setTorch(false);
            }
        }
    }

    @Override
    @TargetApi(23)
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Empty results, as from an interrupted request, are ignored.
        if (null == grantResults || 0 == grantResults.length) {
            return;
        }
        if (requestCode == PERMISSION_REQ_CODE_CAMERA) {
            // The setup skipped in onCreate runs now, followed directly by the resume work.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                onCreateContinue();
                onResumeContinue();
            } else {
                // On refusal the custom dialog offers to ask again only when the system still
                // allows a rationale; otherwise it leads to app settings.
                showCoustomPermissionDialog(shouldShowRequestPermissionRationale(Manifest.permission.CAMERA));
            }
        }
    }

    /**
     * 监听用户取消
     */
    private class NotifyListener implements INotifyListener {
        /**
         * Tells the caller the scan ended without a result when the error dialog is dismissed.
         */
        @Override
        public void onNotifyCallBack() {
            LogX.i("CaptureActivity NotifyListener notifyCallApp.", false);
            notifyCallApp();
        }
    }

    /**
     * Sends code 4006 with an empty payload to the caller's listener and then removes it, so that
     * listener hears no later outcome.
     */
    private void notifyCallApp() {
        if (TextUtils.isEmpty(mEventCallBackId)) {
            LogX.d("CaptureActivity notifyCallApp mEventCallBackId is null.", false);
            return;
        }
        EventDispatchManager.getInstance().notifyEventiListener(mEventCallBackId, 4006,
                "");
        EventDispatchManager.getInstance().removeEventListener(mEventCallBackId);

    }

    /**
     * Drops a message when the activity has been collected or is finishing; otherwise it passes
     * the message to dealWithLocalHander.
     */
    private static class LocalHandler extends Handler {
        private WeakReference<CaptureActivity> weakReference;

        public LocalHandler(CaptureActivity captureActivity) {
            weakReference = new WeakReference<CaptureActivity>(captureActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            CaptureActivity captureActivity = weakReference.get();
            if (null == captureActivity) {
                LogX.i("CaptureActivity handleMessage captureActivity is null.", false);
                return;
            }
            if (captureActivity.isFinishing()) {
                LogX.i("CaptureActivity handleMessage captureActivity is finishing.", false);
            } else {
                captureActivity.dealWithLocalHander(msg);
            }
        }
    }

    /**
     * Sends the decoded text to parseStrResult.
     */
    private void handleScanQrcodeResult(Result result) {
        parseStrResult(result.getText());
    }

    /**
     * Types 4003, 4001 and 4007 close the scanner at once, and 4002 starts the app lookup. Any
     * other type leaves the screen open with no further step here.
     */
    private void handlFail(int type) {
        LogX.i("CaptureActivity handlFail type " + type, false);
        if ((4003 == type) || (4001 == type) || (4007 == type)) {
            finish();
        } else if (4002 == type) {
            handlerNotSupportCode();
        }

    }

    /**
     * 非特殊业务处理
     */
    private void handlerNotSupportCode() {
        // Splits the stored text with getStrGroup. With fewer than three groups, code 4002 is
        // reported directly.
        String[] groupStr = QrcodeUrlHelper.getStrGroup(scanResult);
        if (null == groupStr || groupStr.length < 3) {
            notifyQrcodeResultToUi(4002);
            return;
        }
        // The second group becomes produceCode; for groups a, b and c that is b.
        produceCode = groupStr[1];
        LogX.i("CaptureActivity local parse and req produceCode ---> " + produceCode, false);
        // App info cached as JSON in preferences is tried first; the online query in startQuery
        // runs only when none is found.
        QrcodeAppInfo appInfo = ScanQrcodeManger.getInstance()
                .getQrcodeAppInfoBySpJson(getApplicationContext(), scanResult);
        if (null != appInfo) {
            LogX.i("CaptureActivity handlerNotSupportCode parse sp json success.", false);
            dealAppInfoSuccessCallBack(appInfo);
        } else {
            LogX.i("CaptureActivity handlerNotSupportCode startQuery.", false);
            startQuery();
        }
    }

    /**
     * Skips creation while a query dialog is already showing; the spinner dialog cannot be
     * cancelled by the user.
     */
    private void showQueryProgress() {
        if (null != queryProDialog && queryProDialog.isShowing()) {
            LogX.d("promptQueryProgress queryProDialog is show.", false);
            return;
        }
        queryProDialog = WidgetBuilder.createProgressDialog(this);
        queryProDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        queryProDialog.setMessage(getString(ResourceUtil.getStringId(this, "scanqrcode_sdk_query_app_tip")));
        queryProDialog.setCanceledOnTouchOutside(false);
        queryProDialog.setCancelable(false);
        queryProDialog.show();
    }

    /**
     * Dismisses the dialog but keeps the reference, so a later showQueryProgress checks isShowing
     * before making a new one.
     */
    private void cancelQueryProgress() {
        if (null != queryProDialog) {
            queryProDialog.dismiss();
        }
    }

    private void startQuery() {
        // Releases the camera, timer, beep and permission dialog before the query; both callbacks
        // below end by finishing the activity.
        over();
        showQueryProgress();
        ScanQrcodeManger.getInstance().startQueryApp(CaptureActivity.this, scanResult, new IAppInfoCallBack() {
            @Override
            public void onAppInfoSuccess(Object object) {
                LogX.i("CaptureActivity onAppInfoSuccess.", false);
                cancelQueryProgress();
                LogX.i("CaptureActivity onAppInfoSuccess.", false);
                // The success payload is cast to QrcodeAppInfo before use.
                QrcodeAppInfo appInfo = (QrcodeAppInfo) object;
                dealAppInfoSuccessCallBack(appInfo);
            }

            @Override
            public void onAppInfoFail(int errorCode) {
                LogX.i("CaptureActivity onAppInfoFail code " + errorCode, false);
                cancelQueryProgress();
                // A failed query reports its error code through notifyQrcodeResultToUi.
                notifyQrcodeResultToUi(errorCode);
            }
        });
    }

    private void dealAppInfoSuccessCallBack(QrcodeAppInfo appInfo) {
        LogX.i("CaptureActivity dealAppInfoSuccessCallBack.", false);
        // Passes the app info to QrcodeUrlHelper, then reports code 4005 with the raw scanned
        // text, removes the listener, logs analytics code 02 and finishes.
        QrcodeUrlHelper.dealWithQrcodeApp(this, appInfo, false, "");
        // 解析结果传输给三方
        EventDispatchManager.getInstance().notifyEventiListener(mEventCallBackId,
                4005, scanResult);
        EventDispatchManager.getInstance().removeEventListener(mEventCallBackId);
        SqrcodeSdkBiAnalytics.reportIdentificationCode(getApplicationContext(), "02", produceCode);
        finish();
    }

    private void notifyQrcodeResultToUi(int errorCode) {
        // The payload is the raw scanned text, except that for 4002 it becomes the URL from
        // getQrcodeUrl and analytics code 03 is logged. Code -303 also shows a no-network toast.
        // The listener receives the error code itself before the scanner closes.
        String notifyUi = scanResult;
        if (4002 == errorCode) {
            notifyUi = QrcodeUrlHelper.getQrcodeUrl(CaptureActivity.this, scanResult);
            SqrcodeSdkBiAnalytics.reportIdentificationCode(getApplicationContext(), "03", produceCode);
        } else if (-303 == errorCode) {
            Toast.makeText(this, getString(ResourceUtil.getStringId(this,
                    "scanqrcode_sdk_no_network")), Toast.LENGTH_SHORT).show();
        } else if (-304 == errorCode) {
            LogX.i("CaptureActivity notifyQrcodeResultToUi SCAN_SDK_ERROR_REQUEST_FAIL.", false);
        }
        EventDispatchManager.getInstance().notifyEventiListener(mEventCallBackId, errorCode, notifyUi);
        EventDispatchManager.getInstance().removeEventListener(mEventCallBackId);
        finish();
    }

    private void dealWithLocalHander(Message msg) {
        // A null message is logged and ignored; only MSG_SURFACE_VIEW_DELAY triggers the reveal.
        if (null == msg) {
            LogX.i("CaptureActivity dealWithLocalHander msg is null.", false);
            return;
        }
        if (MSG_SURFACE_VIEW_DELAY == msg.what) {
            showSurfaceView();
        }
    }

    private void showSurfaceView() {
        // Makes the surface parent visible once the viewfinder has been drawn, if the layout
        // contains it.
        View view = findViewById(ResourceUtil.getId(this, "scanqrcode_sdk_surface_parent"));
        if (null != view) {
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        // Entering multi-window mode reports code 4008, removes the listener and closes the
        // scanner; leaving that mode does nothing here.
        if (isInMultiWindowMode) {
            LogX.i("CaptureActivity isInMultiWindowMode true.", false);
            EventDispatchManager.getInstance().notifyEventiListener(mEventCallBackId,
                    4008, "");
            EventDispatchManager.getInstance().removeEventListener(mEventCallBackId);
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        // The toolbar's up arrow behaves like the back key: it notifies the caller and closes.
        if(item.getItemId() == android.R.id.home){
            notifyCallApp();
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
