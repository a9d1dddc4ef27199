/*
 * Base for home-page grid modules. getView inflates the module once and wires the subtitle to
 * onSubTitleClick. setData trims the data to getMaxItemCount, rebuilds the holder rows only when
 * the grid size changes, and binds each cell. Subclasses supply the limit, the item type for the
 * holder factory, the subtitle action and the padding, and they receive cell clicks through the
 * holder listener this class implements. The module is hidden when no items remain.
 */
package com.telmerex.iting.musiclib.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telmerex.iting.musiclib.MrlViewFactory;
import com.telmerex.iting.musiclib.viewholder.MrlRadioItemViewHolder;
import com.fenberen.common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 乐库首页电台类模块的基类：标题栏(点击副标题看更多)加每行3个的宫格，最多getMaxItemCount项
 */
public abstract class MrlRadioBaseController<T> implements MrlRadioItemViewHolder.OnClickListener {
    /**
     * Cells per row; both the row count and the holder count are derived from it.
     */
    protected static final int FLOAT_NUM = 3;

    protected Context mContext;
    private String title;
    private List<T> items = new ArrayList<T>();
    private View rootView;
    private LinearLayout itemsLayout;
    /**
     * Holders for every cell of the current grid, a multiple of FLOAT_NUM; they are reused across
     * setData calls while the cell count stays the same.
     */
    private List<MrlRadioItemViewHolder> holders = new ArrayList<MrlRadioItemViewHolder>();

    public MrlRadioBaseController(Context mContext) {
        this.mContext = mContext;
    }

    /** 模块最多显示的项数 */
    public abstract int getMaxItemCount();

    /** 模块类型 */
    public abstract int getItemType();

    /** 点击副标题(更多) */
    public abstract void onSubTitleClick();

    public abstract void configPadding(LinearLayout linearLayout);

    public String getTitle() {
        return title;
    }

    /**
     * 模块的视图，第一次调用时创建
     */
    public View getView() {
        if (rootView == null) {
            rootView = LayoutInflater.from(mContext).inflate(R.layout.mrl_radio_module, null, false);
            itemsLayout = (LinearLayout) rootView.findViewById(R.id.mrl_radio_module_items_layout);
            rootView.findViewById(R.id.mrl_radio_module_subtitle_textview).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSubTitleClick();
                }
            });
            // Padding is applied once, to the items layout, when the view is first inflated.
            configPadding(itemsLayout);
        }
        return rootView;
    }

    /**
     * 设置标题和数据，超过getMaxItemCount的部分不显示
     */
    public void setData(String title, List<T> data) {
        this.title = title;
        items.clear();
        if (data != null) {
            // Copies at most getMaxItemCount items; null data leaves the list empty, which hides
            // the module below.
            for (int i = 0; i < data.size() && i < getMaxItemCount(); i++) {
                items.add(data.get(i));
            }
        }
        View view = getView();
        ((TextView) view.findViewById(R.id.mrl_radio_module_title_textview)).setText(title);
        // Ceiling division: 7 items give (7+2)/3 = 3 rows, so 9 cells with 2 left empty; 0 items
        // give 0 rows.
        int lines = (items.size() + FLOAT_NUM - 1) / FLOAT_NUM;
        // Rows and holders are rebuilt only when the cell count changes, so a refresh of the same
        // size just rebinds the existing cells.
        if (holders.size() != lines * FLOAT_NUM) {
            itemsLayout.removeAllViews();
            holders = MrlViewFactory.createRadioItemViewHolderList(mContext, getItemType(), lines, FLOAT_NUM, this);
            LinearLayout line = null;
            for (int i = 0; i < holders.size(); i++) {
                if (i % FLOAT_NUM == 0) {
                    // A new horizontal row starts at each multiple of FLOAT_NUM; index 0 opens the
                    // first row, so line is set before any holder is added.
                    line = MrlViewFactory.createHorizontalContainerLayout(mContext, FLOAT_NUM);
                    itemsLayout.addView(line);
                }
                line.addView(holders.get(i).itemView);
            }
        }
        for (int i = 0; i < holders.size(); i++) {
            // Cells past the data get null, which the holder shows as an invisible placeholder
            // that keeps the grid aligned.
            holders.get(i).updateByItem(i, i < items.size() ? items.get(i) : null);
        }
        view.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
