/*
 * Runs the full-screen book reader. It hands the page widget to a shared ReaderEngine, decides
 * which chapter to open from the intent or the saved bookmark, and reacts to the engine's
 * callbacks for jumps, failed loads, purchases and reaching the end. Opening a chapter goes
 * through checkPay, which may buy it, and then openBook, which downloads the content through
 * requestContent when it is not saved yet. Downloaded chapter text is queued on DownReaderQueue,
 * and each request reports back once all of its chapters are stored. Results travel through the
 * IOk callback as the strings "1" and "0". ChapterCache.CACHE holds the chapter list and current
 * index shared by all of these steps.
 */
package com.beltetec.reader.newui.activity;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.selvobex.reader.core.AbReadStateChangeListener;
import com.selvobex.reader.core.Chapter;
import com.selvobex.reader.core.ChapterCache;
import com.selvobex.reader.core.DownReaderQueue;
import com.selvobex.reader.core.OnReadStateChangeListener;
import com.selvobex.reader.core.client.ProgressDialog;
import com.selvobex.reader.core.client.ReaderEngine;
import com.selvobex.reader.core.finals.BookMarkManager;
import com.selvobex.reader.core.finals.ChapterSaveManager;
import com.selvobex.reader.core.pojo.BookLastRecord;
import com.selvobex.reader.core.pojo.BuyChapters;
import com.selvobex.reader.core.utils.BookUtils;
import com.selvobex.reader.core.utils.ScreenUtils;
import com.selvobex.reader.core.utils.Tip;
import com.daltavio.cn.reader.R;
import com.beltetec.reader.app.ReaderApplication;
import com.beltetec.reader.domain.book.Book;
import com.beltetec.reader.domain.book.Books;
import com.beltetec.reader.domain.book.interactor.GetBooks;
import com.beltetec.reader.domain.bookrack.BookRack;
import com.beltetec.reader.domain.bookrack.dao.BookRackDao;
import com.beltetec.reader.domain.bookrack.interactor.AddBook;
import com.beltetec.reader.domain.readbook.ChapterContents;
import com.beltetec.reader.domain.readbook.BookDir;
import com.beltetec.reader.domain.readbook.Dir;
import com.beltetec.reader.domain.user.User;
import com.beltetec.reader.domain.user.dao.UserDao;
import com.beltetec.reader.newui.widget.cornerdialog.BaseDialog;
import com.beltetec.reader.newui.widget.cornerdialog.BuyTipsDialog;
import com.beltetec.reader.newui.widget.cornerdialog.TipsDialog;
import com.beltetec.reader.support.BookDirRequestHelper;
import com.beltetec.reader.support.BookRequestHelper;
import com.beltetec.reader.support.http.DataError;
import com.beltetec.reader.support.http.IRequestCallback;
import com.beltetec.reader.support.http.IResponseCallBack;
import com.beltetec.reader.support.http.request.HPGsonRequest;
import com.beltetec.reader.ui.activity.BookCommentActivity;
import com.beltetec.reader.ui.activity.BookDetailActivity;
import com.beltetec.reader.ui.activity.LoginNewActivity;
import com.beltetec.reader.ui.activity.PaymentActivity;
import com.beltetec.reader.ui.widget.NoScrollListView;
import com.beltetec.reader.util.AppUtils;
import com.beltetec.reader.util.CommonUtil;
import com.beltetec.reader.util.FontUtil;
import com.beltetec.reader.util.NetUtils;
import com.beltetec.reader.util.SPUtils;
import com.beltetec.reader.util.StringUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class ReadBookActivity2 extends com.beltetec.activity.BaseActivity {
    public static String TAG = "readerbook";
    @InjectView(R.id.flReadWidget)
    RelativeLayout flReadWidget;
    @InjectView(R.id.ll_first_page)
    LinearLayout llFirstPage;
    @InjectView(R.id.rl_finish_page)
    RelativeLayout rlFinishPage;
    @InjectView(R.id.sv_content)
    ScrollView sv_content;
    @InjectView(R.id.view_line)
    View viewLine;
    @InjectView(R.id.tv_back_rack)
    TextView tvBackRack;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.tv_tips1)
    TextView tvTips1;
    @InjectView(R.id.tv_tips2)
    TextView tvTips2;
    @InjectView(R.id.tv_comment)
    TextView tvComment;
    @InjectView(R.id.iv_back)
    ImageView ivBack;
    @InjectView(R.id.img_guide_paging)
    ImageView imgGuidePaging;
    @InjectView(R.id.img_guide_paging2)
    ImageView imgGuidePaging2;
    @InjectView(R.id.lv_books)
    NoScrollListView lvBooks;
    QuickAdapter<Book> adapter;

    /**
     * Chapter number taken from the intent, -1 when absent. startReader treats any value above 0
     * as an explicit target; otherwise it is replaced by the bookmarked chapter.
     */
    int chapter;
    Book book;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//无标题
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); //全屏
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        setContentView(R.layout.activity_reader2);
        ButterKnife.inject(this);
        mContext = this;
        touchEvent();
        book = (Book) getIntent().getSerializableExtra("book");
        chapter = getIntent().getIntExtra("chapter", -1);
        ChapterCache.CACHE.setBook(book);
        /*设置字体*/
        FontUtil.setTypeface(1, tvBackRack, tvComment, tvTitle);
        FontUtil.setTypeface(2, tvTips1, tvTips2);

        // The engine reports reader events back through this listener, so all of its callbacks run
        // against this activity's book and cache.
        ReaderEngine.getInstance().onCreate(this, flReadWidget, (byte) 1).setOnReadListener(new AbReadStateChangeListener() {
            @Override
            public void onFirstPage() {
            }

            @Override
            public void onLastPage() {
                lastPage(true);
            }

            @Override
            public void onJumpToChapter(int chapter) {
                // A jump below index 1 or at or past the cache size goes to the edge handlers
                // rather than loading. Past the end this shows the finish page.
                if (ChapterCache.CACHE.getCurrentIndex() < 1) {
                    onFirstPage();
                } else if (ChapterCache.CACHE.getCurrentIndex() >= ChapterCache.CACHE.size()) {
                    onLastPage();
                } else {
                    jumpChapterWhere(chapter);
                }
            }

            @Override
            public void onLoadChapterFailure(int chapter, String msg) {
                // A chapter the engine could not load is fetched or bought through the same path
                // as background caching.
                cacheChapterById(chapter);
            }

            @Override
            public void jumpChapterWhere(int where) {
                BookLastRecord record = new BookLastRecord(book.getBook_id(), where, 0);
                checkPay(record);
            }

            @Override
            public void cacheChapter(int id) {
                cacheChapterById(id);
            }

            @Override
            public void onAction(OnReadStateChangeListener.ReaderAction action) {
                doAction(action);
            }

            @Override
            public void shareCallback(Book book, int chapter) {
                // The book passed in by the engine is ignored; both calls use this activity's
                // book.
                super.shareCallback(ReadBookActivity2.this.book, chapter);
                shareClick(ReadBookActivity2.this.book,chapter);
            }
        });

        // startReader depends on ChapterCache already holding this book, which was set above. The
        // listeners wired in touchEvent and the adapter built in initListView are used later by
        // the finish page.
        startReader();
        initListView();
        updateBookRack();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ReaderEngine.getInstance().onResume(this);
    }

    /**
     * Chooses the chapter list and start chapter from one of three sources. A local file is read
     * as a single chapter. For a chapter passed in the intent, the cached list is reused when it
     * belongs to this book; otherwise the stored list is loaded, and the directory is fetched from
     * the server when the stored list is too short. With no chapter given, the reader starts at
     * the bookmark.
     */
    private void startReader() {
        // An imported text file is read as it is: one free chapter named after the file.
        if (book.getFile_path() != null) {
            Chapter c = new Chapter();
            c.setTitle(book.getBook_name());
            ChapterCache.CACHE.setChapterInfos(book.getBook_id(), Arrays.asList(c), 1);
            ReaderEngine.getInstance().openChapter(new BookLastRecord(book.getBook_id(), 1, 0));
            showPagingGuide();
        } else if (chapter > 0) {
            if (ChapterCache.CACHE.size() == 0 || !book.getBook_id().equals(ChapterCache.CACHE.getBookId())) {
                List<Chapter> list = BookUtils.getChapters(book.getBook_id());
                // The stored list must reach the requested chapter. For example, chapter 12 with
                // 10 stored chapters fails this check and the whole directory is downloaded
                // instead.
                if (list != null && list.size() > 0 && list.size() >= chapter) {
                    ChapterCache.CACHE.setChapterInfos(book.getBook_id(), list, chapter);
                    BookLastRecord record = new BookLastRecord(book.getBook_id(), chapter, 0);
                    checkPay(record);
                } else {
                    ProgressDialog.getInstance().showDialog();
                    updateDirs(true);
                }
            } else {
                BookLastRecord record = new BookLastRecord(book.getBook_id(), chapter, 0);
                checkPay(record);
            }
        } else {
            List<Chapter> list = BookUtils.getChapters(book.getBook_id());
            if (list != null && list.size() > 0) {
                BookLastRecord record = BookMarkManager.getInstance().queryRecord(book.getBook_id());
                ChapterCache.CACHE.setChapterInfos(book.getBook_id(), list, record.getChapter());
                chapter = record.getChapter();
                checkPay(record);
                // The book was opened from the stored list, so the directory is refreshed in the
                // background without reopening it.
                updateDirs(false);
            } else {
                ProgressDialog.getInstance().showDialog();
                updateDirs(true);
            }
        }
    }

    /**
     * Opens the chapter directly when it is free, already bought, or auto-buy is off. With
     * auto-buy on, an unpaid chapter is bought first and opened only when the purchase reports
     * "1". The progress dialog shown here is cancelled by openBook or by buyChapterNew's failure
     * paths.
     */
    private void checkPay(final BookLastRecord record) {
        ProgressDialog.getInstance().showDialog();
        Chapter c = ChapterCache.CACHE.getChapterById(record.getChapter());
        if (c.getPrice() == 0) {
            openBook(record);
        } else if (c.getPurchase().equals("1")) {
            openBook(record);
        } else {
            if (!isAutoPay()) {
                openBook(record);
            } else {
                buyChapterNew(c.getChapterId(), c.getPrice(), new IOk() {
                    @Override
                    public void ok(String isSuc) {
                        if (isSuc.equals("1")) {
                            openBook(record);
                        }
                    }
                });
            }
        }
    }

    /**
     * Counts failed content downloads in openBook. It is reset to 0 after a successful open in
     * showPagingGuide, or after the retries run out.
     */
    private int retryCount = 0;

    /**
     * A saved chapter opens at once; otherwise its content is requested first. After a failure,
     * retryCount 0 leads to a retry and becomes 1, and 1 leads to a retry and becomes 2. At 2 the
     * network tip is shown and the count goes back to 0, so at most three requests are made per
     * attempt.
     */
    private void openBook(final BookLastRecord record) {
        if (ChapterSaveManager.hasCached(book.getBook_id(), record.getChapter())) {
            ReaderEngine.getInstance().openChapter(record);
            ProgressDialog.getInstance().cancelDialog();
            showPagingGuide();
        } else {
            Chapter c = ChapterCache.CACHE.getChapterById(record.getChapter());
            requestContent(c.getChapterId(), new IOk() {
                @Override
                public void ok(String isSuc) {
                    if (isSuc.equals("1")) {
                        ReaderEngine.getInstance().openChapter(record);
                        ProgressDialog.getInstance().cancelDialog();
                        showPagingGuide();
                    } else {
                        if (retryCount < 2) {
                            openBook(record);
                        } else {
                            Tip.show("网络连接异常");
                            ProgressDialog.getInstance().cancelDialog();
                        }
                        // The increment happens after the retry request is queued, but before its
                        // asynchronous reply arrives, so the next callback already sees the new
                        // count.
                        retryCount = retryCount < 2 ? retryCount + 1 : 0;
                    }
                }
            });
        }
    }

    /**
     * Prefetch path used by the engine. A free or bought chapter is downloaded. An unpaid one is
     * bought when auto-buy is on, and otherwise downloaded anyway. Whatever the result, each path
     * then gives wifiAutoCache a chance to fetch the chapters that follow.
     */
    private void cacheChapterById(int chapter){
        Chapter c = ChapterCache.CACHE.getChapterById(chapter);
        if(c.getPrice()==0 || (c.getPrice()>0 && c.getPurchase().equals("1"))){
            requestContent(c.getChapterId(), new IOk() {
                @Override
                public void ok(String isSuc) {
                    wifiAutoCache();
                }
            });
        }else{
            if(isAutoPay()){
                buyChapterNew(c.getChapterId(), c.getPrice(), new IOk() {
                    @Override
                    public void ok(String isSuc) {
                        wifiAutoCache();
                    }
                });
            }else{
                requestContent(c.getChapterId(), new IOk() {
                    @Override
                    public void ok(String isSuc) {
                        wifiAutoCache();
                    }
                });
            }

        }
    }

    /**
     * Reads the stored auto-buy preference; it counts as off until it has been saved.
     */
    private boolean isAutoPay(){
        return (boolean) SPUtils.get(this,"buy_not_mention",false);
    }

    /**
     * The paging guide stays hidden once the second guide image has been dismissed. Reaching this
     * method also means a chapter opened, so the retry counter starts fresh.
     */
    private void showPagingGuide() {
        if ((boolean)SPUtils.get(this, "is_first_reader", true)) {
            imgGuidePaging.setVisibility(View.VISIBLE);
        }
        retryCount =0;
    }

    /**
     * Handles buttons the engine shows inside a page. A successful purchase marks the current
     * chapter bought before reopening it, so the engine shows the content rather than the purchase
     * prompt. Actions not listed here are ignored.
     */
    private void doAction(OnReadStateChangeListener.ReaderAction action) {
        if (action == OnReadStateChangeListener.ReaderAction.BUY_CHAPTER) {
            Chapter c = ChapterCache.CACHE.getCurrentCharacter();
            ProgressDialog.getInstance().showDialog();
            buyChapterNew(c.getChapterId(), c.getPrice(), new IOk() {
                @Override
                public void ok(String isSuc) {
                    if (isSuc.equals("1")) {
                        ChapterCache.CACHE.getCurrentCharacter().setPurchase("1");
                        ReaderEngine.getInstance().openChapter(ChapterCache.CACHE.getCurrentIndex());
                    }
                    ProgressDialog.getInstance().cancelDialog();
                }
            });
        } else if (action == OnReadStateChangeListener.ReaderAction.TO_CHARGE) {
            startActivity(new Intent(this, PaymentActivity.class));
        } else if (action == OnReadStateChangeListener.ReaderAction.USE_CARD) {
            showCouponDialog();
        }else if(action == OnReadStateChangeListener.ReaderAction.SHARE_BOOK){
            shareGiftClick(book);
        }
    }

    private void showCouponDialog() {
        TipsDialog dialog = new TipsDialog(this);
        dialog.show();
        dialog.setMsg("使用畅读券之后\n可以免费阅读该书7天\n7天后失效，继续阅读需购买");
        dialog.setCancalMsg("再想想");
        dialog.setOkMsg("使用");
        dialog.getMsgView().setGravity(Gravity.CENTER);
        dialog.setImg(R.drawable.icon_tips_coupon);
        dialog.setBaseDialogListener(new BaseDialog.BaseDialogListener<TipsDialog>() {
            @Override
            public void ok(TipsDialog baseDialog) {
                useCouponRead();
            }
        });
    }

    /**
     * On status 0 the new coupon count is saved and the directory is reloaded without reopening.
     * This lets the chapter entries reflect the coupon before the current chapter is reopened, and
     * the returned expiration is then shown.
     */
    private void useCouponRead() {
        ProgressDialog.getInstance().showDialog();
        BookRequestHelper.useCouponRead(this, book.getBook_id(), new IResponseCallBack<JSONObject>() {
            @Override
            public void onResponse(final JSONObject response) {
                if (response != null) {
                    final int status = response.optInt("status");
                    if (status == 0) {
                        int coupon_read = response.optInt("coupon_read");
                        CommonUtil.updateCouponRead(mContext, coupon_read);
                        updateDirs(false, new IOk() {
                            @Override
                            public void ok(String isSuc) {
                                if (isSuc.equals("1")) {
                                    ReaderEngine.getInstance().openChapter(ChapterCache.CACHE.getCurrentIndex());
                                    ProgressDialog.getInstance().cancelDialog();
                                    String  expiration= response.optString("expiration");
                                    Tip.show("畅读卷有效期至"+expiration);
                                    ProgressDialog.getInstance().cancelDialog();
                                } else {
                                    Tip.show("网络异常，请退出重试");
                                    ProgressDialog.getInstance().cancelDialog();
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void onErrorResponse(DataError error) {
                Tip.show("消费畅读卷失败，请重试");
                ProgressDialog.getInstance().cancelDialog();
            }
        });
    }

    @Override
    protected void onPause() {
        ReaderEngine.getInstance().onPause();
        super.onPause();
    }

    /**
     * A book whose is_local parses to 0 is not closed directly: the bookshelf dialog decides, and
     * both of its buttons finish the activity. Any other value closes at once. The engine's
     * onFinish runs immediately in either case.
     */
    @Override
    public void finish() {
        if(book!=null && Integer.parseInt(book.getIs_local())==0){
            showDialog();
        }else{
            super.finish();
        }
        ReaderEngine.getInstance().onFinish();
    }

    /**
     * Accepting closes the reader and asks the server to add the book. Only a status "0" reply is
     * stored in the local shelf table, carrying over this book's download URL.
     */
    private void showDialog(){
        new BookRackDialog(this, new BookRackDialog.Callback() {
            @Override
            public void ok() {
                ReadBookActivity2.super.finish();
                BookRequestHelper.addBookRack(ReadBookActivity2.this, new AddBook.Callback() {
                    @Override
                    public void onAddedBook(BookRack book) {
                        if (book.getStatus().equals("0")) {
                            book.setDownload_url(ReadBookActivity2.this.book.getDownload_url());
                            new BookRackDao(ReadBookActivity2.this).add(book);
                        }
                    }

                    @Override
                    public void onConnectionError() {

                    }
                }, ReadBookActivity2.this.book.getBook_id());
            }

            @Override
            public void cancel() {
                ReadBookActivity2.super.finish();
            }
        }).show();
    }


    /**
     * Sizes a dialog to 80% of the display width; on a 1080-pixel screen that is 864.
     */
    private void setDialogWidth(Dialog dialog) {
        Window dialogWindow = dialog.getWindow();
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高度
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        p.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕0.8
        dialogWindow.setAttributes(p);
    }

    /**
     * chapter_ids may hold one ID or a comma-joined list such as the one built by
     * getCacheChapters. iok receives "1" only after every returned chapter has been written
     * through DownReaderQueue. It receives "0" on a network error, a non-zero status, an empty
     * chapter list or an exception.
     */
    public void requestContent(final String chapter_id, final IOk iok) {

        HPGsonRequest<ChapterContents> request = new HPGsonRequest<ChapterContents>(this, Request.Method.POST, "https://content.example:19062/", ChapterContents.class, new IRequestCallback<ChapterContents>() {
            @Override
            public void onResponse(ChapterContents chapterContents) {
                if (chapterContents != null && chapterContents.getStatus() == 0) {
                    try {
                        if (chapterContents.getChapters() != null && chapterContents.getChapters().size() > 0) {
                            // Each request counts down its own chapters; requests may overlap.
                            final AtomicInteger count = new AtomicInteger(chapterContents.getChapters().size());
                            for (Dir dir : chapterContents.getChapters()) {
                                DownReaderQueue.Q.put(new DownReaderQueue.QueueEntity(dir.getContent(), book.getBook_id(), dir.getPid(), new DownReaderQueue.QueueEntity.IOk() {
                                    @Override
                                    public void ok() {
                                        // The store callback may arrive off the UI thread, so the
                                        // remaining count is captured here and the IOk call is
                                        // posted to the UI thread.
                                        final int left = count.decrementAndGet();
                                        ReadBookActivity2.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (left == 0 && null != iok) {
                                                    iok.ok("1");
                                                }
                                            }
                                        });
                                    }
                                }));

                            }
                        } else {
                            if (iok != null) iok.ok("0");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (iok != null) iok.ok("0");
                    }
                } else if (iok != null) {
                    iok.ok("0");
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (iok != null) iok.ok("0");
            }

            @Override
            public Map<String, String> getRequestParams() {
                Map<String, String> params = new HashMap<>();
                params.put("funid", "23");
                params.put("bookid", book.getBook_id());
                params.put("chapter_ids", "" + chapter_id);
                params.put("uuid", AppUtils.getUID(ReadBookActivity2.this));
                // The session ID is sent only when one is stored, so a reader who is not logged in
                // sends only uuid.
                String session_id = (String) SPUtils.get(ReadBookActivity2.this, "session_id", "");
                if (!StringUtils.isNullOrEmpty(session_id)) {
                    params.put("session_id", session_id);
                }
                return params;
            }
        });
        ReaderApplication.getRequestQueue().add(request);
    }

    /**
     * Opens the share panel for the book, linking by the cached book ID. The cover is attached
     * only when the book has a cover URL. The result listener does nothing.
     */
    public void shareClick(Book book,int chapter) {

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
        ShareAction shareAction = new ShareAction(this)
                .withTitle(book.getBook_name())
                .withText("这边书写得很好，你怎么看？")
                .withTargetUrl("http://share.example/book.php?id=" + ChapterCache.CACHE.getBookId() + "&agt=")
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN_FAVORITE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA)
                .setCallback(umShareListener);
        String url = book.getCover();
        if (!StringUtils.isNullOrEmpty(url)) {
            shareAction.withMedia(new UMImage(this, book.getCover()));
        }
        shareAction.open();
    }

    /**
     * Share flow for the free-book-by-friends offer. The link carries the book ID, both user
     * identifiers and a signature computed from the book ID. It offers one fewer target than
     * shareClick.
     */
    public void shareGiftClick(Book book) {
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
        ShareAction shareAction = new ShareAction(this).withTitle("我要免费看一本书，帮我点一下").withText("示例书城，万册书籍免费看，只需要6名好友帮忙，即可免费阅读书籍")
                .withTargetUrl("http://gift.example/sharebook/index.php?bookId=" + book.getBook_id() + "&uid=" + CommonUtil.getUID(this) + "&uuid=" + AppUtils.getUID(this) + "&sign=" + StringUtils.getShareBookSign(this, book.getBook_id()))
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN_FAVORITE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                .setCallback(umShareListener);
        String url = book.getCover();
        if (!StringUtils.isNullOrEmpty(url)) {
            shareAction.withMedia(new UMImage(this, book.getCover()));
        }
        shareAction.open();
    }

    /**
     * Kept as a field so paySucceedBack can dismiss the top-up dialog from outside
     * showToPayDialog.
     */
    private GetMoneyDialog dialog;

    /**
     * Sends a user with no stored account to login first, and one with an account straight to the
     * payment screen.
     */
    private void showToPayDialog() {
        dialog = new GetMoneyDialog(this, new GetMoneyDialog.Callback() {
            @Override
            public void ok() {
                dialog.dismiss();
                User user = new UserDao(ReadBookActivity2.this).select();
                if (user == null) {
                    Intent it = new Intent(ReadBookActivity2.this, LoginNewActivity.class);
                    startActivity(it);
                } else {
                    Intent mIntent = new Intent(ReadBookActivity2.this, PaymentActivity.class);
                    startActivity(mIntent);
                }
            }

            @Override
            public void cancel() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void initUpaymentSdk(){
    }

    /**
     * Saves the new coin total and sends the same user-changed broadcast as a purchase, so other
     * screens can refresh the balance.
     */
    public void paySucceedBack(int coin) {
        if (dialog != null) dialog.dismiss();
        new UserDao(this).updateCoinAll(coin);
        Intent mIntent = new Intent("用户修改");
        sendBroadcast(mIntent);
    }

    //友盟
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Share results must be forwarded to the share SDK. A return from the chapter directory
        // with either result code reopens the reader at the index that screen left in
        // ChapterCache.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (resultCode == BookDirsActivity.RESULT_CODE || resultCode == BookDirsActivity.RESULT_CODE_READ) {
            ReaderEngine.getInstance().openChapter(ChapterCache.CACHE.getCurrentIndex());
        }
    }

    /**
     * Volume key releases are consumed too, so the volume keys only turn pages.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_VOLUME_UP:
                return true;
            default:
                return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN) {
            ReaderEngine.getInstance().nextPage();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            ReaderEngine.getInstance().prePage();
            return true;
        }
        // Back goes through the overridden finish so the bookshelf dialog can appear, and is then
        // also passed to the default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Slides the first-page panel in from the left edge, or back out, over 500 ms.
     */
    private void firstPage(boolean show) {
        if (show) {
            llFirstPage.setVisibility(View.VISIBLE);
            ObjectAnimator animator = ObjectAnimator.ofFloat(llFirstPage, "translationX", -ScreenUtils.getScreenWidth(), 0);
            animator.setDuration(500);
            animator.start();
        } else {
            ObjectAnimator animator = ObjectAnimator.ofFloat(llFirstPage, "translationX", 0, -ScreenUtils.getScreenWidth());
            animator.setDuration(500);
            animator.start();
        }

    }

    /**
     * Slides the finish panel in from the right and leaves full screen so the status bar shows.
     * The author's other books are fetched only while the list is empty, so this happens once.
     * Hiding only slides the panel off screen and restores full screen; its visibility is left
     * unchanged.
     */
    private void lastPage(boolean show) {
        if (show) {
            rlFinishPage.setVisibility(View.VISIBLE);
            ObjectAnimator animator = ObjectAnimator.ofFloat(rlFinishPage, "translationX", ScreenUtils.getScreenWidth(), 0);
            animator.setDuration(500);
            animator.start();
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (adapter.getData() == null || adapter.getData().size() == 0) {
                authorBooks();
            }
        } else {
            ObjectAnimator animator = ObjectAnimator.ofFloat(rlFinishPage, "translationX", 0, ScreenUtils.getScreenWidth());
            animator.setDuration(500);
            animator.start();
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * X position of the last touch-down on the finish panel, compared on release to detect a swipe
     * back.
     */
    float dx = 0;

    private void touchEvent() {
        rlFinishPage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        dx = event.getX();
                        break;
                    case MotionEvent.ACTION_MOVE:

                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // A swipe closes the panel only if it starts in the leftmost tenth of the
                        // screen and moves more than 100 pixels right. On a 1080-pixel screen, a
                        // touch down at 50 and up at 200 closes it; a touch down at 150 does not.
                        if (event.getX() - dx > 100 && dx < ScreenUtils.getScreenWidth() / 10) {
                            lastPage(false);
                        }
                        break;
                }
                // Consuming every touch keeps gestures on the finish panel from reaching the
                // reader widget beneath it.
                return true;
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lastPage(false);
            }
        });
        tvBackRack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ReadBookActivity2.this, MainNewUIActivity.class));
                finish();
            }
        });
        tvComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(BookCommentActivity.getLaunchIntent(ReadBookActivity2.this, ChapterCache.CACHE.getBookId(), true));
            }
        });
        imgGuidePaging.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgGuidePaging.setVisibility(View.GONE);
                imgGuidePaging2.setVisibility(View.VISIBLE);
            }
        });
        imgGuidePaging2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgGuidePaging2.setVisibility(View.GONE);
                // The guide is marked as seen only after both images have been tapped through, so
                // leaving earlier shows it again next time.
                SPUtils.put(mContext, "is_first_reader", false);
            }
        });

    }

    /**
     * Buys the given chapter IDs. Status 0 saves the new coin total and queues the returned
     * chapter text. It reports "1" once every returned chapter is stored, then marks the IDs
     * bought locally. Status 5 means the balance is too low and opens the buy dialog. Any other
     * status or error reports "0" and closes the progress dialog.
     */
    private void buyChapterNew(final String ids, final int coin, final IOk iOk) {
        BookDirRequestHelper.buyCharpterNew(new IResponseCallBack<BuyChapters>() {
            @Override
            public void onErrorResponse(DataError error) {
                if (iOk != null) iOk.ok("0");
                Tip.show(error.getErrorMsg());
                ProgressDialog.getInstance().cancelDialog();
            }

            @Override
            public void onResponse(BuyChapters response) {
                if (response.status == 0) {
                    new UserDao(mContext).updateCoinAll(response.coin);
                    Intent mIntent = new Intent("用户修改");
                    sendBroadcast(mIntent);
                    if (response.chapters != null && response.chapters.size() > 0) {
                        final AtomicInteger cacheCoount = new AtomicInteger(response.chapters.size());
                        for (BuyChapters.Chapter chapter : response.chapters) {
                            DownReaderQueue.Q.put(new DownReaderQueue.QueueEntity(chapter.content, book.getBook_id(), chapter.pid, new DownReaderQueue.QueueEntity.IOk() {
                                @Override
                                public void ok() {
                                    if (cacheCoount.decrementAndGet() == 0) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (iOk != null) iOk.ok("1");
                                            }
                                        });
                                    }
                                }
                            }));
                        }
                    }
                    updateBuyDB(ids);
                } else if (response.status == 5) {
                    Tip.show("余额不足");
                    if (iOk != null) iOk.ok("0");
                    ProgressDialog.getInstance().cancelDialog();
                    showBuyDialog(coin,new IOk() {
                        @Override
                        public void ok(String isSuc) {

                        }
                    });
                } else {
                    if (iOk != null) iOk.ok("0");
                    Tip.show("购买失败，请重试");
                    ProgressDialog.getInstance().cancelDialog();
                }
            }
        }, ids, book.getBook_id(), mContext);
    }

    /**
     * The in-memory chapter list is reloaded from storage only when some rows were actually marked
     * bought, so purchase flags in ChapterCache match the database.
     */
    private void updateBuyDB(String chapterIds) {
        int count = BookUtils.updatePurchase(chapterIds);
        if (count > 0) {
            ChapterCache.CACHE.setChapterInfos(book.getBook_id(), BookUtils.getChapters(book.getBook_id()));
        }
    }

    /**
     * Without a callback; isOpen decides whether the chapter is opened after the download.
     */
    private void updateDirs(final boolean isOpen) {
        updateDirs(isOpen, null);
    }

    /**
     * Downloads the whole directory on a new thread and replaces the cached chapter list. With
     * isOpen, the start chapter is the intent's chapter when above 0, otherwise the bookmark, and
     * it is opened through checkPay. A failed download while opening closes the reader, because
     * there is nothing to show.
     */
    private void updateDirs(final boolean isOpen, final IOk iok) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                BookDirRequestHelper.requestAllDirsNew(new IResponseCallBack<BookDir>() {
                    @Override
                    public void onResponse(BookDir response) {
                        ChapterCache.CACHE.setChapterInfos(book.getBook_id(), BookDirRequestHelper.getChapterList(response));
                        if (isOpen) {
                            BookLastRecord record = chapter > 0 ? new BookLastRecord(book.getBook_id(), chapter, 0) : BookMarkManager.getInstance().queryRecord(book.getBook_id());
                            ChapterCache.CACHE.setChapterInfos(book.getBook_id(), BookDirRequestHelper.getChapterList(response), record.getChapter());
                            checkPay(record);
                        } else {
                            ProgressDialog.getInstance().cancelDialog();
                        }
                        if (iok != null) iok.ok("1");
                    }

                    @Override
                    public void onErrorResponse(DataError error) {
                        if (isOpen) {
                            Tip.show("加载章节目录失败，请重试");
                            finish();
                            ProgressDialog.getInstance().cancelDialog();
                        }
                        if (iok != null) iok.ok("0");
                    }
                }, mContext, book.getBook_id());
            }
        }).start();
    }

    /**
     * The confirm button reads as buy when the balance covers the price, and as top-up otherwise.
     * For example, a balance of "30" against a price of 50 shows the top-up button. With no stored
     * user the check is skipped and it stays a buy button.
     */
    private void showBuyDialog(int coin,final IOk iok) {
        BuyTipsDialog dialog = new BuyTipsDialog(this);
        dialog.show();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMsg("下一章消耗" + coin + "阅读币");
        boolean flag = true;
        User user = CommonUtil.getUser(this);
        if (user != null) {
            dialog.setAccountCoinText("余额：" + user.getCoin() + " 书币");
            // The balance is stored as text, so a value that is not a number throws here.
            if (Integer.parseInt(user.getCoin()) >= coin) flag = true;
            else flag = false;
        }
        dialog.setOkMsg(flag ? "确定" : "充值");
        dialog.setImg(flag ? R.drawable.img_auto_buy : R.drawable.img_na_money);
        dialog.setCancalMsg("返回");
        final boolean f = flag;
        dialog.setBaseDialogListener(new BaseDialog.BaseDialogListener<BuyTipsDialog>() {
            @Override
            public void ok(BuyTipsDialog baseDialog) {
                baseDialog.dismiss();
                if (f) {
                    iok.ok("1");
                } else {
                    Intent intent = new Intent(mContext, PaymentActivity.class);
                    startActivity(intent);
                    iok.ok("0");
                }
            }

            @Override
            public void dismiss() {
                super.dismiss();
                iok.ok("0");
            }
        });
    }


    /**
     * Builds the list of the author's other books shown on the finish page. Tapping an entry opens
     * that book's detail screen.
     */
    private void initListView() {
        viewLine.setVisibility(View.GONE);
        adapter = new QuickAdapter<Book>(mContext, R.layout.item_author_book_lv) {
            @Override
            protected void convert(BaseAdapterHelper helper, Book item) {
                helper.setImageUrl(R.id.iv_cover, item.getCover())
                        .setText(R.id.tv_book_name, item.getBook_name())
                        .setText(R.id.tv_book_desc, item.getDetail())
                        .setText(R.id.tv_is_end, item.getEnd_type().equals("0") ? "完结" : "连载")
                        .setText(R.id.tv_category, item.getType_name())
                        .setText(R.id.tv_words, item.getWords() > 10000 ? item.getWords() / 10000 + "万字" : item.getWords() + "字");
                if (item.getFor_vip() == 1) {
                    helper.setVisible(R.id.tv_vip, true);
                } else {
                    helper.setVisible(R.id.tv_vip, false);
                }
                FontUtil.setTypeface(1, (TextView) helper.getView(R.id.tv_book_name));
                FontUtil.setTypeface(2, (TextView) helper.getView(R.id.tv_book_desc), (TextView) helper.getView(R.id.tv_is_end), (TextView) helper.getView(R.id.tv_category), (TextView) helper.getView(R.id.tv_words));
            }
        };
        lvBooks.setAdapter(adapter);
        lvBooks.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent mIntent = BookDetailActivity.getLaunchIntent(mContext, adapter.getItem(position).getBook_id());
                startActivity(mIntent);
            }
        });
    }

    /**
     * Searches by the author's name. The list title is shown only for a status 0 reply with at
     * least one book, so an empty result hides the whole section.
     */
    private void authorBooks() {
        BookRequestHelper.searchByKey(mContext, new GetBooks.Callback() {
            @Override
            public void onBooksLoaded(Books books) {
                if (books.getStatus() == 0 && books.getBooks() != null && books.getBooks().size() > 0) {
                    tvTitle.setVisibility(View.VISIBLE);
                    adapter.replaceAll(books.getBooks());
                } else {
                    tvTitle.setVisibility(View.GONE);
                }
            }

            @Override
            public void onConnectionError() {

            }
        }, book.getAuthor(), 1);
    }

    /**
     * Marks the book as just read and clears its update badge in the shelf table, then broadcasts
     * so the shelf screen can refresh.
     */
    private void updateBookRack() {
        BookRackDao bookRackDao = new BookRackDao(this);
        bookRackDao.setLastReadTime(book.getBook_id());
        bookRackDao.setUpdateNew(book.getBook_id(), false, -1);
        Intent mIntent = new Intent("添加书籍");
        sendBroadcast(mIntent);
    }

    /**
     * Collects the IDs of uncached chapters among the next 20 chapters, starting at the current
     * index, as a comma-joined list. The count covers chapters checked, not chapters collected.
     * For example, at index 5 of 8 only 5, 6 and 7 are checked. If 6 and 7 are missing, the
     * leading comma is stripped to give their two IDs joined by one comma.
     */
    private String getCacheChapters() {
        String ids = "";
        int counter = 0;
        for (int i = ChapterCache.CACHE.getCurrentIndex(); i < ChapterCache.CACHE.size(); i++) {
            if (!ChapterSaveManager.hasCached(book.getBook_id(), ChapterCache.CACHE.getChapters().get(i).getChapterId())) {
                ids += "," + ChapterCache.CACHE.getChapters().get(i).getChapterId();
            }
            counter++;
            if (counter >= 20) {
                break;
            }
        }
        if (ids.length() > 0) {
            ids = ids.substring(1);
        }
        return ids;
    }

    /**
     * Returns true when any chapter in a window of five from the current index is not yet saved.
     * The window is clipped at the list end: at index 8 of 10 only 8 and 9 are checked.
     */
    private boolean hasCache() {
        int count = 0;
        if (ChapterCache.CACHE.getCurrentIndex() + 5 > ChapterCache.CACHE.size()) {
            count = ChapterCache.CACHE.size();
        } else {
            count = ChapterCache.CACHE.getCurrentIndex() + 5;
        }
        boolean flag = false;
        for (int i = ChapterCache.CACHE.getCurrentIndex(); i < count; i++) {
            if (!ChapterSaveManager.hasCached(book.getBook_id(), ChapterCache.CACHE.getChapters().get(i).getChapterId())) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    /**
     * False while a background prefetch is running, so wifiAutoCache starts at most one batch at a
     * time.
     */
    boolean isCacheFinish = true;

    /**
     * Prefetches only when no batch is pending, auto-cache is switched on, the device is on Wi-Fi,
     * and a nearby chapter is missing. The flag is reset whether or not the download succeeded, so
     * a failure does not block later batches.
     */
    private void wifiAutoCache() {
        if (isCacheFinish && (Boolean) SPUtils.get(mContext, "is_auto_cache", false) && NetUtils.isWifi(mContext) && hasCache()) {
            isCacheFinish = false;
            requestContent(getCacheChapters(), new IOk() {
                @Override
                public void ok(String isSuc) {
                    isCacheFinish = true;
                }
            });
        }
    }

    /**
     * Result callback used throughout this activity: "1" means success and "0" means failure.
     */
    interface IOk {
        public void ok(String isSuc);
    }
}
