/*
 * Shows the user's records of kind 2 as a paged pull-to-refresh list. initView builds the row
 * adapter, hooks pull-down to reload page 1 and pull-up to fetch the next page, then loads page 1
 * behind the loading overlay. requestData's callback replaces the list for page 1 and appends for
 * later pages; on failure it steps curPage back so the next pull-up asks for the same page again.
 */
package com.beltetec.reader.newui.fragment;

import android.graphics.Color;
import android.view.View;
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

public class BuyRecordFragment extends BaseFragment {

    @InjectView(R.id.lv_buy)
    PullToRefreshListView lvBuy;


    private QuickAdapter<Record> adapter;
    /**
     * One-based page of the latest request; pull-up raises it before requesting, e.g. 3 becomes 4,
     * and a failed request lowers it back to 3.
     */
    private int curPage;

    @Override
    public int getFragmentLayout() {
        return R.layout.fragment_record_buy;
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

                tv_record_title.setText(item.getEvent());
                tv_time.setText(item.getDate());
                // Rows matching this event label show the amount as an expiry text and hide
                // tv_number; other rows show the amount as a number. Both branches set color and
                // visibility because list rows are reused.
                if (item.getEvent().equals("畅读券")) {
                    tv_record_title.setTextColor(Color.parseColor("#ffb200"));
                    tv_number.setVisibility(View.GONE);
                    tv_desc.setText(item.getAmount() + "到期");
                } else {
                    tv_record_title.setTextColor(Color.parseColor("#5d92e1"));
                    tv_number.setVisibility(View.VISIBLE);
                    tv_number.setText(item.getAmount());
                    tv_desc.setText("阅读币");
                }
            }
        };
        lvBuy.setAdapter(adapter);
        lvBuy.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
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
        // The third argument selects the record kind; ChargeRecordFragment passes 3 here.
        UserRequestHelper.recordList(mActivity, curPage, 2, new IResponseCallBack<RecordList>() {
            @Override
            public void onResponse(RecordList response) {
                if (response != null && response.getStatus() == 0) {
                    if (response.getList() != null && response.getList().size() > 0) {
                        // Page 1 replaces the shown rows so a pull-down refresh drops stale
                        // entries; later pages append.
                        if (curPage == 1) {
                            adapter.replaceAll(response.getList());
                        } else {
                            adapter.addAll(response.getList());
                        }
                    } else {
                        // An empty first page empties the list; an empty later page only shows a
                        // tip.
                        if (curPage == 1) {
                            adapter.clear();
                        } else {
                            Tip.show("没有更多了");
                        }
                    }
                } else if (curPage > 1) {
                    curPage--;
                }
                // Runs on both success and failure paths so the pull-to-refresh spinner and the
                // overlay end.
                lvBuy.onRefreshComplete();
                hideLoading();
            }

            @Override
            public void onErrorResponse(DataError error) {
                if (curPage > 1) {
                    curPage--;
                }
                Tip.show(error.getErrorMsg());
                lvBuy.onRefreshComplete();
                hideLoading();
            }
        });
    }

}
