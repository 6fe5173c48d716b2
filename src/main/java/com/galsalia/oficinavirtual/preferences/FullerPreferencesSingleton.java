/*
 * Keeps one process-wide wrapper around the app's default SharedPreferences and offers typed
 * getters and setters for the user type, edition mode, manager mode, a data-removed flag, and
 * postal-code sync state and progress. Each setter writes one key through an editor and applies it
 * in the background, while clearPreferences removes every key and waits for the write. Reads fall
 * back to defaults when a key is absent: USER_TYPE_NOT_SET for the user type, false for the flags
 * and -1 for sync progress. The Context passed to the first getInstance call decides which
 * preferences file is used.
 */
package com.galsalia.oficinavirtual.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Clase Singleton que se encarga de administrar las Preferencias de Android
 */
public class FullerPreferencesSingleton{

    /*
     * Valores de los tipos de Usuario
     * @see #getUserType()
     * @see #setUserType(int)
     */
    public static final int USER_TYPE_COORDINATOR = 0;
    public static final int USER_TYPE_MANAGER = 1;
    /**
     * Returned by getUserType when no type has ever been stored, or after clearPreferences.
     */
    public static final int USER_TYPE_NOT_SET = -1;

    /**
     * Source retention means lint checks callers at compile time only, so at run time any int can
     * still be stored and read back.
     */
    @IntDef(value =
            {USER_TYPE_COORDINATOR, USER_TYPE_MANAGER, USER_TYPE_NOT_SET}
    )
    @Retention(RetentionPolicy.SOURCE)
    public @interface UserType {
    }
    /**
     * These strings are the persisted keys, so renaming one leaves values saved under the old name
     * unreachable.
     */
    private static final String PREF_KEY_USER_TYPE = "user_type";
    private static final String PREF_KEY_IS_EDITION_MODE = "PREF_KEY_IS_EDITION_MODE";
    private static final String PREF_KEY_CURRENT_MODE = "PREF_KEY_CURRENT_MODE";
    private static final String PREF_KEY_IS_DATA_REMOVED_FIX = "PREF_KEY_IS_DATA_REMOVED_FIX";
    private static final String PREF_KEY_ARE_POSTAL_CODES_SYNCED = "PREF_KEY_ARE_POSTAL_CODES_SYNCED";
    private static final String PREF_KEY_POSTA_CODES_PROGRESS = "PREF_KEY_POSTA_CODES_PROGRESS";

    private static FullerPreferencesSingleton sFullerPreferencesSingleton;
    private SharedPreferences mSharedPreferences;

    private FullerPreferencesSingleton(@NonNull Context context) {
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Created lazily on the first call; any Context passed on later calls is ignored.
     */
    public static FullerPreferencesSingleton getInstance(@NonNull Context context) {
        if (sFullerPreferencesSingleton == null) {
            sFullerPreferencesSingleton = new FullerPreferencesSingleton(context);
        }
        return sFullerPreferencesSingleton;
    }

    public boolean isUserManager() {
        // Gives the same result as getUserType() == USER_TYPE_MANAGER, so coordinator and unset
        // both yield false.
        return mSharedPreferences.getInt(PREF_KEY_USER_TYPE, FullerPreferencesSingleton.USER_TYPE_NOT_SET) == USER_TYPE_MANAGER;
    }

    @UserType
    public int getUserType() {
        return mSharedPreferences.getInt(PREF_KEY_USER_TYPE, FullerPreferencesSingleton.USER_TYPE_NOT_SET);
    }

    public void setUserType(@UserType int userType) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt(PREF_KEY_USER_TYPE, userType);

        // apply updates the in-memory copy at once and writes to disk later, so a read right after
        // this call already sees the new value.
        editor.apply();
    }

    public boolean isInEditionMode() {
        return mSharedPreferences.getBoolean(PREF_KEY_IS_EDITION_MODE, false);
    }

    public void setEditionMode(boolean isEditionMode) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(PREF_KEY_IS_EDITION_MODE, isEditionMode);

        editor.apply();

    }

    /**
     * Stored separately from the user type, so this flag can differ from isUserManager.
     */
    public boolean isInManagerMode() {
        return mSharedPreferences.getBoolean(PREF_KEY_CURRENT_MODE, false);
    }

    public void setIsManagerMode(boolean isManagerMode) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(PREF_KEY_CURRENT_MODE, isManagerMode);

        editor.apply();
    }

    public boolean isDataRemovedForFix(){
        return mSharedPreferences.getBoolean(PREF_KEY_IS_DATA_REMOVED_FIX,false);
    }

    public void setIfDataRemovedForFix(boolean isDataRemovedForFix){
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(PREF_KEY_IS_DATA_REMOVED_FIX, isDataRemovedForFix);

        editor.apply();
    }
    public boolean arePostalCodesSynced(){
        return mSharedPreferences.getBoolean(PREF_KEY_ARE_POSTAL_CODES_SYNCED, false);
    }
    public void setIfPostalCodesAreSynced(boolean arePostalCodesSynced){
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(PREF_KEY_ARE_POSTAL_CODES_SYNCED, arePostalCodesSynced);

        editor.apply();
    }
    public int getPostalCodesSyncProgress(){
        // Returns -1 until progress is first saved, which keeps "never started" apart from a saved
        // 0.
        return mSharedPreferences.getInt(PREF_KEY_POSTA_CODES_PROGRESS,-1);
    }
    public void setPostalCodesSyncProgress(int currentProgress){
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt(PREF_KEY_POSTA_CODES_PROGRESS, currentProgress);

        editor.apply();
    }

    public void clearPreferences() {
        // commit blocks until the file is written, unlike the setters; it also removes any keys
        // other code stored in the same default file.
        mSharedPreferences.edit().clear().commit();
    }
}
