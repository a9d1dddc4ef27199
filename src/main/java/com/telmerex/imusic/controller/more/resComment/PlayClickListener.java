/*
 * Handles a dialog click by opening the player screen and then getting the comment's track to
 * play. If the shared play list already holds that track, playback jumps to its index. Otherwise
 * the track is inserted where the playing track was, and the whole list is handed back to the play
 * manager.
 */
package com.telmerex.imusic.controller.more.resComment;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.telmerex.imusic.controller.PlayerActivity;
import com.telmerex.imusic.dialog.DialogManager;
import com.telmerex.imusic.model.PlayModel;
import com.telmerex.imusic.service.MusicPlayManager;
import com.fenberen.common.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class PlayClickListener implements DialogManager.IClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    ResourcesComment comment;
    public PlayClickListener(ResourcesComment comment) {
        this.comment = comment;
    }

    @Override
    public boolean click(Dialog dialog, View view) {
        // When a redirect is installed for this method, PatchProxy runs it and its result is
        // returned in place of the body below.
        if (PatchProxy.isSupport(new Object[]{dialog, view}, this, changeQuickRedirect, false, 5480, new Class[]{Dialog.class, View.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{dialog, view}, this, changeQuickRedirect, false, 5480, new Class[]{Dialog.class, View.class}, Boolean.TYPE)).booleanValue();
        }
        Intent intent = new Intent();
        intent.setClass(this.comment.context, PlayerActivity.class);
        this.comment.startActivity(intent);
        // The transition override comes right after startActivity, which is when Android applies
        // it to the newly started activity.
        this.comment.overridePendingTransition(R.anim.bottom_to_top_anim, R.anim.alpha_one_to_half_anim);
        // Insert position; it stays 0 when no track is flagged as playing, so the new track then
        // goes to the front.
        int i = 0;
        List<PlayModel> playList = MusicPlayManager.getInstance(this.comment.context).getPlayList();
        if (playList != null) {
            // Membership relies on the list's contains, so it depends on how PlayModel compares
            // for equality.
            if (playList.contains(this.comment.playModel)) {
                MusicPlayManager.getInstance(this.comment.context).play(playList.indexOf(this.comment.playModel));
                return true;
            }
            // Remember the position of the track currently playing and clear all playing flags
            for (int i2 = 0; i2 < playList.size(); i2++) {
                // If several entries are flagged, the last one found sets the insert position.
                if (playList.get(i2).isPlaying) {
                    i = i2;
                }
                playList.get(i2).isPlaying = false;
            }
        } else if (playList == null) {
            playList = new ArrayList<>();
        }
        this.comment.playModel.isPlaying = true;
        // Insertion pushes the formerly playing track back one place. For example, [A, B(playing),
        // C] becomes [A, new, B, C], with only the new track flagged.
        playList.add(i, this.comment.playModel);
        MusicPlayManager.getInstance(this.comment.context).play(playList);
        return true;
    }
}
