/*
 * Checks GameActivity from launch to shutdown under Robolectric: the first-start data unpacking,
 * the permission, storage and unzip dialogs, the back key exit dialog, engine pause and resume,
 * deep links, wake locks, the accelerometer, touches and the helpers that call a method by name on
 * the GL or main thread. Engine calls are checked through engineLog and waitForEngine, whose
 * entries read as Class.method(args). Dialogs are found and clicked through Robolectric shadows,
 * and each click is followed by idle before its effects are checked.
 */
package com.minelor.spartanwar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;

import com.minelor.spartanwar.consts.RConst;
import com.minelor.spartanwar.tango.R;
import com.minelor.spartanwar.utils.data.DataUtils;
import com.minelor.spartanwar.utils.gl.GLThreadTask;
import com.minelor.spartanwar.utils.system.DeviceInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.Locale;

public class GameActivityTest extends GameTestBase {

    /**
     * Reads the message of a dialog shown as an AlertDialog; any other dialog type throws
     * ClassCastException here.
     */
    private static String message(Dialog dialog) {
        return shadowOf((AlertDialog) dialog).getMessage().toString();
    }

    @Test
    public void firstStartUnpacksTheDataThenStartsTheGame() {
        startGame();
        // A first start leaves the unpacked scripts under the resource root and stores true for
        // KEY_HAS_UNZIP_DATA in the shared preferences.
        assertTrue(new File(DataUtils.RESOURCE_ROOT_DIRECTORY, "scripts/main.lua").isFile());
        assertTrue(DataUtils.getSharedPreferences().getBoolean("KEY_HAS_UNZIP_DATA", false));
        // The first dialog shown is the loading progress dialog, already dismissed once the game
        // runs.
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getShownDialogs().get(0);
        assertFalse(loading.isShowing());
        assertSame(activity.mGLView, activity.getGameLayout().getChildAt(0));
        waitForEngine("CommonUtils.onLuaResumeJNI()");
        List<String> engine = engineLog();
        // setAssetManager is the first engine call, and each listed utility class has made its
        // initJNI call.
        assertTrue(engine.get(0).startsWith("GameActivity.setAssetManager("));
        for (String util : new String[] {"CommonUtils", "ExtHttpConnection", "NetUtils", "VideoEngine",
                "AudioEngine", "TextInput", "ChatUtils", "HelpShiftUtils", "StoreUtils", "TangoUtils"}) {
            assertTrue(util, engine.contains(util + ".initJNI()"));
        }
        // the logo shows for 3 s
        assertNotNull(activity.mGLView.getBackground());
        // Running the main looper 3 s ahead carries out the delayed removal of the logo
        // background.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(activity.mGLView.getBackground());
    }

    @Test
    public void secondStartSkipsTheUnpacking() {
        startGame();
        int dialogs = ShadowDialog.getShownDialogs().size();
        startGame();
        // The second start shows no new dialog, so no loading dialog, and isFirstInstall now
        // answers false.
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertFalse(DataUtils.isFirstInstall());
    }

    @Test
    public void deniedPermissionShowsThePermissionDialog() {
        launch(new Intent(Intent.ACTION_MAIN));
        // With nothing granted, the launch asks for two permissions in one request.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestedPermissions.length);
        // READ_PHONE_STATE is marked as one needing a rationale, then denied while the other is
        // granted, which gives the can-retry dialog naming phone state.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, true);
        answerPermissions(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.app_cant_run_canretry, " phone state "), message(dialog));
        // retry asks for what is still missing; quit ends the game
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The retry asks only for the permission still denied.
        assertArrayEquals(new String[] {Manifest.permission.READ_PHONE_STATE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        answerPermissions(PackageManager.PERMISSION_DENIED);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        // Quitting finishes the activity before any GL view was made.
        assertTrue(activity.isFinishing());
        assertNull(activity.mGLView);
    }

    @Test
    public void grantedPermissionsStartTheGame() {
        launch(new Intent(Intent.ACTION_MAIN));
        answerPermissions(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED);
        waitForEngine("CommonUtils.onLuaResumeJNI()");
        assertNotNull(activity.mGLView);
    }

    @Test
    public void unmountedStorageShowsTheMountDialog() {
        // Removed storage stops the launch at the mount dialog; its positive button finishes the
        // activity.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        grantPermissions();
        launch(new Intent(Intent.ACTION_MAIN));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.dialog_msg_need_mount_sd), message(dialog));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
        assertNull(activity.mGLView);
        // a game that never started ends with nothing to release
        controller.pause().stop().destroy();
    }

    @Test
    public void dataThatCannotBeUnpackedShowsTheUnzipFailedDialog() throws Exception {
        // a file where the data needs a folder
        File root = new File(Environment.getExternalStorageDirectory(), "com.minelor.spartanwar.tango");
        // Both the folder and the file have to be made for this setup to take effect.
        assertTrue(root.mkdirs() && new File(root, "config").createNewFile());
        grantPermissions();
        launch(new Intent(Intent.ACTION_MAIN));
        // The pause lets the unpacking fail before the latest dialog is read.
        pause(300);
        assertEquals(activity.getString(R.string.dialog_msg_unzip_failed), message(ShadowAlertDialog.getLatestAlertDialog()));
        assertNull(activity.mGLView);
    }

    @Test
    public void backKeyShowsTheExitDialog() {
        startGame();
        activity.onBackPressed();
        // The back key is first passed to the engine as onBackPressedJNI, then the exit dialog
        // appears.
        assertTrue(engineLog().contains("CommonUtils.onBackPressedJNI()"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        // The negative button keeps the game; after a second back press the positive button
        // finishes it.
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backgroundPausesTheGameAndForegroundResumesIt() {
        startGame();
        controller.pause().stop();
        waitForEngine("CommonUtils.onLuaPauseJNI()");
        assertTrue(activity.isEnterBackground);
        // Clearing the log makes the next wait match the resume after restart, not the one from
        // the first start.
        ShadowLog.clear();
        controller.restart().resume();
        waitForEngine("CommonUtils.onLuaResumeJNI()");
        assertFalse(activity.isEnterBackground);

        // Turning the screen off also marks the game as in the background.
        activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        assertTrue(activity.isEnterBackground);

        // The wake lock is taken and released through messages on gameHandler, which run during
        // idle.
        GameActivity.gameHandler.sendEmptyMessage(GameActivity.MSG_ACQUIRE_WAKE_LOCK);
        idle();
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        GameActivity.gameHandler.sendEmptyMessage(GameActivity.MSG_RELEASE_WAKE_LOCK);
        idle();
        assertFalse(lock.isHeld());
    }

    @Test
    public void deepLinkReachesTheEngineOnTheNextForeground() {
        startGame(new Intent(Intent.ACTION_VIEW, Uri.parse("spartanwartango://open?gift=1")));
        controller.pause().stop().restart().resume();
        // The deep link given at launch reaches the engine through handleOpenUrlJNI after a stop
        // and resume cycle.
        assertEquals("TangoUtils.handleOpenUrlJNI(spartanwartango://open?gift=1)",
                waitForEngine("TangoUtils.handleOpenUrlJNI"));
    }

    @Test
    public void accelerometerSendsGToTheEngine() {
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        SensorManager manager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // The accelerometer is added to the sensor manager before the game starts.
        shadowOf(manager).addSensor(accelerometer);
        startGame();
        ShadowSensorManager sensors = shadowOf((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE));
        activity.enableAccelerometer(true, 60);
        // Enabling adds exactly one listener; disabling later removes it.
        assertEquals(1, sensors.getListeners().size());
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[] {9.81f, 0f, -19.62f}).build());
        // Each value is divided by 9.81 and negated: 9.81, 0 and -19.62 give -1, -0 and 2.
        assertEquals("GL2JNILib.nativeAccelerometer(-1, -0, 2)", waitForEngine("GL2JNILib.nativeAccelerometer"));
        activity.enableAccelerometer(false, 0);
        assertTrue(sensors.getListeners().isEmpty());
    }

    @Test
    public void countryCodeComesFromTheSimElseTheLocale() {
        TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setSimCountryIso("fr");
        // The SIM country is upper-cased, fr to FR; with an empty SIM country the default locale's
        // country is used, upper-cased.
        assertEquals("FR", GameActivity.getCountryCode(RuntimeEnvironment.getApplication()));
        shadowOf(phone).setSimCountryIso("");
        assertEquals(Locale.getDefault().getCountry().toUpperCase(), GameActivity.getCountryCode(RuntimeEnvironment.getApplication()));
    }

    public static class Target {
        /**
         * Holds the thread name and argument of the last hit call; volatile so a write on the GL
         * thread is seen by the test thread.
         */
        public volatile String called;

        public void hit(String text) {
            called = Thread.currentThread().getName() + ":" + text;
        }
    }

    @Test
    public void glThreadTaskRunsTheSelectorOnTheRightThread() {
        startGame();
        final Target target = new Target();
        onGLThread(new Runnable() {
            @Override
            public void run() {
                // Called from the GL thread, hit is found by name and given now.
                GLThreadTask.performSelectorOnGLThread(target, "hit", "now");
            }
        });
        // The empty task is queued after the call above, and the assertion relies on that call
        // having run by the time it ends.
        onGLThread(new Runnable() { @Override public void run() {} });
        assertTrue(target.called, target.called.startsWith("GLThread") && target.called.endsWith(":now"));

        // The delayed call waits 500 ms on the main looper before going to the GL thread, so the
        // looper is advanced and another empty GL task is run before reading.
        GLThreadTask.performSelectorOnGLThreadAfterDelay(target, "hit", 500, "later");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        onGLThread(new Runnable() { @Override public void run() {} });
        assertTrue(target.called.endsWith(":later"));

        // With explicit parameter types, hit ran on the test's own thread before the call
        // returned.
        GLThreadTask.performSelectorOnMainThread(target, "hit", new Class<?>[] {String.class}, new Object[] {"ui"});
        assertEquals(Thread.currentThread().getName() + ":ui", target.called);
    }

    @Test
    public void gameViewSendsTouchesAndItsSize() {
        startGame();
        // The game view's size is what DeviceInfo reports as the screen size.
        assertEquals(activity.mGLView.getWidth(), DeviceInfo.getScreenWidth());
        assertEquals(activity.mGLView.getHeight(), DeviceInfo.getScreenHeight());
        long now = SystemClock.uptimeMillis();
        activity.mGLView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 20, 0));
        activity.mGLView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 20, 0));
        // A down and an up at (10, 20) reach the engine as the begin and end of touch 0 at the
        // same point.
        assertEquals("GL2JNILib.nativeTouchesBegin(0, 10, 20)", waitForEngine("GL2JNILib.nativeTouchesBegin"));
        assertEquals("GL2JNILib.nativeTouchesEnd(0, 10, 20)", waitForEngine("GL2JNILib.nativeTouchesEnd"));
        // RConst holds the same ids as the app's R class for the skip drawable and fade-out
        // animation.
        assertEquals(R.drawable.skip, RConst.drawable.skip);
        assertEquals(R.anim.skip_fadeout_anim, RConst.anim.skip_fadeout_anim);
    }
}
