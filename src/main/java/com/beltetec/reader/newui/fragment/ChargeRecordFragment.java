/*
 * Shows the user's records of kind 3 as a paged pull-to-refresh list, working like
 * BuyRecordFragment. initView builds the row adapter, wires pull-down to reload page 1 and pull-up
 * to fetch the next page, and loads page 1 behind the loading overlay. The request callback
 * replaces the rows on page 1, appends on later pages and steps curPage back when a request fails.
 */
package com.beltetec.reader.newui.fragment;

import android.graphics.Color;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.selvobex.reader.core.utils.Tip;
import com.daltavio.cn.reader.R;
import com.beltetec.reader.newui.bean.Record;
import com.beltetec.reader.newui.bean.RecordList;
import com.beltetec.reader.support.UserRequestHelper;
import com.beltetec.reader.support.http.DataError;
import com.beltetec.reader.support.http.IResponseCallBack;
import com.beltetec.reader.util.FontUtil;

public class ChargeRecordFragment extends BaseFragment {
    @InjectView(R.id.lv_charge)
    PullToRefreshListView lvCharge;

    private QuickAdapter<Record> adapter;
    /**
     * One-based page of the latest request, shared by the refresh listener and the callback; e.g.
     * a pull-up from 2 asks for 3 and drops back to 2 on failure.
     */
    private int curPage;

    @Override
    public int getFragmentLayout() {
        return R.layout.fragment_record_charge;
    }

    @Override
    public void initView() throws Exception {
        initLoadingView();
        adapter = new QuickAdapter<Record>(mActivity, R.layout.item_record_lv) {
            @Override
            protected void convert(BaseAdapterHelper helper, Record item) {
                TextView tv_record_title = helper.getView(R.id.tv_record_title);
                TextView tv_desc = helper.getView(R.id.tv_desc);
                TextView tv_number = helper.getView(R.id.tv_number);
                TextView tv_time = helper.getView(R.id.tv_time);

                FontUtil.setTypeface(1, tv_record_title, tv_number);
                FontUtil.setTypeface(2, tv_desc, tv_time);

                // Every row shows the amount as a number; only the title color and the unit text
                // in tv_desc depend on the event.
                tv_number.setText(item.getAmount());
                tv_record_title.setText(item.getEvent());
                tv_time.setText(item.getDate());
                // Rows whose event equals this label get the highlight color and their own unit
                // text; all others use the second color and the default unit.
                if (item.getEvent().equals("包月会员")) {
                    tv_record_title.setTextColor(Color.parseColor("#ffb200"));
                    tv_desc.setText("个月");
                } else {
                    tv_record_title.setTextColor(Color.parseColor("#5d92e1"));
                    tv_desc.setText("阅读币");
                }
            }
        };
        lvCharge.setAdapter(adapter);
        lvCharge.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                curPage = 1;
                requestData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                curPage++;
                requestData();
            }
        });
        curPage = 1;
        showLoading();
        requestData();
    }

    private void requestData() {
        // Record kind 3 selects the records this list shows; BuyRecordFragment passes 2.
        UserRequestHelper.recordList(mActivity, curPage, 3, new IResponseCallBack<RecordList>() {
            @Override
            public void onResponse(RecordList response) {
                if (response != null && response.getStatus() == 0) {
                    if (response.getList() != null && response.getList().size() > 0) {
                        // Page 1 replaces the rows and later pages append; an empty later page
                        // only shows a tip.
                        if (curPage == 1) {
                            adapter.replaceAll(response.getList());
                        } else {
                            adapter.addAll(response.getList());
                        }
                    } else {
                        if (curPage == 1) {
                            adapter.clear();
                        } else {
                            Tip.show("没有更多了");
                        }
                    }
                } else if (curPage > 1) {
                    curPage--;
                }
                lvCharge.onRefreshComplete();
                hideLoading();
            }

            @Override
            public void onErrorResponse(DataError error) {
                // Errors get the same rollback, show the error's message and end the refresh and
                // overlay.
                if (curPage > 1) {
                    curPage--;
                }
                Tip.show(error.getErrorMsg());
                lvCharge.onRefreshComplete();
                hideLoading();
            }
        });
    }
}
