/*
 * Opens the comment page for a resource and adds a play action to it. Every public show overload
 * funnels into the private seven-argument show, which packs id, type, picture, name, singer and an
 * optional PlayModel into the Intent. onCreate lets the parent build the page, then reads the
 * PlayModel back. Only when one is present does it make the resource title row offer to play that
 * song.
 */
package com.telmerex.imusic.controller.more.resComment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.telmerex.imusic.dialog.DialogManager;
import com.telmerex.imusic.model.PlayModel;
import com.fenberen.common.R;

/**
 * 歌曲、歌单、专辑的评论页。评论列表、发表、回复、点赞沿用ResourcesCommentDiy；
 * 由歌曲打开时（带PlayModel）点击资源信息栏可播放该歌曲（PlayClickListener）
 */
public class ResourcesComment extends ResourcesCommentDiy {

	Context context;
	/**
	 * 评论所属的歌曲，可为空
	 */
	PlayModel playModel;

	public static void show(Context context, long resId, int resType) {
		show(context, resId, resType, null, null, null, null);
	}

	public static void show(Context context, long resId, int resType, String singer) {
		show(context, resId, resType, null, singer, null, null);
	}

	public static void show(Context context, long resId, int resType, PlayModel playModel) {
		// Without a PlayModel this falls back to the plain overload, so no name, picture or play
		// action is attached.
		if (playModel == null) {
			show(context, resId, resType);
			return;
		}
		// The album picture is preferred; the singer picture is used only when albumPic is null.
		String pic = playModel.albumPic != null ? playModel.albumPic : playModel.singerPic;
		show(context, resId, resType, playModel.musicName, playModel.songerName, pic, playModel);
	}

	public static void show(Context context, long resId, int resType, String resName, String desc, String picUrl) {
		show(context, resId, resType, resName, desc, picUrl, null);
	}

	private static void show(Context context, long resId, int resType, String resName, String singer, String picUrl,
			PlayModel playModel) {
		Intent intent = new Intent(context, ResourcesComment.class);
		intent.putExtra("resId", resId);
		intent.putExtra("resType", resType);
		intent.putExtra("picUrl", picUrl);
		intent.putExtra("resName", resName);
		intent.putExtra("singer", singer);
		if (playModel != null) {
			intent.putExtra("playModel", playModel);
		}
		// Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
		// is not an Activity, such as a service or the application.
		if (!(context instanceof android.app.Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept for the click listener below, which needs a context to show the dialog.
		context = this;
		Object model = getIntent().getSerializableExtra("playModel");
		if (model instanceof PlayModel) {
			playModel = (PlayModel) model;
			View resTitle = findViewById(R.id.res_title_item);
			// When the layout has no title row, no play action is offered even though a PlayModel
			// was passed.
			if (resTitle != null) {
				resTitle.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						DialogManager.showAlertDialog(context, "提示", "播放《" + playModel.musicName + "》？", true,
								"播放", new PlayClickListener(ResourcesComment.this), "取消", null);
					}
				});
			}
		}
	}
}
