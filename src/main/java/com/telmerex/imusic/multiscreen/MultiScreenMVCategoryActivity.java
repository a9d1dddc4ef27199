/*
 * Shows a picker of category ids passed in the launching Intent and returns the tapped one to the
 * caller. onCreate inflates the layout, initViews binds the container and title, then initData
 * reads the id list and the currently selected id and builds tiles through createCategoryItem. The
 * selected id is stored in a field before any tile is built, because each tile compares against it
 * to decide whether to show its check mark.
 */
package com.telmerex.imusic.multiscreen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.telmerex.imusic.controller.base.BaseActivity;
import com.telmerex.imusic.skinmanager.loader.Colorful;
import com.telmerex.imusic.skinmanager.loader.SkinManager;
import com.telmerex.imusic.skinmanager.util.ITingStyleUtil;
import com.telmerex.imusic.utils.ViewUtil;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.fenberen.common.R;

import java.util.List;

/**
 * 多屏MV分类界面
 */
public class MultiScreenMVCategoryActivity extends BaseActivity {
	private LinearLayout categoryContainer = null;
	/**
	 * Currently selected id, read from the "BillboardId" extra in initData; it may be null.
	 */
	private String billboardId = null;
	private TextView titleView = null;


	@Override
	public void initTitleBar(TitleBar titleBar) {
		titleBar.setTitle("分类");
	}

	@Override
	public boolean isShowTitleBar() {
		// Hides the base title bar; the layout supplies its own title view, wired up in initViews.
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.multi_screen_mv_category_activity);

		initViews();
		initData();
	}

	private void initViews() {
		ITingStyleUtil.setTitleBarStyle(this,findViewById(R.id.title_bar_ll));
		categoryContainer = (LinearLayout) findViewById(R.id.layout_category_container);
		titleView = (TextView) findViewById(R.id.title_textView);
		// Tapping the title finishes without calling setResult, so the caller receives the default
		// cancelled result.
		titleView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initData() {
		LinearLayout itemContainer = null;
		List<String> categoryIdList = getIntent().getStringArrayListExtra("BillboardIdList");
		billboardId = getIntent().getStringExtra("BillboardId");
		if (categoryIdList != null) {
			// two items per row
			for (int i = 0; i < categoryIdList.size(); i++) {
				// Even indices open a new row with weight sum 2, and each tile has weight 1, so
				// tiles split the width. Five ids give rows of 2, 2 and 1, and the last tile fills
				// only half its row.
				if (i % 2 == 0) {
					itemContainer = new LinearLayout(this);
					itemContainer.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
					itemContainer.setWeightSum(2);
					categoryContainer.addView(itemContainer);
				}
				View categoryItem = createCategoryItem(categoryIdList.get(i));
				// An empty id yields null and is skipped, but its index still counts toward
				// pairing, so for ids [a, "", b] the tile a sits alone and b starts the next row.
				if (categoryItem != null) {
					itemContainer.addView(categoryItem);
				}
			}
		}
	}

	private View createCategoryItem(String billboardId) {
		View result = null;
		if (!TextUtils.isEmpty(billboardId)) {
			LayoutParams layoutParam = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			int pix = ViewUtil.dip2px(this, 5);
			layoutParam.setMargins(pix, pix, pix, pix);
			layoutParam.weight = 1;

			LinearLayout item = new LinearLayout(this);
			result = item;
			item.setLayoutParams(layoutParam);
			item.setOrientation(LinearLayout.HORIZONTAL);
			item.setGravity(Gravity.CENTER);
			item.setBackgroundDrawable(SkinManager.getInstance().getDrawable(R.drawable.tag_bg));
			item.setPadding(0, ViewUtil.dip2px(this, 10), 0, ViewUtil.dip2px(this, 10));

			TextView tv = new TextView(this);
			tv.setTextColor(SkinManager.getInstance().getColor(R.color.v6_deep_color));
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			tv.setText(extractCategoryName(billboardId));
			
			ImageView iv = new ImageView(this);
			iv.setImageResource(R.drawable.dlg_item_gou);
			iv.setColorFilter(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
			// TextUtils.equals treats two nulls as equal and never throws on null, so a missing
			// selection simply leaves every check hidden.
			if (TextUtils.equals(this.billboardId, billboardId)) {
				iv.setVisibility(View.VISIBLE);
			} else {
				iv.setVisibility(View.GONE);
			}
			
			item.addView(tv);
			item.addView(iv);
			
			// The tag carries the id to the shared click handler, which returns it under the
			// "BillboardId" extra.
			item.setTag(billboardId);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("BillboardId", (String) v.getTag());
					MultiScreenMVCategoryActivity.this.setResult(Activity.RESULT_OK, intent);
					MultiScreenMVCategoryActivity.this.finish();
				}
			});
		}
		return result;
	}
	
	private String extractCategoryName(String categoryId) {
		String result = "";
		if (!TextUtils.isEmpty(categoryId)) {
			// The label is the second underscore-separated segment, so "7_Pop_x" shows "Pop"; an
			// id with no underscore shows an empty label.
			String[] parts = categoryId.split("_");
			if (parts != null && parts.length >= 2) {
				result = parts[1];
			}
		}
		return result;
	}
}
