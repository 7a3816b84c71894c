/*
 * Shows the user's reading coupons, page by page, in a pull-to-refresh list. onCreate injects the
 * views, builds the adapter and loads page 1 behind a loading overlay. Pulling down reloads page 1
 * and replaces the rows. Pulling up requests the next page and appends it. curPage is shared by
 * the listeners and the response callback, which both reads it to decide between replace and
 * append and winds it back after a failed later page.
 */
package com.beltetec.reader.newui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.selvobex.reader.core.utils.Tip;
import com.daltavio.cn.reader.R;
import com.beltetec.reader.newui.bean.CouponRead;
import com.beltetec.reader.newui.bean.CouponReadList;
import com.beltetec.reader.support.UserRequestHelper;
import com.beltetec.reader.support.http.DataError;
import com.beltetec.reader.support.http.IResponseCallBack;
import com.beltetec.reader.util.FontUtil;

public class GetThroughActivit extends BaseActivity {

    @InjectView(R.id.ll_no_data)
    LinearLayout llNoData;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.fl_loading)
    FrameLayout fl_loading;
    @InjectView(R.id.lv_throuth)
    PullToRefreshListView lvThrough;

    private QuickAdapter<CouponRead> adapter;
    /**
     * The page most recently requested. A value of 1 makes a successful response replace the rows
     * instead of appending.
     */
    private int curPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_get_through_counps);
        // This must come after setContentView so the fields can find their views, and before
        // initView, which uses them.
        ButterKnife.inject(this);
        initView();
        curPage = 1;
        showProgress();
        requestData();

    }

    private void initView() {
        tvTitle.setText("畅读券");
        FontUtil.setTypeface(1, tvTitle);
        initListView();
    }

    private void initListView() {
        // Each row is styled by getUsed. 0 and 1 get their own text and background, and every
        // other value falls through to the expired style.
        adapter = new QuickAdapter<CouponRead>(mContext, R.layout.item_through_lv) {
            @Override
            protected void convert(BaseAdapterHelper holder, CouponRead item) {
                TextView tv_use_day = holder.getView(R.id.tv_use_day);
                TextView tv_endtime = holder.getView(R.id.tv_endtime);
                TextView tv_book_name = holder.getView(R.id.tv_book_name);
                TextView tv_title = holder.getView(R.id.tv_title);
                FontUtil.setTypeface(1, tv_title, tv_book_name);
                FontUtil.setTypeface(2, tv_use_day, tv_endtime);

                // The row hides the book name first because recycled row views may still show it
                // from an in-use row. Only the used == 1 branch makes it visible again.
                tv_book_name.setVisibility(View.GONE);
                if (item.getUsed() == 0) {// 未使用
                    tv_use_day.setText("免费阅读书籍7天");
                    tv_endtime.setText("有效期至：" + item.getExpiration());
                    holder.setBackgroundRes(R.id.rl_bg, R.drawable.bg_through_normal);
                } else if (item.getUsed() == 1) {// 正在使用
                    // In the in-use state the two text views swap roles. The end-time view shows
                    // the fixed seven-day line, and the use-day view shows the date reading is
                    // free until.
                    tv_endtime.setText("免费阅读书籍7天");
                    tv_use_day.setText("该书免费阅读到" + item.getExpiration());
                    tv_book_name.setText("正在阅读《" + item.getBook() + "》");
                    tv_book_name.setVisibility(View.VISIBLE);
                    holder.setBackgroundRes(R.id.rl_bg, R.drawable.bg_through_use);
                } else {// 已经过期
                    tv_use_day.setText("免费阅读书籍7天");
                    tv_endtime.setText("有效期至：" + item.getExpiration());
                    holder.setBackgroundRes(R.id.rl_bg, R.drawable.bg_through_outtime);
                }

            }
        };
        lvThrough.setAdapter(adapter);
        lvThrough.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Hides the empty-state view before reloading. If page 1 comes back empty, the
                // callback shows it again.
                llNoData.setVisibility(View.GONE);
                curPage = 1;
                requestData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page number is advanced before the request. If page 3 fails, the callbacks
                // wind curPage back to 2, so the next pull-up asks for 3 again.
                curPage++;
                requestData();

            }
        });
    }

    @OnClick(R.id.iv_back)
    void backClicked() {
        finish();
    }

    private void requestData() {
        UserRequestHelper.couponReadList(mContext, curPage, new IResponseCallBack<CouponReadList>() {
            @Override
            public void onResponse(CouponReadList result) {
                // Status 0 counts as success. A nonzero status on a later page only winds the page
                // back and keeps the rows already shown.
                if (result.getStatus() == 0) {
                    if (result.getList() != null && result.getList().size() > 0) {
                        // Page 1 replaces all rows, so a pull-down refresh does not duplicate
                        // earlier data.
                        if (curPage == 1) {
                            llNoData.setVisibility(View.GONE);
                            adapter.replaceAll(result.getList());
                        } else {
                            adapter.addAll(result.getList());
                        }
                    } else {
                        if (curPage == 1) {// 表示当前是没有数据的情况
                            adapter.clear();
                            llNoData.setVisibility(View.VISIBLE);
                        } else {
                            // An empty later page keeps the current rows and shows a "no more"
                            // tip. curPage is not wound back in this case, so the next pull-up
                            // asks for the page after it.
                            Tip.show("没有更多了");
                        }
                    }
                } else if (curPage > 1) {
                    curPage--;
                }
                // The refresh indicator is stopped on every success path. hide also clears the
                // first-load overlay, which is already gone after later refreshes.
                lvThrough.onRefreshComplete();
                hide();
            }

            @Override
            public void onErrorResponse(DataError error) {
                // Page 1 is never wound back, so curPage stays at least 1.
                if (curPage > 1) {
                    curPage--;
                }
                lvThrough.onRefreshComplete();
                // The error message from DataError is shown as a tip, and the rows already loaded
                // stay in place.
                Tip.show(error.getErrorMsg());
                hide();
            }
        });

    }

    /**
     * 显示加载图片
     */
    private void showProgress() {
        fl_loading.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏加载图片
     */
    private void hide() {
        fl_loading.setVisibility(View.GONE);

    }
}
