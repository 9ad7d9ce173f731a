/*
 * Wraps one private SharedPreferences file, HAGConfigSharePreference, with typed getters and
 * setters and a few fixed keys for scan and hint flags and the last request sequence. Reads fall
 * back to 0, false or "" unless the caller gives a default. getInstance builds one shared store on
 * first call, and every write commits its Editor synchronously.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 配置文件存取
 *
 */
public class ConfigStore
{
    private static final String HAG_CONFIG_SHAREPREFERENCE = "HAGConfigSharePreference";

    public static ConfigStore instance;

    public final SharedPreferences preferences;

    /**
     * The constructor is public, so extra instances can be built; they all read and write the same
     * preferences file.
     */
    public ConfigStore(Context context)
    {
        preferences = context.getSharedPreferences(HAG_CONFIG_SHAREPREFERENCE, Context.MODE_PRIVATE);
    }

    /**
     * 获取实例
     * 
     * @param context Context
     * @return ConfigStore
     */
    public static synchronized ConfigStore getInstance(Context context){
        // Synchronized so concurrent first calls build only one store; the Context passed first is
        // kept, and later contexts are ignored.
        if(instance==null){
            instance = new ConfigStore(context);
        }
        return instance;
    }
    
    /**
     * Returns 0 until setLastReqSequence has stored a value.
     */
    public int getLastReqSequence()
    {
        return preferences.getInt("hagLastReqSequence", 0);
    }
    
    public boolean isScanQrSuccess(){
        return getBooleanValue("scan_qr_success");
    }
    
    public boolean isHintToCard(){
        return getBooleanValue("hint_to_card");
    }
    
    public boolean isHintToCode(){
        return getBooleanValue("hint_to_code");
    }
    
    public String getStringValue(String key)
    {
        return preferences.getString(key,"");
    }
    
    public void setHintToCode(boolean hint){
        putBoolean("hint_to_code", hint);
    }

    public void putString(String key, String value)
    {
        // commit writes to disk before returning, so this setter and the others block the calling
        // thread for the write.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.commit();
    }
    
    public void setLastReqSequence(int index)
    {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("hagLastReqSequence", index);
        editor.commit();
    }
    
    public void putBoolean(String key, boolean value)
    {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public String getStringOrDefault(String key, String defaultValue)
    {
        return preferences.getString(key, defaultValue);
    }

    /**
     * Missing keys read as false, so on a fresh install every hint and scan flag reads as unset.
     */
    public boolean getBooleanValue(String key){
        return preferences.getBoolean(key, false);
    }

    public boolean getBooleanOrDefault(String key, boolean defaultValue)
    {
        return preferences.getBoolean(key, defaultValue);
    }

    public void putInt(String key, int value)
    {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public int getIntOrDefault(String key, int defaultValue)
    {
        return preferences.getInt(key, defaultValue);
    }

    public void putLong(String key, long value)
    {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(key, value);
        editor.commit();
    }
    
    public void setHintToCard(boolean hint){
        putBoolean("hint_to_card", hint);
    }
    
    public void setScanQrSuccess(boolean result){
        putBoolean("scan_qr_success", result);
    }

    public void clearAll()
    {
        SharedPreferences.Editor editor = preferences.edit();
        // Removes every key in this file, including the request sequence and all hint and scan
        // flags.
        editor.clear();
        editor.commit();
    }
}
