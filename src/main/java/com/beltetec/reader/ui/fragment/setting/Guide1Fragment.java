/*
 * Supplies the fragment_guide_1 layout id to BaseFragment through getFragmentLayout; onViewCreated
 * only calls the superclass, so this guide page adds no behaviour of its own.
 */
package com.beltetec.reader.ui.fragment.setting;

import android.os.Bundle;
import android.view.View;

import com.daltavio.cn.reader.R;
import com.beltetec.reader.ui.fragment.BaseFragment;

public class Guide1Fragment extends BaseFragment {

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_guide_1;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

}
