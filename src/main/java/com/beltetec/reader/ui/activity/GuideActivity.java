/*
 * Shows the first-run guide as three fragments in a ViewPager backed by a FragmentPagerAdapter.
 */
package com.beltetec.reader.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.beltetec.reader.ui.fragment.setting.Guide1Fragment;
import com.beltetec.reader.ui.fragment.setting.Guide2Fragment;
import com.beltetec.reader.ui.fragment.setting.Guide3Fragment;
import com.beltetec.reader.ui.presenter.setting.SettingUIModule;
import com.daltavio.cn.reader.R;

import java.util.ArrayList;
import java.util.List;

/**
 * First-run guide: three pages; the last one leads on to login.
 */
public class GuideActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        // A fresh array is built on each onCreate. FragmentPagerAdapter calls getItem only for
        // pages not already in the fragment manager, so after recreation the restored fragments
        // are shown and these new instances stay unused.
        final Fragment[] pages = {new Guide1Fragment(), new Guide2Fragment(), new Guide3Fragment()};
        ViewPager viewPager = (ViewPager) findViewById(R.id.vp_guide);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // position runs from 0 to getCount() - 1, that is 0 to 2, which matches the array
                // indexes.
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }
        });
    }

    @Override
    protected List<Object> getModules() {
        List<Object> modules = new ArrayList<>();
        modules.add(new SettingUIModule());
        return modules;
    }
}
