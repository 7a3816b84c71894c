/*
 * Shows the user's messages and pushed books as two pages of one ViewPager. A row of tab TextViews
 * sits under a ViewPagerTabIndicator. The tabs, the selected state and the indicator line are set
 * up at once. The pager only gets its adapter when the message-page request answers, so until then
 * tapping a tab changes only the selection. A failed request shows its error message as a toast
 * and leaves the pager empty, with no retry.
 */
package com.beltetec.reader.newui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.daltavio.cn.reader.R;
import com.beltetec.reader.domain.user.MessagePage;
import com.beltetec.reader.newui.widget.ViewPagerTabIndicator;
import com.beltetec.reader.support.UserRequestHelper;
import com.beltetec.reader.support.http.DataError;
import com.beltetec.reader.support.http.IResponseCallBack;
import com.beltetec.reader.ui.fragment.user.MessageListFragment;
import com.beltetec.reader.ui.fragment.user.MessagePushListFragment;
import com.beltetec.reader.util.T;

import java.util.ArrayList;
import java.util.List;

/**
 * The message page (funid 12) of the user centre: the messages and the pushed books as two pages
 * of one ViewPager, with a sliding tab indicator as in RecordActivity.
 */
public class MessageActivity extends BaseActivity {

    /**
     * The pager has no adapter until showPage runs.
     */
    private ViewPager vpMessage;
    private ViewPagerTabIndicator indicatorMessage;
    /**
     * Index 0 is the message tab and index 1 the push tab, which must match the fragment order in
     * showPage.
     */
    private TextView[] tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        initTitleBar("消息");
        vpMessage = (ViewPager) findViewById(R.id.vp_message);
        indicatorMessage = (ViewPagerTabIndicator) findViewById(R.id.indicator_message);
        tabs = new TextView[]{(TextView) findViewById(R.id.tab_message), (TextView) findViewById(R.id.tab_push)};
        for (int i = 0; i < tabs.length; i++) {
            // This is a final copy for the listener, since the loop variable i cannot be captured.
            final int position = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The selection is set here as well as in onPageSelected, so a tap still
                    // highlights its tab before the pager has an adapter.
                    vpMessage.setCurrentItem(position);
                    setTextColor(position);
                }
            });
        }
        vpMessage.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Halfway through a swipe from page 0 to page 1 this passes (0, 0.5), placing the
                // line midway between the two tabs.
                indicatorMessage.scrollTo(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                setTextColor(position);
            }
        });
        // The first tab starts selected, matching the pager's first page.
        setTextColor(0);
        // The answer drives everything else on this screen. On error, only a toast appears and the
        // pages stay absent.
        UserRequestHelper.messagePage(mContext, new IResponseCallBack<MessagePage>() {
            @Override
            public void onResponse(MessagePage response) {
                showPage(response);
            }

            @Override
            public void onErrorResponse(DataError error) {
                T.showShort(mContext, error.getErrorMsg());
            }
        });
    }

    /** Both fragments get the whole page under "list_data"; page 0 messages, 1 pushed books. */
    private void showPage(MessagePage page) {
        final List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(new MessageListFragment());
        fragmentList.add(new MessagePushListFragment());
        for (Fragment fragment : fragmentList) {
            Bundle args = new Bundle();
            // Each fragment gets its own Bundle, but both hold the same page object, and each
            // fragment picks its own part of it.
            args.putSerializable("list_data", page);
            fragment.setArguments(args);
        }
        // The adapter is created here, once data exists. Its getItem returns the prepared
        // instances in list order.
        vpMessage.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }
        });
    }

    /**
     * Exactly one tab is marked selected. A position outside 0 to 1 leaves none selected.
     */
    private void setTextColor(int position) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == position);
        }
    }
}
