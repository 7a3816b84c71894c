/*
 * Base for fragments that inflate the layout from getFragmentLayout, then store the host activity,
 * inject annotated views with ButterKnife and call initView. Subclasses call initLoadingView from
 * initView and then toggle an optional loading overlay.
 */
package com.beltetec.reader.newui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.daltavio.cn.reader.R;

public abstract class BaseFragment extends Fragment {
    public Activity mActivity;

    private FrameLayout fl_loading;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getFragmentLayout(), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // An exception from injection or initView is printed and swallowed, so the rest of
        // initView is skipped but the view still shows.
        try {
            mActivity = getActivity();

            ButterKnife.inject(this, view);
            initView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public abstract int getFragmentLayout();

    /**
     * Needs the view to exist, as it does during initView; if the layout has no fl_loading, the
     * overlay stays null and showLoading and hideLoading do nothing.
     */
    public void initLoadingView() {
        fl_loading = (FrameLayout) getView().findViewById(R.id.fl_loading);
    }

    public void showLoading() {
        if (fl_loading != null) {
            fl_loading.setVisibility(View.VISIBLE);
        }
    }

    public void hideLoading() {
        if (fl_loading != null) {
            fl_loading.setVisibility(View.GONE);
        }
    }

    public abstract void initView() throws Exception;
}
