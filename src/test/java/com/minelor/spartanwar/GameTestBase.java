package com.minelor.spartanwar;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Starts the game as Android would, does the host's part (mounted storage, granted permissions)
 * and reads what reached the engine stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    // loads the game's library and keeps the handler that a destroyed game clears
    private static final Handler GAME_HANDLER = GameActivity.gameHandler;

    protected ActivityController<GameActivity> controller;
    protected GameActivity activity;

    @Before
    public void resetGame() {
        GameActivity.gameHandler = GAME_HANDLER;
        GameActivity.gameActivity = null;
        ShadowLog.clear();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "0123456789abcdef");
    }

    protected static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    protected GameActivity startGame() {
        return startGame(new Intent(Intent.ACTION_MAIN));
    }

    /** Starts the game with its permissions granted and waits until the game view is in the layout. */
    protected GameActivity startGame(Intent intent) {
        grantPermissions();
        launch(intent);
        long end = System.currentTimeMillis() + 10000;
        while (activity.mGLView == null) {
            if (System.currentTimeMillis() > end) fail("the game did not start");
            pause(10);
        }
        idle();
        return activity;
    }

    /** Creates, starts and resumes GameActivity, as Android does for the launcher. */
    protected GameActivity launch(Intent intent) {
        controller = Robolectric.buildActivity(GameActivity.class, intent).setup();
        activity = controller.get();
        return activity;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper run for a while, for work done on other threads. */
    protected static void pause(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        } while (System.currentTimeMillis() < end);
    }

    protected static List<String> engineLog() {
        List<String> lines = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Engine")) {
            if (item.type == Log.INFO) lines.add(item.msg);
        }
        return lines;
    }

    /** Waits until the engine got a call that starts with prefix, and returns it. */
    protected static String waitForEngine(String prefix) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            for (String line : engineLog()) {
                if (line.startsWith(prefix)) return line;
            }
            pause(10);
        }
        fail("the engine got no " + prefix + "; it got " + engineLog());
        return null;
    }

    /** Runs task on the GL thread, as the engine would, and waits for it. */
    protected void onGLThread(final Runnable task) {
        final CountDownLatch done = new CountDownLatch(1);
        activity.mGLView.queueEvent(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } finally {
                    done.countDown();
                }
            }
        });
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!done.await(5, TimeUnit.MILLISECONDS)) {
                if (System.currentTimeMillis() > end) fail("the GL thread did not run the task");
                idle();
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        idle();
    }
}
