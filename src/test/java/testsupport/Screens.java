package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.huawei.fastengine.fastview.download.utils.PackageUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * What the tests do between screens: wait for what the app's worker and network threads hand to
 * the main thread, start the screen the app asked for, as Android would, and install the card
 * engine that the card screens ask for.
 */
public final class Screens {
    private Screens() {
    }

    /** Runs the main looper until the condition holds; fails after 30 s. */
    public static void waitFor(BooleanSupplier condition) {
        if (!poll(1500, condition)) {
            throw new AssertionError("timed out");
        }
    }

    /** Runs the main looper for at most tries x 20 ms, until the condition holds; says whether it does. */
    public static boolean poll(int tries, BooleanSupplier condition) {
        for (int i = 0; i < tries; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }

    /** Installs the quick-app card engine that the fast view init asks for. */
    public static void installEngine() {
        PackageInfo engine = new PackageInfo();
        engine.packageName = PackageUtils.getEnginePackage();
        engine.versionCode = 1070;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(engine);
    }

    /** Creates, starts and resumes the screen that the app started last. */
    public static Activity startNext(Application app) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("no screen was started");
        }
        try {
            Class<? extends Activity> type =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
