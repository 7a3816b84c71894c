/*
 * Fragment for the recommendation page: a pull-to-refresh list whose header holds an ad carousel
 * and five shortcut tiles, and whose rows are book sections split between a grid and a list.
 * Dagger supplies the presenter and ButterKnife binds the views; onViewCreated wires and
 * initializes the presenter before initView builds the header, adapters and refresh listener.
 * Results come back through the presenter's View interface, which fills the list, starts the
 * carousel and toggles overlays. Taps go to the presenter, except the two preference tiles, which
 * open BoyGirlLikeActivity directly.
 */
package com.beltetec.reader.newui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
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
import com.daltavio.cn.reader.R;
import com.beltetec.reader.domain.book.Book;
import com.beltetec.reader.domain.bookclass.BookType;
import com.beltetec.reader.domain.recommend.RecommendBooks;
import com.beltetec.reader.domain.select.Poster;
import com.beltetec.reader.newui.activity.BoyGirlLikeActivity;
import com.beltetec.reader.newui.widget.PullHeadRefresh;
import com.beltetec.reader.newui.widget.cycleviewpage.CycleViewPager;
import com.beltetec.reader.newui.widget.cycleviewpage.InitCycleView;
import com.beltetec.reader.ui.presenter.book.BookRecommendPresenter;
import com.beltetec.reader.ui.widget.NoScrollGridView;
import com.beltetec.reader.ui.widget.NoScrollListView;
import com.beltetec.reader.util.CommonUtil;
import com.beltetec.reader.util.FontUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class RecommendFragment extends com.beltetec.reader.ui.fragment.BaseFragment
        implements BookRecommendPresenter.View {

    @InjectView(R.id.fl_loading)
    FrameLayout flLoading;
    @InjectView(R.id.fl_connect_error)
    FrameLayout flConnectError;
    @InjectView(R.id.lv_recommend)
    PullToRefreshListView lv_recommend;

    /**
     * Set by the generated Dagger adapter; it must be injected before onViewCreated, which calls
     * it without a null check.
     */
    @Inject
    BookRecommendPresenter presenter;

    /**
     * Rows of the main list; row 0 is drawn without type labels, and showFreeBooks puts its
     * section there.
     */
    private QuickAdapter<RecommendBooks> adapter;
    private CycleViewPager cycleViewPager;
    private InitCycleView cycleView;
    private View headerView;
    ViewHelper viewHelper;


    /**
     * Holds the header's views; the constructor binds them at once through the generated
     * ViewHelper injector, so the fields are usable right after construction.
     */
    class ViewHelper {
        public ViewHelper(View view) {
            ButterKnife.inject(this, view);
        }

        @InjectView(R.id.ll_viewpage)
        LinearLayout ll_viewpage;
        @InjectView(R.id.ll_manlike)
        LinearLayout ll_manlike;
        @InjectView(R.id.tv_manlike)
        TextView tvManlike;
        @InjectView(R.id.ll_girllike)
        LinearLayout ll_girllike;
        @InjectView(R.id.tv_girllike)
        TextView tvGirllike;
        @InjectView(R.id.ll_recharge)
        LinearLayout ll_recharge;
        @InjectView(R.id.tv_recharge)
        TextView tvRecharge;
        @InjectView(R.id.ll_sign)
        LinearLayout ll_sign;
        @InjectView(R.id.tv_sign)
        TextView tvSign;
        @InjectView(R.id.ll_month)
        LinearLayout ll_month;
        @InjectView(R.id.tv_month)
        TextView tvMonth;
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_recommend_book;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Any exception from wiring or initializing the presenter is discarded, so initView still
        // runs and the page is built either way.
        try {
            presenter.setView(this);
            presenter.initialize();
        } catch (Exception e) {
        }
        initView();
    }

    private void initView() {
        // Inflated with no parent, then added as a non-selectable list header below.
        headerView = getActivity().getLayoutInflater().inflate(R.layout.header_recommend, null);
        viewHelper = new ViewHelper(headerView);
        // The carousel is placed in the header's ll_viewpage and must exist before initCycle wraps
        // it.
        cycleViewPager=new CycleViewPager(getActivity(),viewHelper.ll_viewpage);
        lv_recommend.setHeaderLayout(new PullHeadRefresh(getContext()));
        lv_recommend.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // The header is added before setAdapter at the end of this method, which older ListView
        // versions require.
        lv_recommend.getRefreshableView().addHeaderView(headerView,null,false);
        initCycle();
        viewHelper.ll_manlike.setOnClickListener(clickListener);
        viewHelper.ll_girllike.setOnClickListener(clickListener);
        viewHelper.ll_recharge.setOnClickListener(clickListener);
        viewHelper.ll_sign.setOnClickListener(clickListener);
        viewHelper.ll_month.setOnClickListener(clickListener);
        // Four label slots per row; a section's types beyond the fourth are not shown.
        final int[] rtIdArr = {R.id.tv_recommend_type1,R.id.tv_recommend_type2,R.id.tv_recommend_type3,R.id.tv_recommend_type4};
        // convert runs on every bind of a row, so the listeners and both nested adapters are
        // rebuilt each time and reflect the current item.
        adapter=new QuickAdapter<RecommendBooks>(getContext(),R.layout.item_recommend_listview) {
            @Override
            protected void convert(BaseAdapterHelper helper, RecommendBooks item) {
                // Type label taps use the tapped type's own id and full name, and mode 1. The
                // "more" link uses the section title and mode 2.
                View.OnClickListener typeClick=new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag was set to the slot's BookType when the row was bound.
                        BookType type = (BookType) v.getTag();
                        BookType bookClass = new BookType(type.getType_id(), type.getType_name(), 1);
                        presenter.onMoreRecommendClicked(bookClass);
                    }
                };
                helper.setOnClickListener(R.id.ll_more, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BookType bookClass = new BookType(item.getType_id(), item.getTitle(), 2);
                        presenter.onMoreRecommendClicked(bookClass);
                    }
                });
                // Row 0 never shows type labels, whatever its item holds.
                if (helper.getPosition() == 0) {
                    helper.setVisible(R.id.ll_book_types, false);
                } else {
                    helper.setVisible(R.id.ll_book_types, true);
                    if (item.getTypes() != null && item.getTypes().size() > 0) {
                        // With two types, slots 0 and 1 get the names and tags and are shown,
                        // while slots 2 and 3 are hidden.
                        for (int i = 0; i < rtIdArr.length; i++) {
                            if (i < item.getTypes().size()) {
                                String typeName = item.getTypes().get(i).getType_name();
                                // type labels are cut to two characters
                                if (typeName.length()>2){
                                    // For example, a four-character name keeps only its first two
                                    // characters.
                                    typeName = typeName.substring(0,2);
                                }
                                helper.setText(rtIdArr[i],typeName);
                                helper.getView(rtIdArr[i]).setTag(item.getTypes().get(i));
                                helper.setVisible(rtIdArr[i], true);
                                helper.setOnClickListener(rtIdArr[i], typeClick);
                            } else {
                                helper.setVisible(rtIdArr[i], false);
                            }
                        }
                        // The font is set on all four slots, hidden ones included.
                        FontUtil.setTypeface(1, (TextView) helper.getView(R.id.tv_recommend_type1),
                                (TextView) helper.getView(R.id.tv_recommend_type2),
                                (TextView) helper.getView(R.id.tv_recommend_type3),
                                (TextView) helper.getView(R.id.tv_recommend_type4));
                    } else {
                        helper.setVisible(R.id.ll_book_types, false);
                    }
                }
                // Views are looked up inside this row's view, so each row keeps its own grid and
                // list.
                NoScrollGridView gv_rec= (NoScrollGridView) helper.getView().findViewById(R.id.gv_rec);
                final QuickAdapter<Book> gvAdapter=new QuickAdapter<Book>(getContext(),R.layout.item_book_rec_gv) {
                    @Override
                    protected void convert(BaseAdapterHelper helper, Book item) {
                        helper.setText(R.id.tv_book_name,item.getBook_name()).setImageUrl(R.id.img_rec_book, item.getCover());
                        FontUtil.setTypeface(1, (TextView) helper.getView(R.id.tv_book_name));
                        LinearLayout ll_comment= (LinearLayout) helper.getView(R.id.ll_comment);
                        // align by column in the three-column grid
                        if (helper.getPosition()%3==0){
                            ll_comment.setGravity(Gravity.LEFT);
                        }else if(helper.getPosition()%3==1){
                            ll_comment.setGravity(Gravity.CENTER);
                        }else if(helper.getPosition()%3==2){
                            ll_comment.setGravity(Gravity.RIGHT);
                        }
                    }
                };
                gv_rec.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // The grid has no headers, so the clicked position indexes gvAdapter
                        // directly.
                        presenter.onBookClicked(gvAdapter.getItem(i).getBook_id());
                    }
                });
                gv_rec.setAdapter(gvAdapter);
                NoScrollListView lv_rec= (NoScrollListView) helper.getView().findViewById(R.id.lv_rec);
                final QuickAdapter<Book> lvAdapter=new QuickAdapter<Book>(getContext(),R.layout.item_book_rec_lv) {
                    @Override
                    protected void convert(BaseAdapterHelper helper, Book item) {
                        helper.setText(R.id.tv_rec_name, item.getBook_name())
                                .setText(R.id.tv_rec_name_title, "【" + item.getType_name() + "】");
                        FontUtil.setTypeface(1, (TextView) helper.getView(R.id.tv_rec_name_title));
                        FontUtil.setTypeface(2, (TextView) helper.getView(R.id.tv_rec_name));
                    }
                };
                lv_rec.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        presenter.onBookClicked(lvAdapter.getItem(i).getBook_id());
                    }
                });
                lv_rec.setAdapter(lvAdapter);
                // With no books the whole section body is hidden and both nested adapters stay
                // empty.
                if (item.getBooks()!=null&&item.getBooks().size()>0){
                    // the first nine books go to the grid, the rest to the list
                    List<Book> gvBooks=new ArrayList<>();
                    List<Book> lvBooks=new ArrayList<>();
                    // For 12 books, indices 0 to 8 fill the grid and 9 to 11 the list; with 5
                    // books the list stays empty.
                    for (int i =0;i<item.getBooks().size();i++){
                        if (i<9){
                            gvBooks.add(item.getBooks().get(i));
                        }else{
                            lvBooks.add(item.getBooks().get(i));
                        }
                    }
                    gvAdapter.replaceAll(gvBooks);
                    lvAdapter.replaceAll(lvBooks);
                    helper.setVisible(R.id.ll_item_recommend,true);
                }else{
                    helper.setVisible(R.id.ll_item_recommend,false);
                }
                // The title is set whether or not the section body is visible.
                helper.setText(R.id.tv_title, item.getTitle());
                FontUtil.setTypeface(1, (TextView) helper.getView(R.id.tv_title));
                FontUtil.setTypeface(2, (TextView) helper.getView(R.id.tv_see_more));
            }
        };
        // The adapter starts empty; showPage and showFreeBooks fill it later.
        lv_recommend.setAdapter(adapter);
        setRefresh();
        FontUtil.setTypeface(1,viewHelper.tvManlike,viewHelper.tvGirllike,
                viewHelper.tvRecharge,viewHelper.tvSign,viewHelper.tvMonth);
    }

    private void setRefresh(){
        // Only pull-from-start is enabled, so only the pull-down callback does work; it asks the
        // presenter to reload, and onRefreshFinish later stops the indicator.
        lv_recommend.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                presenter.refreshList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
    }


    /**
     * Tapping the loading overlay hides it without telling the presenter anything.
     */
    @OnClick(R.id.fl_loading)
    public void closeLoading() {
        hideLoading();
    }

    private void initCycle() {
        cycleView = new InitCycleView(cycleViewPager, getActivity());
        cycleView.setOnImageViewClick(new InitCycleView.OnImageCycleListener() {
            @Override
            public void onImageClick(Poster info, int position, View imageView) {
                // Taps on a poster are handled only when isCycle returns true; otherwise they are
                // ignored.
                if (cycleViewPager.isCycle()) {
                    CommonUtil.adClick(info, getActivity());
                }
            }
        });
    }

    @Override
    public void hideLoading() {
        // GONE removes the overlay from layout, unlike INVISIBLE.
        flLoading.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        flLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void showConnectionErrorMessage() {
        // Shown without hiding the loading overlay; each overlay is toggled on its own.
        flConnectError.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideConnectionErrorMessage() {
        flConnectError.setVisibility(View.GONE);
    }

    @Override
    public void onRefreshFinish() {
        // Stops the pull-to-refresh indicator started by a pull-down.
        lv_recommend.onRefreshComplete();
    }

    @OnClick(R.id.btn_reload)
    void onReloadClicked(View view) {
        // Reloading reruns initialize; the error overlay is not hidden here.
        presenter.initialize();
    }

    /**
     * A field initializer, so the listener exists from construction, before initView attaches it
     * to the five tiles; it dispatches on the tapped tile's id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_manlike:
                    getActivity().startActivity(BoyGirlLikeActivity.getLaunchIntent(getActivity(), "boy"));
                    break;
                case R.id.ll_girllike:
                    getActivity().startActivity(BoyGirlLikeActivity.getLaunchIntent(getActivity(), "girl"));
                    break;
                case R.id.ll_recharge:
                    presenter.onPayRecordClicked();
                    break;
                case R.id.ll_sign:
                    presenter.onSignClicked();
                    break;
                case R.id.ll_month:
                    // The month tile always passes a fixed type id and name rather than one taken
                    // from a list row.
                    BookType bookType = new BookType();
                    bookType.setType_id("65505");
                    bookType.setType_name("包月专区");
                    presenter.onMonthClicked(bookType);
                    break;
            }
        }
    };

    @Override
    public void showPage(List<RecommendBooks> books) {
        // Appends after existing rows; nothing is cleared, so rows from earlier calls remain.
        adapter.addAll(books);
    }

    @Override
    public void showFreeBooks(RecommendBooks books) {
        // Clears every row, including any added by showPage, then puts this section at index 0,
        // where convert hides its type labels; calling it after showPage therefore drops those
        // pages.
        adapter.clear();
        adapter.addToIndex(0,books);
    }

    @Override
    public void setCycleAdvertisement(List<Poster> ad_info) {
       // cycleView is created in initView, so this works only after onViewCreated has finished.
       cycleView.initialize(ad_info);
    }

    @Override
    public void setSingleAdvertisement(String url) {

    }


    public void jumpAD(String url) {
        try {
            // Null or empty urls are ignored; any failure to start a viewer, such as no app
            // handling the uri, is printed and swallowed.
            if (url == null || url.length() < 1) {
                return;
            }
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            return;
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
        if(isVisibleToUser){
            MobclickAgent.onPageStart("RecommendFragment");
        }else{
            MobclickAgent.onPageEnd("RecommendFragment");
        }
    }
}
