/*
 * Reads and writes app settings in the package's default SharedPreferences, one getter and setter
 * per key. Each getter returns the stored value or a fixed default; each setter writes through the
 * single Editor made in the constructor and commits at once. Some pairs share a key, so a write
 * through one is seen by the other. The static saveList and getList keep whole lists as Gson JSON
 * in separate preference files, with ListParameterizeType giving Gson the element type.
 */
package com.teltetro.cleanboost.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class AppPreference {
    public static final String PROGRESS_KEY_PREF = "progress_key_pref";
    /**
     * KEY_TOTAL_COUNT and the two size keys below hold ints, while the keys from
     * KEY_TOTAL_COUNT_SIZE_COUNT on hold longs; reading a key with the other type's getter throws
     * ClassCastException.
     */
    public static final String KEY_TOTAL_COUNT = "_total_count";
    public static final String KEY_TOTAL_COUNT_SIZE = "_total_count_size";
    public static final String KEY_TOTAL_COUNT_SIZE_PRIVIOUS = "_total_count_size_privious";

    private static final String KEY_BATCHUNINSTALLER_CHECK_TYPE = "batchuninstaller_check_type";
    private static final String KEY_RAMBOOSTER_CHECK_TYPE = "rambooster_check_type";
    public static final String KEY_TOTAL_COUNT_SIZE_COUNT = "size_count";
    private static final String KEY_TOTAL_COUNT_SIZE_PRIVIOUS_COUNT = "count_priv";
    /**
     * Key behind getTotalFileSizeMB and setTotalFileSizeMB.
     */
    private static final String KEY_TOTAL_COUNT_SIZE_PRIVIOUS_COUNT_MB = "count_priv_mb";
    private static final String KEY_CAMERA = "camera_pack";
    /**
     * Integer keys: SELECTED_POSITION backs the SizeDifferce pair, SELECTED_POSITION_DIFFERENCE
     * the DiffrenceFile pair, SELECTED_POSITION_TOTAL the DialogPositionTotal pair.
     */
    private static final String SELECTED_POSITION = "_selected_pos";
    private static final String SELECTED_POSITION_DIFFERENCE = "_selected_pos_diff";
    private static final String SELECTED_POSITION_TOTAL = "_selected_pos_total";
    private static final String KEY_FILTER_NAME_NOTI = "filtername_NOTI";
    private static final String KEY_FILTER_NAME_NOTI_MB = "filtername_NOTI_mb";
    private static final String KEY_FILTER_NAME = "filtername";
    private static final String KEY_EFFECTS = "effects";
    private static final String KEY_BOOL = "activity_boolean";
    private static final String KEY_DEL_BOOL = "delete_boolean";
    private static final String KEY_DEL_BOOL_SHARE = "delete_boolean_share";
    private static final String KEY_CAMERA_BOOL = "gallery";
    private static final String KEY_GALLERY_BOOL = "gallery";
    private static final String KEY_AUTO_DOWNLOAD = "auto_download";
    private static final String KEY_DISABLE_DOWNLOAD = "disable_download";
    private static final String KEY_GO_BUTTON_CLICK = "go_button_click";
    private static final String KEY_DOWNLOADED_MEDIA = "downloaded_media";
    private static final String KEY_SHARE_PATH = "share_path";
    private static final String KEY_GET_NOTIFICATION = "get_noti";
    private static final String KEY_GET_NOTIFICATIONFOR_RAMBOOSTER = "get_noti_for_rambooster";
    private static final String KEY_GET_NOTIFICATIONFOR_BATCHUNINSTALLER = "get_noti_for_batchuninstaller";

    /**
     * Only a prefix for the list files of saveList and getList; the per-key accessors use the
     * default preferences file instead.
     */
    public static final String PREF = "prefs_social_media_downloader";
    private SharedPreferences preferences;
    /**
     * One Editor shared by every setter; commit() writes before returning and its boolean result
     * is ignored.
     */
    private SharedPreferences.Editor editor;
    private Context context;

    public AppPreference(Context context) {

        this.context = context;
        // The default file is per package, so every instance, and any other code using the default
        // preferences, sees the same values.
        preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
        editor = preferences.edit();
    }

    public String getCameraName() {
        // Default is a single space, not an empty string; the same holds for getEffects and
        // getSharepathname.
        return preferences.getString(KEY_CAMERA, " ");
    }

    public void setCameraName(String name) {
        editor.putString(KEY_CAMERA, name);
        editor.commit();

    }

    public String getEffects() {
        return preferences.getString(KEY_EFFECTS, " ");

    }

    public void setEffects(String name) {
        editor.putString(KEY_EFFECTS, name);
        editor.commit();
    }

    public Boolean getActivityBoolean() {
        // The Boolean result is boxed from the stored primitive, so it is never null here.
        return preferences.getBoolean(KEY_BOOL, false);
    }

    public void setActivityBoolean(Boolean x) {
        // x is unboxed for putBoolean, so passing a null Boolean throws NullPointerException.
        editor.putBoolean(KEY_BOOL, x);
        editor.commit();
    }

    public Boolean getDelete() {
        return preferences.getBoolean(KEY_DEL_BOOL, false);

    }


    public void setDelete(Boolean x) {
        editor.putBoolean(KEY_DEL_BOOL, x);
        editor.commit();
    }

    //Method to maintain position of seekbar
    public int getPositionseek() {
        // Uses the literal key "seekpos"; any other code reading the position must use the same
        // string.
        return preferences.getInt("seekpos", 0);

    }

    public void setPositionseek(int x) {
        // No range check; the value is stored as given.
        editor.putInt("seekpos", x);
        editor.commit();
    }

    public Boolean getgallery() {
        return preferences.getBoolean(KEY_GALLERY_BOOL, false);
    }

    public void setgaleery(Boolean x) {
        editor.putBoolean(KEY_GALLERY_BOOL, x);
        editor.commit();
    }

    // Shares the "gallery" key with getgallery()
    public Boolean getcamera() {
        return preferences.getBoolean(KEY_CAMERA_BOOL, false);
    }

    public void setcamera(Boolean x) {
        editor.putBoolean(KEY_CAMERA_BOOL, x);
        editor.commit();
    }


    //To get the filter name which is selected by user
    public String getFilterName() {
        // Defaults to "all" until a filter is saved.
        return preferences.getString(KEY_FILTER_NAME, "all");
    }

    public void setFilterName(String filterName) {
        editor.putString(KEY_FILTER_NAME, filterName);
        editor.commit();
    }

    public String getNotiOptionName() {
        // Defaults differ: "Weekly" here, "Daily" for the _mb variant below.
        return preferences.getString(KEY_FILTER_NAME_NOTI, "Weekly");
    }

    public void setNotiOptionName(String filterName) {
        editor.putString(KEY_FILTER_NAME_NOTI, filterName);
        editor.commit();
    }


    public String getNotiOptionNameMb() {
        return preferences.getString(KEY_FILTER_NAME_NOTI_MB, "Daily");
    }

    public void setNotiOptionNameMb(String filterName) {
        editor.putString(KEY_FILTER_NAME_NOTI_MB, filterName);
        editor.commit();
    }

    public void setKeyAutoDownload(boolean flag) {
        editor.putBoolean(KEY_AUTO_DOWNLOAD, flag);
        editor.commit();
    }

    public boolean getKeyAutoDownload() {
        // Defaults to true, so the option counts as on until set to false; getdisableDownload
        // behaves the same.
        return preferences.getBoolean(KEY_AUTO_DOWNLOAD, true);
    }


    public void setdisableDownload(boolean flag) {
        editor.putBoolean(KEY_DISABLE_DOWNLOAD, flag);
        editor.commit();
    }

    public boolean getdisableDownload() {
        return preferences.getBoolean(KEY_DISABLE_DOWNLOAD, true);
    }


    public Boolean getDeleteaftershare() {
        return preferences.getBoolean(KEY_DEL_BOOL_SHARE, false);
    }

    public void setDeleteaftershare(Boolean x) {
        editor.putBoolean(KEY_DEL_BOOL_SHARE, x);
        editor.commit();
    }

    public Boolean getlaunchwith_autodownload() {
        return preferences.getBoolean("auto_download_launch", false);
    }

    public void setlaunchwith_autodownload(Boolean x) {
        editor.putBoolean("auto_download_launch", x);
        editor.commit();
    }


    public Boolean getGoButtonClick() {
        return preferences.getBoolean(KEY_GO_BUTTON_CLICK, false);
    }

    public void setGoButtonClick(Boolean x) {
        editor.putBoolean(KEY_GO_BUTTON_CLICK, x);
        editor.commit();
    }

    public String getSharepathname() {
        return preferences.getString(KEY_SHARE_PATH, " ");
    }

    public void setSharepathname(String path) {
        editor.putString(KEY_SHARE_PATH, path);
        editor.commit();
    }


    // Each list is kept as JSON in its own preferences file, named after the key
    public static <T> void saveList(Context context, String key, List<T> list) {
        // The file name is PREF followed by the key, e.g. key "files" gives
        // "prefs_social_media_downloaderfiles"; the key is also the entry name inside it.
        SharedPreferences pref = context.getSharedPreferences(AppPreference.PREF + key, Context.MODE_PRIVATE);


        SharedPreferences.Editor editor = pref.edit();
        Gson gson = new Gson();
        // A null list is written as the JSON text "null", which getList reads back as null.
        String json = gson.toJson(list);
        editor.putString(key, json);
        // apply() writes to disk later but updates memory at once, so getList in the same process
        // sees the new list right away.
        editor.apply();
    }

    /**
     * Returns null, not an empty list, when nothing was saved under key, because Gson.fromJson
     * gives null for null JSON. Elements are read as clazz into an ArrayList.
     */
    public static <T> List<T> getList(Context context, String key, Class<T> clazz) {
        SharedPreferences pref = context.getSharedPreferences(AppPreference.PREF + key, Context.MODE_PRIVATE);


        Gson gson = new Gson();
        List<T> objects;
        String json = pref.getString(key, null);

        objects = gson.fromJson(json,
                new ListParameterizeType(clazz));

        return objects;
    }

    // Describes ArrayList<type> for Gson
    private static class ListParameterizeType implements ParameterizedType {

        /**
         * Element type of the list, reported as the single type argument.
         */
        private Type type;

        private ListParameterizeType(Type type) {
            this.type = type;
        }

        @Override
        public Type[] getActualTypeArguments() {
            // One entry, so the described type is ArrayList<clazz>.
            return new Type[]{type};
        }

        @Override
        public Type getRawType() {
            // The raw type ArrayList makes Gson build an ArrayList for the result.
            return ArrayList.class;
        }

        @Override
        public Type getOwnerType() {
            // Null because ArrayList is a top-level class.
            return null;
        }
    }


    public int getTotalFileCount() {
        return preferences.getInt(KEY_TOTAL_COUNT, 0);
    }

    public void setTotalFileCount(int count) {
        editor.putInt(KEY_TOTAL_COUNT, count);
        editor.commit();
    }

    /**
     * Int key, distinct from the long "size_count" read by getTotalFileSizeCount.
     */
    public int getTotalFileSize() {
        return preferences.getInt(KEY_TOTAL_COUNT_SIZE, 0);

    }

    public int getTotalFileSizePrivious() {
        return preferences.getInt(KEY_TOTAL_COUNT_SIZE_PRIVIOUS, 0);

    }

    /**
     * Only stores the value; keeping the previous and current sizes in step is up to the caller.
     */
    public void setTotalFileSizePrivious(int count) {
        editor.putInt(KEY_TOTAL_COUNT_SIZE_PRIVIOUS, count);
        editor.commit();
    }

    public void setTotalFileSize(int count) {
        editor.putInt(KEY_TOTAL_COUNT_SIZE, count);
        editor.commit();
    }

    public Boolean getNotificationForWhatsapp() {
        // The three notification switches default to true: enabled until a setter stores false.
        return preferences.getBoolean(KEY_GET_NOTIFICATION, true);
    }

    public void setNotificationForWhatsapp(Boolean x) {
        editor.putBoolean(KEY_GET_NOTIFICATION, x);
        editor.commit();
    }

    public Boolean getNotificationForRamBooster() {
        return preferences.getBoolean(KEY_GET_NOTIFICATIONFOR_RAMBOOSTER, true);
    }

    public void setNotificationForRamBooster(Boolean x) {
        editor.putBoolean(KEY_GET_NOTIFICATIONFOR_RAMBOOSTER, x);
        editor.commit();
    }

    public Boolean getNotificationForBatchUninstaller() {
        return preferences.getBoolean(KEY_GET_NOTIFICATIONFOR_BATCHUNINSTALLER, true);
    }

    public void setNotificationForBatchUninstaller(Boolean x) {
        editor.putBoolean(KEY_GET_NOTIFICATIONFOR_BATCHUNINSTALLER, x);
        editor.commit();
    }


    public long getTotalFileSizeCount() {
        return preferences.getLong(KEY_TOTAL_COUNT_SIZE_COUNT, 0);

    }

    /**
     * A value above 2,147,483,647 fits in this long key but not in the int keys such as
     * KEY_TOTAL_COUNT_SIZE.
     */
    public void setTotalFileSizeCount(long count) {
        editor.putLong(KEY_TOTAL_COUNT_SIZE_COUNT, count);
        editor.commit();
    }

    public long getTotalFileSizePriviousCount() {
        return preferences.getLong(KEY_TOTAL_COUNT_SIZE_PRIVIOUS_COUNT, 0);

    }

    public void setTotalFileSizePriviousCount(long count) {
        editor.putLong(KEY_TOTAL_COUNT_SIZE_PRIVIOUS_COUNT, count);
        editor.commit();
    }

    public long getTotalFileSizeMB() {
        return preferences.getLong(KEY_TOTAL_COUNT_SIZE_PRIVIOUS_COUNT_MB, 0);

    }

    public void setTotalFileSizeMB(long count) {
        editor.putLong(KEY_TOTAL_COUNT_SIZE_PRIVIOUS_COUNT_MB, count);
        editor.commit();
    }


    public void setSizeDifferce(int count) {
        editor.putInt(SELECTED_POSITION, count);
        editor.commit();
    }

    public int getSizeDifferce() {
        return preferences.getInt(SELECTED_POSITION, 0);

    }

    public void setDiffrenceFile(int count) {
        editor.putInt(SELECTED_POSITION_DIFFERENCE, count);
        editor.commit();
    }

    public int getDiffrenceFile() {
        // Defaults to 0, which ShowNotification turns into the "Today" title.
        return preferences.getInt(SELECTED_POSITION_DIFFERENCE, 0);

    }


    public void setDialogPositionTotal(int count) {
        editor.putInt(SELECTED_POSITION_TOTAL, count);
        editor.commit();
    }

    public int getDialogPositionTotal() {
        // Defaults to 1, unlike the other position keys, which ShowNotification turns into the
        // "This Week" title.
        return preferences.getInt(SELECTED_POSITION_TOTAL, 1);

    }


    // Shares the "auto_download_launch" key with getlaunchwith_autodownload()
    public Boolean getAlarmManagerState() {
        return preferences.getBoolean("auto_download_launch", false);
    }

    public void setAlarmManagerState(Boolean x) {
        editor.putBoolean("auto_download_launch", x);
        editor.commit();
    }


    public String getRAMBoosterSelType() {
        // Defaults to "Daily"; the batch uninstaller type below defaults to "Weekly".
        return preferences.getString(KEY_RAMBOOSTER_CHECK_TYPE, "Daily");
    }

    public void setRAMBoosterSelType(String filterName) {
        // Any string is stored; there is no check against "Daily" or "Weekly".
        editor.putString(KEY_RAMBOOSTER_CHECK_TYPE, filterName);
        editor.commit();
    }

    public String getBatchUninstallerSelType() {
        return preferences.getString(KEY_BATCHUNINSTALLER_CHECK_TYPE, "Weekly");
    }

    public void setBatchUninstallerSelType(String filterName) {
        editor.putString(KEY_BATCHUNINSTALLER_CHECK_TYPE, filterName);
        editor.commit();
    }

}
