/*
 * Holds a process-wide version number in a static field that any caller can read or replace.
 */
package app.ability.config;

/**
 * ConfigVersion
 */
public class ConfigVersion {
    public static long version = 20200616L;

    public static long getVersion() {
        return version;
    }

    public static void setVersion(long version) {
        ConfigVersion.version = version;
    }
}
