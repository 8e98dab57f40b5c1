/*
 * Keeps the settings in a private SharedPreferences file and unpacks the bundled data zip onto
 * external storage. initGameSettings must run first, because it fills mPrefs and
 * RESOURCE_ROOT_DIRECTORY, which isAppVersionExpired, unzipGameData and unzip read. unzipGameData
 * runs unzip on its own thread and reports to GameActivity.gameHandler. It records the version
 * code only after a complete unpack, and both first-install detection and the expiry check depend
 * on that record. After purge, getSharedPreferences returns null until initGameSettings runs
 * again.
 */
package com.minelor.spartanwar.utils.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.minelor.spartanwar.GameActivity;
import com.minelor.spartanwar.utils.system.DebugUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The game's settings and its data on external storage. The data ships in the assets as one zip,
 * which unzipGameData unpacks to RESOURCE_ROOT_DIRECTORY.
 */
public class DataUtils {
    private static final String TAG = "DataUtils";
    private static final boolean DEBUG = true;

    public static final String PREFS_NAME = "game_settings";
    private static final String GAME_DATA_ZIP = "gamedata.zip";
    private static final String KEY_HAS_UNZIP_DATA = "KEY_HAS_UNZIP_DATA";
    private static final String KEY_APP_VERSION = "KEY_APP_VERSION";

    // where the game data lives, ending in '/'
    public static String RESOURCE_ROOT_DIRECTORY = null;

    private static SharedPreferences mPrefs = null;
    private static boolean mIsFirstInstall = false;

    public static void initGameSettings() {
        Context context = GameActivity.gameActivity;
        mPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // the app version is recorded once the data is unpacked, so its absence means a first start
        mIsFirstInstall = !mPrefs.contains(KEY_APP_VERSION);
        // Built from the external storage root and the package name, e.g. root "/sdcard" and
        // package "a.b" give "/sdcard/a.b/"; the trailing slash lets callers append relative paths
        // directly.
        RESOURCE_ROOT_DIRECTORY = Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/" + context.getPackageName() + "/";
        if (DEBUG) {
            DebugUtil.LogDebug(TAG, "initGameSettings, first install: " + mIsFirstInstall);
        }
    }

    public static SharedPreferences getSharedPreferences() {
        return mPrefs;
    }

    public static boolean isStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isFirstInstall() {
        return mIsFirstInstall;
    }

    /**
     * True when the data on storage was unpacked by another version of the app.
     */
    public static boolean isAppVersionExpired() {
        // A missing version reads as -1, so a first start also counts as expired unless the
        // version code itself is -1.
        return mPrefs.getInt(KEY_APP_VERSION, -1) != getAppVersionCode();
    }

    private static int getAppVersionCode() {
        Context context = GameActivity.gameActivity;
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            DebugUtil.LogException(TAG, e);
            // A failed lookup yields 0, and that 0 is what unzipGameData then stores and what
            // isAppVersionExpired compares against.
            return 0;
        }
    }

    /**
     * Unpacks the game data on a worker thread. GameActivity.gameHandler gets the loading dialog,
     * the progress in percent, and then success or failure.
     */
    public static void unzipGameData() {
        // Read once before the thread starts, so every message of this run goes to the same
        // handler.
        final Handler handler = GameActivity.gameHandler;
        new Thread(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(GameActivity.MSG_UNZIP_DATA_SHOW_LOADING_DIALOG);
                try {
                    unzip(handler);
                    // Written only after unzip returns normally, so a failed unpack leaves the
                    // record unchanged; commit is synchronous on this worker thread, so the flags
                    // are saved before success is posted.
                    mPrefs.edit()
                        .putBoolean(KEY_HAS_UNZIP_DATA, true)
                        .putInt(KEY_APP_VERSION, getAppVersionCode())
                        .commit();
                    handler.sendEmptyMessage(GameActivity.MSG_UNZIP_DATA_SUCCEEDED);
                } catch (IOException e) {
                    DebugUtil.LogException(TAG, e);
                    handler.sendEmptyMessage(GameActivity.MSG_UNZIP_DATA_FAILED);
                }
            }
        }, "UnzipGameData").start();
    }

    private static void unzip(Handler handler) throws IOException {
        // a first pass counts the entries, for the progress
        int total = 0;
        // Two passes over the asset, each opened anew, because ZipInputStream cannot tell the
        // entry count before reading through it.
        ZipInputStream zip = new ZipInputStream(GameActivity.gameActivity.getAssets().open(GAME_DATA_ZIP));
        try {
            while (zip.getNextEntry() != null) {
                total++;
            }
        } finally {
            zip.close();
        }
        // a broken zip reads as one without entries
        if (total == 0) {
            throw new IOException(GAME_DATA_ZIP + " holds no data");
        }

        int done = 0;
        byte[] buffer = new byte[8192];
        zip = new ZipInputStream(GameActivity.gameActivity.getAssets().open(GAME_DATA_ZIP));
        try {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                // Entry names are taken as paths relative to RESOURCE_ROOT_DIRECTORY, and an
                // existing file is overwritten.
                File file = new File(RESOURCE_ROOT_DIRECTORY, entry.getName());
                if (entry.isDirectory()) {
                    mkdirs(file);
                } else {
                    // Parents are created even when the zip has no directory entry for them, or
                    // lists it after its files.
                    mkdirs(file.getParentFile());
                    OutputStream out = new FileOutputStream(file);
                    try {
                        int count;
                        // read returns -1 at the end of the current entry, not of the whole
                        // archive, so this loop copies exactly one file.
                        while ((count = zip.read(buffer)) > 0) {
                            out.write(buffer, 0, count);
                        }
                    } finally {
                        out.close();
                    }
                }
                done++;
                // Percent of entries, not of bytes: with 3 entries it posts 33, 66, then 100, and
                // the last entry always gives 100.
                handler.sendMessage(Message.obtain(handler, GameActivity.MSG_UNZIP_DATA_SET_PROGRESS, done * 100 / total, 0));
            }
        } finally {
            zip.close();
        }
    }

    private static void mkdirs(File dir) throws IOException {
        // An existing directory passes; if mkdirs fails, the IOException ends the unpack and
        // unzipGameData posts failure.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
    }

    public static void purge() {
        mPrefs = null;
    }
}
