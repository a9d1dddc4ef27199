package com.telmerex.imusic.multiscreen;

import com.telmerex.imusic.controller.base.BaseFragment;

/**
 * 投屏专区中独立页面(首页、搜索页)的基类，由MultiScreenMainActivity承载
 */
public abstract class MultiScreenBaseFragment extends BaseFragment {
}
