package com.telmerex.imusic.o2ting;

import com.telmerex.imusic.TestProcess;
import com.telmerex.imusic.o2ting.search.YQSearchHistoryManager;
import com.telmerex.imusic.service.ListenHistoryService;
import com.telmerex.iting.musiclib.radio.RadioManager;
import com.telmerex.net.util.EventHelper;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

/**
 * TestProcess.restart, plus the state the audiobook and radio screens keep in statics from the
 * test before: the tap debounce (timed by the looper clock, which starts again in each test), the
 * listen history and search history managers and the radio manager with its stack of screens
 * (which hold the application, and so the database, they were made with), and the signed-in user.
 */
public final class AudiobookState {
    private AudiobookState() {
    }

    public static void restart() throws Exception {
        TestProcess.restart();
        ((Map<?, ?>) get(EventHelper.class, "lastEventTimes")).clear();
        drop(ListenHistoryService.class, "instance");
        drop(YQSearchHistoryManager.class, "shm");
        drop(com.telmerex.imusic.service.UserInfoManager.class, "instance");
        drop(RadioManager.class, "instance");
        drop(RadioManager.class, "playRadioList");
        ((List<?>) get(RadioManager.class, "contextStack")).clear();
        RadioManager.currRadio = null;
    }

    private static Object get(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    private static void drop(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }
}
