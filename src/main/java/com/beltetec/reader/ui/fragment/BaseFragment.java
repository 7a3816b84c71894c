/*
 * Gives fragments dependency injection from their host and view binding in a fixed order. A
 * fragment is injected on attach, its layout is inflated from getFragmentLayout, then ButterKnife
 * binds its views.
 */
package com.beltetec.reader.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.beltetec.reader.ui.activity.BaseActivity;

import butterknife.ButterKnife;

/**
 * Base of the fragments: injected by the host activity's graph when attached, views bound when
 * created.
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only a BaseActivity host injects; under any other activity the @Inject fields stay null.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).inject(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(getFragmentLayout(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.inject(this, view);
    }

    protected abstract int getFragmentLayout();
}
