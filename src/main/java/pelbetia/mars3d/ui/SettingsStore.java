/*
 * Typed wrapper around the private "settings" SharedPreferences file. Scalars map directly to
 * SharedPreferences calls, and vectors are saved as their toString text and rebuilt by their parse
 * or fromString method, so those pairs must round-trip. Each put opens its own editor and applies
 * it, which updates memory at once and writes to disk in the background.
 */
package pelbetia.mars3d.ui;

import android.content.Context;
import android.content.SharedPreferences;

import pelbetia.mars3d.geometry.Vector2;
import pelbetia.mars3d.geometry.Vector3;
import pelbetia.mars3d.geometry.Vector4;

public class SettingsStore {

    private SharedPreferences prefs;

    public SettingsStore(Context context){
        // MODE_PRIVATE keeps the file readable only by this app. Every instance shares the same
        // file.
        prefs = context.getSharedPreferences(
                "settings", Context.MODE_PRIVATE);
    }

    public float getFloat(String key, float defValue){
        // Reading a key saved under a different type throws ClassCastException, as with plain
        // SharedPreferences.
        return prefs.getFloat(key, defValue);
    }

    public int getInt(String key, int defValue){
        return prefs.getInt(key, defValue);
    }
    public String getString(String key, String defValue){
        return prefs.getString(key, defValue);
    }
    public void putVector2(String key, Vector2 value){
        SharedPreferences.Editor editor = prefs.edit();
        // Saved as text, so getVector2 can read it only if Vector2.parse accepts this text.
        editor.putString(key, value.toString());
        editor.apply();
    }
    public void putVector3(String key, Vector3 value){
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value.toString());
        editor.apply();
    }
    public void putVector4(String key, Vector4 value){
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value.toString());
        editor.apply();
    }
    public boolean getBoolean(String key, boolean defValue){
        return prefs.getBoolean(key, defValue);
    }

    public Vector2 getVector2(String key, String defValue){
        // getString already returns defValue when the key is missing, so the else branch runs only
        // when that lookup still gives null.
        String src = prefs.getString(key, defValue);
        if(src!=null)
            return Vector2.parse(src);
        else
            return Vector2.parse(defValue);
    }
    public void putFloat(String key, float value){
        SharedPreferences.Editor editor = prefs.edit();
        editor.putFloat(key, value);
        // apply does not report write failures; the new value is visible to readers at once.
        editor.apply();
    }
    public void putInt(String key, int value){
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.apply();
    }
    public void putBoolean(String key, boolean value){
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public Vector3 getVector3(String key, String defValue){
        String src = prefs.getString(key, defValue);
        // There is no null check here, unlike getVector2 and getVector4, so fromString receives
        // whatever getString returns.
        return Vector3.fromString(src);
    }

    public Vector4 getVector4(String key, String defValue){
        String src = prefs.getString(key, defValue);
        if(src!=null)
            return Vector4.parse(src);
        else
            return Vector4.parse(defValue);
    }
}
