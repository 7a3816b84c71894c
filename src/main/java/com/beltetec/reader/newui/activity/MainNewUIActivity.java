/*
 * Hosts the four main tabs in a ViewPager that is kept in step with a RadioGroup of tab buttons.
 * The activity also acts as the view of MainPresenter, which drives loading, version checks and
 * user updates. onCreate wires the pager and the buttons first, and only then attaches and
 * initialises the presenter, so every presenter callback finds the views and bookRackFragment
 * already set. Back presses go first to the bookshelf fragment.
 */
package com.beltetec.reader.newui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import com.beltetec.reader.domain.setting.VersionForUpdate;
import com.beltetec.reader.domain.user.PersonPage;
import com.beltetec.reader.domain.user.User;
import com.beltetec.reader.newui.fragment.ClassificationFragment;
import com.beltetec.reader.newui.fragment.RankingFragment;
import com.beltetec.reader.newui.fragment.RecommendFragment;
import com.beltetec.reader.ui.activity.BaseActivity;
import com.beltetec.reader.ui.activity.SearchActivity;
import com.beltetec.reader.ui.fragment.book.BookRackFragment;
import com.beltetec.reader.ui.presenter.book.BookUIModule;
import com.beltetec.reader.ui.presenter.setting.MainPresenter;
import com.beltetec.reader.ui.presenter.setting.SettingUIModule;
import com.beltetec.reader.util.T;
import com.beltetec.reader.util.UpdateVersionUtil;
import com.daltavio.cn.reader.R;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Main screen: the bookshelf, recommend, ranking and category tabs; the user centre opens from
 * the title bar once the user's page has loaded.
 */
public class MainNewUIActivity extends BaseActivity implements MainPresenter.View {

    /**
     * Filled by injection through the modules returned by getModules, and used in onCreate right
     * after the views are wired.
     */
    @Inject
    MainPresenter presenter;

    /**
     * Kept in a field so that back presses and user updates can reach the shelf tab directly.
     */
    private BookRackFragment bookRackFragment;
    /**
     * One overlay serves both the plain loading calls and the dialog loading calls.
     */
    private View flLoading;
    /**
     * Made visible only once the presenter delivers the person page.
     */
    private View tvUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_new);
        flLoading = findViewById(R.id.fl_loading);
        tvUser = findViewById(R.id.tv_user);
        tvUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainNewUIActivity.this, UserActivity.class));
            }
        });
        findViewById(R.id.iv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainNewUIActivity.this, SearchActivity.class));
            }
        });

        bookRackFragment = new BookRackFragment();
        // The array order is the tab order: 0 shelf, 1 recommend, 2 ranking, 3 category. tabIds
        // below must list the radio buttons in the same order, because both listeners map
        // positions through it.
        final Fragment[] tabs = {bookRackFragment, new RecommendFragment(), new RankingFragment(),
                new ClassificationFragment()};
        final ViewPager viewPager = (ViewPager) findViewById(R.id.vp_main);
        final RadioGroup rgTabs = (RadioGroup) findViewById(R.id.rg_tabs);
        final int[] tabIds = {R.id.rb_bookrack, R.id.rb_recommend, R.id.rb_rank, R.id.rb_class};
        // A limit equal to the tab count (4) keeps every page alive once it has been created, so
        // switching tabs never tears a fragment down.
        viewPager.setOffscreenPageLimit(tabs.length);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return tabs[position];
            }

            @Override
            public int getCount() {
                return tabs.length;
            }
        });
        // Swiping to page 2 checks rb_rank, and the radio listener then asks for page 2, which is
        // already current. For the same reason, re-checking an already checked id fires nothing,
        // so the two listeners do not loop.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                rgTabs.check(tabIds[position]);
            }
        });
        rgTabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // This is a linear search of the four ids. An id not in tabIds, such as -1 when
                // the group is cleared, leaves the page unchanged.
                for (int i = 0; i < tabIds.length; i++) {
                    if (tabIds[i] == checkedId) {
                        viewPager.setCurrentItem(i);
                    }
                }
            }
        });

        // The view is set before initialize, so the presenter's first callbacks have somewhere to
        // go.
        presenter.setView(this);
        presenter.initialize();
    }

    /**
     * This replaces the parent's list, which holds the user module, with the setting and book
     * modules only.
     */
    @Override
    protected List<Object> getModules() {
        List<Object> modules = new ArrayList<>();
        modules.add(new SettingUIModule());
        modules.add(new BookUIModule());
        return modules;
    }

    @Override
    public void onBackPressed() {
        // true from backPressed means the shelf consumed the press; only false lets the activity
        // handle it normally.
        if (!bookRackFragment.backPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void showEmptyCase() {
    }

    @Override
    public void showLoading() {
        flLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        flLoading.setVisibility(View.GONE);
    }

    @Override
    public void showConnectionErrorMessage() {
        T.showShort(this, getString(R.string.connection_error));
    }

    /**
     * Only the button's visibility changes; the page data itself is not used on this screen.
     */
    @Override
    public void showLeftMenuPage(PersonPage personPage) {
        tvUser.setVisibility(View.VISIBLE);
    }

    /**
     * The dialog built from the version data offers the update.
     */
    @Override
    public void checkVersionCallBack(VersionForUpdate versionForUpdate) {
        new UpdateVersionUtil(this, versionForUpdate).showDialog();
    }

    /**
     * The dialog variants reuse the same overlay, so a dialog load and a plain load cannot be told
     * apart on screen.
     */
    @Override
    public void dialogShowLoading() {
        showLoading();
    }

    @Override
    public void dialogHideLoading() {
        hideLoading();
    }

    @Override
    public void paySucceedBack(int mount) {
    }

    @Override
    public void getPayOrderSuccess(String orderId) {
    }

    @Override
    public void getPayOrderFail() {
    }

    @Override
    public void payFailBack() {
    }

    @Override
    public void showPrompt(String message) {
        T.showShort(this, message);
    }

    /**
     * A successful user update reloads the shelf list, and nothing else changes.
     */
    @Override
    public void upDateSuccessed(User user) {
        bookRackFragment.updateList();
    }

    @Override
    public void upDateFailed() {
    }
}
