/*
 * Builds the screen-casting search page, which hides the title bar and draws its own header from
 * the layout. The back button hides the keyboard and leaves. The search button and the keyboard's
 * search key both call search(), which pushes the trimmed keyword to each tab page of a ViewPager
 * whose tabs are drawn by PagerSlidingTabStrip. search() reads searchInput and pagerAdapter, so it
 * works only after createView has set both fields.
 */
package com.telmerex.imusic.multiscreen;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.view.PagerSlidingTabStrip;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.fenberen.common.R;

/**
 * 投屏搜索页：输入关键词后，高清MV和高清音乐两个标签分别搜索
 */
public class MultiScreenSearchFragment extends MultiScreenBaseFragment {
    private EditText searchInput;
    private MultiScreenSearchFragmentPagerAdapter pagerAdapter;

    @Override
    public boolean isShowTitleBar() {
        // Returns false because the inflated layout supplies its own back button, input field and
        // search button.
        return false;
    }

    @Override
    public void initTitleBar(TitleBar titleBar) {
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.multi_screen_search_fragment, container, false);
        searchInput = (EditText) rootView.findViewById(R.id.et_ms_search_input);
        rootView.findViewById(R.id.ibtn_ms_search_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.hideInputKeyboard(getActivity());
                backClick();
            }
        });
        rootView.findViewById(R.id.tv_ms_search_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a search; returning false for any other
                // action leaves it to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        ViewPager viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        // The child fragment manager ties the tab fragments to this fragment's lifecycle rather
        // than the activity's.
        pagerAdapter = new MultiScreenSearchFragmentPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        ((PagerSlidingTabStrip) rootView.findViewById(R.id.indicator)).setViewPager(viewPager);
        return rootView;
    }

    private void search() {
        // The keyword is trimmed, so input of only spaces counts as empty and shows the prompt
        // toast instead of searching.
        String keyword = searchInput.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            AppUtils.showToast(getActivity(), "请输入搜索内容");
            return;
        }
        AppUtils.hideInputKeyboard(getActivity());
        // Every tab page that implements IMultiScreenSearchKeywordChange gets the same keyword in
        // one pass; pages that do not implement it are skipped.
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            Fragment fragment = pagerAdapter.getItem(i);
            if (fragment instanceof IMultiScreenSearchKeywordChange) {
                ((IMultiScreenSearchKeywordChange) fragment).searchKeywordChange(keyword);
            }
        }
    }
}
