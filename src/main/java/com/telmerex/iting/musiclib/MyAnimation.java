/*
 * Starts and stops the loading spin on an ImageView. StartAnimation loads the loading_rotate
 * animation resource and forces a linear interpolator so the spin keeps a constant speed;
 * StopAnimation clears whatever animation the view holds.
 */
package com.telmerex.iting.musiclib;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.fenberen.common.R;

public class MyAnimation {
	/**
	 * 开始转动动画
	 */
	public static void StartAnimation(ImageView imgV, Context context){
		Animation rotate = AnimationUtils.loadAnimation(context, R.anim.loading_rotate);
		rotate.setInterpolator(new LinearInterpolator());

		imgV.startAnimation(rotate);
	}
	
	/**
	 * 停止转动动画
	 */
	public static void StopAnimation(ImageView imgV){
		
		imgV.clearAnimation();	

	}
}
