/*
 * A search screen with two panels that share one spot: a grid of suggested search keys, and a
 * container for results. A search can start from the keyboard's search action, the search text, a
 * tap on a key in the grid, or a "keyword" intent extra at startup. Each search hides the key
 * panel and puts a fresh BooksFragment, carrying the query, into the container. Back returns from
 * results to the key panel before it leaves the screen. The presenter fills the grid through
 * showPage, which drops keys with empty names before they reach the adapter.
 */
package com.beltetec.reader.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.daltavio.cn.reader.R;
import com.beltetec.reader.domain.search.SearchKey;
import com.beltetec.reader.domain.search.SearchPage;
import com.beltetec.reader.newui.util.CommentUtil;
import com.beltetec.reader.ui.fragment.book.BooksFragment;
import com.beltetec.reader.ui.presenter.book.BookUIModule;
import com.beltetec.reader.ui.presenter.user.SearchPresenter;
import com.beltetec.reader.ui.presenter.user.UserUIModule;
import com.beltetec.reader.ui.renderer.user.SearchKeyCollection;
import com.beltetec.reader.ui.renderer.user.search.SearchKeysRendererAdapterFactory;
import com.beltetec.reader.ui.widget.NoScrollGridView;
import com.beltetec.reader.util.FontUtil;
import com.beltetec.reader.util.NetUtils;
import com.beltetec.reader.util.StringUtils;
import com.beltetec.reader.util.T;

import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;

public class SearchActivity extends BaseActivity implements SearchPresenter.View {
    @InjectView(R.id.et_search)
    EditText etSearch;
    @InjectView(R.id.tv_title_m4)
    TextView tvTitleM4;
    @InjectView(R.id.fragment_container)
    FrameLayout frameLayout;
    @InjectView(R.id.ll_m4)
    LinearLayout llM4;
    ViewHolderM4 viewHolderM4;
    /**
     * Overwritten in onCreate with the intent extra, so it may become null when no keyword was
     * passed.
     */
    public String keyword = "";


    @Inject
    SearchPresenter presenter;
    @Inject
    SearchKeysRendererAdapterFactory adapterFactoryM4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // injectViews must run before initializeModules, because the view holder wraps llM4 and
        // binds its grid from it.
        injectViews();
        initializeModules();
        initContent();
        presenter.setView(this);
        presenter.initialize();
        FontUtil.setTypeface(1, tvTitleM4);
        FontUtil.setTypeface(2, etSearch);

        // A keyword passed at launch is searched right away, after the presenter has been
        // initialized. A null or empty keyword leaves the key panel showing.
        keyword = getIntent().getStringExtra("keyword");
        if (keyword != null && !keyword.equals("")) {
            searchBtnClicked(keyword);
        }

    }


    private void initializeModules() {
        viewHolderM4 = new ViewHolderM4(llM4);
    }

    private void initContent() {
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action starts a search. Returning false lets the editor carry on
                // with its default handling of the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchBtnClicked(etSearch.getText().toString());
                }
                return false;
            }
        });
        // With no connection, a toast is shown but the screen still sets up as usual.
        if (!NetUtils.isConnected(this)) {
            T.showShort(this, getResources().getString(R.string.connection_error));
        }
    }

    @OnClick(R.id.iv_back)
    void onBackClicked(View view) {
        backBtnClicked();
    }

    @Override
    public void onBackPressed() {
        backBtnClicked();
    }

    private void backBtnClicked() {
        // The key panel's visibility records which panel is showing: GONE means results are on
        // screen, so back switches to the keys instead of leaving.
        if (llM4.getVisibility() == View.GONE) {
            llM4.setVisibility(View.VISIBLE);
            frameLayout.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @OnClick(R.id.tv_search)
    void onSearchClicked(View view) {
        searchBtnClicked(etSearch.getText().toString());
    }

    @OnItemClick(R.id.gv_m4_books)
    void onGvM4Clicked(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the same list that showPage gave to the adapter after removing empty
        // keys, so the tapped cell and the list entry match.
        searchBtnClicked(viewHolderM4.searchKeys.get(position).getName());
    }

    private void searchBtnClicked(String targetStr) {
        // A blank query never reaches searchBook, so the panels and the fragment stay as they are.
        if (StringUtils.isNullOrEmpty(targetStr)) {
            T.showShort(SearchActivity.this, "搜索内容不能为空！");
        } else {
            searchBook(targetStr);
        }
    }

    private void searchBook(String searchText) {
        CommentUtil.showOrHideInput(getApplicationContext());
        llM4.setVisibility(View.GONE);
        frameLayout.setVisibility(View.VISIBLE);
        replaceFragment(searchText);
    }

    /**
     * Every search builds a new BooksFragment and replaces whatever is in the container, so
     * earlier results are dropped rather than stacked. The query travels as the "type_id"
     * argument, alongside a fixed list_type of 5.
     */
    private void replaceFragment(String searchText) {
        Fragment contentFragment = new BooksFragment();
        Bundle args = new Bundle();
        args.putInt("list_type", 5);
        args.putString("type_id", searchText);
        contentFragment.setArguments(args);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragment_container, contentFragment, "test");
        transaction.commit();
    }


    @Override
    protected List<Object> getModules() {
        List<Object> modules = new LinkedList<>();
        modules.add(new UserUIModule());
        // 增加图书UI模块
        modules.add(new BookUIModule());
        return modules;
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void showConnectionErrorMessage() {
    }

    @Override
    public void showPage(SearchPage searchPage) {
        // The page's own list is changed in place, then stored on the holder, so the holder, the
        // collection and the page all share one list.
        removeEmptyKey(searchPage.getSearchkeys());
        viewHolderM4.searchKeys = searchPage.getSearchkeys();

        SearchKeyCollection searchKeyCollection = new SearchKeyCollection(viewHolderM4.searchKeys);
        initModule4(searchKeyCollection);
    }

    /**
     * Worked case: for names ["a", "", "", "b"], index 1 is removed, i steps back to 0, then rises
     * to 1 again and removes the second empty name, leaving ["a", "b"].
     */
    private void removeEmptyKey(List<SearchKey> list) {
        for (int i = 0; i < list.size(); i++) {
            if (TextUtils.isEmpty(list.get(i).getName())) {
                list.remove(i);
                // stay on this index, the next element has moved into it
                i--;
            }
        }
    }


    private void initModule4(SearchKeyCollection searchKeyCollection) {
        // Each call sets a new adapter, so a later showPage replaces the grid's contents instead
        // of adding to them.
        viewHolderM4.gvM4Books.setAdapter(adapterFactoryM4.getSearchKeysRendererAdapter(searchKeyCollection));
    }

    @Override
    public void showEmptyCase() {

    }

    /**
     * Holds the key panel's grid and the keys shown in it. searchKeys stays null until showPage
     * runs, and until then the grid has no adapter and so no items to tap.
     */
    static class ViewHolderM4 {
        @InjectView(R.id.gv_m4_books)
        NoScrollGridView gvM4Books;
        List<SearchKey> searchKeys;

        ViewHolderM4(View view)

        {
            ButterKnife.inject(this, view);
        }
    }

}
