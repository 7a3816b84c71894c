/*
 * Shows a book's chapter directory, where a tap on a chapter opens it, and a download panel for
 * buying and caching chapters in bulk. Behaviour depends on curPage: 0 is the plain directory, 1
 * the download panel with tick icons, and 2 the reading bar shown after a download starts. A
 * preset button or ticked rows fill chapter_ids, totalFee and cacheCoount, and updateView then
 * prices that selection against the user's coins and VIP flags. The action button then opens
 * payment or calls downloadChapter, which buys the chapters and queues their contents or fetches a
 * zip. The download ends in endDownload, which refetches the directory so cached colours refresh.
 */
package com.beltetec.reader.newui.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.selvobex.reader.core.Chapter;
import com.selvobex.reader.core.ChapterCache;
import com.selvobex.reader.core.DownReaderQueue;
import com.selvobex.reader.core.client.ReaderEngine;
import com.selvobex.reader.core.finals.BookMarkManager;
import com.selvobex.reader.core.finals.ChapterSaveManager;
import com.selvobex.reader.core.pojo.BookLastRecord;
import com.selvobex.reader.core.pojo.BuyChapters;
import com.selvobex.reader.core.utils.BookUtils;
import com.selvobex.reader.core.utils.Tip;
import com.daltavio.cn.reader.R;
import com.thin.downloadmanager.DefaultRetryPolicy;
import com.thin.downloadmanager.DownloadRequest;
import com.thin.downloadmanager.DownloadStatusListener;
import com.thin.downloadmanager.RetryPolicy;
import com.beltetec.reader.app.ReaderApplication;
import com.beltetec.reader.domain.book.Book;
import com.beltetec.reader.domain.readbook.BookDir;
import com.beltetec.reader.domain.user.User;
import com.beltetec.reader.domain.user.dao.UserDao;
import com.beltetec.reader.newui.widget.cornerdialog.BaseDialog;
import com.beltetec.reader.newui.widget.cornerdialog.TipsDialog;
import com.beltetec.reader.support.BookDirRequestHelper;
import com.beltetec.reader.support.BookRequestHelper;
import com.beltetec.reader.support.http.DataError;
import com.beltetec.reader.support.http.IResponseCallBack;
import com.beltetec.reader.ui.activity.PaymentActivity;
import com.beltetec.reader.util.CommonUtil;
import com.beltetec.reader.util.FontUtil;
import com.beltetec.reader.util.ReaderUtils;
import com.beltetec.reader.util.StringUtils;
import com.beltetec.reader.util.ZIP;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BookDirsActivity extends BaseActivity {

    public static final String BOOK = "book";
    /**
     * RESULT_CODE is returned when the screen closes from mode 0 or 2. RESULT_CODE_READ is
     * returned when tvRead is pressed outside mode 0, so the caller can tell a plain close from a
     * request to go on reading.
     */
    public static final int RESULT_CODE = 2005;
    public static final int RESULT_CODE_READ = 2006;
    /**
     * Intent extra key for the starting mode. If it is absent, onCreate falls back to 0, the
     * directory.
     */
    public static final String CURPAGE="curPage";

    @InjectView(R.id.lv_dirs)
    PullToRefreshListView lvDirs;
    @InjectView(R.id.tv_action)
    TextView tvAction;
    @InjectView(R.id.tv_use_coupon)
    TextView tvUseCoupon;
    @InjectView(R.id.tv_need_coin)
    TextView tvNeedCoin;
    @InjectView(R.id.tv_coin)
    TextView tvCoin;
    @InjectView(R.id.tv_buy_price)
    TextView tvBuyPrice;
    @InjectView(R.id.tv_buy_price_title)
    TextView tvBuyPriceTitle;
    @InjectView(R.id.tv_total_price)
    TextView tvTotalPrice;
    @InjectView(R.id.tv_total_price_title)
    TextView tvTotalPriceTitle;
    @InjectView(R.id.rl_discount)
    RelativeLayout rlDiscount;
    @InjectView(R.id.tv_select_chapters_title2)
    TextView tvSelectChaptersTitle2;
    @InjectView(R.id.tv_select_chapters)
    TextView tvSelectChapters;
    @InjectView(R.id.tv_select_chapters_title1)
    TextView tvSelectChaptersTitle1;
    @InjectView(R.id.tv_open_baoyue)
    TextView tvOpenBaoyue;
    @InjectView(R.id.tv_baoyue_desc)
    TextView tvBaoyueDesc;
    @InjectView(R.id.tv_download100)
    TextView tvDownload100;
    @InjectView(R.id.tv_download20)
    TextView tvDownload20;
    @InjectView(R.id.tv_download_all)
    TextView tvDownloadAll;
    @InjectView(R.id.tv_download_free)
    TextView tvDownloadFree;
    @InjectView(R.id.tv_read)
    TextView tvRead;
    @InjectView(R.id.tv_downloaddesc)
    TextView tvDownloadDesc;
    @InjectView(com.hyphenate.easeui.R.id.rl_bottom)
    RelativeLayout rlBottom;
    @InjectView(R.id.ll_download_chapters)
    LinearLayout llDownloadChapters;
    @InjectView(R.id.ll_read)
    LinearLayout llRead;
    /**
     * Current mode: 0 directory, 1 download panel, 2 reading bar after a download. The list row
     * binding, the item click, tvRead and back handling all branch on it.
     */
    private int curPage=0;

    private QuickAdapter<Chapter> adapter;
    private Book book;
    private String bookId;
    /**
     * Comma-joined chapter ids of the current selection, or the literal "all" after the whole-book
     * button. An empty value makes downloadChapter do nothing.
     */
    private String chapter_ids = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_dir);
        // Injection must follow setContentView because the injector looks the views up in the
        // inflated layout. Every method called below uses these fields.
        ButterKnife.inject(this);
        initTitleBar("目录");
        // The Book extra is required, because its id is read on the next line.
        book = (Book) getIntent().getSerializableExtra("book");
        bookId = book.getBook_id();
        curPage=getIntent().getIntExtra(CURPAGE,0);
        // initView runs before initListView, so its updateView call sees zero counts and fees. The
        // adapter that clearSelected and the row handlers use only exists after initListView.
        initView();
        clickEvent();
        initListView();
    }

    private void initView() {
        user= CommonUtil.getUser(mContext);
        // The action button stays disabled until getChaptersId, getFreeChapters, getSelectChapters
        // or getTotalFee calls setActionClick(true).
        tvAction.setClickable(false);
        if(curPage==0){//目录
            llDownloadChapters.setVisibility(View.GONE);
            llRead.setVisibility(View.VISIBLE);
            tvRead.setText("批量下载");
            tvDownloadDesc.setVisibility(View.GONE);
        }else if(curPage==1){//下载
            llDownloadChapters.setVisibility(View.VISIBLE);
            llRead.setVisibility(View.GONE);
        }else if(curPage==2){//阅读
            llDownloadChapters.setVisibility(View.GONE);
            llRead.setVisibility(View.VISIBLE);
            tvRead.setText("继续阅读");
            tvDownloadDesc.setVisibility(View.VISIBLE);
        }
        // Fills the price area with the initial zero selection and the user just loaded.
        // updateView dereferences user, so the assignment above has to come first.
        updateView();
    }

    private void initListView() {
        // The record's chapter is compared with position + 1 below, so it is treated as a 1-based
        // chapter number.
        final BookLastRecord record = BookMarkManager.getInstance()
                .queryRecord(bookId);
        adapter = new QuickAdapter<Chapter>(mContext, R.layout.item_book_dir) {


            @Override
            protected void convert(BaseAdapterHelper helper, Chapter item) {
                final TextView tvChapterPrice = helper
                        .getView(R.id.tv_chapter_price);
                TextView tvChapterName = helper.getView(R.id.tv_chapter_name);
                FontUtil.setTypeface(Typeface.BOLD, tvChapterName, tvChapterPrice);

                tvChapterName.setText(item.getTitle());
                if (item.isSelected()) {
                    helper.setImageResource(R.id.img_selected, R.drawable.icon_dir_selected);
                } else {
                    helper.setImageResource(R.id.img_selected, R.drawable.icon_dir_normal);
                }
               // Tick icons are hidden in directory mode. showDownloadPage and showDownloadBack
               // call notifyDataSetChanged so the rows re-run this check after curPage changes.
               if(curPage==0){
                   helper.setVisible(R.id.img_selected,false);
               }else{
                   helper.setVisible(R.id.img_selected,true);
               }
                // Only a priced chapter whose purchase flag is not "1" shows its cost. A priced
                // chapter with the flag "1" shows as bought, and any price of 0 or less shows as
                // free.
                if (item.getPrice() > 0&&!item.getPurchase().equals("1")) {
                    tvChapterPrice.setText(item.getPrice() + "阅读币");
                    tvChapterPrice.setTextColor(Color.parseColor("#ffb200"));
                } else if(item.getPrice() > 0&&item.getPurchase().equals("1")) {
                    tvChapterPrice.setText("已购");
                    tvChapterPrice.setTextColor(Color.parseColor("#666666"));
                }else{
                    tvChapterPrice.setText("免费");
                    tvChapterPrice.setTextColor(Color.parseColor("#666666"));
                }
                // Chapters already saved on the device are drawn black and the rest gray.
                // endDownload calls notifyDataSetChanged and updateDirs so newly saved chapters
                // turn black.
                if (ChapterSaveManager.hasCached(bookId,
                        item.getChapterId())) {
                    tvChapterName.setTextColor(Color.BLACK);
                } else {
                    tvChapterName.setTextColor(Color.GRAY);
                }

                // Overrides the cached colour for the last-read chapter. For example, a record
                // chapter of 5 highlights adapter position 4.
                if ((helper.getPosition() + 1) == record.getChapter()) {
                    tvChapterName.setTextColor(Color.parseColor("#5d92e1"));
                }

            }
        };
        lvDirs.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // In mode 0 a tap jumps to the chapter: the list position, one ahead of the adapter
                // index, is the 1-based chapter. The directory then closes.
                if(curPage==0){
                    if (ReaderEngine.getInstance().getReadStateChangeListener() != null) {
                        ReaderEngine.getInstance().getReadStateChangeListener()
                                .jumpChapterWhere(position);
                    } else {
                        Intent intent = new Intent(mContext,
                                ReadBookActivity2.class);
                        intent.putExtra("book", book);
                        intent.putExtra("chapter", position);
                        startActivity(intent);
                    }
                    finish();
                }else if(curPage==1){
                    if (ChapterSaveManager.hasCached(
                            ChapterCache.CACHE.getBookId(), adapter.getItem(position - 1).getChapterId())) {
                        Tip.show("本章已缓存");
                    } else {
                        adapter.getItem(position - 1).setSelected(
                                !adapter.getItem(position - 1).isSelected());
                        adapter.notifyDataSetChanged();
                        // Passing null greys all preset buttons and switches downloadType to
                        // SELECT_CHAPTERS. The hand-ticked set then replaces any preset choice.
                        updateSelect(null);
                        chapter_ids=getSelectChapters();
                        updateView();
                    }
                }
            }
        });
        lvDirs.setAdapter(adapter);
        List<Chapter> list = getChapterList();

        if (list != null && list.size() > 0) {
            adapter.replaceAll(list);
            // Seeds the shared chapter cache only when it holds another book, so a cache already
            // set up for this book keeps its state.
            if (!bookId.equals(ChapterCache.CACHE.getBookId())) {
                ChapterCache.CACHE.setChapterInfos(bookId, list, record.getChapter());
            }
        } else {
            // With no local chapter list, the directory is fetched from the server. updateDirs
            // fills the adapter and the cache asynchronously.
            updateDirs();
        }

        // Scrolls to the row at the record's chapter value, and only when that index exists in the
        // loaded data.
        if (record.getChapter() < adapter.getData().size()) {
            lvDirs.getRefreshableView().setSelection(record.getChapter());
        }
        // Starts with nothing ticked, whatever selected flags the Chapter objects carried in.
        clearSelected();
        setRefresh();

    }


    /**
     * Only pull-down refetches the directory. The pull-up callback is left empty.
     */
    private void setRefresh() {
        lvDirs.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                updateDirs();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
    }

    /**
     * Returns an empty list instead of null, so callers only need the size check.
     */
    private List<Chapter> getChapterList() {
        List<Chapter> chapters = BookUtils.getChapters(bookId);
        if (chapters == null) {
            return new ArrayList<Chapter>();
        } else {
            return chapters;
        }

    }


    private void clickEvent() {
         tvRead.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 // In directory mode the button opens the download panel. In mode 2 it closes the
                 // screen with RESULT_CODE_READ.
                 if(curPage==0){
                     showDownloadPage();
                 }else{
                     setResult(RESULT_CODE_READ);
                     finish();
                 }
             }
         });

       tvAction.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {

               // The button's label, set by updateView, decides the action: the download label
               // buys and downloads, and the recharge label opens PaymentActivity. Whether the
               // button reacts at all depends on setActionClick.
               if(tvAction.getText().equals("下载")){
                   downloadChapters();
               }else if(tvAction.getText().equals("去充值")){
                   startActivity(new Intent(mContext,PaymentActivity.class));
               }

           }
       });

       tvUseCoupon.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               showCouponDialog();
           }
       });


        tvDownload20.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each preset button follows the same order: record the type, highlight the button
                // and clear ticks, compute ids, fee and count, then let updateView price them. The
                // ids must be computed before updateView, because updateView reads totalFee and
                // cacheCoount.
                downloadType=DownloadType.TWENTY_CHAPTERS;
                updateSelect(tvDownload20);
                chapter_ids=getChaptersId(20);
                updateView();
            }
        });
        tvDownload100.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadType=DownloadType.HUNDRED_CHAPTERS;
                updateSelect(tvDownload100);
                chapter_ids=getChaptersId(100);
                updateView();
            }
        });
        tvDownloadFree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadType=DownloadType.FREE_CHAPTERS;
                updateSelect(tvDownloadFree);
                chapter_ids=getFreeChapters();
                updateView();
            }
        });

        tvDownloadAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadType=DownloadType.ALL_CHAPTERS;
                updateSelect(tvDownloadAll);
                // The whole-book choice sets chapter_ids to "all" inside getTotalFee. downloadType
                // ALL_CHAPTERS later sends the purchase result to the zip download.
                getTotalFee();
                updateView();
            }
        });

        tvOpenBaoyue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the label updateView sets for users who are not VIP opens the membership
                // screen. For VIP users the same view is only a status line.
                if(tvOpenBaoyue.getText().equals("购买会员")){
                    startActivity(new Intent(mContext, OpenVipActivity.class));
                }
            }
        });
    }

    /**
     * Resets all four preset buttons to the grey style. A non-null tv is then highlighted and the
     * hand ticks cleared. A null tv means the user ticked rows, so the type becomes
     * SELECT_CHAPTERS.
     */
    private void updateSelect(TextView tv){

        int gray=Color.parseColor("#999999");

        tvDownload20.setBackgroundResource(R.drawable.btn_shape_gray_border2);
        tvDownload20.setTextColor(gray);

        tvDownloadAll.setBackgroundResource(R.drawable.btn_shape_gray_border2);
        tvDownloadAll.setTextColor(gray);

        tvDownloadFree.setBackgroundResource(R.drawable.btn_shape_gray_border2);
        tvDownloadFree.setTextColor(gray);

        tvDownload100.setBackgroundResource(R.drawable.btn_shape_gray_border2);
        tvDownload100.setTextColor(gray);

        if(tv!=null){
            tv.setBackgroundResource(R.drawable.btn_shape_18);
            tv.setTextColor(Color.parseColor("#5d92e1"));
            clearSelected();
        }else{
            downloadType=DownloadType.SELECT_CHAPTERS;
        }

    }

    /**
     * Clears every chapter's selected flag and redraws. It does not recompute chapter_ids or the
     * fee; callers do that next.
     */
    private void clearSelected(){
        for(int i=0;i<adapter.getData().size();i++){
            adapter.getData().get(i).setSelected(false);
        }
        adapter.notifyDataSetChanged();

    }


    /**
     * Switches to mode 1 before the redraw at the end, so the rows show their tick icons.
     */
    private void showDownloadPage() {
        curPage=1;
        llDownloadChapters.setVisibility(View.VISIBLE);
        llRead.setVisibility(View.GONE);
        setTitle("下载");
        llDownloadChapters.getHeight();

        // The panel and the list both slide up from a 750 px offset to their layout position over
        // 300 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(llDownloadChapters,
                "translationY", new float[]{750, 0.0F});

        animator.setDuration(300);
        animator.start();

        animator = ObjectAnimator.ofFloat(lvDirs,
                "translationY", new float[]{750, 0.0F});

        animator.setDuration(300);
        animator.start();
        adapter.notifyDataSetChanged();
    }

    /**
     * Switches to mode 2: the reading bar with its continue label and the download description. It
     * is called when a download starts.
     */
    private void showDownloadBack() {
        curPage=2;
        llDownloadChapters.setVisibility(View.GONE);
        llRead.setVisibility(View.VISIBLE);
        tvRead.setText("继续阅读");
        tvDownloadDesc.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
    }


    /**
     * Slides the panel down to 750 px.
     */
    private void hideDownloadPage() {
        setTitle("目录");
        ObjectAnimator animator = ObjectAnimator.ofFloat(llDownloadChapters,
                "translationY", new float[]{0.0F, 750});
        animator.setDuration(300);
        animator.start();
        adapter.notifyDataSetChanged();

        // Visibility is swapped only when the animation ends, so the panel stays visible while it
        // slides out.
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                llRead.setVisibility(View.VISIBLE);
                llDownloadChapters.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * The title-bar back button mirrors the hardware back key: modes 0 and 2 close with
     * RESULT_CODE, and mode 1 returns to the directory.
     */
    @Override
    public void doBack(View view) {
        if(curPage==0||curPage==2){
            setResult(RESULT_CODE);
            finish();
        }else{
            curPage=0;
            hideDownloadPage();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(curPage==0||curPage==2){
                setResult(RESULT_CODE);
                finish();
            }else{
                curPage=0;
                hideDownloadPage();
                // Returning true consumes the key, so in mode 1 back only hides the panel and does
                // not close the activity.
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * The kind of selection that produced chapter_ids. Only ALL_CHAPTERS changes the download
     * path; the other values all queue chapters one by one.
     */
    enum DownloadType{
        FREE_CHAPTERS,
        TWENTY_CHAPTERS,
        HUNDRED_CHAPTERS,
        ALL_CHAPTERS,
        SELECT_CHAPTERS

    }

    /**
     * Null until a preset button is pressed or a row is ticked.
     */
    private DownloadType downloadType;


    private void downloadChapters(){
        downloadChapter(chapter_ids);
    }


    /**
     * Buys the chapters named in chapterContent, which is comma-joined ids or "all", then
     * downloads them. An empty string sends no request and changes nothing.
     */
    private void downloadChapter(final String chapterContent){
        if(chapterContent.length()>0){
            // The UI switches to mode 2 and the notice shows before the request is sent, not after
            // it succeeds.
            startDownload();
            BookDirRequestHelper.buyCharpterNew(new IResponseCallBack<BuyChapters>() {
                @Override
                public void onResponse(BuyChapters response) {
                    if (response.status == 0) {
                        UserDao dao = new UserDao(mContext);
                        // Status 0 means the purchase went through. The returned coin balance is
                        // stored locally and the user-change broadcast is sent so other screens
                        // can refresh.
                        dao.updateCoinAll(response.coin);
                        Intent mIntent = new Intent("用户修改");
                        sendBroadcast(mIntent);
                        if(downloadType==DownloadType.ALL_CHAPTERS){
                            downloadZip(response.download_url);
                        }else{
                            if (response.chapters != null) {
                                // The count is reset to the number of chapters the server
                                // returned. Each finished queue entry then decrements it, so it
                                // serves as the download countdown.
                                cacheCoount=response.chapters.size();
                                // The shared download queue is initialised only if it is not
                                // already running, so entries from another download are left
                                // alone.
                                if (!DownReaderQueue.Q.getIsStart()) {
                                    DownReaderQueue.Q.init();
                                }
                                for (final BuyChapters.Chapter item : response.chapters) {
                                    DownReaderQueue.Q.put(new DownReaderQueue.QueueEntity(
                                            item.content, bookId, item.pid, new DownReaderQueue.QueueEntity.IOk() {

                                        @Override
                                        public void ok() {
                                            cacheCoount--;
                                            if(cacheCoount==0){
                                                // The last entry to finish moves endDownload onto
                                                // the UI thread, because the callback is not assumed
                                                // to run there.
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        endDownload("下载完成",true);
                                                    }
                                                });

                                            }
                                        }
                                    }));
                                }
                            } else {
                                endDownload("下载失败",false);
                            }
                        }

                    } else if (response.status == 5) {
                        endDownload("阅读币余额不足",false);
                    } else {
                        endDownload("下载失败",false);
                    }
                }

                @Override
                public void onErrorResponse(DataError error) {
                    endDownload(error.getErrorMsg(),false);
                }
            }, chapterContent, bookId, mContext);
        }

    }

    /**
     * The order matters: showDownloadBack sets curPage to 2 and readies the reading bar, then
     * hideDownloadPage slides the panel away.
     */
    private void startDownload(){
        showDownloadBack();
        hideDownloadPage();
        Tip.show("正在下载...");
    }

    /**
     * Common end of every download path. It shows the message, hides the download description and
     * refetches the directory so the cached colours update.
     */
    private void endDownload(String msg,boolean isSuccess){
        Tip.show(msg);
        adapter.notifyDataSetChanged();
        tvDownloadDesc.setVisibility(View.GONE);
        updateDirs();
    }

    /**
     * The number of chapters in the current selection, which updateView displays. After a purchase
     * it also holds the number of queued chapters still to finish.
     */
    int cacheCoount=0;
    /**
     * Coins needed for the unpurchased chapters in the selection, before any VIP discount. The
     * selection methods reset it and updateView reads it.
     */
    private int totalFee;
    /**
     *
     * @param chaptersCount,选择几章下载
     */
    private String getChaptersId(int chaptersCount){
        // Walks the shared chapter cache from its current index. Only uncached chapters go into
        // the ids, and only those whose purchase flag is "0" add their price to the fee.
        String ids = "";
        cacheCoount=0;
        int index = 0;
        totalFee=0;
        for (int i = ChapterCache.CACHE.getCurrentIndex(); i < ChapterCache.CACHE
                .size(); i++) {
            if (!ChapterSaveManager.hasCached(bookId,
                    ChapterCache.CACHE.getChapters().get(i).getChapterId())) {
                ids = ids
                        + ","
                        + ChapterCache.CACHE.getChapters().get(i)
                        .getChapterId();
                if(ChapterCache.CACHE.getChapters().get(i).getPurchase().equals("0")){
                    totalFee+=ChapterCache.CACHE.getChapters().get(i).getPrice();
                }
                cacheCoount++;
            }

            // The counter grows for cached chapters too, so the limit caps chapters examined, not
            // chapters chosen. For example, a limit of 20 from index 10 checks chapters 10 to 29,
            // and with 5 of them cached it yields 15 ids.
            index++;
            if (index >= chaptersCount) {
                break;
            }
        }
        // Drops the leading comma, so ",a,b" becomes "a,b". Any id at all enables the action
        // button.
        if (ids.length() > 0) {
            ids = ids.substring(1);
            setActionClick(true);
        } else {
            setActionClick(false);
        }
        return ids;
    }

    private String getFreeChapters(){
        String ids = "";
        int index=0;
        cacheCoount=0;
        totalFee=0;
        // Same walk as getChaptersId, but only chapters with price 0 qualify. totalFee therefore
        // stays 0.
        for (int i = ChapterCache.CACHE.getCurrentIndex(); i < ChapterCache.CACHE
                .size(); i++) {
                if (!ChapterSaveManager.hasCached(bookId,
                        ChapterCache.CACHE.getChapters().get(i).getChapterId())&&(ChapterCache.CACHE.getChapters().get(i).getPrice()==0)) {
                    ids = ids
                            + ","
                            + ChapterCache.CACHE.getChapters().get(i)
                            .getChapterId();
                    if(ChapterCache.CACHE.getChapters().get(i).getPurchase().equals("0")){
                        totalFee+=ChapterCache.CACHE.getChapters().get(i).getPrice();
                    }
                    cacheCoount++;
                }
                index++;
                // At most 65 chapters from the current index are examined, free or not.
                if (index >= 65) {
                    break;
                }

        }
        if (ids.length() > 0) {
            ids = ids.substring(1);
            setActionClick(true);
        } else {
            setActionClick(false);
        }
        return ids;
    }

    /**
     * Collects the ticked, uncached rows from the adapter list, whatever the current reading
     * position. It returns "" and disables the action button when nothing qualifies.
     */
    private String getSelectChapters(){
        String ids="";
        totalFee=0;
        cacheCoount=0;
        for (int i = 0; i < adapter
                .getData().size(); i++) {
            if (!ChapterSaveManager.hasCached(bookId,
                    adapter.getData().get(i).getChapterId())&&adapter.getData().get(i).isSelected()) {
                ids = ids
                        + ","
                        + adapter.getData().get(i)
                        .getChapterId();
                if(adapter.getData().get(i).getPurchase().equals("0")){
                    totalFee+=adapter.getData().get(i).getPrice();
                }
                cacheCoount++;

            }
        }
        if (ids.length() > 0) {
            ids = ids.substring(1);
            setActionClick(true);
        } else {
            setActionClick(false);
        }
        return ids;
    }

    /**
     * Switches the action button between the enabled and disabled looks. Clickability changes with
     * the look, so a disabled button ignores taps.
     */
    private void setActionClick(boolean bool){
        if(bool){
            tvAction.setClickable(true);
            tvAction.setTextColor(Color.parseColor("#FFFFFF"));
            tvAction.setBackgroundResource(R.drawable.btn_shape_13);
        }else{
            tvAction.setBackgroundResource(R.drawable.btn_shape_noclick);
            tvAction.setTextColor(Color.parseColor("#f7f7f7"));
            tvAction.setClickable(false);
        }

    }

    //获取本书所有收费章节的价格
    private void getTotalFee(){
        // Prices the whole book: every unpurchased chapter's price is added up. The count is the
        // full list length, cached chapters included.
        totalFee=0;
        cacheCoount=adapter.getData().size();
        for (int i = 0; i < adapter.getData().size(); i++) {

            if(adapter.getData().get(i).getPurchase().equals("0")){
                totalFee+=adapter.getData().get(i).getPrice();
            }
        }
        // Always enables the button and marks the selection as "all", even for a book with no
        // chapters loaded.
        setActionClick(true);
        chapter_ids="all";
    }

    /**
     * Loaded in initView and reloaded in onResume. updateView reads its coin balance, VIP flag and
     * coupon count.
     */
    private User user;
    /**
     * Prices the current selection from totalFee and cacheCoount and shows the membership text. It
     * also sets the action button to recharge or download. Every selection change ends here.
     */
    private void updateView(){

        tvSelectChaptersTitle1.setText("已选");
        tvSelectChapters.setText(cacheCoount + "");
        tvSelectChaptersTitle2.setText("章/");
        tvBuyPrice.setText(totalFee + "书币");
        tvCoin.setText("余额:" + user.getCoin() + "书币");
        tvBuyPrice.setVisibility(View.VISIBLE);
        // The amount compared with the balance. It stays totalFee unless the 80% VIP discount
        // below applies.
        int realFee=totalFee;

        // In the VIP-book branch realFee is left unchanged, so a VIP reader is still compared
        // against the full fee there.
        if(book.getFor_vip()==1){
            if(user.getVip()==1){
                tvBaoyueDesc.setVisibility(View.GONE);
                tvOpenBaoyue.setVisibility(View.VISIBLE);
                tvOpenBaoyue.setText("您是包月用户，享受全本免费下载");
            }else{
                tvBaoyueDesc.setVisibility(View.VISIBLE);
                tvOpenBaoyue.setVisibility(View.VISIBLE);
                tvBaoyueDesc.setText("包月书籍，开通包月会员 可免费下载");
                tvOpenBaoyue.setText("购买会员");
            }
        }else{
            if(user.getVip()==1){
                tvBaoyueDesc.setVisibility(View.GONE);
                tvOpenBaoyue.setVisibility(View.VISIBLE);
                tvOpenBaoyue.setText("您是包月用户，享受8折优惠");

                tvSelectChaptersTitle1.setText("已选");
                tvSelectChapters.setText(cacheCoount + "");
                tvSelectChaptersTitle2.setText("章");
                rlDiscount.setVisibility(View.VISIBLE);
                tvTotalPrice.setText(totalFee + "");
                // VIP users get 80% of the fee, rounded up. For example, 37 coins becomes
                // ceil(29.6) = 30.
                realFee=(int)Math.ceil(totalFee*0.8);
                tvBuyPrice.setText((realFee)+"书币");
                tvBuyPrice.setVisibility(View.VISIBLE);
            }else{
                tvBaoyueDesc.setVisibility(View.VISIBLE);
                tvOpenBaoyue.setVisibility(View.VISIBLE);
                tvBaoyueDesc.setText("包月会员，享受8折购买优惠");
                tvOpenBaoyue.setText("购买会员");
            }
        }

        // The coin balance is stored as a string and must parse as an int, otherwise parseInt
        // throws. For example, a fee of 30 with a balance of 12 shows 18 still needed, and the
        // button becomes recharge and is enabled.
        if (realFee > Integer.parseInt(user.getCoin())) {
            tvNeedCoin.setVisibility(View.VISIBLE);
            int need=realFee - Integer.parseInt(user.getCoin());
            tvNeedCoin.setText("还需:" + (need) + "书币");
            tvAction.setText("去充值");
            setActionClick(true);
        } else {
            // With nothing to pay, the price and discount rows are hidden. Clickability is left as
            // the selection method set it.
            if(realFee==0) {
                rlDiscount.setVisibility(View.GONE);
                tvBuyPrice.setVisibility(View.GONE);
                tvSelectChaptersTitle2.setText("章");
            }
            tvNeedCoin.setVisibility(View.GONE);
            tvAction.setText("下载");
        }
        // The coupon option appears only when something must be paid and the user holds at least
        // one reading coupon.
        if(realFee>0&&user.getCoupon_read()>0){
            tvUseCoupon.setVisibility(View.VISIBLE);
        }else{
            tvUseCoupon.setVisibility(View.GONE);
        }

    }

    /**
     * Downloads the whole-book archive into ChapterSaveManager.ROOT as <bookId>.zip.
     * MyDownLoadStatusListener then unpacks it into the book's folder.
     */
    private void downloadZip(String url){
        RetryPolicy retryPolicy = new DefaultRetryPolicy();

        File file = new File(ChapterSaveManager.ROOT+File.separator+bookId+".zip");
      // An empty or null URL means the book has no archive. The attempt ends at once with the
      // not-supported message.
      if(!StringUtils.isNullOrEmpty(url)){

          Uri downloadUri = Uri.parse(url);
          Uri destinationUri = Uri.parse(file.getPath());

          startDownload();
          DownloadRequest downloadRequest = new DownloadRequest(downloadUri)
                  .setRetryPolicy(retryPolicy)
                  .setDestinationURI(destinationUri)
                  .setPriority(DownloadRequest.Priority.HIGH)
                  .setDownloadListener(new MyDownLoadStatusListener());

          // The request goes to the app-wide download manager. Completion and failure arrive
          // through the listener, not here.
          ReaderApplication.getDownloadManager().add(downloadRequest);

      }else{
          endDownload("该书暂不支持下载",false);
      }


    }


    class MyDownLoadStatusListener implements DownloadStatusListener{
        @Override
        public void onDownloadComplete(int id) {
            try {
            // Unpacks the archive into ReaderUtils.getBookPath(bookId). On an exception the same
            // unpack is tried once more, and only a second exception reports that the file
            // downloaded but did not unpack.
            ZIP.UnZipFolder(ChapterSaveManager.ROOT+File.separator+bookId+".zip", ReaderUtils.getBookPath(bookId));
            adapter.notifyDataSetChanged();
            endDownload("下载完成",true);
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    ZIP.UnZipFolder(ChapterSaveManager.ROOT+File.separator+bookId+".zip", ReaderUtils.getBookPath(bookId));
                    adapter.notifyDataSetChanged();
                    endDownload("下载完成",true);
                } catch (Exception e1) {
                    e1.printStackTrace();
                    endDownload("下载完成,解压失败",false);
                }

            }
        }

        @Override
        public void onDownloadFailed(int id, int errorCode, String errorMessage) {
            // A failed transfer ends the download the same way as a purchase failure. Progress
            // updates are ignored.
            endDownload("下载失败",false);
        }

        @Override
        public void onProgress(int id, long totalBytes, long downloadedBytes, int progress) {

        }
    }

    //更新目录
    private void updateDirs() {
        // Fetches the full directory. The adapter and the shared chapter cache are replaced only
        // for a non-null reply with status 0 and at least one entry, so an empty or failed reply
        // keeps the current list.
        BookDirRequestHelper.requestAllDirsNew(
                new IResponseCallBack<BookDir>() {
                    @Override
                    public void onResponse(BookDir response) {
                        if (response != null) {
                            if (response.getStatus() == 0) {
                                if (response.getDirs() != null
                                        && response.getDirs().size() > 0) {
                                    adapter.replaceAll(BookDirRequestHelper.getChapterList(response));
                                    ChapterCache.CACHE.setChapterInfos(bookId,
                                            adapter.getData());

                                }
                            }
                        }
                        // Called on both the success and the error path so the pull-to-refresh
                        // indicator always stops.
                        lvDirs.onRefreshComplete();
                    }

                    @Override
                    public void onErrorResponse(DataError error) {
                        lvDirs.onRefreshComplete();
                    }
                }, mContext, bookId);


    }

    //使用畅读卷
    private void useCouponRead() {
        // Spends one reading coupon on this book.
        BookRequestHelper.useCouponRead(this, book.getBook_id(), new IResponseCallBack<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if(response!=null){
                    int status=response.optInt("status");
                    // On status 0 the returned coupon count is stored and the expiry is shown,
                    // then the current chapter_ids are downloaded. Any other status shows the
                    // server's msg text.
                    if(status==0){
                        int coupon_read=response.optInt("coupon_read");
                        CommonUtil.updateCouponRead(mContext,coupon_read);
                        String expiration=response.optString("expiration");
                        Tip.show("畅读卷有效期至"+expiration);
                        downloadChapters();
                    }else{
                     Tip.show(response.optString("msg"));
                    }
                }else{
                    Tip.show("使用失败");
                }

            }

            @Override
            public void onErrorResponse(DataError error) {
                Tip.show("消费畅读卷失败，请重试");
            }
        });
    }


    //弹出框
    private void showCouponDialog() {
        // The confirm button calls useCouponRead. Cancelling only closes the dialog here.
        TipsDialog tipsDialog = new TipsDialog(this);
        tipsDialog.show();
        tipsDialog.setMsg("使用畅读券之后\n可以免费阅读该书7天\n7天后失效，继续阅读需购买");
        tipsDialog.setCancalMsg("再想想");
        tipsDialog.setOkMsg("使用");
        tipsDialog.getMsgView().setGravity(Gravity.CENTER);
        tipsDialog.setImg(R.drawable.icon_tips_coupon);

        tipsDialog.setBaseDialogListener(new BaseDialog.BaseDialogListener<TipsDialog>() {
            @Override
            public void ok(TipsDialog tipsDialog) {
                useCouponRead();
            }
        });
    }

    /**
     * Reloads the user, for example after returning from PaymentActivity, so later pricing uses
     * the current balance. The labels only change at the next updateView call.
     */
    @Override
    protected void onResume() {
        super.onResume();
        user= CommonUtil.getUser(mContext);
    }
}
