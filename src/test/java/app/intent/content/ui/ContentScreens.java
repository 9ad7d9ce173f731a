package app.intent.content.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.installEngine;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.huawei.hag.assistant.R;
import com.huawei.hag.assistant.bean.qr.QrCode;
import com.huawei.hag.assistant.module.main.IntentionListActivity;
import com.huawei.hag.assistant.module.query.userintent.content.UserIntentContentQueryResultActivity;
import com.huawei.hag.assistant.widget.ClearIconTextLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.cloud.CloudStandInServer;

import java.util.ArrayList;
import java.util.List;

/**
 * The steps the content result tests share: opening an ability's user intent from its QR code's
 * intent list, typing into a field, and reading what a screen shows.
 */
final class ContentScreens {
    private ContentScreens() {
    }

    /**
     * Opens the intent list of the ability's QR code with the card engine installed, taps the
     * first intent of the user intents and opens the screen that tap starts.
     */
    static ActivityController<UserIntentContentQueryResultActivity> openUserIntent(String token) {
        Application app = RuntimeEnvironment.getApplication();
        installEngine();
        QrCode qrCode = new Gson().fromJson(CloudStandInServer.qrText(token), QrCode.class);
        Activity list = Robolectric.buildActivity(IntentionListActivity.class,
            new Intent(app, IntentionListActivity.class).putExtra("qrCode", qrCode)).setup().get();
        rows(list.findViewById(R.id.hrv_intention)).get(1).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(UserIntentContentQueryResultActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<UserIntentContentQueryResultActivity> screen =
            Robolectric.buildActivity(UserIntentContentQueryResultActivity.class, next).setup();
        idle();
        return screen;
    }

    /** Types the text into the input field and taps the query button. */
    static void query(Activity screen, int field, String text) {
        ((ClearIconTextLayout) screen.findViewById(field)).editText.setText(text);
        screen.findViewById(R.id.hbtn_query).performClick();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The rows a list shows when it is given room for all of them. */
    static List<View> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** The trimmed texts of the text views a view shows, in order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof RecyclerView) {
            rows((RecyclerView) view);
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
