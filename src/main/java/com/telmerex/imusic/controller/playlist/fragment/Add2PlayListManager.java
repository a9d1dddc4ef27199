/*
 * Routes tracks from several sources into a PlayListAddFargment menu so they can be added to a
 * playlist. Each entry point builds the menu with a mode number that matches the data kind: 11
 * with setLocalData for MusicInfo lists, 12 with setOnlineData for ResBase lists, and 13 with
 * setModelData for PlayModel lists. It then calls initMenu once the data is set. The collectId
 * overloads also pass that id to the constructor, and they return early when it is below 1.
 */
package com.telmerex.imusic.controller.playlist.fragment;

import android.content.Context;

import com.telmerex.imusic.model.MusicInfo;
import com.telmerex.imusic.model.MusicInfoManager;
import com.telmerex.imusic.model.PlayModel;
import com.telmerex.imusic.model.utils.DataConverter;
import com.telmerex.net.imusic.element.ResBase;

import java.util.ArrayList;
import java.util.List;

public class Add2PlayListManager {
    /**
     * The online path is taken only when resID is positive and musicType is 0, for example resID 5
     * with musicType 0. A model with resID 5 and musicType 1, or with resID 0, is converted to
     * MusicInfo and handled by addLocal2Playlist.
     */
    public static void addPlayModel2Playlist(Context context, PlayModel model) {
        // A null model is ignored without any message.
        if (model == null) {
            return;
        }
        if (model.resID > 0 && model.musicType == 0) {
            Add2PlayListManager.addOnline2Playlist(context, DataConverter.PlayModelToRing(model));
            return;
        }

        Add2PlayListManager.addLocal2Playlist(context, MusicInfoManager.playModelToMusicInfo(model));
    }

    public static void add2Playlist(Context context, List<PlayModel> models) {
        try {
            // Exceptions from building or showing the menu are printed and swallowed, so the
            // caller gets no signal that it failed.
            PlayListAddFargment addMenu = new PlayListAddFargment(context, 13);
            addMenu.setModelData(models);
            addMenu.initMenu();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void addOnline2Playlist(Context context, ResBase ring) {
        try {
            PlayListAddFargment addMenu = new PlayListAddFargment(context, 12);
            // The single ring is wrapped in a one-element list because setOnlineData takes a list.
            List<ResBase> rings = new ArrayList<ResBase>();
            rings.add(ring);
            addMenu.setOnlineData(rings);
            addMenu.initMenu();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null localMusicInfo throws on the resID read inside the try, so the exception is printed
     * and no menu appears.
     */
    public static void addLocal2Playlist(Context context, MusicInfo localMusicInfo) {
        try {
            // A local track with a positive resID is sent as a single online resource built from
            // its id, parent id and song name. Otherwise the MusicInfo goes through the local
            // path (mode 11).
            if (localMusicInfo.resID > 0) {
                PlayListAddFargment addMenu = new PlayListAddFargment(context, 12);
                List<ResBase> rings = new ArrayList<ResBase>();
                ResBase res = new ResBase();
                res.resId = localMusicInfo.resID;
                res.parentId = localMusicInfo.parentID;
                res.resName = localMusicInfo.musicName;
                rings.add(res);
                addMenu.setOnlineData(rings);
                addMenu.initMenu();

            } else {
                PlayListAddFargment addMenu = new PlayListAddFargment(context, 11);
                List<MusicInfo> musicInfo = new ArrayList<MusicInfo>();
                musicInfo.add(localMusicInfo);
                addMenu.setLocalData(musicInfo);
                addMenu.initMenu();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void addOnline2Playlist(Context context, List<ResBase> rings) {
        try {
            PlayListAddFargment addMenu = new PlayListAddFargment(context, 12);
            addMenu.setOnlineData(rings);

            addMenu.initMenu();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void add2Playlist(Context context, final long collectId, ResBase res) {
        // An id of 0 or below stops here before any menu is created, and no error is reported.
        if (collectId < 1) {
            return;
        }
        try {
            PlayListAddFargment addMenu = new PlayListAddFargment(context, 12, collectId);
            List<ResBase> resBase = new ArrayList<ResBase>();
            resBase.add(res);
            addMenu.setOnlineData(resBase);
            addMenu.initMenu();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void addOnline2Playlist(Context context, final long collectId, List<ResBase> resBase) {
        if (collectId < 1) {
            return;
        }
        try {
            PlayListAddFargment addMenu = new PlayListAddFargment(context, 12, collectId);
            addMenu.setOnlineData(resBase);
            addMenu.initMenu();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This is the only entry point without a try/catch, so exceptions from the menu reach the
     * caller.
     */
    public static void addLocal2Playlist(Context context, List<MusicInfo> list) {
        PlayListAddFargment addMenu = new PlayListAddFargment(context, 11);
        addMenu.setLocalData(list);
        addMenu.initMenu();
    }
}
