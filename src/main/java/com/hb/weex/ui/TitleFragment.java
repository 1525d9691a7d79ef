/*
 * Fragment whose whole view is a CustomTitleBar built in code; getTitleBar returns null until
 * onCreateView has run, and a new bar replaces the old one each time the view is recreated.
 */
package com.hb.weex.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Description: 标题页面
 */
public class TitleFragment extends Fragment {

    private CustomTitleBar mTitleBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mTitleBar = new CustomTitleBar(getActivity());
        return mTitleBar;
    }

    public CustomTitleBar getTitleBar() {
        return mTitleBar;
    }
}
