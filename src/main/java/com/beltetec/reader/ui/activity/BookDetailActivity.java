/*
 * Shows one book's detail screen. It reads the book id from the launch intent, binds its views,
 * and asks a BookDetailPresenter to load a BookDetailPage, which showPage spreads over the header,
 * synopsis, chapter list, comments, two related-book strips and a banner pager. initialize is
 * called from onCreate, from every onResume, from the reload button, from a comment-list broadcast
 * and from a comment result. The loaded Book is held in the book field, which is null until
 * showPage first runs; reading, downloading, sharing and adding to the bookrack all pass it on.
 */
package com.beltetec.reader.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.daltavio.cn.reader.R;
import com.squareup.picasso.Picasso;
import com.thin.downloadmanager.DownloadStatusListener;
import com.beltetec.reader.domain.book.Book;
import com.beltetec.reader.domain.book.BookDetailPage;
import com.beltetec.reader.domain.readbook.Dir;
import com.beltetec.reader.domain.select.Poster;
import com.beltetec.reader.domain.user.dao.UserDao;
import com.beltetec.reader.newui.activity.BookDirsActivity;
import com.beltetec.reader.newui.activity.ReadBookActivity2;
import com.beltetec.reader.newui.widget.cornerdialog.CustomDialog;
import com.beltetec.reader.newui.widget.cycleviewpage.CycleViewPager;
import com.beltetec.reader.newui.widget.cycleviewpage.InitCycleView;
import com.beltetec.reader.ui.presenter.book.BookDetailPresenter;
import com.beltetec.reader.ui.presenter.book.BookUIModule;
import com.beltetec.reader.ui.presenter.user.UserUIModule;
import com.beltetec.reader.ui.renderer.book.bookselect.BookSelectRendererAdapterFactory;
import com.beltetec.reader.ui.renderer.comment.CommentCollection;
import com.beltetec.reader.ui.renderer.comment.book.CommentRendererAdapterFactory;
import com.beltetec.reader.ui.widget.NoScrollListView;
import com.beltetec.reader.ui.widget.ObservableScrollView;
import com.beltetec.reader.util.AppUtils;
import com.beltetec.reader.util.CommonUtil;
import com.beltetec.reader.util.DensityUtils;
import com.beltetec.reader.util.FontUtil;
import com.beltetec.reader.util.ReaderUtils;
import com.beltetec.reader.util.SDCardUtils;
import com.beltetec.reader.util.StringUtils;
import com.beltetec.reader.util.T;
import com.beltetec.reader.util.ZIP;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;

/**
 * 书籍详情页面
 */
public class BookDetailActivity extends BaseActivity implements BookDetailPresenter.View {

    /**
     * Injected field. onCreate calls setView on it straight after initContent, so it must already
     * be set when super.onCreate returns.
     */
    @Inject
    BookDetailPresenter presenter;
    @Inject
    BookSelectRendererAdapterFactory bookSelectAdapterFactory;
    /**
     * Builds the comment list adapter for each new CommentCollection in showPage.
     */
    @Inject
    CommentRendererAdapterFactory adapterFactoryComment;
    @InjectView(R.id.ll_read)
    LinearLayout ll_read;
    @InjectView(R.id.ll_add_bookrack)
    LinearLayout ll_add_bookrack;
    @InjectView(R.id.tv_read)
    TextView tv_read;
    @InjectView(R.id.tv_add_rack)
    ImageView tv_add_rack;
    @InjectView(R.id.tv_book_detail_all)
    TextView tvBookDetailAll;
    @InjectView(R.id.tv_head_title)
    TextView tvHeadTitle;
    @InjectView(R.id.iv_search)
    ImageView ivSearch;
    @InjectView(R.id.fl_loading)
    FrameLayout flLoading;
    @InjectView(R.id.lv_book_comment)
    NoScrollListView lvBookComment;
    @InjectView(R.id.ll_book_detail)
    LinearLayout llBookDetail;
    @InjectView(R.id.ll_detail_head)
    LinearLayout ll_detail_head;
    @InjectView(R.id.rl_alpha_head)
    RelativeLayout rl_alpha_head;
    /**
     * An observable scroll view, so scroller can fade the header bar as the scroll offset changes.
     */
    @InjectView(R.id.sv_content)
    ObservableScrollView svContent;
    @InjectView(R.id.ll_more_comment)
    LinearLayout ll_more_comment;
    @InjectView(R.id.ll_comment)
    LinearLayout ll_comment;
    @InjectView(R.id.fl_connect_error)
    FrameLayout flConnectError;
    @InjectView(R.id.tv_comment_count)
    TextView tvCommentCount;
    @InjectView(R.id.img_feedback)
    ImageView imgFeedback;
    /**
     * Container for the banner pager. setADData hides it when no posters come with the page.
     */
    @InjectView(R.id.ll_viewpage)
    LinearLayout adViewPage;
    @InjectView(R.id.author_search)
    RelativeLayout author_search;
    /**
     * Shown instead of ll_comment when the loaded page has no comments.
     */
    @InjectView(R.id.no_commant_page)
    RelativeLayout no_commant_page;

    @InjectView(R.id.tv_chapter_title)
    TextView tv_chapter_title;
    @InjectView(R.id.tv_chapter_last_update_time)
    TextView tvChapterLastUpdateTime;
    @InjectView(R.id.book_author_2)
    TextView book_author_2;
    /**
     * Wraps the views inside llBookDetail. initContent creates it before initDirListView, which
     * sets up the holder's chapter list.
     */
    ViewHolderBook viewHolderBook;
    private InitCycleView cycleView;
    private CycleViewPager cycleViewPager;
    /**
     * Read from the launch extra in initContent. It goes to the presenter and also names the
     * downloaded archive and its unzip folder.
     */
    String bookid;
    private Activity mActivity;
    /**
     * The book from the last showPage. It is replaced on every load and changed locally by
     * addBookCallback.
     */
    Book book;

    private CustomDialog dialog;
    private QuickAdapter<Dir> dirAdapter;
    private View emptyView;

    private static String EXTRA_BOOK_ID = "bookid";
    /**
     * Starts shrunk, so the first tap on the synopsis expands it.
     */
    private int mState = 1; // 1:收缩状态 2:展开状态
    private static final int SHRINK_UP_STATE = 1; // 收缩状态
    private static final int SPREAD_STATE = 2; // 展开状态

    /**
     * Puts the id under the same key that initContent reads back. Any other way of launching this
     * screen must supply a book id under EXTRA_BOOK_ID too.
     */
    public static Intent getLaunchIntent(Context activityContext, String bookid) {
        Intent intent = new Intent(activityContext, BookDetailActivity.class);
        intent.putExtra(EXTRA_BOOK_ID, bookid);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. Views are injected before initContent touches them, and mActivity is
        // set before initContent builds the banner pager from it. bookid is read inside
        // initContent before it is handed to the presenter and initialize starts the load.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        ButterKnife.inject(this);
        mActivity = this;
        initContent();
        presenter.setView(this);
        presenter.setBookid(bookid);

        presenter.initialize();
    }

    private void initContent() {
        // The receiver is registered once per onCreate and removed in onDestroy, so the two calls
        // stay paired.
        registerBroadcastReceiver();
        Bundle extras = getIntent().getExtras();
        // getExtras is dereferenced directly, so the launch intent must carry extras.
        bookid = extras.getString(EXTRA_BOOK_ID);
        viewHolderBook = new ViewHolderBook(llBookDetail,this);
        ivSearch.setImageResource(R.drawable.icon_book_share);
        ivSearch.setVisibility(View.VISIBLE);
        // Inflated without a parent. showPage adds it as a list header when there are no comments,
        // and a tap on it opens the comment list just as ll_more_comment does.
        emptyView = getLayoutInflater().inflate(R.layout.empty_comment_list, null);
        emptyView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                presenter.onCommentMoreClicked(bookid, false);
            }
        });

        // The search icon is reused as a share button. A tap before the first showPage finds book
        // null and does nothing.
        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (book != null) {
                    shareClick(book);
                }
            }
        });

        // initDirListView reads viewHolderBook.lv_book_dir, so it has to run after the holder is
        // created.
        initDirListView();

        tvHeadTitle.setVisibility(View.GONE);
        FontUtil.setTypeface(1, tvHeadTitle, tv_read);
        FontUtil.setTypeface(2, tvBookDetailAll, tvCommentCount, (TextView) emptyView.findViewById(R.id.tv_message)
                , (TextView) ll_more_comment.findViewById(R.id.tv_comment_more));

        // scroller measures ll_detail_head here, once, to fix the fade distance for all later
        // scrolls.
        scroller();
        initADView();

    }

    /**
     * Listens for ACTION_COMMENT_LIST_UPDATE only. mBroadcastReceiver answers it by reloading the
     * page.
     */
    public void registerBroadcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(ACTION_COMMENT_LIST_UPDATE);
        registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * Searches by the text currently shown in book_author_2, which showPage sets to the book's
     * author.
     */
    @OnClick(R.id.author_search)
    void onAuthorSearchClicked(View view) {
        String author = book_author_2.getText().toString();
        presenter.onAuthorSearchClicked(author);
    }

    @OnClick(R.id.iv_back)
    void onBackClicked(View view) {
        finish();
    }

    @OnClick(R.id.ll_more_comment)
    void onCommentMoreClicked(View view) {
        presenter.onCommentMoreClicked(bookid, false);
    }

    /**
     * The directory row and the download button both go through onBookDirClicked with the loaded
     * book: 0 here, 1 for download.
     */
    @OnClick(R.id.rl_book_dir)
    void onBookDirClicked(View view) {
        presenter.onBookDirClicked(book, 0);
    }

    @OnClick(R.id.ll_download_book)
    void onDownLoad(View view) {
        presenter.onBookDirClicked(book, 1);
    }

    /**
     * Writing a comment uses onCommentClicked with true, while browsing comments uses
     * onCommentMoreClicked with false.
     */
    @OnClick(R.id.tv_comment)
    void onSendCommentClicked(View view) {
        presenter.onCommentClicked(bookid, true);
    }

    @OnClick(R.id.ll_read)
    void onReadClicked(View view) {
        presenter.onReadClicked(book, true);
    }

    /**
     * The cover opens the reader exactly as the read button does.
     */
    @OnClick(R.id.iv_cover)
    void onCoverClicked(View view) {
        presenter.onReadClicked(book, true);
    }

    /**
     * From the shrunk state, the synopsis line cap is lifted to Integer.MAX_VALUE. From the
     * expanded state, it is capped at 4 lines. Each tap flips mState, so the behaviour alternates.
     */
    @OnClick(R.id.rl_content)
    void onMoreContentClicked(View view) {
        if (mState == SHRINK_UP_STATE) {
            viewHolderBook.tvBookDetailAll.setMaxLines(Integer.MAX_VALUE);
            mState = SPREAD_STATE;

        } else if (mState == SPREAD_STATE) {
            viewHolderBook.tvBookDetailAll.setMaxLines(4);
            mState = SHRINK_UP_STATE;
        }

    }

    @OnClick(R.id.ll_add_bookrack)
    void onAddBookrackClicked(View view) {
        // is_local "1" shows the already-on-bookrack notice; "0" asks the presenter to add the
        // book. Any other value does nothing.
        if (book.getIs_local().equals("1")) {
            // makeText with an empty message only creates the Toast; setView replaces its content
            // with the image.
            Toast t = Toast.makeText(this, "", Toast.LENGTH_SHORT);
            ImageView image = new ImageView(this);
            image.setImageResource(R.drawable.already_on_bookrack);
            t.setView(image);
            t.show();
        } else if (book.getIs_local().equals("0")) {
            presenter.addBookRack(book);
        }
    }

    @OnClick(R.id.img_feedback)
    void onFeedBackClicked(View view) {
        presenter.onFeedBackClicked();
    }

    /**
     * 评论列表更新广播接收
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads the whole page, including the comments, whenever another screen sends this
            // action.
            if (intent.getAction().equals(ACTION_COMMENT_LIST_UPDATE)) {
                presenter.initialize();
            }
        }
    };
    /**
     * Used both in the filter and in the receiver's check, so senders must use exactly this
     * action.
     */
    public static final String ACTION_COMMENT_LIST_UPDATE = "评论列表更新";

    @Override
    protected List<Object> getModules() {
        // Returns a new list with one BookUIModule and one UserUIModule for BaseActivity.
        LinkedList<Object> modules = new LinkedList<>();
        modules.add(new BookUIModule());
        modules.add(new UserUIModule());
        return modules;
    }

    @OnClick(R.id.btn_reload)
    void onReloadClicked(View view) {
        presenter.initialize();
    }

    /**
     * Only shows the error frame. showPage hides it again on the next successful load.
     */
    @Override
    public void showConnectionErrorMessage() {
        flConnectError.setVisibility(View.VISIBLE);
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

    LinearLayout mGallery;
    private LayoutInflater mInflater;

    /**
     * Rebuilds one related-book strip: type 1 fills id_gallery_1 and type 2 fills id_gallery_2.
     * Old items are removed first so that repeated loads do not stack copies. Each item shows the
     * cover, name and author, and tapping the cover opens that book's detail through the
     * presenter.
     */
    private void initBookView(final List<Book> books, final int type) {  //初始化左右图片和文字

        mInflater = LayoutInflater.from(this);
        if (type == 1) {
            mGallery = (LinearLayout) findViewById(R.id.id_gallery_1);
        }
        if (type == 2) {
            mGallery = (LinearLayout) findViewById(R.id.id_gallery_2);
        }
        mGallery.removeAllViews();
        for (int i = 0; i < books.size(); i++) {

            // A final copy of i, so the click listener can capture the index for its own item.
            final int bookIndex = i;
            // Inflating against the gallery with attachToRoot false gives the item the gallery's
            // layout params. addView then attaches it.
            View view = mInflater.inflate(R.layout.activity_index_gallery_item,
                    mGallery, false);
            ImageView img = (ImageView) view
                    .findViewById(R.id.id_index_gallery_item_image);
            Picasso.with(this).load(books.get(i).getCover()).placeholder(R.drawable.bg_book_category).into(img);

            TextView txt = (TextView) view
                    .findViewById(R.id.id_index_gallery_item_text);
            txt.setText(books.get(i).getBook_name()); //初始化书名

            TextView item_text_author = (TextView) view
                    .findViewById(R.id.item_text_author);  //初始化作者
            item_text_author.setText(books.get(i).getAuthor());
            mGallery.addView(view);

            img.setOnClickListener(new View.OnClickListener() { //左右图片加上点击事件跳转至书籍详情页
                @Override
                public void onClick(View view) {
                    presenter.openBookDetail(books.get(bookIndex).getBook_id());
                }
            });

        }
    }

    /**
     * Fills the screen from one BookDetailPage. Comments come first, then the two related-book
     * strips, then the book itself, which is stored in book for the click handlers. The banner,
     * price badge and chapter list follow.
     */
    @Override
    public void showPage(BookDetailPage bookDetailPage) {

        flConnectError.setVisibility(View.GONE);
        CommentCollection comments = new CommentCollection(bookDetailPage.getBook().getComment().getComments());
        // The empty header is removed before it is added, so reloading an empty page never adds it
        // twice. When comments exist, it is only removed.
        if (comments.size() == 0) {
            lvBookComment.removeHeaderView(emptyView);
            lvBookComment.addHeaderView(emptyView);
            no_commant_page.setVisibility(View.VISIBLE);
            ll_comment.setVisibility(View.GONE);
        } else {
            lvBookComment.removeHeaderView(emptyView);
            no_commant_page.setVisibility(View.GONE);
            ll_comment.setVisibility(View.VISIBLE);
        }
        // A fresh adapter is set on every load.
        lvBookComment.setAdapter(adapterFactoryComment.getCommentRendererAdapter(comments));
        adapterFactoryComment.getCommentRendererAdapter(comments).notifyDataSetChanged();
        lvBookComment.invalidateViews();

        initBookView(bookDetailPage.getCategory_books(), 1);  //初始化图片和文字
        initBookView(bookDetailPage.getRec_books(), 2);  //初始化图片和文字

        /**
         * 初始化详情页数据布局
         */
        book = bookDetailPage.getBook();
        Picasso.with(this).load(book.getCover()).placeholder(R.drawable.default_conver).into(viewHolderBook.ivCover);
        Picasso.with(this).load(book.getType_image()).placeholder(R.drawable.bg_book_category).into(viewHolderBook.iv_detail_head_bg);
        viewHolderBook.tvBookName.setText(book.getBook_name());
        tvHeadTitle.setText(book.getBook_name());
        viewHolderBook.tvBookAuthor.setText(book.getAuthor());
        viewHolderBook.tv_book_type.setText(" | " + book.getType_name());
        // Counts above 10000 use integer division by 10000, so 123456 words shows "12万字". Exactly
        // 10000 is not above the limit and shows "10000字".
        viewHolderBook.tv_book_words.setText(book.getWords() > 10000 ? book.getWords() / 10000 + "万字" : book.getWords() + "字");
        // R.string.content is a format string that receives the detail text.
        viewHolderBook.tvBookDetailAll.setText(String.format(getString(R.string.content), book.getDetail()));
        book_author_2.setText(book.getAuthor());

        tv_chapter_title.setText(book.getNewest_chapter());

        tvCommentCount.setText(String.format(getString(R.string.comment_count), book.getComment().getCount()));
        tvCommentCount.invalidate();

        // end_type 0 sets the " | 完结" label and clears the update line. end_type 1 sets " | 连载"
        // and shows the hours since update_time; for example, 3 hours gives "3小时前更新". An empty
        // result from calLeadTime leaves the line blank.
        int end_type = Integer.valueOf(book.getEnd_type());
        if (end_type == 0) {
            tvChapterLastUpdateTime.setText("");
            viewHolderBook.tv_book_progress.setText(" | 完结");

        } else if (end_type == 1) {
            String leadTime = calLeadTime(book.getUpdate_time());
            tvChapterLastUpdateTime.setText(leadTime.isEmpty() ? "" : leadTime + "小时前更新");
            viewHolderBook.tv_book_progress.setText(" | 连载");
        }
        // VIP books show all three VIP markers. Otherwise only tv_vip is set to GONE, and
        // iv_id_vip and tv_id_vip keep their current visibility.
        if (book.getFor_vip() == 1) {
            viewHolderBook.iv_id_vip.setVisibility(View.VISIBLE);
            viewHolderBook.tv_id_vip.setVisibility(View.VISIBLE);
            viewHolderBook.tv_vip.setVisibility(View.VISIBLE);
            UserDao dao = new UserDao(this);
            dao.select();
        } else {
            viewHolderBook.tv_vip.setVisibility(View.GONE);
        }

        // 0 makes the add button visible; 1 switches its icon to the on-bookrack image. A null
        // value leaves both untouched.
        if (book.getIs_local() != null) {
            int is_local = Integer.valueOf(book.getIs_local());
            if (is_local == 0) {
                ll_add_bookrack.setVisibility(View.VISIBLE);
            } else if (is_local == 1) {
                tv_add_rack.setImageResource(R.drawable.on_boorack);
            }
        }

        //设置广告
        setADData(bookDetailPage.getTop_banner());

        // The badge appears for a special-price book or a price of "0". A price of "0" takes
        // precedence, so a free special-price book gets the free icon.
        if (book.getIs_special_price() == 1 || (book.getPrice() != null && book.getPrice().equals("0"))) {
            viewHolderBook.ivSpecialPrice.setVisibility(View.VISIBLE);
            if(book.getPrice() != null && book.getPrice().equals("0")) {
                viewHolderBook.ivSpecialPrice.setImageResource(R.drawable.free_icon);
            } else if(book.getIs_special_price() == 1) {
                viewHolderBook.ivSpecialPrice.setImageResource(R.drawable.special_price_icon);
            }
        } else {
            viewHolderBook.ivSpecialPrice.setVisibility(View.GONE);
        }

        // Replaces the chapter adapter's data with this book's chapter list.
        dirAdapter.replaceAll(book.getChapter_list());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so the page also refreshes after the user returns from reading,
        // the directory or comments.
        if (presenter!=null){
            presenter.initialize();
        }
    }

    /**
     * Treats updateTime as epoch milliseconds and returns the elapsed whole hours, as a decimal
     * string. For example, 7,200,000 ms elapsed gives "2"; a missing or non-numeric time gives "".
     */
    public String calLeadTime(String updateTime) {
        Long curTime;
        curTime = System.currentTimeMillis();
        String leadTime = "";
        try {
            // An hour is 3,600,000 ms, and long division truncates, so 5,399,999 ms elapsed gives
            // "1".
            leadTime = (curTime - Long.valueOf(updateTime)) / (1000 * 60 * 60) + "";
        } catch (Exception e) {
            leadTime = "";
        }
        return leadTime;
    }

    @Override
    public void addBookCallback() {
        // Marks the held book as local, so a later tap on the add button shows the
        // already-on-bookrack notice instead of adding it again. It also switches the icon and
        // broadcasts that a book was added.
        T.showShort(this, "加入书架成功！");
        book.setIs_local("1");
        tv_add_rack.setImageResource(R.drawable.on_boorack);
        sendBroadcast(new Intent("添加书籍"));
    }

    @Override
    public void addPraiseCallback() {

    }

    /**
     * Holds the views inside llBookDetail, so that showPage, the synopsis toggle and the chapter
     * list can reach them through one object. The constructor injects the views from the given
     * root and then applies the fonts once.
     */
    static class ViewHolderBook {
        @InjectView(R.id.iv_cover)
        ImageView ivCover;
        @InjectView(R.id.tv_book_name)
        TextView tvBookName;
        @InjectView(R.id.tv_book_author)
        TextView tvBookAuthor;
        @InjectView(R.id.tv_book_type)
        TextView tv_book_type;
        @InjectView(R.id.tv_book_progress)
        TextView tv_book_progress;
        @InjectView(R.id.tv_vip)
        TextView tv_vip;
        @InjectView(R.id.tv_book_words)
        TextView tv_book_words;
        @InjectView(R.id.rl_book_dir)
        RelativeLayout rlBookDir;
        @InjectView(R.id.tv_title_catalog)
        TextView tvTitleCatalog;
        @InjectView(R.id.tv_chapter_count)
        TextView tvChapterCount;
        @InjectView(R.id.tv_book_detail_all)
        TextView tvBookDetailAll;
        @InjectView(R.id.iv_special_price)
        ImageView ivSpecialPrice;
        @InjectView(R.id.lv_book_dir)
        NoScrollListView lv_book_dir;
        @InjectView(R.id.iv_detail_head_bg)
        ImageView iv_detail_head_bg;
        @InjectView(R.id.iv_id_vip)
        ImageView iv_id_vip;
        @InjectView(R.id.tv_id_vip)
        TextView tv_id_vip;

        ViewHolderBook(View view, Activity activity) {
            ButterKnife.inject(this, view);
            FontUtil.setTypeface(1, tvBookName, tvTitleCatalog, tvTitleCatalog);
            FontUtil.setTypeface(2, tvBookAuthor, tv_book_type, tv_book_words, tv_book_progress, tv_vip, tvChapterCount);
        }
    }

    /**
     * 处理其他页面返回的结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // REQUEST_DIR with result 100 reads the chapter id, chapter name and from-directory flag
        // from the returned extras and opens that chapter. REQUEST_COMMENT with 100 reloads the
        // page. REQUEST_READ offers to add a book that is not yet on the bookrack, whatever the
        // result code.
        switch (requestCode) {
            case BookDetailPresenter.REQUEST_DIR:
                if (resultCode == 100) {
                    Bundle extras = data.getExtras();
                    String chapterid = extras.getString("pid");
                    String pname = extras.getString("chapter");
                    boolean comefromdir = extras.getBoolean("comefromdir");
                    presenter.onReadClickedDir(book, chapterid, pname, comefromdir);
                }
                break;
            case BookDetailPresenter.REQUEST_COMMENT:
                if (resultCode == 100) {
                    presenter.initialize();
                }

                break;
            case BookDetailPresenter.REQUEST_READ:
                // is_local is parsed as a number here, so "0" triggers the dialog and "1" does
                // not.
                if (book.getIs_local() != null && Integer.parseInt(book.getIs_local())==0) {
                    showDialog();
                }
                break;
        }

        // This check runs after the switch for every request code, so a RESULT_CODE_READ result always opens
        // the reader.
        if (resultCode == BookDirsActivity.RESULT_CODE_READ) {
            presenter.onReadClicked(book, true);

        }
    }

    /**
     * Builds a two-button dialog in which only the positive button adds the book. Both buttons
     * dismiss the dialog first.
     */
    private void showDialog() {
        CustomDialog.Builder customBuilder = new CustomDialog.Builder(BookDetailActivity.this);
        customBuilder.setTitle("提示")
                .setMessage("是否加入书架？")
                .setNegativeButton("否",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                .setPositiveButton("是",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                presenter.addBookRack(book);
                            }
                        });
        dialog = customBuilder.create();
        // setDialogWidth reads the dialog field, so it has to run after create assigns it and
        // before show.
        setDialogWidth();
        dialog.show();
    }

    private void setDialogWidth() {
        Window dialogWindow = dialog.getWindow();
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // The dialog takes 80% of the display width; for example, a 1080 px display gives 864 px.
        params.width = (int) (display.getWidth() * 0.8);
        dialogWindow.setAttributes(params);
    }

    private void scroller() {
        ll_detail_head.measure(
                0, 0);  //控件的宽高尚未测量，需要先测量一次
        int top = DensityUtils.dp2px(this, 53);
        // The fade distance is the head's measured height less the 53 dp bar. For example, a 300
        // px head at a density of 3 (53 dp = 159 px) gives 141 px.
        final int height = ll_detail_head.getMeasuredHeight() - top;

        svContent.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                if (y <= 0) {   //设置标题的背景颜色
                    rl_alpha_head.setBackgroundColor(Color.argb(0, 0, 0, 0));
                } else if (y > 0 && y <= height) { //滑动距离小于头部高度时，背景透明度渐变
                    // Alpha rises linearly and is capped at 80% of 255. For y = 70 and height =
                    // 140, scale is 0.5, alpha is 127.5 and the bar gets alpha 102. Just past
                    // height, the bar jumps to a fully opaque 255.
                    float scale = (float) y / height;
                    float alpha = (255 * scale);
                    float alpha_1 = alpha * 0.8f;
                    rl_alpha_head.setBackgroundColor(Color.argb((int) alpha_1, 0, 0, 0));
                    tvHeadTitle.setVisibility(View.GONE);
                    ll_detail_head.setVisibility(View.VISIBLE);
                } else {  //滑动到头部下面设置普通颜色
                    rl_alpha_head.setBackgroundColor(Color.argb(255, 0, 0, 0));
                    tvHeadTitle.setVisibility(View.VISIBLE);
                    ll_detail_head.setVisibility(View.GONE);

                }
            }
        });
    }

    /**
     * 初始化目录
     */
    private void initDirListView() {
        // Every row shows the chapter name and makes tv_ffree visible.
        dirAdapter = new QuickAdapter<Dir>(mContext, R.layout.item_book_bookmark) {
            @Override
            protected void convert(BaseAdapterHelper helper, Dir item) {
                FontUtil.setTypeface(2, (TextView) helper.getView(R.id.tv_chapter), (TextView) helper.getView(R.id.tv_chapter));
                helper.setText(R.id.tv_chapter, item.getPname());
                helper.setVisible(R.id.tv_ffree, true);
            }
        };

        viewHolderBook.lv_book_dir.setAdapter(dirAdapter);

        viewHolderBook.lv_book_dir.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the reader at the tapped row.
                enterReaderBook(position);
            }
        });
    }

    /**
     * 跳转到目录阅读
     *
     * @param position 章节所在的索引
     */
    public void enterReaderBook(int position) {
        Intent intent = new Intent(this, ReadBookActivity2.class);
        intent.putExtra("book", book);
        // The reader receives a 1-based chapter number, so row 0 opens chapter 1.
        intent.putExtra("chapter", position + 1);
        startActivity(intent);
    }

    public void shareClick(final Book book) {
        UMShareListener umShareListener = new UMShareListener() {
            @Override
            public void onResult(SHARE_MEDIA platform) {

            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {

            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {

            }
        };
        // The share board gets the book's name as its title, a link built from its book id, and
        // six target platforms. The listener's callbacks do nothing with the result.
        ShareAction shareAction = new ShareAction(this)
                .withTitle(book.getBook_name())
                .withText("这边书写得很好，你怎么看？")
                .withTargetUrl("http://read.reader-app.example/book.php?id=" + book.getBook_id() + "&agt=")
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN_FAVORITE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA)
                .setCallback(umShareListener);

        String cover = book.getCover();
        // The cover is attached as an image only when it is non-empty, so the share still opens
        // without one.
        if (!StringUtils.isNullOrEmpty(cover)) {
            shareAction.withMedia(new UMImage(this, book.getCover()));
        }
        shareAction.open();
    }

    /**
     * 免费馈赠活动分享
     */
    public void shareGiftClick(final Book book) {
        UMShareListener umShareListener = new UMShareListener() {
            @Override
            public void onResult(SHARE_MEDIA platform) {

            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {

            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {

            }
        };
        // The gift share differs from shareClick in its title and text. Its link carries the book
        // id, the user ids from CommonUtil and AppUtils, and a signature from StringUtils, and it
        // offers five targets.
        ShareAction shareAction = new ShareAction(mActivity)
                .withTitle("我要免费看一本书，帮我点一下")
                .withText("慢读小说，万册书籍免费看，只需要6名好友帮忙，即可免费阅读书籍")
                .withTargetUrl("http://share.reader-app.example/tssharebook/index.php?bookId=" + book.getBook_id() + "&uid=" + CommonUtil.getUID(mActivity) + "&uuid=" + AppUtils.getUID(mActivity) + "&sign=" + StringUtils.getShareBookSign(mActivity, book.getBook_id()))
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN_FAVORITE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                .setCallback(umShareListener);

        String cover = book.getCover();
        if (!StringUtils.isNullOrEmpty(cover)) {
            shareAction.withMedia(new UMImage(mActivity, book.getCover()));
        }
        shareAction.open();
    }

    private void initADView() {
        // The pager is built inside adViewPage from mActivity, which onCreate sets before
        // initContent calls this.
        cycleViewPager = new CycleViewPager(mActivity, this.adViewPage);
        cycleView = new InitCycleView(cycleViewPager, mActivity);
        cycleView.setOnImageViewClick(new InitCycleView.OnImageCycleListener() {
            @Override
            public void onImageClick(Poster poster, int position, View imageView) {
                // Poster taps go to CommonUtil.adClick only while the pager reports isCycle.
                if (cycleViewPager.isCycle()) {
                    CommonUtil.adClick(poster, mContext);
                }
            }
        });

    }

    /**
     * 设置广告的数据
     */
    private void setADData(List<Poster> list) {
        // Posters are loaded only for a non-empty list. A null or empty list just hides the
        // container.
        if (null != list && list.size() > 0) {
            cycleView.initialize(list);
            adViewPage.setVisibility(View.VISIBLE);

        } else {
            adViewPage.setVisibility(View.GONE);
        }

    }

    class MyDownLoadStatusListener implements DownloadStatusListener {

        @Override
        public void onDownloadComplete(int id) {
            try {
                // For bookid 42 the archive path is the SD card path followed by ".Bookreader_",
                // the separator and "42.zip". A failed unzip is printed and reported as a failed
                // download, and the two presenter calls below are skipped.
                ZIP.UnZipFolder(SDCardUtils.getSDCardPath() + ".Bookreader_" + File.separator + bookid + ".zip", ReaderUtils.getBookPath(bookid));
            } catch (Exception e) {
                e.printStackTrace();
                T.showShort(BookDetailActivity.this, "下载失败！");
                return;
            }
            // Runs only after a successful unzip: the book is opened through the presenter with
            // false as the second argument and then added to the bookrack.
            presenter.onReadClicked(book, false);
            presenter.addBookRack(book);

        }

        @Override
        public void onDownloadFailed(int id, int errorCode, String errorMessage) {
            // Every error code produces the same failure toast, and nothing is unzipped or added.
            T.showShort(BookDetailActivity.this, "下载失败！");
        }

        @Override
        public void onProgress(int id, long totalBytes, long downloadedBytes, int progress) {

        }
    }
}
