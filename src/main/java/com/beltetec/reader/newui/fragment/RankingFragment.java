/*
 * Shows book rankings. Once the view is created, the presenter is bound and initialized, and it
 * drives this fragment through the View callbacks for loading, errors, refresh completion and
 * data. setData stores the RankList, fills a header built once in initView from the top ranking,
 * and rebuilds the adapter rows from the click and sale rankings. Book and "more" taps in the
 * header and in the rows go back to the presenter, and pull-down refresh calls
 * presenter.refreshList, whose end arrives through onRefreshFinish. Analytics page start and end
 * follow the fragment's visibility hint.
 */
package com.beltetec.reader.newui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.daltavio.cn.reader.R;
import com.squareup.picasso.Picasso;
import com.beltetec.reader.domain.book.Book;
import com.beltetec.reader.domain.bookclass.BookType;
import com.beltetec.reader.domain.rank.RankList;
import com.beltetec.reader.domain.rank.RankListItem;
import com.beltetec.reader.newui.widget.PullHeadRefresh;
import com.beltetec.reader.ui.presenter.book.BookRankPresenter;
import com.beltetec.reader.util.FontUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Ranking screen: a header view for the "top" list, followed by one list row per other ranking
 * that has enough books. Loading and error states come from the presenter through
 * BookRankPresenter.View.
 */
public class RankingFragment extends com.beltetec.reader.ui.fragment.BaseFragment implements BookRankPresenter.View {
    @Inject
    BookRankPresenter presenter;
    @InjectView(R.id.fl_loading)
    FrameLayout flLoading;
    @InjectView(R.id.fl_connect_error)
    FrameLayout flConnectError;
    @InjectView(R.id.lv_rank)
    PullToRefreshListView lv_rank;

    Activity activity;
    /**
     * Latest data from setData; firstItemOnClickListener reads it at click time, so header taps
     * index the list most recently shown.
     */
    RankList rankList;
    private QuickAdapter<RankListItem> adapter;
    /**
     * Inflated once in initView and kept, so initFirstItem can refill it on each setData call
     * without inflating again.
     */
    View header;

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_rank_new;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView runs first so the list, adapter and header exist before the presenter can call
        // back into setData or the loading methods.
        initView();
        // Any exception from binding or initializing the presenter is printed and swallowed,
        // leaving the screen as initView set it up.
        try {
            presenter.setView(this);
            presenter.initialize();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        // Row view ids by book position: index i of each array is bound to item.getBooks().get(i).
        final int[] bookItem = new int[]{R.id.item_second_1, R.id.item_second_2, R.id.item_second_3, R
                .id.item_second_4};
        final int[] bookName = new int[]{R.id.tv_book_name_1, R.id.tv_book_name_2, R.id.tv_book_name_3, R
                .id.tv_book_name_4};
        final int[] bookDesc = new int[]{R.id.tv_book_desc_1, R.id.tv_book_desc_2, R.id.tv_book_desc_3, R
                .id.tv_book_desc_4};
        // Each row binds indexes 0 to 3 of item.getBooks() without a size check. genListViewData
        // only passes rankings with at least four books, so those indexes exist.
        adapter = new QuickAdapter<RankListItem>(getContext(), R.layout.listview_item_rank) {
            @Override
            protected void convert(BaseAdapterHelper helper, final RankListItem item) {
                // Built per row inside convert so it captures that row's item; slots 1 to 4 map to
                // books 0 to 3, and the more button opens the full ranking for the row's type.
                View.OnClickListener bookClick = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.item_second_1:
                                presenter.onBookClicked(item.getBooks().get(0).getBook_id());
                                break;
                            case R.id.item_second_2:
                                presenter.onBookClicked(item.getBooks().get(1).getBook_id());
                                break;
                            case R.id.item_second_3:
                                presenter.onBookClicked(item.getBooks().get(2).getBook_id());
                                break;
                            case R.id.item_second_4:
                                presenter.onBookClicked(item.getBooks().get(3).getBook_id());
                                break;
                            case R.id.rl_more_second:
                                // The row's type and display name become the BookType, with 1 as
                                // the third argument, as in the header's more button.
                                BookType bookType = new BookType(item.getType(), item.getTypeName(), 1);
                                presenter.onMoreRecommendClicked(bookType);
                                break;
                        }
                    }
                };
                helper.setText(R.id.item_name, item.getTypeName());

                // Only the first book of a row gets cover, status, author and category; books 0 to
                // 3 all get a name and a description below.
                helper.setImageUrl(R.id.iv_book_pic, item.getBooks().get(0).getCover());
                // End type "0" picks the first label; any other value, including null, picks the
                // second.
                helper.setText(R.id.tv_book_progress, "0".equals(item.getBooks().get(0).getEnd_type()) ? "完结" :
                        "连载");
                helper.setText(R.id.tv_book_author_1, item.getBooks().get(0).getAuthor());
                helper.setText(R.id.tv_book_type, item.getBooks().get(0).getType_name());
                helper.setOnClickListener(R.id.rl_more_second, bookClick);
                // Typeface 1 is used for titles and book names and typeface 2 for secondary text,
                // the same split the header uses.
                FontUtil.setTypeface(1, (TextView) helper.getView(R.id.item_name));
                FontUtil.setTypeface(2, (TextView) helper.getView(R.id.tv_book_type), (TextView)
                                helper.getView(R.id.tv_book_progress), (TextView) helper.getView(R.id.tv_book_author_1),
                        (TextView)
                                helper.getView(R.id.tv_more_second));
                for (int i = 0; i < bookItem.length; i++) {
                    helper.setOnClickListener(bookItem[i], bookClick);
                }
                for (int i = 0; i < bookName.length; i++) {
                    helper.setText(bookName[i], item.getBooks().get(i).getBook_name());
                    FontUtil.setTypeface(1, (TextView) helper.getView(bookName[i]));
                }

                for (int i = 0; i < bookDesc.length; i++) {
                    helper.setText(bookDesc[i], item.getBooks().get(i).getDetail());
                    FontUtil.setTypeface(2, (TextView) helper.getView(bookDesc[i]));
                }
                for (int i = 0; i < bookItem.length; i++) {
                    helper.setOnClickListener(bookItem[i], bookClick);
                }

            }
        };

        // Only pulling from the start is enabled, so the empty onPullUpToRefresh in setRefresh is
        // not triggered by this list.
        lv_rank.setHeaderLayout(new PullHeadRefresh(getContext()));
        lv_rank.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // Zero divider height removes the ListView's separators between rank rows.
        lv_rank.getRefreshableView().setDividerHeight(0);
        header = View.inflate(getContext(), R.layout.rank_fragment_first_item, null);
        FontUtil.setTypeface(1, (TextView) header.findViewById(R.id.tv_item_title), (TextView)
                        header.findViewById(R.id.tv_book_name2), (TextView) header.findViewById(R.id.tv_book_name1),
                (TextView)
                        header.findViewById(R.id.tv_book_name3), (TextView) header.findViewById(R.id.tv_rank_no),
                (TextView)
                        header.findViewById(R.id.tv_book_name4));
        FontUtil.setTypeface(2, (TextView) header.findViewById(R.id.tv_author_2), (TextView)
                header.findViewById(R.id.tv_author_1), (TextView) header.findViewById(R.id.tv_author_3), (TextView)
                header.findViewById(R.id.tv_desc_first), (TextView) header.findViewById(R.id.tv_more_first));
        // The header is added before setAdapter, because older ListView versions reject
        // addHeaderView once an adapter is set.
        lv_rank.getRefreshableView().addHeaderView(header);
        lv_rank.setAdapter(adapter);
        setRefresh();
    }

    private void setRefresh() {
        lv_rank.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // onRefreshFinish is the only place here that calls onRefreshComplete, so the pull
                // header stays until the presenter calls it.
                presenter.refreshList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
    }

    @OnClick(R.id.btn_reload)
    public void onReloadData() {
        // The error frame is hidden first; a repeated failure makes it visible again through
        // showConnectionErrorMessage.
        flConnectError.setVisibility(View.GONE);
        presenter.initialize();
    }

    @Override
    public void hideLoading() {
        flLoading.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        flLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void showConnectionErrorMessage() {
        flConnectError.setVisibility(View.VISIBLE);
    }

    @Override
    public void showEmptyCase() {

    }

    @Override
    public void setSingleAdvertisement(String url) {
    }

    @Override
    public void setData(RankList rankList) {
        // Stored before the header is filled, so firstItemOnClickListener indexes the same list
        // that the header shows.
        this.rankList = rankList;
        initFirstItem(rankList);
        initListView(rankList);
    }

    @Override
    public void onRefreshFinish() {
        lv_rank.onRefreshComplete();
    }

    /**
     * Shared by the four header book slots and the header's more button; slot n opens book n-1 of
     * rankList.getTop(), and more opens the top ranking.
     */
    View.OnClickListener firstItemOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_book_no1:
                    presenter.onBookClicked(rankList.getTop().get(0).getBook_id());
                    break;
                case R.id.rl_book_no2:
                    presenter.onBookClicked(rankList.getTop().get(1).getBook_id());
                    break;
                case R.id.rl_book_no3:
                    presenter.onBookClicked(rankList.getTop().get(2).getBook_id());
                    break;
                case R.id.rl_book_no4:
                    presenter.onBookClicked(rankList.getTop().get(3).getBook_id());
                    break;
                case R.id.rl_more_first:
                    // Fixed type "top" with its display label, matching the ranking that the
                    // header always shows.
                    BookType bookType = new BookType("top", "风云榜", 1);
                    presenter.onMoreRecommendClicked(bookType);
                    break;

            }

        }
    };


    /**
     * 初始化第一个排行榜
     */
    private void initFirstItem(RankList rankList) {
        // With fewer than four top books the header keeps its layout defaults and gets no click
        // listeners, so the listener never indexes past a short list.
        if (rankList.getTop().size() >= 4) {
            final int[] firstItem = new int[]{R.id.rl_book_no1, R.id.rl_book_no2, R.id.rl_book_no3, R.id.rl_book_no4};
            final int[] firstBookName = new int[]{R.id.tv_book_name1, R.id.tv_book_name2, R.id.tv_book_name3, R
                    .id.tv_book_name4};
            // There are three author and cover views against four names. Example: a top list of 6
            // gets names from books 0 to 3, authors and covers from 0 to 2, and the description
            // from book 3, while books 4 and 5 are not shown.
            final int[] firstBookAuthor = new int[]{R.id.tv_author_1, R.id.tv_author_2, R.id.tv_author_3};
            final int[] firstBookImg = new int[]{R.id.iv_book_pic1, R.id.iv_book_pic2, R.id.iv_book_pic3};
            for (int i = 0; i < firstBookName.length; i++) {
                ((TextView) header.findViewById(firstBookName[i])).setText(rankList.getTop().get(i).getBook_name
                        ());
            }
            for (int i = 0; i < firstBookAuthor.length; i++) {
                ((TextView) header.findViewById(firstBookAuthor[i])).setText("作者：" + rankList.getTop().get(i)
                        .getAuthor());
            }
            for (int i = 0; i < firstBookImg.length; i++) {
                // Picasso loads each cover asynchronously into its ImageView, using the host
                // activity as context.
                Picasso.with(getActivity()).load(rankList.getTop().get(i).getCover()).into((ImageView) header
                        .findViewById(firstBookImg[i]));
            }
            for (int i = 0; i < firstItem.length; i++) {
                header.findViewById(firstItem[i]).setOnClickListener(firstItemOnClickListener);
            }
            ((TextView) header.findViewById(R.id.tv_desc_first)).setText(rankList.getTop().get(3).getDetail());
            header.findViewById(R.id.rl_more_first).setOnClickListener(firstItemOnClickListener);
        }
    }

    /**
     * 设置剩余几个排行榜列表
     */
    private void initListView(RankList rankList) {
        List<RankListItem> list = genListViewData(rankList);
        // replaceAll swaps the whole row set, so an empty result leaves only the header in the
        // list.
        adapter.replaceAll(list);
    }

    private List<RankListItem> genListViewData(RankList rankList) {
        // Rows are built in a fixed order, click ranking then sale ranking, and each is kept only
        // with at least four books, which the row's four slots need. Example: click with 5 books
        // and sale with 3 gives one row.
        List<RankListItem> list = new ArrayList<>();
        RankListItem rankListItem = new RankListItem();
        rankListItem.setTypeName("点击榜");
        rankListItem.setType("click");
        rankListItem.setBooks(rankList.getClick());
        if (rankListItem.getBooks().size() >= 4)
            list.add(rankListItem);
        RankListItem rankListItem1 = new RankListItem();
        rankListItem1.setTypeName("畅销榜");
        rankListItem1.setType("sale");
        rankListItem1.setBooks(rankList.getSale());
        if (rankListItem1.getBooks().size() >= 4)
            list.add(rankListItem1);
        return list;
    }

    public void jumpAD() {
        // Opens a fixed URI with ACTION_VIEW; if no activity can handle it, the exception is
        // printed and the fragment carries on.
        try {
            Uri uri = Uri.parse("http://apk.example/api/downloader-apk/7");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);

        } catch (Exception ex) {

            ex.printStackTrace();

        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Analytics page timing follows the visibility hint rather than onResume and onPause, each
        // change sending a start or an end for the same page name.
        if (isVisibleToUser) {
            MobclickAgent.onPageStart("RankingFragment");
        } else {
            MobclickAgent.onPageEnd("RankingFragment");
        }
    }
}
