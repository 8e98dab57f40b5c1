/*
 * Launches the game activity under Robolectric and walks it through first start, the logo delay,
 * background and foreground, the back key and a second start, printing the screen after each step.
 * Before launch it sets up storage state, the billing service binding and the intent from system
 * properties. Then it answers the permission request. The print step shows the game layout and its
 * children, every dialog shown so far, and only the engine log lines added since the last print.
 * engineLinesShown is the cursor that print and the second start share. If the first start leaves
 * no GL view, the run ends after one print.
 */
package com.minelor.spartanwar;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.vending.billing.InAppBillingService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;
import java.util.List;

/**
 * Starts the game under Robolectric as Android would and prints what the screen holds after each
 * step. The host's part: storage mounted (-Dgame.storage=unmounted unmounts it), the permission
 * request answered as a user would (-Dgame.permissions=deny refuses it), the billing stand-in bound.
 * -Dgame.link=spartanwartango://... starts the game by a link.
 *
 * mvn -q test -Dtest=GameLauncher [-D...]
 */
public class GameLauncher extends GameTestBase {
    /**
     * How many engine log lines have already been printed; print lists the lines after this index
     * and then moves it to the end.
     */
    private int engineLinesShown = 0;

    @Test
    public void start() {
        // Only the exact value "unmounted" removes storage; any other value or none leaves the
        // default state.
        if ("unmounted".equals(System.getProperty("game.storage"))) {
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        }
        // Registers the InAppBillingService instance as the service that answers bindService for
        // its bind intent, so the game's billing binding connects.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                InAppBillingService.bindIntent(), InAppBillingService.COMPONENT,
                new InAppBillingService(RuntimeEnvironment.getApplication()));
        String link = System.getProperty("game.link");
        // Without a link the game starts as from the launcher; with one it starts from an
        // ACTION_VIEW intent carrying the parsed URI.
        Intent intent = link == null
                ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                : new Intent(Intent.ACTION_VIEW, Uri.parse(link));

        launch(intent);
        // Both permissions get the same answer, and they are refused only when the property equals
        // "deny".
        int answer = "deny".equals(System.getProperty("game.permissions"))
                ? PackageManager.PERMISSION_DENIED : PackageManager.PERMISSION_GRANTED;
        answerPermissions(answer, answer);
        pause(1000);
        print("start");
        // Without the GL view the game did not get past startup, so the later steps are skipped.
        if (activity.mGLView == null) {
            return;
        }
        // Moves the main looper's clock 3 seconds forward and runs the tasks that come due in that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        print("3 s later (the logo is gone)");

        // pause().stop() sends the activity to the background, and restart().resume() brings it
        // back in the order Android uses.
        controller.pause().stop();
        pause(300);
        print("to the background");
        controller.restart().resume();
        pause(300);
        print("back to the foreground");

        activity.onBackPressed();
        print("back key");
        // Dismisses the most recent dialog, taken to be the one the back key opened, before the
        // second start.
        ShadowDialog.getLatestDialog().dismiss();

        // a second start finds the data unpacked
        int dialogs = ShadowDialog.getShownDialogs().size();
        // Marks every engine line so far as shown, so the next print lists only what the second
        // start logs.
        engineLinesShown = engineLog().size();
        launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        pause(1000);
        // The dialog count taken before the launch is subtracted, so only dialogs the second start
        // opened are counted.
        print("second start (" + (ShadowDialog.getShownDialogs().size() - dialogs) + " new dialogs)");
    }

    private void print(String step) {
        System.out.println("\n== " + step);
        ViewGroup layout = activity.getGameLayout();
        if (layout == null) {
            System.out.println("screen: no game layout");
        } else {
            System.out.println("game layout: " + describe(layout));
            for (int i = 0; i < layout.getChildCount(); i++) {
                System.out.println("  " + describe(layout.getChildAt(i)));
            }
        }
        // Shown dialogs accumulate across steps, so earlier ones appear again, marked dismissed.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            System.out.println("dialog " + (dialog.isShowing() ? "showing" : "dismissed") + ": " + text(dialog));
        }
        List<String> engine = engineLog();
        for (String line : engine.subList(engineLinesShown, engine.size())) {
            System.out.println("engine: " + line);
        }
        engineLinesShown = engine.size();
        System.out.println("finishing: " + activity.isFinishing());
    }

    private static String describe(View view) {
        // For example, a visible 1280x720 FrameLayout with a color background prints "FrameLayout
        // 1280x720 background ColorDrawable".
        return view.getClass().getSimpleName() + " " + view.getWidth() + "x" + view.getHeight()
                + (view.getVisibility() == View.VISIBLE ? "" : " hidden")
                + (view.getBackground() == null ? "" : " background " + view.getBackground().getClass().getSimpleName());
    }

    /**
     * Non-alert dialogs give an empty string; an alert gives "[title] message" with the visible
     * positive and negative button labels, such as "[Quit] Leave? (Yes) (No)".
     */
    private static String text(Dialog dialog) {
        StringBuilder text = new StringBuilder();
        if (dialog instanceof AlertDialog) {
            CharSequence title = shadowOf(dialog).getTitle();
            CharSequence message = shadowOf((AlertDialog) dialog).getMessage();
            View customTitle = shadowOf((AlertDialog) dialog).getCustomTitleView();
            // A TextView custom title takes the place of the plain title.
            if (customTitle instanceof TextView) title = ((TextView) customTitle).getText();
            text.append(title == null ? "" : "[" + title + "] ").append(message == null ? "" : message);
            for (int which : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
                android.widget.Button button = ((AlertDialog) dialog).getButton(which);
                if (button != null && button.getVisibility() == View.VISIBLE) text.append(" (").append(button.getText()).append(")");
            }
        }
        return text.toString();
    }
}
