/*
 * Tab container fragment that keeps its tab fragments in a BaseFragmentPagerAdapter built on the
 * child fragment manager. It forwards activity results and account-state changes to those tabs.
 */
package com.hb.weex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.hb.common.android.view.BaseFragmentPagerAdapter;

public abstract class BaseTabFragment extends BaseFragment {

    protected BaseFragmentPagerAdapter mTabAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created only once, here, so addItemFragment must be called after onCreate.
        if (mTabAdapter == null) {
            mTabAdapter = new BaseFragmentPagerAdapter(getChildFragmentManager());
        }
    }

    protected BaseFragment addItemFragment(BaseFragment fragment) {
        // A null fragment is not added and is returned as is.
        if (fragment != null) {
            mTabAdapter.addTab(fragment);
        }
        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mTabAdapter == null) {
            return;
        }
        // Every non-null tab receives the same requestCode, resultCode and data, in adapter order.
        for (Fragment item : mTabAdapter.getTabData()) {
            if (item != null) {
                item.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * 用户状态发生改变时调用
     * 
     * @param state
     */
    @Override
    public void onReceiveChangedAccountMSG(int state) {
        super.onReceiveChangedAccountMSG(state);
        if (mTabAdapter == null) {
            return;
        }
        for (Fragment item : mTabAdapter.getTabData()) {
            if (item != null) {
                // Only tabs that are BaseFragment receive the state; other Fragment types are
                // skipped.
                if (item instanceof BaseFragment) {
                    ((BaseFragment)item).onReceiveChangedAccountMSG(state);
                }
            }
        }
    }

}
