package com.telmerex.imusic;

import com.telmerex.globalLibrary.database.DatabaseHelper;
import com.telmerex.globalLibrary.database.DefaultDAO;
import com.telmerex.globalLibrary.util.HeadsetUtil;
import com.telmerex.imusic.controller.IMusicMainActivity;
import com.telmerex.imusic.controller.marketingcampaign.ZarketingCampaignUtil;
import com.telmerex.imusic.controller.search.history.SearchHistoryManager;
import com.telmerex.imusic.controller.zeroflowpackage.ZeroFlowPackageUtil;
import com.telmerex.imusic.model.MusicInfoManager;
import com.telmerex.imusic.multiscreen.MultiScreenProvinceManager;
import com.telmerex.imusic.o2ting.search.YQSearchHistoryManager;
import com.telmerex.imusic.service.AppDownloadManager;
import com.telmerex.imusic.service.DownloadManager;
import com.telmerex.imusic.service.FavoriteManager;
import com.telmerex.imusic.service.ListenHistoryService;
import com.telmerex.imusic.service.MultiSreenFavoriteManager;
import com.telmerex.imusic.service.MusicPlayManager;
import com.telmerex.imusic.service.PlayListManager;
import com.telmerex.imusic.service.SettingManager;
import com.telmerex.imusic.service.SkinDownloadManager;
import com.telmerex.imusic.service.SystemMsgManager;
import com.telmerex.imusic.service.UserInfoManager;
import com.telmerex.imusic.utils.ActivityQueueManager;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.utils.ServiceManager;
import com.telmerex.iting.musiclib.radio.RadioManager;
import com.telmerex.music.imp.PlayerBase;
import com.telmerex.music.service.MusicPlayerService;
import com.telmerex.music.service.MusicPlayerServiceManager;
import com.telmerex.net.NetConfig;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.util.ChannelDetect;
import com.telmerex.net.util.EventHelper;
import com.telmerex.net.util.NetworkUtil;
import com.telmerex.olcmd.util.GamAppInfo;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.IntentService;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.telmerex.imusic.controller.LoadingActivity;
import com.telmerex.imusic.utils.SharedPreferencesUtil;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import replacementserver.ReplacementServer;

/**
 * Robolectric gives each test a new application and new files, but keeps the static state of the
 * app's singletons from the tests before. This drops that state, as a new process would.
 */
public final class TestProcess {
    private TestProcess() {
    }

    public static void restart() throws Exception {
        // Files go to the test's own storage, not to a data folder of the machine.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        endProcessWork();
        empty(DatabaseHelper.class, "CREATE_TABLE_NAME");
        drop(NetConfig.class, "configMap");
        drop(MusicPlayManager.class, "instance");
        // The audiobook SDK's settings (its page size) go with the process.
        drop(CommonRequest.class, "instance");
        MusicPlayManager.XIMALAYA_INIT_SDK = false;
        drop(NetworkManager.class, "instance");
        drop(ServiceManager.class, "instance");
        drop(ListenHistoryService.class, "instance");
        drop(FavoriteManager.class, "sharedInstance");
        drop(PlayListManager.class, "instance");
        drop(DownloadManager.class, "instance");
        drop(UserInfoManager.class, "instance");
        drop(SettingManager.class, "instance");
        drop(SystemMsgManager.class, "instance");
        drop(MultiScreenProvinceManager.class, "instance");
        drop(ChannelDetect.class, "sInstance");
        drop(GamAppInfo.class, "instance");
        drop(MusicPlayerService.class, "player");
        drop(MusicPlayerService.class, "instance");
        drop(MusicPlayerService.class, "clientHandler");
        empty(MusicPlayerService.class, "pendingStatusHandlers");
        drop(MusicPlayerServiceManager.class, "playerService");
        empty(PlayerBase.class, "handlers");
        empty(HeadsetUtil.class, "mediaButtonListeners");
        empty(HeadsetUtil.class, "headsetStateListeners");
        for (String flag : new String[]{"pendingClick", "initialized", "receiversRegistered"}) {
            Field field = HeadsetUtil.class.getDeclaredField(flag);
            field.setAccessible(true);
            field.set(null, false);
        }
        drop(HeadsetUtil.class, "appContext");
        drop(YQSearchHistoryManager.class, "shm");
        drop(RadioManager.class, "instance");
        drop(RadioManager.class, "playRadioList");
        empty(RadioManager.class, "contextStack");
        RadioManager.currRadio = null;
        empty(EventHelper.class, "lastEventTimes");
        for (String list : new String[]{"allMusicList", "albumList", "artistList", "folderList"}) {
            empty(MusicInfoManager.class, list);
        }
        // Robolectric ends the background looper of the test before; a new one is made on use.
        drop(MusicInfoManager.class, "handlerThread");
        Field sorted = MusicInfoManager.class.getDeclaredField("isSort");
        sorted.setAccessible(true);
        sorted.set(null, false);
        // Singletons and listeners holding screens and contexts of the tests before: called back
        // late, they open the DAO on their own (older) application, which switches its shared
        // database helper to that application's database.
        drop(DefaultDAO.class, "mContext");
        drop(SearchHistoryManager.class, "instance");
        drop(ActivityQueueManager.class, "instance");
        // The main screen of a test before, never destroyed, would refresh its tabs at each later
        // sign-in and send their requests with its own (older) application.
        drop(IMusicMainActivity.class, "notifyHandler");
        drop(IMusicMainActivity.class, "updateUiHandler");
        // So would the event subscribers and download listeners of old screens, on later events.
        drop(EventBus.class, "defaultInstance");
        drop(AppDownloadManager.class, "instance");
        drop(SkinDownloadManager.class, "instance");
        // A dialog left showing (or collected) by a test before stops the next campaign pop-up.
        ZeroFlowPackageUtil.sWeakRefDialog = null;
        drop(ZarketingCampaignUtil.class, "dialogRef");
        AppUtils.hasPopedZarketingCampaign = false;
        drop(MultiSreenFavoriteManager.class, "sharedInstance");
        empty(MultiSreenFavoriteManager.class, "favoriteMusicIds");
        empty(MultiSreenFavoriteManager.class, "favoriteMvIds");
        empty(PlayListManager.class, "contexts");
        empty(PlayListManager.class, "listeners");
        empty(UserInfoManager.class, "listeners");
        empty(com.telmerex.net.util.UserInfoManager.class, "userInfoChangeListener");
        empty(ListenHistoryService.class, "listeners");
        empty(MultiSreenFavoriteManager.class, "favoriteListeners");
        empty(NetworkUtil.class, "listeners");
        drop(NetworkUtil.class, "connectivityReceiver");
        drop(NetworkUtil.class, "receiverContext");
        drop(MusicInfoManager.class, "musicDataChangeListeners");
        // Robolectric's MediaPlayer plays only the sources it is told of: here the media any source
        // names plays, for a minute.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    /**
     * As a process ends with its threads: the intent services of the process before finish (its
     * requests and plain threads ended before this test's setup, see EndOfProcess), and what they
     * posted to the main looper runs now, before its state is dropped (run late, it would open the
     * DAO on that process's application and database).
     */
    private static void endProcessWork() throws Exception {
        Field serviceLooper = IntentService.class.getDeclaredField("mServiceLooper");
        serviceLooper.setAccessible(true);
        for (Service service : ServiceHost.running.values()) {
            if (service instanceof IntentService) {
                Looper looper = (Looper) serviceLooper.get(service);
                looper.quitSafely();
                looper.getThread().join(10000);
            }
        }
        ServiceHost.owner = null;
        endThreads();
        for (int i = 0; i < 10; i++) {
            try {
                shadowOf(Looper.getMainLooper()).idle();
                return;
            } catch (RuntimeException e) {
                // a callback on a screen of the process before
                e.printStackTrace();
            }
        }
    }

    /** The server requests and the plain threads of the process before finish. */
    private static void endThreads() throws Exception {
        Field network = NetworkManager.class.getDeclaredField("instance");
        network.setAccessible(true);
        if (network.get(null) != null) {
            Field executor = NetworkManager.class.getDeclaredField("executor");
            executor.setAccessible(true);
            ExecutorService requests = (ExecutorService) executor.get(network.get(null));
            requests.shutdown();
            requests.awaitTermination(10, TimeUnit.SECONDS);
        }
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().matches("Thread-\\d+")) {
                thread.join(10000);
            }
        }
    }

    /**
     * Registered in META-INF/services, run by Robolectric before it sets up the next test's
     * application: the threads of the test before end first, so that what they post is dropped
     * with the main looper's queue instead of running, with that test's contexts, in the setup.
     */
    public static class EndOfProcess implements TestEnvironmentLifecyclePlugin {
        @Override
        public void onSetupApplicationState() {
            try {
                endThreads();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Empties a static collection or map. */
    private static void empty(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        Object value = field.get(null);
        if (value instanceof Map) {
            ((Map<?, ?>) value).clear();
        } else {
            ((Collection<?>) value).clear();
        }
    }

    private static void drop(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /**
     * Starts the replacement server, then the program as on a later run (consent given, guide
     * seen, permissions granted), and waits until it is authorised by the server.
     */
    public static ReplacementServer startAuthorised(Application app) throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ReplacementServer server = ReplacementServer.startDefault();
        SharedPreferencesUtil.setConfig(app, "imusic", "flowhint", Boolean.TRUE);
        SharedPreferencesUtil.setConfig(app, "imusic", "showGuide", Boolean.TRUE);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Robolectric.buildActivity(LoadingActivity.class, launcher).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        waitFor(() -> NetworkManager.getInstance().isUserAuthorized());
        return server;
    }

    /** Runs the main looper until the condition holds (network replies arrive on other threads). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }

    /**
     * The host's part that Robolectric leaves out (registered for every context in
     * robolectric.properties): a service of the app's manifest that is started or bound is created
     * once, gets each start in onStartCommand and hands its onBind binder to whoever binds it, on
     * the main looper as Android does; it is destroyed once stopped and unbound. Robolectric still
     * records the starts and stops.
     */
    @Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
    public static class ServiceHost extends ShadowContextImpl {
        private static Application owner;
        private static final Map<String, Service> running = new HashMap<>();
        private static final Map<String, IBinder> binders = new HashMap<>();
        private static final Set<String> started = new HashSet<>();
        private static final Map<ServiceConnection, String> connections = new HashMap<>();
        private static int startId;

        /** The app's own service the intent names, or null; a new application starts with none running. */
        private static String appService(Intent intent) {
            Application app = RuntimeEnvironment.getApplication();
            if (owner != app) {
                owner = app;
                running.clear();
                binders.clear();
                started.clear();
                connections.clear();
            }
            ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
            return info != null && app.getPackageName().equals(info.serviceInfo.packageName) ? info.serviceInfo.name : null;
        }

        private static Service create(String name, Intent intent) throws ClassNotFoundException {
            if (!running.containsKey(name)) {
                // Called here, not through the controller's create(), which would run the main
                // looper's later messages (a bind) first.
                Service service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).get();
                running.put(name, service);
                service.onCreate();
            }
            return running.get(name);
        }

        private interface Step {
            void run() throws Exception;
        }

        private static void post(Step step) {
            new Handler(Looper.getMainLooper()).post(() -> {
                try {
                    step.run();
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            });
        }

        private static void destroyIfIdle(String name) {
            if (!started.contains(name) && !connections.containsValue(name) && running.containsKey(name)) {
                binders.remove(name);
                running.remove(name).onDestroy();
            }
        }

        @Implementation
        @Override
        protected ComponentName startService(Intent intent) {
            String name = appService(intent);
            if (name != null) {
                Intent start = new Intent(intent);
                post(() -> {
                    started.add(name);
                    create(name, start).onStartCommand(start, 0, ++startId);
                });
            }
            return super.startService(intent);
        }

        @Implementation
        @Override
        protected boolean stopService(Intent intent) {
            String name = appService(intent);
            if (name != null) {
                post(() -> {
                    started.remove(name);
                    destroyIfIdle(name);
                });
            }
            return super.stopService(intent);
        }

        @Implementation
        @Override
        protected boolean bindService(Intent intent, ServiceConnection connection, int flags) {
            String name = appService(intent);
            if (name == null) {
                return super.bindService(intent, connection, flags);
            }
            connections.put(connection, name);
            Intent bind = new Intent(intent);
            post(() -> {
                if (name.equals(connections.get(connection))) {
                    if (!binders.containsKey(name)) {
                        binders.put(name, create(name, bind).onBind(bind));
                    }
                    connection.onServiceConnected(new ComponentName(owner, name), binders.get(name));
                }
            });
            return true;
        }

        @Implementation
        @Override
        protected void unbindService(ServiceConnection connection) {
            String name = connections.remove(connection);
            if (name == null) {
                super.unbindService(connection);
            } else {
                post(() -> destroyIfIdle(name));
            }
        }
    }
}
