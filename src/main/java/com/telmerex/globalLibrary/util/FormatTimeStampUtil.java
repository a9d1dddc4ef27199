/*
 * Turns times into display text. formatCreateTime parses a yyyy-MM-dd string and writes the date's
 * age into a TextView: minutes or hours, then a fixed string resource for each bucket from one day
 * to three weeks, and after that the date itself. formatSoundRadioSongTime turns a duration in
 * seconds into mm:ss or hh:mm:ss. Both static methods first ask PatchProxy.isSupport whether a
 * patch takes over the call; if so, accessDispatch runs instead of the method body.
 */
package com.telmerex.globalLibrary.util;

import android.content.Context;
import android.widget.TextView;

import com.fenberen.common.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class FormatTimeStampUtil {
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Durations in milliseconds that formatCreateTime uses as half-open buckets [lower, upper);
	 * for example ONE_HOUR is 60 * ONE_MINUTE and ONE_DAY is 24 * ONE_HOUR.
	 */
	public static final long ONE_MINUTE = 1000 * 60;
	public static final long ONE_HOUR = 3600000;
	public static final long ONE_DAY = 86400000;
	public static final long TWO_DAY = 172800000;
	public static final long THREE_DAY = 259200000;
	public static final long FOUR_DAY = 345600000;
	public static final long ONE_WEEK = 604800000;
	public static final long TWO_WEEK = 1209600000;
	public static final long THREE_WEEK = 1814400000;
	
	public static void formatCreateTime(Context context,TextView textView,String input){
		if (PatchProxy.isSupport(new Object[] { context,textView,input }, null, changeQuickRedirect,
				true, 2654,new Class[] { Context.class, TextView.class,String.class }, void.class)) {
			PatchProxy.accessDispatch(new Object[] { context,textView,input }, null, changeQuickRedirect, true,
					2654, new Class[] { Context.class, TextView.class,String.class }, void.class);
		} else {
			// The pattern keeps only the day, so the parsed date is local midnight and result is
			// measured from it; for example today's date read at 10:30 gives about 10.5 hours, and
			// integer division shows 10 plus the hour suffix.
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
			if(textView != null && input != null){
				try {
					Date date = simpleDateFormat.parse(input);
					long result = System.currentTimeMillis()-date.getTime();
					String time = simpleDateFormat.format(date);
					// A later day than today gives a negative result, which lands in this branch
					// and shows a zero or negative minute count.
					if(result < ONE_HOUR){
						textView.setText(result/ONE_MINUTE+context.getString(R.string.comment_time_minute));
					}else if(result >= ONE_HOUR && result < ONE_DAY){
						textView.setText(result/ONE_HOUR+context.getString(R.string.comment_time_hour));
					}else if(result >= ONE_DAY && result < TWO_DAY){
						textView.setText(R.string.comment_time_oneday);
					}else if(result >= TWO_DAY && result < THREE_DAY){
						textView.setText(R.string.comment_time_twoday);
					}else if(result >= THREE_DAY && result < FOUR_DAY){
						textView.setText(R.string.comment_time_threeday);
					}else if(result >= FOUR_DAY && result < ONE_WEEK){
						textView.setText(R.string.comment_time_oneweek);
					}else if(result >= ONE_WEEK && result < TWO_WEEK){
						textView.setText(R.string.comment_time_twoweek);
					}else if(result >= TWO_WEEK && result < THREE_WEEK){
						textView.setText(R.string.comment_time_threeweek);
					}else{
						// Past three weeks the date is reformatted with the same pattern, so any
						// text after the day part of input is not shown.
						textView.setText(time);
					}
				} catch (ParseException e) {
					e.printStackTrace();
					// Input that cannot be parsed is shown unchanged.
					textView.setText(input);
				}
			}
		
		}
	}
	
	public static String formatSoundRadioSongTime(long time){
		if (PatchProxy.isSupport(new Object[] { time}, null, changeQuickRedirect,
				true, 2655,new Class[] {long.class }, String.class)) {
			return (String)PatchProxy.accessDispatch(new Object[] {time}, null, changeQuickRedirect,
					true,2655, new Class[] {long.class }, String.class);
		}else{
			// Zero or negative durations give an empty string.
			if (time <= 0) {
				return "";
			}else{
				try {
					if(time == 0){
						return "";
					}else{
						String totalTime = "";
						String playTime = "";
						String seconds = "";
						String mintues = "";
						String hours = "";
						long hour = 0;
						long mintue = 0;
						long second = 0;
						// Splits the duration into parts; for example 3725 gives hour 1, minute
						// 3725%3600/60 = 2 and second 5, so 01:02:05, while 125 gives 02:05.
						if(time < 60){
							second = time;
						}else if(time < 60*60){
							mintue = time/60;
							second = time%60;
						}else{
							hour = time/3600;
							mintue = time%3600/60;
							second = time%60;
						}

						if(0 == second){
							seconds = "00";
						}else if(0<second && second< 10){
							seconds = "0"+second;
						}else{
							seconds = second+"";
						}

						if(0 == mintue){
							mintues = "00";
						}else if(0<mintue&&mintue<10){
							mintues = "0"+mintue;
						}else{
							mintues = mintue+"";
						}

						// Hours appear only when non-zero, padded to two digits below 10; 100
						// hours or more print as many digits as needed.
						if(0 == hour){
							hours = "";
						}else if(0<hour && hour<10){
							hours = "0"+hour+":";
						}else{
							hours = hour+":";
						}
						playTime = hours+mintues+":"+seconds;
						totalTime =  playTime;
						return totalTime;
					}

				} catch (Exception e) {
					e.printStackTrace();
					return "";
				}
			} 
		}
		
		
	}
}
