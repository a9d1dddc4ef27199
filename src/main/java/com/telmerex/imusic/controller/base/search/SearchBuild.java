/*
 * An abstract fragment that builds its search screen in code, from top to bottom. It has a search
 * bar (text box, hidden clear mark, search button), a hidden history row with a clear button, a
 * body that takes the remaining height, and a bottom bar with a disabled OK button. Once the views
 * are built, it calls each onCreate... hook in a fixed order; the body hook is the only one a
 * subclass must implement. Each clickable view carries an ID_ id and this fragment as its
 * listener, so onClick passes every click on to onClickListener.
 */
package com.telmerex.imusic.controller.base.search;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telmerex.imusic.controller.base.BaseFragment;
import com.telmerex.imusic.skinmanager.loader.Colorful;
import com.telmerex.imusic.utils.ViewUtil;

/**
 * Frame of the search pages: a search bar (text box, clear mark, search button), a "clear history"
 * row, the body and a bottom bar with an OK button. Subclasses fill or adjust each part in its
 * onCreate... hook and get clicks through onClickListener with these ids.
 */
public abstract class SearchBuild extends BaseFragment implements View.OnClickListener {
	/**
	 * These ids are how onClickListener tells clicks apart. They are set only on views created
	 * here, and each one differs from the others.
	 */
	public static final int ID_SEARCH_EDIT = 101;
	public static final int ID_SEARCH_BTN = 102;
	public static final int ID_CLEAN_HISTORY = 103;
	public static final int ID_OK_BTN = 104;
	public static final int ID_EDIT_CLEAN = 105;

	protected Context context;

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The activity becomes the context only when none has been set yet.
		if (context == null) {
			context = getActivity();
		}
		int pad = ViewUtil.dip2px(context, 10);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);

		LinearLayout searchBar = new LinearLayout(context);
		searchBar.setOrientation(LinearLayout.HORIZONTAL);
		searchBar.setGravity(Gravity.CENTER_VERTICAL);
		searchBar.setPadding(pad, pad, pad, pad);
		EditText editText = new EditText(context);
		editText.setSingleLine(true);
		// This shows a search action key on the keyboard. No editor-action handler is set here; a
		// subclass can attach one in onCreateSearchEditText.
		editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		editText.setId(ID_SEARCH_EDIT);
		// Taps on the text box also reach onClickListener, with ID_SEARCH_EDIT.
		editText.setOnClickListener(this);
		searchBar.addView(editText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		ImageView editClean = new ImageView(context);
		editClean.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
		editClean.setId(ID_EDIT_CLEAN);
		editClean.setOnClickListener(this);
		// The clear mark starts hidden; showing it is left to the subclass hooks.
		editClean.setVisibility(View.GONE);
		searchBar.addView(editClean, new LinearLayout.LayoutParams(ViewUtil.dip2px(context, 30), ViewUtil.dip2px(context, 30)));
		TextView searchBtn = new TextView(context);
		searchBtn.setText("搜索");
		searchBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		// The text colour is the theme's primary colour, read once when the view is built.
		searchBtn.setTextColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
		// Half of pad is used vertically, so at density 2.0 the 20 px pad gives 10 px above and
		// below, with no right padding.
		searchBtn.setPadding(pad, pad / 2, 0, pad / 2);
		searchBtn.setId(ID_SEARCH_BTN);
		searchBtn.setOnClickListener(this);
		searchBar.addView(searchBtn);
		root.addView(searchBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		RelativeLayout cleanHistoryLayout = new RelativeLayout(context);
		cleanHistoryLayout.setPadding(pad, 0, pad, 0);
		TextView historyTitle = new TextView(context);
		historyTitle.setText("搜索历史");
		historyTitle.setTextColor(Color.GRAY);
		RelativeLayout.LayoutParams titleLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		titleLp.addRule(RelativeLayout.CENTER_VERTICAL);
		cleanHistoryLayout.addView(historyTitle, titleLp);
		// borderlessButtonStyle, passed as the default style attribute, gives a flat button.
		Button cleanHistoryBtn = new Button(context, null, android.R.attr.borderlessButtonStyle);
		cleanHistoryBtn.setText("清空历史");
		cleanHistoryBtn.setId(ID_CLEAN_HISTORY);
		cleanHistoryBtn.setOnClickListener(this);
		RelativeLayout.LayoutParams cleanLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		cleanLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		cleanHistoryLayout.addView(cleanHistoryBtn, cleanLp);
		// The whole history row starts hidden, title included.
		cleanHistoryLayout.setVisibility(View.GONE);
		root.addView(cleanHistoryLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		LinearLayout bodyLayout = new LinearLayout(context);
		bodyLayout.setOrientation(LinearLayout.VERTICAL);
		// Zero height with weight 1 makes the body fill whatever the search bar, history row and
		// bottom bar leave.
		root.addView(bodyLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

		LinearLayout bottomLayout = new LinearLayout(context);
		bottomLayout.setOrientation(LinearLayout.HORIZONTAL);
		bottomLayout.setGravity(Gravity.CENTER);
		bottomLayout.setPadding(pad, pad / 2, pad, pad / 2);
		Button okBtn = new Button(context);
		okBtn.setText("确定");
		okBtn.setId(ID_OK_BTN);
		okBtn.setOnClickListener(this);
		// OK stays disabled until a subclass enables it.
		okBtn.setEnabled(false);
		bottomLayout.addView(okBtn, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		root.addView(bottomLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		// The hooks run only after every part is built and added to root, in this order, so each
		// hook can reach the other parts through the view tree.
		onCreateSearchEditText(editText);
		onCreateEditCleanImg(editClean);
		onCreateSearchBtn(searchBtn);
		onCreateCleanHistoryReLayout(cleanHistoryLayout);
		onCreateCleanHistoryBtn(cleanHistoryBtn);
		onCreateBodyLayout(bodyLayout);
		onCreateBottomLayout(bottomLayout);
		onCreateOkBtn(okBtn);
		return root;
	}

	@Override
	public void onClick(View v) {
		// Forwarding the id lets subclasses switch on the ID_ constants instead of holding the
		// views.
		onClickListener(v, v.getId());
	}

	/**
	 * Told of a click in the frame; id is one of the ID_ constants.
	 */
	public void onClickListener(View v, int id) {
	}

	/**
	 * This receives an empty vertical layout that a subclass must fill with the page's content.
	 */
	public abstract void onCreateBodyLayout(LinearLayout bodyLayout);

	public void onCreateSearchEditText(EditText searchEditText) {
	}

	public void onCreateEditCleanImg(ImageView editCleanImg) {
	}

	public void onCreateSearchBtn(TextView searchBtn) {
	}

	public void onCreateCleanHistoryReLayout(RelativeLayout cleanHistoryLayout) {
	}

	public void onCreateCleanHistoryBtn(Button cleanHistoryBtn) {
	}

	public void onCreateBottomLayout(LinearLayout bottomLayout) {
	}

	public void onCreateOkBtn(Button okBtn) {
	}
}
