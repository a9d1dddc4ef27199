/*
 * Tests DialogManager's static calls, with a bare Activity built per test as the host. Progress
 * dialogs are tracked by the key string that the show calls return. An IClickListener's boolean
 * result decides whether an alert closes. showLocalDialog builds a dialog from a DialogElement and
 * reports the chosen button, or a close without a choice, through LocalCallInterface.
 * ShadowDialog.getLatestDialog supplies the MainDialog each call showed, and the main looper is
 * idled wherever a delayed step must run.
 */
package com.telmerex.imusic.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.telmerex.net.imusic.element.DialogElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

/**
 * Dialog keys, button results (true closes, false keeps the dialog) and the actions of
 * server-described dialogs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DialogManagerRulesTest {

    private Activity activity() {
        // A plain Activity is enough to host the dialogs; setup takes it through create, start and
        // resume.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void progressKeyIsOpenUntilClosed() {
        Activity activity = activity();
        // The cast null selects the overload that takes a LocalCallInterface, with no callback
        // attached.
        String key = DialogManager.showProgressDialog(activity, "loading", (DialogManager.LocalCallInterface) null);
        assertNotNull(key);
        assertTrue(DialogManager.isProgressShowing(key));
        DialogManager.closeDialog(key);
        assertFalse(DialogManager.isProgressShowing(key));
        // Closing through closeDialog with the key does not count as the user closing the dialog.
        assertFalse(DialogManager.isProgressDialogCloseByUser());
    }

    @Test
    public void delayedProgressCountsAsOpenBeforeItShows() {
        Activity activity = activity();
        String key = DialogManager.showProgressDialogDelay(activity, "loading", 500);
        // With a 500 ms delay, the key already counts as showing before any dialog appears.
        assertTrue(DialogManager.isProgressShowing(key));
        DialogManager.closeDialog(key);
        // Idling 1000 ms runs past the 500 ms delay, so a pending show would have run; after
        // closeDialog the key stays closed.
        ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertFalse(DialogManager.isProgressShowing(key));
    }

    @Test
    public void buttonResultDecidesWhetherTheDialogCloses() {
        Activity activity = activity();
        final int[] clicks = {0};
        String key = DialogManager.showAlertDialog(activity, "t", "m", "ok", new DialogManager.IClickListener() {
            @Override
            public boolean click(Dialog dialog, View view) {
                clicks[0]++;
                // The first click returns false (1 > 1 fails), so the dialog stays; the second
                // returns true (2 > 1), and the dialog closes.
                return clicks[0] > 1;
            }
        }, "cancel", null);
        MainDialog dialog = (MainDialog) ShadowDialog.getLatestDialog();
        dialog.getOKButton().performClick();
        assertTrue(dialog.isShowing());
        dialog.getOKButton().performClick();
        assertFalse(dialog.isShowing());
        assertEquals(2, clicks[0]);
        assertNotNull(key);
    }

    @Test
    public void serverDialogButtonHandsItsMessageToTheCaller() {
        Activity activity = activity();
        DialogElement element = new DialogElement();
        element.title = "订购";
        element.message = "确认订购？";
        element.buttons = new ArrayList<DialogElement.Button>();
        DialogElement.Button button = new DialogElement.Button();
        button.text = "确定";
        button.url = "msg://{\"type\":\"download\"}";
        element.buttons.add(button);
        final String[] result = new String[1];
        final boolean[] failed = {false};
        DialogManager.showLocalDialog(activity, element, false, true, new DialogManager.LocalCallInterface() {
            @Override
            public void onFinished(String r) {
                result[0] = r;
            }

            @Override
            public void onFailed() {
                failed[0] = true;
            }
        });
        MainDialog dialog = (MainDialog) ShadowDialog.getLatestDialog();
        // Nothing is reported until a button is clicked.
        assertNull(result[0]);
        clickButtonWithText(dialog.getWindow().getDecorView(), "确定");
        assertEquals("{\"type\":\"download\"}", result[0]);
        assertFalse(failed[0]);
        // Clicking the action button both reports its message and closes the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void closingAServerDialogWithoutAnActionIsAFailure() {
        Activity activity = activity();
        DialogElement element = new DialogElement();
        element.title = "提示";
        element.message = "m";
        final boolean[] failed = {false};
        String key = DialogManager.showLocalDialog(activity, element, true, true, new DialogManager.LocalCallInterface() {
            @Override
            public void onFinished(String r) {
            }

            @Override
            public void onFailed() {
                failed[0] = true;
            }
        });
        // Closing by key without any button press must end in onFailed, which the test sees only
        // after the main looper is idled.
        DialogManager.closeDialog(key);
        ShadowLooper.idleMainLooper();
        assertTrue(failed[0]);
    }

    /**
     * Searches depth-first from the given view for a visible Button whose text matches exactly. It
     * clicks the first match and stops, and it returns false when none is found, so hidden buttons
     * with the same text are skipped.
     */
    private static boolean clickButtonWithText(View view, String text) {
        if (view instanceof android.widget.Button && text.equals(((android.widget.Button) view).getText().toString())
                && view.getVisibility() == View.VISIBLE) {
            view.performClick();
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (clickButtonWithText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
