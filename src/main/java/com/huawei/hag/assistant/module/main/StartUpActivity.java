package com.huawei.hag.assistant.module.main;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.privacy.PrivacyHelper;
import app.util.HagLogger;
import app.util.SignDateUtil;

import com.huawei.hag.assistant.R;
import com.huawei.hag.assistant.module.privacy.PrivacyNoticeActivity;

public class StartUpActivity extends Activity {
    private static final String TAG = "StartUpActivity";

    // Delay before leaving the start-up screen
    private static final long LAUNCH_MILLISECOND = 2500L;

    public LaunchTask launchTask;

    public Handler handler;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFullScreen();
        setContentView(R.layout.activity_startup);
        showCopyRight();
        startAppNext();
    }

    public final void setFullScreen() {
        // The decor-view flags in the else branch need API 16 (Jelly Bean); older versions fall
        // back to the window fullscreen flag.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            // 隐藏状态栏和导航栏
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    /**
     * The target screen is chosen now, from the agreement state at creation, not when the task
     * runs.
     */
    public final void startAppNext() {
        handler = new Handler();
        if (!PrivacyHelper.isUserAgreed()) {
            launchTask = new LaunchTask(PrivacyNoticeActivity.class);
        } else {
            launchTask = new LaunchTask(MainActivity.class);
        }
        handler.postDelayed(launchTask, LAUNCH_MILLISECOND);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the pending launch if the splash is destroyed before the delay ends.
        if (handler != null) {
            handler.removeCallbacks(launchTask);
            handler = null;
        }
    }

    /**
     * Back presses are swallowed; the splash ends only through LaunchTask.
     */
    @Override
    public void onBackPressed() {
    }

    public final void showCopyRight() {
        TextView copyrightTv = findViewById(R.id.tv_copyright);
        String date = SignDateUtil.getCurrentYear();
        copyrightTv.setText(getString(R.string.app_copyright, getString(R.string.app_name),
                date));
    }

    /**
     * Starts the chosen activity and then finishes the splash; finish runs even when the start
     * throws ActivityNotFoundException.
     */
    public class LaunchTask implements Runnable {
        public Class<?> mAppNext;

        public LaunchTask(Class<?> appNext) {
            mAppNext = appNext;
        }

        @Override
        public void run() {
            Intent intent = new Intent(StartUpActivity.this, mAppNext);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException exp) {
                HagLogger.logError(TAG, "start activity fail :" + exp.getMessage());
            }
            // 关闭当前页面
            finish();
        }
    }

}
