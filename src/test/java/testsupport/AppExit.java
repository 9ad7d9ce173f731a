package testsupport;

import java.security.Permission;

/**
 * Catches the app's end: HagAbilityApp.exitApp finishes its activities and then calls
 * Runtime.exit, which would stop the test JVM. While installed, that call is refused (a
 * SecurityException on the calling thread, the main looper or an OkHttp thread) and recorded.
 * Everything else stays allowed.
 */
public final class AppExit extends SecurityManager implements AutoCloseable {
    private volatile boolean asked;

    public static AppExit install() {
        AppExit exit = new AppExit();
        System.setSecurityManager(exit);
        return exit;
    }

    /** True once the app has asked to end. */
    public boolean asked() {
        return asked;
    }

    @Override
    public void checkExit(int status) {
        asked = true;
        throw new SecurityException("the app ends (exit " + status + ")");
    }

    @Override
    public void checkPermission(Permission perm) {
    }

    @Override
    public void checkPermission(Permission perm, Object context) {
    }

    @Override
    public void close() {
        System.setSecurityManager(null);
    }
}
