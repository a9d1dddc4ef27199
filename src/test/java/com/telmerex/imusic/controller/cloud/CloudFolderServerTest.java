/*
 * Robolectric tests of the cloud music screens against the ReplacementServer, which also answers
 * the cloud SDK's calls. setUp restarts the process, records every data source given to the shadow
 * media player, and starts the server already authorised; tearDown releases the player and stops
 * the server. openRoot signs in with a test account and taps the side-menu entry. It then uses
 * follow to go from each started intent to the next built activity, until the folder screen lists
 * the expected number of entries. The tests cover listing, syncing to local storage, streaming,
 * uploading, and recovering from a failed delete.
 */
package com.telmerex.imusic.controller.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cn21.sdk.ecloud.netapi.ECloudServiceFactory;
import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.ecloud.netapi.bean.AccessTokenBean;
import com.cn21.sdk.ecloud.netapi.bean.File;
import com.fenberen.common.R;
import com.telmerex.globalLibrary.database.DefaultDAO;
import com.telmerex.imusic.TestProcess;
import com.telmerex.imusic.controller.IMusicMainActivity;
import com.telmerex.imusic.controller.LaunchTest;
import com.telmerex.imusic.controller.login.LoginServerTest;
import com.telmerex.imusic.cr.CRPlayer;
import com.telmerex.imusic.model.MusicInfo;
import com.telmerex.imusic.service.UserInfoManager;
import com.telmerex.imusic.utils.FileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import replacementserver.ReplacementServer;

/**
 * The cloud music folder of a signed-in user, from the side menu's 云音乐: the token comes from the
 * replacement server, the folder's songs (those of its sub-folders too) are listed from the
 * account's store there, a tapped song streams, "sync to local" downloads them and "upload" stores
 * a local song.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CloudFolderServerTest {
    private Application app;
    private ReplacementServer server;
    /**
     * Every data source the shadow media player is asked to prepare, in order; the last entry is
     * the one handed over most recently.
     */
    private final List<DataSource> played = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestProcess.restart();
        app = RuntimeEnvironment.getApplication();
        // Every source gets a 2000 ms duration and a preparation delay of 0, so the shadow player
        // can prepare whatever address it is given.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(2000, 0);
        });
        // The server is kept in a field so that tearDown, and the test that makes the delete fail,
        // can stop it.
        server = TestProcess.startAuthorised(app);
    }

    @After
    public void tearDown() {
        // Releasing the player singleton stops a stream started in one test from carrying over
        // into the next.
        CRPlayer.getInstance().release();
        server.stop();
    }

    /**
     * Waits until from has started an activity, checks that it is of the expected class, and
     * builds that activity from the same intent so it gets the extras. The wait uses peek, so the
     * intent stays queued for getNextStartedActivity.
     */
    private static <T extends Activity> T follow(Activity from, Class<T> expected) throws Exception {
        LoginServerTest.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** Signs in, taps 云音乐 in the main screen's side menu and waits for the root's count entries. */
    private CloudFolderDetailActivity openRoot(String mobile, String password, int count) throws Exception {
        // The login call must succeed, and then the user manager must report the login, because
        // that state arrives later than the call returns.
        assertTrue(LoginServerTest.login(app, mobile, password));
        LoginServerTest.waitFor(() -> UserInfoManager.getInstance().isLogin());
        // Position 6 of the side menu list is the 云音乐 entry that is clicked next.
        IMusicMainActivity main = Robolectric.buildActivity(IMusicMainActivity.class).setup().get();
        ((ListView) main.findViewById(R.id.main_menu_list)).performItemClick(null, 6, 6);
        // It takes two hops: the menu starts CloudMainActivity, which in turn starts the folder
        // screen.
        CloudFolderDetailActivity folder = follow(follow(main, CloudMainActivity.class), CloudFolderDetailActivity.class);
        ListView list = (ListView) folder.findViewById(R.id.cloud_folderdetail_listview);
        // The adapter can still be null before the first listing arrives, so it is checked before
        // getCount.
        LoginServerTest.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        return folder;
    }

    @Test
    public void theRootFolderIsListedAndSyncedToLocalMusic() throws Exception {
        // Account 13900000001 shows three root entries, which include the song kept in its
        // sub-folder.
        CloudFolderDetailActivity screen = openRoot("13900000001", "secret1", 3);
        assertEquals("云音乐", ((TextView) screen.findViewById(R.id.cloud_bar_title)).getText().toString());
        ListView list = (ListView) screen.findViewById(R.id.cloud_folderdetail_listview);
        assertNotNull(LaunchTest.findByText(list, "晚风.mp3"));
        // the song in the sub-folder 我的音乐 too
        assertNotNull(LaunchTest.findByText(list, "清晨小夜曲.mp3"));

        screen.findViewById(R.id.cloud_synclocal_layout).performClick();
        // The sync saves into a cloud folder under the app's root folder on external storage. A
        // size above 1000 bytes shows that the song's content arrived.
        java.io.File local = new java.io.File(FileUtils.getExternalStoragePath(app) + "/" + app.getString(R.string.root_folder) + "/cloud/", "晚风.mp3");
        LoginServerTest.waitFor(() -> local.length() > 1000);
    }

    /** A song that an aborted sync left short on the phone is downloaded again by the next sync. */
    @Test
    public void aSongLeftShortByAnAbortedSyncIsSyncedAgain() throws Exception {
        // The screen opens before the short file exists, so the file is in place only for the sync
        // that follows.
        CloudFolderDetailActivity screen = openRoot("13900000001", "secret1", 3);
        java.io.File local = new java.io.File(FileUtils.getExternalStoragePath(app) + "/" + app.getString(R.string.root_folder) + "/cloud/", "晚风.mp3");
        local.getParentFile().mkdirs();
        // A 100-byte file with the same name stands for what an aborted sync would leave. The next
        // sync must replace it, or the length would never pass 1000.
        Files.write(local.toPath(), new byte[100]);

        screen.findViewById(R.id.cloud_synclocal_layout).performClick();
        LoginServerTest.waitFor(() -> local.length() > 1000);
    }

    @Test
    public void aTappedSongStreamsFromTheStore() throws Exception {
        CloudFolderDetailActivity screen = openRoot("13900000001", "secret1", 3);
        ListView list = (ListView) screen.findViewById(R.id.cloud_folderdetail_listview);
        list.performItemClick(null, 2, 2);
        // Tapping position 2 must lead the player to report that it is playing.
        LoginServerTest.waitFor(() -> CRPlayer.getInstance().GetPlayStatus());
        // the player was given the store's address of that file, which serves the song
        AccessTokenBean token = new AccessTokenBean();
        token.accessToken = screen.getIntent().getStringExtra("accessToken");
        File song = (File) list.getAdapter().getItem(2);
        // Builds a session from the screen's token and asks the SDK for the same file's download
        // URL. The last source given to the player must equal it, and reading the URL must return
        // exactly song.size bytes.
        String url = ECloudServiceFactory.get().createPlatformService(Session.get("13900000001", token)).getFileDownloadUrl(song.id);
        assertEquals(DataSource.toDataSource(url), played.get(played.size() - 1));
        try (InputStream in = new URL(url).openStream()) {
            assertEquals(song.size, in.readAllBytes().length);
        }
    }

    @Test
    public void aLocalSongIsUploadedToTheShownFolder() throws Exception {
        java.io.File mp3 = new java.io.File(app.getExternalFilesDir(null), "晨曲.mp3");
        Files.write(mp3.toPath(), new byte[2048]);
        MusicInfo info = new MusicInfo();
        info.path = mp3.getPath();
        info.musicName = "晨曲";
        info.isFilter = "1";
        // The 2048-byte file is stored in the local database as a song, which gives the phone-file
        // screen exactly one row to list.
        new DefaultDAO(app).insert(info);

        // Account 13900000002 starts with an empty root, so the uploaded file is the only one
        // stored.
        CloudFolderDetailActivity screen = openRoot("13900000002", "secret2", 0);
        screen.findViewById(R.id.cloud_upload_layout).performClick();
        CloudPhoneFileActivity phone = follow(screen, CloudPhoneFileActivity.class);
        ListView songs = (ListView) phone.findViewById(R.id.cloud_phone_file_listview);
        assertEquals(1, songs.getAdapter().getCount());
        songs.setItemChecked(0, true);
        phone.findViewById(R.id.cloud_phone_file_upload).performClick();
        // The upload screen finishes once it is done, so the test waits for isFinishing instead of
        // a fixed time.
        LoginServerTest.waitFor(phone::isFinishing);
        AccessTokenBean token = new AccessTokenBean();
        token.accessToken = screen.getIntent().getStringExtra("accessToken");
        // Lists the root through the SDK, with the arguments as they stand. The first file must
        // carry the uploaded name and its 2048 bytes.
        List<File> stored = ECloudServiceFactory.get().createPlatformService(Session.get("13900000002", token))
                .listFiles(null, 0, 0, 0, 1, "filename", false, 1, 500).fileList.fileList;
        assertEquals("晨曲.mp3", stored.get(0).name);
        assertEquals(2048, stored.get(0).size);
    }

    @Test
    public void aDeleteThatFailsClosesTheProgressAndLetsTheUserTryAgain() throws Exception {
        CloudFolderDetailActivity screen = openRoot("13900000001", "secret1", 3);
        screen.openBatchManage();
        CloudBatchManageActivity manage = follow(screen, CloudBatchManageActivity.class);
        ListView list = (ListView) manage.findViewById(R.id.cloud_batchmange_listview);
        LoginServerTest.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // Every file is selected while the server is still running. The server is then stopped so
        // that only the delete request fails.
        manage.findViewById(R.id.cloud_selectall).performClick();
        // the store can't be reached
        server.stop();
        View delete = manage.findViewById(R.id.delete_bottom_layout);
        delete.performClick();
        // After the failure the screen must show the 删除失败 toast, hide its progress view, and leave
        // the delete button clickable for another try.
        LoginServerTest.waitFor(() -> "删除失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, manage.findViewById(R.id.base_progress).getVisibility());
        assertTrue(delete.isClickable());
    }
}
