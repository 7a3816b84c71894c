/*
 * Supplies the fragment_guide_2 layout id to BaseFragment through getFragmentLayout, and
 * onViewCreated only calls the superclass, so this guide page shows its layout with no extra
 * behaviour of its own.
 */
package com.beltetec.reader.ui.fragment.setting;

import android.os.Bundle;
import android.view.View;

import com.daltavio.cn.reader.R;
import com.beltetec.reader.ui.activity.Navigator;
import com.beltetec.reader.ui.fragment.BaseFragment;

import javax.inject.Inject;

public class Guide2Fragment extends BaseFragment {

    @Inject Navigator navigator;

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_guide_2;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

}
