/*
 * Shows the user's reading history as a paged pull-to-refresh list and opens a book's details when
 * a record is tapped. initView builds the adapter and listeners and loads page 1. Pull-down resets
 * curPage to 1 and pull-up advances it, and both call requestData, whose callback replaces the
 * rows for page 1 or appends them for later pages. curPage is shared between the listeners and the
 * callbacks, and a failed later page steps it back so the next pull-up asks for that page again.
 */
package com.beltetec.reader.newui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.selvobex.reader.core.utils.Tip;
import com.daltavio.cn.reader.R;
import com.beltetec.reader.newui.bean.ReadHistory;
import com.beltetec.reader.support.UserRequestHelper;
import com.beltetec.reader.support.http.DataError;
import com.beltetec.reader.support.http.IResponseCallBack;
import com.beltetec.reader.ui.activity.BookDetailActivity;
import com.beltetec.reader.util.FontUtil;

public class ReadRecordFragment extends BaseFragment {

    @InjectView(R.id.lv_read)
    PullToRefreshListView lvRead;

    private QuickAdapter<ReadHistory.ReadRecord> adapter;

    /**
     * Page that the current or next request asks for; set to 1 in initView and on pull-down,
     * raised on pull-up, and lowered only by rollbacks in requestData's callbacks.
     */
    private int curPage;

    @Override
    public int getFragmentLayout() {
        return R.layout.fragment_record_read;
    }

    @Override
    public void initView() throws Exception {
        initLoadingView();
        adapter = new QuickAdapter<ReadHistory.ReadRecord>(mActivity,R.layout.item_record_lv) {
            @Override
            protected void convert(BaseAdapterHelper helper, ReadHistory.ReadRecord item) {
                TextView tv_record_title = helper.getView(R.id.tv_record_title);
                TextView tv_time = helper.getView(R.id.tv_time);
                FontUtil.setTypeface(1, tv_record_title);
                FontUtil.setTypeface(2, tv_time);
                // Rows reuse a layout with description and count views; both are hidden here and
                // the title is drawn in a fixed grey.
                helper.setVisible(R.id.tv_desc, false);
                helper.setVisible(R.id.tv_number, false);
                helper.setTextColor(R.id.tv_record_title, Color.parseColor("#666666"));
                tv_record_title.setText(item.getBook());
                tv_time.setText(item.getDate());
            }
        };
        lvRead.setAdapter(adapter);
        lvRead.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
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
        lvRead.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position is treated as one ahead of the adapter index, so position 1
                // opens record 0.
                Intent intent = BookDetailActivity.getLaunchIntent(getActivity(), adapter.getItem(position -
                        1).getBookid());
                startActivity(intent);
            }
        });
        curPage = 1;
        showLoading();
        requestData();
    }

    private void requestData() {
        UserRequestHelper.readHistory(mActivity, curPage, 1, new IResponseCallBack<ReadHistory>() {
            @Override
            public void onResponse(ReadHistory response) {
                // Status 0 counts as success; a null response or any other status rolls back a
                // later page, so a failed page 3 sets curPage to 2.
                if(response != null && response.getStatus() == 0) {
                    if (response.getList() != null && response.getList().size() > 0) {
                        if (curPage == 1) {
                            adapter.replaceAll(response.getList());
                        } else {
                            adapter.addAll(response.getList());
                        }
                    } else {
                        // An empty first page clears old rows; an empty later page only shows a
                        // tip and leaves curPage unchanged.
                        if (curPage == 1) {
                            adapter.clear();
                        } else {
                            Tip.show("没有更多了");
                        }
                    }
                } else if (curPage > 1) {
                    curPage--;
                }
                // The pull header and loading view are cleared on every response, successful or
                // not.
                lvRead.onRefreshComplete();
                hideLoading();
            }

            @Override
            public void onErrorResponse(DataError error) {
                // Same rollback as for a failed status; page 1 is never lowered below 1.
                if (curPage > 1) {
                    curPage--;
                }
                Tip.show(error.getErrorMsg());
                lvRead.onRefreshComplete();
                hideLoading();
            }
        });
    }

}
