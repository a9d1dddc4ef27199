/*
 * Launches the app under Robolectric with native graphics. Every MediaPlayer the app creates is
 * collected through ShadowMediaPlayer's create listener. Starting from the launcher activity, each
 * activity the current one starts is built from the intent it started, until IMusicMainActivity is
 * reached. The main looper advances in steps of simulated time instead of real waits, and the last
 * steps poll with TestProcess.waitFor.
 */
package com.telmerex.imusic;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenberen.common.R;
import com.telmerex.imusic.controller.IMusicMainActivity;
import com.telmerex.imusic.controller.LaunchTest;
import com.telmerex.imusic.controller.LoadingActivity;
import com.telmerex.imusic.service.MusicPlayManager;
import com.telmerex.net.NetConfig;
import com.telmerex.net.NetworkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import replacementserver.ReplacementServer;

/**
 * The README's start command (not part of the test run): starts the program as Android does, the
 * application and then the launcher intent, answers the consent dialog and the permission request
 * as a user would, follows the screens it opens to the main screen, prints what is shown and saves
 * a screenshot to target/start-screen.png; then taps the library tab's first recommended song and
 * waits until it plays. The replacement server (stubs/) runs meanwhile, and the app authorises
 * against it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        TestProcess.restart();
        List<MediaPlayer> players = new CopyOnWriteArrayList<>();
        // The listener is set before any activity starts so the player used later is caught; the
        // copy-on-write list lets callbacks add players while the final wait reads them.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        ReplacementServer server = ReplacementServer.startDefault();
        System.out.println("replacement server: " + server.url());
        // Phone-state and storage permissions are granted up front, so the app's permission
        // request finds them already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity activity = Robolectric.buildActivity(LoadingActivity.class, intent).setup().get();
        System.out.println("started: " + activity.getClass().getSimpleName());
        // The consent dialog may not appear, so it is tapped only when present and showing.
        Dialog consent = ShadowDialog.getLatestDialog();
        if (consent != null && consent.isShowing()) {
            System.out.println("consent dialog shown; agreeing");
            LaunchTest.findByText(consent.getWindow().getDecorView(), "同意").performClick();
        }
        while (!(activity instanceof IMusicMainActivity)) {
            // Each round advances 3 seconds of simulated time, then follows the intent the current
            // activity started, if any.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                // The guide waits for the user: go to its last page and tap its button.
                ViewPager pager = (ViewPager) activity.findViewById(R.id.guide_pager);
                // With no started intent and no guide pager, the flow cannot go on, so it stops
                // with the screen's name instead of looping forever.
                if (pager == null) {
                    throw new IllegalStateException("stuck on " + activity.getClass().getSimpleName());
                }
                // The pager moves to the last page (count − 1) before the enter button is tapped,
                // as a user swiping to the end would.
                pager.setCurrentItem(pager.getAdapter().getCount() - 1);
                activity.findViewById(R.id.guide_enter).performClick();
                continue;
            }
            // The class is loaded by name from the intent's component and built with that intent,
            // so the new activity sees the extras it was started with.
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            System.out.println("started: " + activity.getClass().getSimpleName());
        }
        // One more simulated second lets the main screen run its startup work before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ViewPager tabs = (ViewPager) activity.findViewById(R.id.main_pager);
        System.out.println("shown: " + activity.getClass().getSimpleName() + ", tab: "
                + tabs.getAdapter().getPageTitle(tabs.getCurrentItem()));
        System.out.println("authorised by the server: " + NetworkManager.getInstance().isUserAuthorized()
                + ", session " + NetConfig.getStringConfig(NetConfig.SESSION_ID, null));

        // The window is laid out at a fixed 480×800 so the drawing matches the bitmap's size.
        View root = activity.getWindow().getDecorView().getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream fails if the target
        // folder does not exist.
        File out = new File("target/start-screen.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screenshot: " + out.getAbsolutePath());

        // A user's first song: the library tab's first recommended one.
        ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.main_tabs)).getChildAt(0)).getChildAt(1).performClick();
        ViewGroup songs = (ViewGroup) activity.findViewById(R.id.mrl_home_recommend_layout);
        // The recommended list fills only after data arrives, so the test waits for its first row.
        TestProcess.waitFor(() -> songs.getChildCount() > 0);
        View song = songs.getChildAt(0);
        song.performClick();
        // Playback counts as started once any collected MediaPlayer's shadow reports the STARTED
        // state.
        TestProcess.waitFor(() -> players.stream().anyMatch(player -> shadowOf(player).getState() == ShadowMediaPlayer.State.STARTED));
        System.out.println("tapped " + ((TextView) song.findViewById(R.id.mrl_music_item_title_textview)).getText()
                + ": playing " + MusicPlayManager.getInstance(activity).getPlayModel().musicUrl + " (MediaPlayer started)");
        server.stop();
    }
}
