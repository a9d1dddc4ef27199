package com.telmerex.imusic;

import com.telmerex.globalLibrary.database.DatabaseHelper;
import com.telmerex.imusic.service.MusicPlayManager;
import com.telmerex.net.NetworkManager;

import java.lang.reflect.Field;
import java.util.Set;

/**
 * Robolectric gives each test a new application and new files, but keeps the static state of the
 * app's singletons from the tests before. This drops that state, as a new process would.
 */
public final class TestProcess {
    private TestProcess() {
    }

    public static void restart() throws Exception {
        Field tables = DatabaseHelper.class.getDeclaredField("CREATE_TABLE_NAME");
        tables.setAccessible(true);
        ((Set<?>) tables.get(null)).clear();
        Field player = MusicPlayManager.class.getDeclaredField("instance");
        player.setAccessible(true);
        player.set(null, null);
        Field network = NetworkManager.class.getDeclaredField("instance");
        network.setAccessible(true);
        network.set(null, null);
    }
}
