/*
 * Builds the views for the music hall page: a horizontal row container and lists of view holders
 * for radio items, recommended songs and hot MV items. Each item is inflated from its layout and
 * given LinearLayout params before it is wrapped in its holder. Grid items get width 0 and weight
 * 1, so they split a row whose weight sum equals the column count. The holder lists are flat and
 * ordered row by row, and each holder receives the caller's click listener. A null context gives
 * null holders or empty lists.
 */
package com.telmerex.iting.musiclib;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.telmerex.imusic.utils.ViewUtil;
import com.telmerex.iting.musiclib.viewholder.MrlHotMVItemViewHolder;
import com.telmerex.iting.musiclib.viewholder.MrlRadioItemViewHolder;
import com.telmerex.iting.musiclib.viewholder.MrlRecommendSongItemViewHolder;
import com.fenberen.common.R;

import java.util.ArrayList;
import java.util.List;

/*音乐殿堂页面view对象工程*/
public class MrlViewFactory {

    /**
     * Returns null when context is null. The weight sum is the column count, so that many children
     * of weight 1 share the row width equally; with 3 columns each child gets a third of the
     * width, minus its margin.
     */
    @SuppressLint("RtlHardcoded")
	public static LinearLayout createHorizontalContainerLayout(Context context, int floatNum){
        LinearLayout parent = null ;
        if(context!=null){
            parent = new LinearLayout(context);
            parent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
            		LinearLayout.LayoutParams.WRAP_CONTENT));
            parent.setOrientation(LinearLayout.HORIZONTAL);
            parent.setWeightSum(floatNum);
            parent.setGravity(Gravity.LEFT|Gravity.TOP); //左上对齐
        }
        return parent;
    }

    /**
     * Returns null when context is null. Otherwise the inflated view gets width 0 and weight 1 and
     * becomes one column of a weighted row; catId is passed through to the holder.
     */
    @SuppressLint("InlinedApi")
	private static MrlRadioItemViewHolder createRadioItemViewHolder(Context context ,int catId,float rightMargin){
        MrlRadioItemViewHolder holder = null;
        if(context!=null){
            View view = LayoutInflater.from(context).inflate(R.layout.mrl_radio_item, null, false);;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT,1);
            // A margin is added only when it is positive, so passing 0 for the last column leaves
            // no trailing gap at the row's right edge.
            if (rightMargin > 0){
                params.setMargins(0,0, ViewUtil.dip2px(context, rightMargin),0);
            }
            view.setLayoutParams(params);
            holder = new MrlRadioItemViewHolder(view,catId);
        }
        return holder;
    }

    public static List<MrlRadioItemViewHolder> createRadioItemViewHolderList(Context context ,int catId, int line ,int floatNum, MrlRadioItemViewHolder.OnClickListener listener){
        List<MrlRadioItemViewHolder> list = new ArrayList<MrlRadioItemViewHolder>();
        for (int i = 0 ; i < line ; i ++ ){
            for (int j = 0 ; j< floatNum ; j ++){
                MrlRadioItemViewHolder holder = null;
                // Every column except the last gets a 12 dp gap on its right.
                if (j < floatNum-1)
                    holder = createRadioItemViewHolder(context,catId,12);
                else
                    holder = createRadioItemViewHolder(context,catId,0);
                if(holder!=null){
                    holder.setOnClickListener(listener);
                    list.add(holder);
                }
            }
        }
        return list;
    }

    /**
     * The item fills the parent's width at a fixed 56 dp height. An exception while setting the
     * params is only printed, and the holder is still created.
     */
    @SuppressLint("InflateParams")
	private static MrlRecommendSongItemViewHolder createRecommendSongItemViewHolder(Context context){
        MrlRecommendSongItemViewHolder holder = null;
        if(context!=null){
            View view = LayoutInflater.from(context).inflate(R.layout.mrl_music_item, null, false);
            try {
                view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewUtil.dip2px(context, 56)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder = new MrlRecommendSongItemViewHolder(view);
        }
        return holder;
    }
    /**
     * Returns size holders, each with the listener attached; a null context or a size of zero or
     * less gives an empty list.
     */
    public static List<MrlRecommendSongItemViewHolder> createRecommendSongItemViewHolderList(Context context,int size, MrlRecommendSongItemViewHolder.OnClickListener listener){
        List<MrlRecommendSongItemViewHolder> list = new ArrayList<MrlRecommendSongItemViewHolder>();
        for (int i = 0 ; i < size ; i ++){
            MrlRecommendSongItemViewHolder holder = null;
            holder = createRecommendSongItemViewHolder(context);
            if(holder!=null){
                list.add(holder);
                holder.setOnClickListener(listener);
            }
        }
        return list;
    }

    /**
     * Sizes items the same way as the radio items, as one weighted column with an optional right
     * margin. Unlike the radio helper, this method is public.
     */
    public static MrlHotMVItemViewHolder createHotMVItemViewHolder(Context context ,float rightMargin){
        MrlHotMVItemViewHolder holder = null;
        if(context!=null){
            View view = LayoutInflater.from(context).inflate(R.layout.mrl_hot_mv_item, null, false);;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT,1);
            if (rightMargin > 0){
                params.setMargins(0,0, ViewUtil.dip2px(context, rightMargin),0);
            }
            view.setLayoutParams(params);
            holder = new MrlHotMVItemViewHolder(view);
        }
        return holder;
    }
    /**
     * Uses the same grid rule as the radio list: line × floatNum holders, a 12 dp gap after every
     * column but the last, and null holders skipped.
     */
    public static List<MrlHotMVItemViewHolder> createHotMVItemHolderList(Context context , int line ,int floatNum ,MrlHotMVItemViewHolder.OnClickListener listener){
        List<MrlHotMVItemViewHolder> list = new ArrayList<MrlHotMVItemViewHolder>();
        for (int i = 0 ; i < line ; i ++ ){
            for (int j = 0 ; j< floatNum ; j ++){
                MrlHotMVItemViewHolder holder = null;
                if (j < floatNum-1)
                    holder = createHotMVItemViewHolder(context,12);
                else
                    holder = createHotMVItemViewHolder(context,0);
                if(holder!=null){
                    list.add(holder);
                    holder.setOnClickListener(listener);
                }
            }
        }
        return list;
    }
}
