/*
 * Walks the app's first start and writes, for each screen, a picture and the list of texts it
 * shows. Robolectric's main looper is paused, so every step drives it by hand: idling runs the
 * work the app has posted, and idleFor also moves the clock forward for delayed posts. startNext
 * turns the screen the app asked for into a live activity. show lays out each screen, draws it,
 * saves it and prints it. Cloud.start has to come before the first activity so that the app's
 * requests go to the local server.
 */
package start;

import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.startNext;
import static testsupport.Screens.layout;
import static testsupport.Screens.texts;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.huawei.hag.assistant.R;
import com.huawei.hag.assistant.module.main.MainActivity;
import com.huawei.hag.assistant.module.main.StartUpActivity;
import com.huawei.support.widget.HwBottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * The README's start command (`mvn -q test -Dtest=StartApp`): starts the app under Robolectric, its
 * Android host, with the cloud stand-in server, and walks the start as a person would: the
 * splash, the privacy notice, agree, then the three main tabs. Each screen's visible texts are
 * printed and a picture of it is written to target/screens/. Not a test: `mvn test` leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartApp {
    /**
     * The path is relative to the working directory, which under Maven is the project root.
     */
    private final File screens = new File("target/screens");

    @Test
    public void start() throws IOException {
        // The folder must exist before show opens its PNG files; mkdirs does nothing when the
        // folder is already there.
        screens.mkdirs();
        System.out.println("cloud stand-in server: " + testsupport.Cloud.start());
        Application app = RuntimeEnvironment.getApplication();
        Activity splash = Robolectric.buildActivity(StartUpActivity.class).setup().get();
        show(splash, "1-splash");
        // Moves the paused clock 2.6 s ahead and runs what was posted with a delay up to then, so
        // that a screen started late by the splash is queued before startNext reads it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));

        // startNext throws AssertionError when no screen was started.
        Activity next = startNext(app);
        show(next, "2-" + next.getClass().getSimpleName());
        View agree = next.findViewById(R.id.hwbtn_privacy_notice_agree);
        // The button is null when the screen has no such button; the walk then goes on with that
        // screen as it is.
        if (agree != null) {
            agree.performClick();
            // The click's posted work has to run before the screen it starts can be taken.
            shadowOf(Looper.getMainLooper()).idle();
            next = startNext(app);
        }
        // When no main screen is reached, the walk ends after picture 2.
        if (next instanceof MainActivity) {
            HwBottomNavigationView nav = next.findViewById(R.id.hbnv);
            // Each name's index is also the index of the navigation child it clicks: 1 gives
            // "4-history", 2 gives "5-mine".
            String[] tabs = {"3-home", "4-history", "5-mine"};
            show(next, tabs[0]);
            for (int page = 1; page < tabs.length; page++) {
                nav.getChildAt(page).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                show(next, tabs[page]);
            }
        }
    }

    private void show(Activity activity, String name) throws IOException {
        // Runs pending main-thread work first, so that what the screen posted is shown in the
        // picture.
        shadowOf(Looper.getMainLooper()).idle();
        // Without this the decor view is 0 x 0 and Bitmap.createBitmap throws; with it every
        // picture is 1080 x 2160.
        layout(activity);
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(screens, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + ") -> " + file);
        // Only visible text views are listed, in layout order; those with empty text are left out.
        for (String text : texts(root)) {
            if (!text.isEmpty()) {
                System.out.println("   " + text);
            }
        }
    }
}
