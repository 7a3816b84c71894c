/*
 * Shows three record lists (read, buy and charge) in a swipeable pager with a tab row and a
 * sliding indicator above it. fragmentList fixes the page order, and setTextColor maps the same
 * indices 0, 1 and 2 to tabRead, tabBuy and tabCharge, so both must stay in step. A tab click
 * moves the pager, and a swipe marks the matching tab and drags the indicator.
 */
package com.beltetec.reader.newui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.daltavio.cn.reader.R;
import com.beltetec.reader.newui.fragment.BuyRecordFragment;
import com.beltetec.reader.newui.fragment.ChargeRecordFragment;
import com.beltetec.reader.newui.fragment.ReadRecordFragment;
import com.beltetec.reader.newui.widget.ViewPagerTabIndicator;

import java.util.ArrayList;
import java.util.List;

public class RecordActivity extends BaseActivity {
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.iv_back)
    ImageView ivBack;
    @InjectView(R.id.tab_read)
    TextView tabRead;
    @InjectView(R.id.tab_buy)
    TextView tabBuy;
    @InjectView(R.id.tab_charge)
    TextView tabCharge;
    @InjectView(R.id.vp_record)
    ViewPager vpRecord;
    @InjectView(R.id.indicator_record)
    ViewPagerTabIndicator indicatorRecord;

    /**
     * Position in fragmentList is the page index: read is 0, buy 1, charge 2, even though the buy
     * fragment is created first.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private List<TextView> textViewList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);
        ButterKnife.inject(this);
        initView();
        initListener();
    }

    private void initView() {
        tvTitle.setText("记录");
        BuyRecordFragment buyRecordFragment = new BuyRecordFragment();
        ReadRecordFragment readRecordFragment = new ReadRecordFragment();
        ChargeRecordFragment chargeRecordFragment = new ChargeRecordFragment();
        fragmentList.add(readRecordFragment);
        fragmentList.add(buyRecordFragment);
        fragmentList.add(chargeRecordFragment);
        // The empty check keeps textViewList at exactly these three views, in page order, for
        // setTextColor to clear.
        if (textViewList.size() == 0) {
            textViewList.add(tabRead);
            textViewList.add(tabBuy);
            textViewList.add(tabCharge);
        }
        vpRecord.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }
        });
        // A limit of 3 exceeds the neighbours any of the three pages can have, so every fragment
        // stays alive once created instead of being rebuilt on a swipe.
        vpRecord.setOffscreenPageLimit(3);
        // The pager opens on page 0 without a page change, so the read tab is marked here.
        setTextColor(0);
    }

    private void initListener() {
        vpRecord.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // ViewPager reports the left page index and a 0-to-1 offset toward the next page,
                // which lets the indicator move between tabs during a drag.
                indicatorRecord.scrollTo(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                setTextColor(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tabRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marking the tab here as well covers a tap on the tab that is already current,
                // where the pager reports no new page selection.
                vpRecord.setCurrentItem(0);
                setTextColor(0);
            }
        });
        tabBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vpRecord.setCurrentItem(1);
                setTextColor(1);
            }
        });
        tabCharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vpRecord.setCurrentItem(2);
                setTextColor(2);
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    private void setTextColor(int position) {
        // Clearing every tab first leaves exactly one selected for positions 0 to 2; any other
        // position leaves none selected.
        for (TextView view : textViewList) {
            view.setSelected(false);
        }
        switch (position) {
            case 0:
                tabRead.setSelected(true);
                break;
            case 1:
                tabBuy.setSelected(true);
                break;
            case 2:
                tabCharge.setSelected(true);
                break;
        }
    }
}
