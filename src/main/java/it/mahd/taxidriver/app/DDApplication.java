/*
 * Holds app-wide state for the screens. onCreate builds the log writer and the token reader once.
 * Every setting getter reads the private SharedPreferences file named by PREFS on each call, so a
 * value saved elsewhere shows up on the next read. Setting, SettingUser, ConfigServer and
 * SavedToken are inner classes so they can reach prefs(). The two offer fields are plain in-memory
 * longs that start at 0 and are lost with the process.
 */
package it.mahd.taxidriver.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import it.mahd.taxidriver.BuildConfig;

/**
 * The application: gives the screens the driver's saved settings, the login token, the log file
 * and the state of the current trip offer.
 */
public class DDApplication extends Application {
    /**
     * The test writes these same keys directly, so renaming one changes what both sides read.
     */
    public static final String PREFS = "taxidriver";
    public static final String KEY_USER = "user";
    public static final String KEY_USER_KDV = "user_kdv";
    public static final String KEY_IS_KDV = "is_kdv";
    public static final String KEY_CACH_NHAN_DIEM = "cach_nhan_diem";
    public static final String KEY_COUNTDOWN = "countdown";
    public static final String KEY_TOKEN = "token";
    public static final String KEY_SERVER = "server";

    public LogFile Logs;
    public SavedToken Token;
    /**
     * Stays 0 until setProgressCurrentCuoc is called; getProgressCurrentCuoc returns it unchanged.
     */
    private long progressCurrentCuoc;
    private long progDieuxe;

    @Override
    public void onCreate() {
        super.onCreate();
        // Logs and Token are null until onCreate runs; the log file sits in the app's private
        // files directory.
        Logs = new LogFile(new File(getFilesDir(), "taxidriver.log"));
        Token = new SavedToken();
    }

    private SharedPreferences prefs() {
        return getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public Setting getSetting() {
        return new Setting();
    }

    public SettingUser getSettingUser() {
        return new SettingUser();
    }

    public ConfigServer getConfigServer() {
        return new ConfigServer();
    }

    /**
     * Gives false when the flag was never saved; the test flips it to switch the shared code from
     * the user's to the KDV one.
     */
    public boolean isKDV() {
        return prefs().getBoolean(KEY_IS_KDV, false);
    }

    public int getRequestedOrientation() {
        return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    /**
     * When the current offer arrived, as SystemClock.elapsedRealtime().
     */
    public long getProgressCurrentCuoc() {
        return progressCurrentCuoc;
    }

    public void setProgressCurrentCuoc(long progressCurrentCuoc) {
        this.progressCurrentCuoc = progressCurrentCuoc;
    }

    /**
     * Milliseconds left on the offer that is on screen; 0 when none is.
     */
    public void setProgDieuxe(long progDieuxe) {
        this.progDieuxe = progDieuxe;
    }

    public class Setting {
        public String getUser() {
            return prefs().getString(KEY_USER, "");
        }

        public String getUserKdv() {
            return prefs().getString(KEY_USER_KDV, "");
        }

        public String getServer() {
            // Falls back to the build-time URL_SERVER when no address has been saved.
            return prefs().getString(KEY_SERVER, BuildConfig.URL_SERVER);
        }
    }

    public class SettingUser {
        /**
         * 0 button, 1 tap, 2 slide.
         */
        public int getCachNhanDiem() {
            return prefs().getInt(KEY_CACH_NHAN_DIEM, 0);
        }
    }

    public class ConfigServer {
        /**
         * Seconds the driver has to answer an offer.
         */
        public int getCountdown() {
            return prefs().getInt(KEY_COUNTDOWN, 30);
        }
    }

    public class SavedToken {
        public String getValue() {
            return prefs().getString(KEY_TOKEN, "");
        }
    }

    public static class LogFile {
        private final File file;

        LogFile(File file) {
            this.file = file;
        }

        /**
         * synchronized so lines from different threads are written one after another. Each call
         * opens the file in append mode and closes it again. An I/O failure goes to logcat instead
         * of being thrown.
         */
        public synchronized void writeLog(String tag, String method, String message) {
            // A new SimpleDateFormat on each call, since one instance must not be shared across
            // threads; the time uses the device's default zone.
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            try (FileWriter writer = new FileWriter(file, true)) {
                writer.write(time + " " + tag + "." + method + ": " + message + "\n");
            } catch (IOException e) {
                android.util.Log.e(tag, "writeLog", e);
            }
        }
    }
}
