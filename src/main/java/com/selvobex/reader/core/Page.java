/*
 * Loads a chapter's text, splits it into screen-sized pages and draws the current page onto an
 * Android Canvas, with a buy panel for unpaid chapters and a battery, progress and clock footer.
 * openBook reads the chapter file into mContents, and calculatePage cuts it with pageDown into the
 * Paging list. setCurPageData copies the selected page's lines into the current Chapter held by
 * ChapterCache, which onDraw then renders. prePage and nextPage move the static currentPage across
 * chapter edges by reopening the book, and cancelPage restores the position they saved. The layout
 * setters change shared settings, then repaginate and reselect the page.
 */
package com.selvobex.reader.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.selvobex.reader.core.finals.BookMarkManager;
import com.selvobex.reader.core.finals.ChapterSaveManager;
import com.selvobex.reader.core.finals.LineSpaceDefine;
import com.selvobex.reader.core.finals.Setting;
import com.selvobex.reader.core.finals.TouchAreaDefine;
import com.selvobex.reader.core.finals.TypefaceDefine;
import com.selvobex.reader.core.utils.ScreenUtils;
import com.daltavio.cn.reader.R;
import com.beltetec.reader.newui.activity.ReadBookActivity2;
import com.beltetec.reader.newui.util.DensityUtil;
import com.beltetec.reader.util.CommonUtil;
import com.beltetec.reader.util.ReaderUtils;
import com.beltetec.reader.util.SPUtils;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

@SuppressLint({"SimpleDateFormat"})
public class Page {
    // Suffix that pageDown adds to the last line of each paragraph block; drawContent strips it
    // and adds an extra row gap after that line.
    public static String NEW_LINE = "\r\n";
    // Static, so every Page instance shares one page index; the static onPause and getCurPage read
    // it without an instance.
    private static int currentPage = 0;
    private Bitmap batteryBitmap;
    private Rect rectFeedBack;
    private static int tempBeginPos;
    //用于回退操作，防止内容加载失败，页面也跳转了
    private int tempChapter;
    private int tempPage;
    private static final String CHARGE_TXT = "充值";
    private static final String BUYCHAPTER_TXT = "购买本章";
    private Paint mTitlePaint;
    private Paint mContentPaint;
    private Paint mBottomPaint;
    private Context context;
    // Formats the reading progress with two decimals, for example 25 becomes 25.00.
    private DecimalFormat decimalFormat = new DecimalFormat("#0.00");
    private SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
    // Battery level passed to the progress bar in convertBatteryBitmap; starts at 40 until
    // setBattery is called.
    private int battery = 40;
    String time;
    // Pages of the loaded chapter in reading order; rebuilt from scratch by each calculatePage
    // call.
    private List<Paging> pagingList = new ArrayList<>();

    private Background background;
    private OnReadStateChangeListener listener;
    private static int curStartPos;
    private static int curEndPos;
    // Length of mContents after trimming and any cut applied to an unpaid chapter.
    private int curBuffLength;
    private int mVisibleHeight;
    private int mVisibleWidth;

    // Cursor into mContents that pageDown advances while cutting pages; reset to 0 by
    // calculatePage.
    private int endPosition;
    // Text of the open chapter, which pageDown reads character by character.
    private String mContents;
    // Row limit for the page being cut; pageDown recomputes it and lowers it after each paragraph.
    private int mPageLineCount;

    public Page(Background background, Context context,
                OnReadStateChangeListener listener) {
        this.background = background;
        this.context = context;
        this.listener = listener;
        // init reads the background size and the shared settings, so the background must already
        // have its dimensions at this point.
        this.init();
        time = dateFormat.format(new Date());
    }

    private void init() {
    /*设置字体画笔,初始化标题、内容、底部文字的画笔和大小*/
        initPaint();
    /*计算背景可视高度 = 背景高度 - 上下边距 - 标题高度 - 标题底部的间距(rowSpace * 2)*/
        mVisibleHeight = (int) (background.getBgHeight() - LineSpaceDefine.current().marginHeight * 2 - Setting.INSTANCE.getTitleFontSize() * 2f - LineSpaceDefine.current().rowSpace * 2);
        mVisibleWidth = background.getBgWidth() - LineSpaceDefine.current().marginWidth * 2;
        /*计算每页可以显示多少行 每行间的间隔＋文字大小*/
        //TODO:mPageLineCount在显示标题的页面是需要减1的
        mPageLineCount = (int) (mVisibleHeight / (Setting.INSTANCE.getContentFontSize() + LineSpaceDefine.current().rowSpace));
    }

    private void initPaint() {
        // All three paints take the current typeface, so init must run again after a typeface
        // change; setTypeface does this.
        mTitlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTitlePaint.setTextSize(Setting.INSTANCE.getTitleFontSize());
        mTitlePaint.setColor(Setting.INSTANCE.getColorTitle());
        mTitlePaint.setTypeface(TypefaceDefine.INSTANCE.getCurrentTypeface());
        mContentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mContentPaint.setTextSize(Setting.INSTANCE.getContentFontSize());
        mContentPaint.setColor(Setting.INSTANCE.getColorContent());
        mContentPaint.setTypeface(TypefaceDefine.INSTANCE.getCurrentTypeface());
        mBottomPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The footer text size set here is replaced by the battery bitmap height each time
        // drawBottom runs.
        mBottomPaint.setTextSize(ScreenUtils.spToPx(12));
        mBottomPaint.setColor(Setting.INSTANCE.getColorContent());
        mBottomPaint.setTypeface(TypefaceDefine.INSTANCE.getCurrentTypeface());
    }

    @SuppressLint("DrawAllocation")
    public synchronized void onDraw(Canvas canvas) {

        Chapter _currentCharacter = ChapterCache.CACHE.getCurrentCharacter();

    /*当前章节没有行数据时，先设置当前页数据*/
        if (_currentCharacter.getLines().size() == 0) {
            // Fills the shared chapter lines from pagingList; if no page exists they stay empty,
            // and nothing is drawn.
            setCurPageData();
            _currentCharacter = ChapterCache.CACHE.getCurrentCharacter();
        }
        if (ChapterCache.CACHE.getCurrentCharacter().getLines().size() > 0) {
            // Title baseline: one font size below the top margin, so the glyphs sit inside the
            // page.
            int yStart = (int) (LineSpaceDefine.current().marginHeight + Setting.INSTANCE.getTitleFontSize());
            if (background.getBgBitmap() != null) {
                canvas.drawBitmap(background.getBgBitmap(), null, background.getBgRect(), null);
            } else {
                canvas.drawColor(Color.WHITE);
            }
      /*画标题*/
            canvas.drawText(_currentCharacter.getTitle(), LineSpaceDefine.current().marginWidth, yStart, mTitlePaint);
            yStart += (LineSpaceDefine.current().rowSpace + Setting.INSTANCE.getTitleFontSize());
        /*画内容，未购买的收费章节同时画购买区域并限制内容高度*/
            if (_currentCharacter.getPrice() > 0 && !_currentCharacter.getPurchase().equalsIgnoreCase("1")) {
                // drawBuy registers the buy, charge, card, auto-buy and share tap areas in
                // TouchAreaDefine as it draws them.
                drawBuy(canvas, _currentCharacter);
                drawContent(canvas, yStart, _currentCharacter, true);
            } else {
                // Clears the tap areas from any earlier buy panel, so taps on a paid page don't
                // hit buttons that are no longer drawn.
                TouchAreaDefine.INSTANCE.setAllNull();
                drawContent(canvas, yStart, _currentCharacter, false);
            }
            drawBottom(canvas);
        }
    }

    // Advances yStart by rowSpace before each line and by the font size after it, plus one more
    // rowSpace after a paragraph's last line.
    private void drawContent(Canvas canvas, int yStart, Chapter currentCharacter, boolean limitLine) {
        for (String strLine : currentCharacter.getLines()) {

      /*行首为标点时以空格替换*/
            StringBuilder sb = new StringBuilder(strLine);
            if (sb.length() > 0) {
                char c = sb.charAt(0);
                // A line that starts with a comma or full stop, in ASCII or full width, has that
                // mark replaced by a space, so no line opens with punctuation.
                if (c == ',' || c == '，' || c == '，' || c == '.' || c == '。' || c == '．') {
                    sb.setCharAt(0, ' ');
                }
                strLine = sb.toString();
            }
            yStart += LineSpaceDefine.current().rowSpace;
            if (limitLine) {
                // When limited, lines stop at 40% of the screen height, above the buy panel, which
                // starts at 50%.
                if (yStart > ScreenUtils.getScreenHeight() * 0.4) {
                    break;
                }
            }

            if (strLine.endsWith(NEW_LINE)) {
                canvas.drawText(strLine.substring(0, strLine.length() - NEW_LINE.length()),
                        LineSpaceDefine.current().marginWidth, yStart, mContentPaint);
                yStart += LineSpaceDefine.current().rowSpace;
            } else {
                canvas.drawText(strLine, LineSpaceDefine.current().marginWidth, yStart, mContentPaint);
            }
            yStart += Setting.INSTANCE.getContentFontSize();
        }
    }

    // Lays out the unpaid-chapter panel from the middle of the screen downward: a divider, price,
    // balance, auto-subscribe toggle, buttons and share tip.
    private void drawBuy(Canvas canvas, Chapter currentCharacter2) {
        int mWidth = ScreenUtils.getScreenWidth();
        int mHeight = ScreenUtils.getScreenHeight();
        int scaleHeight = (int) (mHeight * 0.5);
        int fontSize = (int) Setting.FONT_SIZE_MIN;
        int padding = DensityUtil.dip2px(context, 37f);

        // The divider sits at half the screen height and is inset 100 px on each side.
        canvas.drawLine(100, scaleHeight, mWidth - 100, scaleHeight, mContentPaint);
        scaleHeight += DensityUtil.dip2px(context, 20f) + Setting.FONT_SIZE_TIPS;
        String priceTips = "价格:" + currentCharacter2.getPrice() + "阅读币";
        canvas.drawText(priceTips, padding, scaleHeight, mContentPaint);
        scaleHeight += fontSize + DensityUtil.dip2px(context, 15f) + Setting.FONT_SIZE_TIPS;
        String yueTips = "余额:" + CommonUtil.getCoin(context) + "阅读币";
        canvas.drawText(yueTips, padding, scaleHeight, mContentPaint);
        float btnY = scaleHeight + DensityUtil.dip2px(context, 20) + getTextHeigh(mContentPaint, yueTips);

        int imgId;
        // The toggle icon reflects the "buy_not_mention" preference: the selected icon when it is
        // true.
        if ((boolean) SPUtils.get(context, "buy_not_mention", false)) {
            imgId = R.drawable.icon_selected;
        } else {
            imgId = R.drawable.icon_unselected;
        }
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
                imgId);
        float drawBtStartX = (float) (mWidth - padding - getTextWidth(mContentPaint, "自动订阅") - bitmap.getWidth() - DensityUtil.dip2px(context, 7f));
        canvas.drawBitmap(bitmap, drawBtStartX, (scaleHeight - Setting.FONT_SIZE_TIPS), mContentPaint);
        canvas.drawText("自动订阅", bitmap.getWidth() + drawBtStartX + DensityUtil.dip2px(context, 7f), scaleHeight, mContentPaint);

        // The auto-buy tap area spans from the icon to the right padding, one tip font height
        // above the balance baseline; updateAutoBuy redraws the icon there.
        TouchAreaDefine.TouchArea autoBuyArea = new TouchAreaDefine.TouchArea(drawBtStartX, mWidth - padding, (scaleHeight - Setting.FONT_SIZE_TIPS), scaleHeight);
        TouchAreaDefine.INSTANCE.setAutoBuy(autoBuyArea);

        int cardCout = CommonUtil.getCouponRead(context);
        String rightTxt = "";
        // Strictly greater: a balance equal to the price shows the charge button, not the buy
        // button.
        if (CommonUtil.getCoin(context) > currentCharacter2.getPrice()) {
            rightTxt = BUYCHAPTER_TXT;
        } else {
            rightTxt = CHARGE_TXT;
        }
        //计算按钮起始坐标
        float buyBtnY;
        // With at least one reading coupon the button row splits into a coupon button and a buy
        // button; otherwise a single full-width button is drawn.
        if (cardCout > 0) {
            buyBtnY = drawTwoBtn(canvas, btnY, rightTxt);
        } else {
            buyBtnY = drawBuyBtn(canvas, btnY, rightTxt);
        }

        Paint mShare = new Paint(Paint.ANTI_ALIAS_FLAG);
        mShare.setTextSize(Setting.FONT_SIZE_TIPS);
        mShare.setColor(Color.parseColor("#ffb200"));
        mShare.setTypeface(TypefaceDefine.INSTANCE.getCurrentTypeface());
        Rect result = new Rect();
        String tipsTxt = "分享并获得6位好友的帮助可免费看>";
        mShare.getTextBounds(tipsTxt, 0, tipsTxt.length(), result);
        float shareLineY = buyBtnY + DensityUtil.dip2px(context, 25) + Setting.FONT_SIZE_TIPS;
        // Centers the tip horizontally; for a 1080 px screen and 600 px of text it starts at 240.
        float triangleStartX = (float) ((mWidth - result.width()) / 2);
        canvas.drawText(tipsTxt, triangleStartX, shareLineY, mShare);

        TouchAreaDefine.TouchArea shareBookArea = new TouchAreaDefine.TouchArea(triangleStartX, triangleStartX + result.width(), (shareLineY - Setting.FONT_SIZE_TIPS), shareLineY);
        TouchAreaDefine.INSTANCE.setShareBook(shareBookArea);
    }

    // Draws a 40 dp tall rounded button inset by marginWidth plus 20 dp on both sides, and returns
    // its bottom edge so the share tip can go below it.
    private float drawBuyBtn(Canvas canvas, float btnY, String rightTxt) {
        float btnTop, btnBottom, btnLeft, btnRight;
        int paddingLeft = DensityUtil.dip2px(context, 20f);
        int mWidth = ScreenUtils.getScreenWidth();
        btnLeft = paddingLeft + LineSpaceDefine.current().marginWidth;
        btnRight = mWidth - btnLeft;
        btnTop = btnY;
        btnBottom = btnY + DensityUtil.dip2px(context, 40);
        float btnRadius = 10;
        RectF buyBtn = new RectF(btnLeft, btnTop, btnRight, btnBottom);
        Paint paint = new Paint();
        paint.setColor(Color.parseColor("#5d92e1"));
        canvas.drawRoundRect(buyBtn, btnRadius, btnRadius, paint);

        Paint buyBtnTxtPaint = new Paint();
        buyBtnTxtPaint.setColor(Color.parseColor("#FFFFFF"));
        buyBtnTxtPaint.setTextSize(Setting.FONT_SIZE_BTN);
        buyBtnTxtPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(rightTxt, buyBtn.centerX(), getTextY(buyBtnTxtPaint, buyBtn.centerY()), buyBtnTxtPaint);

        TouchAreaDefine.TouchArea chargeArea = new TouchAreaDefine.TouchArea(buyBtn.left, buyBtn.right, buyBtn.top, buyBtn.bottom);
        // The same rectangle is stored as the buy area or the charge area, depending on which
        // label was drawn.
        if (rightTxt.equals(BUYCHAPTER_TXT)) {
            TouchAreaDefine.INSTANCE.setBuyChapter(chargeArea);
        } else {
            TouchAreaDefine.INSTANCE.setCharge(chargeArea);
        }

        return btnBottom;

    }

    // Splits the row into two equal buttons with a 30 dp gap and returns their shared bottom edge.
    private float drawTwoBtn(Canvas canvas, float btnY, String rightTxt) {
        float btnTop, btnBottom;
        int paddingLeft = DensityUtil.dip2px(context, 55f);
        int mWidth = ScreenUtils.getScreenWidth();
        int mHeight = ScreenUtils.getScreenHeight();

        //充值或购买按钮
        int buyBtnLeft = paddingLeft;
        btnTop = btnY;
        btnBottom = btnY + DensityUtil.dip2px(context, 40);

        // Example: a 1080 px screen with 55 dp = 165 px and 30 dp = 90 px gives (1080 - 330 - 90)
        // / 2 = 330 px per button.
        int cardBtnWidth = (mWidth - buyBtnLeft * 2 - DensityUtil.dip2px(context, 30)) / 2;

        float btnRadius = 10;

        //充值或购买按钮
        RectF buyBtn = new RectF(mWidth - paddingLeft - cardBtnWidth, btnTop, mWidth - paddingLeft, btnBottom);
        Paint paint = new Paint();
        paint.setColor(Color.parseColor("#5d92e1"));
        canvas.drawRoundRect(buyBtn, btnRadius, btnRadius, paint);

        TouchAreaDefine.TouchArea chargeArea = new TouchAreaDefine.TouchArea(buyBtn.left, buyBtn.right, buyBtn.top, buyBtn.bottom);
        if (rightTxt.equals(BUYCHAPTER_TXT)) {
            TouchAreaDefine.INSTANCE.setBuyChapter(chargeArea);
        } else {
            TouchAreaDefine.INSTANCE.setCharge(chargeArea);
        }

        Paint buyBtnTxtPaint = new Paint();
        buyBtnTxtPaint.setColor(Color.parseColor("#FFFFFF"));
        buyBtnTxtPaint.setTextSize(Setting.FONT_SIZE_BTN);
        buyBtnTxtPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(rightTxt, buyBtn.centerX(), getTextY(buyBtnTxtPaint, buyBtn.centerY()), buyBtnTxtPaint);

        //卡券按钮
        RectF cardBtn = new RectF(buyBtnLeft, btnTop, buyBtnLeft + cardBtnWidth, btnBottom);
        Paint paint2 = new Paint();
        paint2.setStyle(Paint.Style.FILL);
        paint2.setColor(Color.parseColor("#FFFFFF"));
        canvas.drawRoundRect(cardBtn, btnRadius, btnRadius, paint2);


        paint2.setStyle(Paint.Style.STROKE);
        paint2.setColor(Color.parseColor("#5d92e1"));
        paint2.setStrokeWidth(2);
        canvas.drawRoundRect(cardBtn, btnRadius, btnRadius, paint2);

        TouchAreaDefine.TouchArea useCardArea = new TouchAreaDefine.TouchArea(cardBtn.left, cardBtn.right, cardBtn.top, cardBtn.bottom);
        TouchAreaDefine.INSTANCE.setUseCard(useCardArea);

        Paint cardBtnTxtPaint = new Paint();
        cardBtnTxtPaint.setColor(Color.parseColor("#5d92e1"));
        cardBtnTxtPaint.setTextSize(Setting.FONT_SIZE_BTN);
        cardBtnTxtPaint.setTextAlign(Paint.Align.CENTER);
        String cardTxt = "使用畅读卷";
        canvas.drawText(cardTxt, cardBtn.centerX(), getTextY(cardBtnTxtPaint, cardBtn.centerY()), cardBtnTxtPaint);

        return btnBottom;

    }

    // Draws the given toggle icon over the stored auto-buy area, then reloads the current page
    // lines so the next onDraw shows the page again.
    public synchronized void updateAutoBuy(Canvas canvas, int imgId) {
        TouchAreaDefine.TouchArea autoBuyArea = TouchAreaDefine.INSTANCE.getAutoBuy();
        // The area exists only after drawBuy has run, so before that this call draws nothing.
        if (autoBuyArea != null) {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
                    imgId);
            canvas.drawBitmap(bitmap, autoBuyArea.left, autoBuyArea.top, mContentPaint);
            setCurPageData();
        }

    }


    /**
     * 画矩形框里的文案
     *
     * @param paint
     * @param centerY
     * @return
     */
    private float getTextY(Paint paint, float centerY) {
        final Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        final float top = fontMetrics.top;//基线到字体上边框的距离
        final float bottom = fontMetrics.bottom;//基线到字体下边框的距离
        // Centers text vertically: top is negative and bottom positive, so with top -30 and bottom
        // 8 the baseline is centerY + 11.
        float y = centerY - top / 2 - bottom / 2;

        return y;
    }

    /**
     * 获取文字宽度
     *
     * @param paint
     * @return
     */
    private float getTextWidth(Paint paint, String str) {
        Rect bounds = new Rect();
        paint.getTextBounds(str, 0, str.length(), bounds);
        // Uses the glyph bounds of the actual string, which can be narrower than the width from
        // measureText.
        return bounds.width();
    }

    /**
     * 获取文字高度
     *
     * @param paint
     * @return
     */
    private float getTextHeigh(Paint paint, String str) {
        Rect bounds = new Rect();
        paint.getTextBounds(str, 0, str.length(), bounds);
        return bounds.height();
    }

    // Draws the battery at the bottom left, the progress in the center and the clock at the bottom
    // right, on one baseline above the bottom margin.
    private void drawBottom(Canvas canvas) {
        // Nothing at the bottom is drawn until convertBatteryBitmap has produced a bitmap.
        if (batteryBitmap != null) {
      /*画电池*/
            int batteryStartX = batteryBitmap.getWidth() / 5;
            canvas.drawBitmap(batteryBitmap, LineSpaceDefine.current().marginWidth + batteryStartX, background.getBgHeight() - LineSpaceDefine.current().marginHeight - ScreenUtils.dpToPxInt(12), mTitlePaint);
      /*绘制百分比*/
            float cur = ChapterCache.CACHE.getCurrentIndex() * 100;
            float total = ChapterCache.CACHE.size();
            float result = cur / total;
            mBottomPaint.setTextSize(batteryBitmap.getHeight());
            int preLength = (int) mBottomPaint.measureText(decimalFormat.format(result) + "%");
            int perX = (background.getBgWidth() - preLength) / 2;
            int perY = background.getBgHeight() - LineSpaceDefine.current().marginHeight;
            canvas.drawText(decimalFormat.format(result) + "%", perX, perY, mBottomPaint);
      /*绘制时间*/
            String mTime = dateFormat.format(new Date());
            // Measured on the fixed "00:00" instead of the real time, so the clock's x position
            // doesn't shift as the digits change.
            int timLength = (int) mBottomPaint.measureText("00:00");
            canvas.drawText(mTime, background.getBgWidth() - LineSpaceDefine.current().marginWidth - timLength - batteryStartX, background.getBgHeight() - LineSpaceDefine.current().marginHeight, mBottomPaint);
        }
    }

    /*设置电池*/
    @SuppressLint("InflateParams")
    public void convertBatteryBitmap() {
        // Renders the progress bar off screen: it must be measured and laid out before
        // buildDrawingCache, or the cache has no size.
        ProgressBar batteryView = (ProgressBar) LayoutInflater.from(context).inflate(R.layout.layout_battery_progress, null);
        batteryView.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.seekbar_battery_bg));
        batteryView.setProgress(battery);
        batteryView.setDrawingCacheEnabled(true);
        // Fixed size of 26 x 14 dp, so the battery bitmap always has that size in pixels.
        batteryView.measure(View.MeasureSpec.makeMeasureSpec(ScreenUtils.dpToPxInt(26), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(ScreenUtils.dpToPxInt(14), View.MeasureSpec.EXACTLY));
        batteryView.layout(0, 0, batteryView.getMeasuredWidth(),
                batteryView.getMeasuredHeight());
        batteryView.buildDrawingCache();
        batteryView.setProgress(battery);
        batteryBitmap = batteryView.getDrawingCache();
    }


    // Rebuilds the battery bitmap at once; the new level shows at the next onDraw.
    public void setBattery(int battery) {
        this.battery = battery;
        convertBatteryBitmap();
    }


    public boolean hasNextPage() {
        // More pages exist if the current chapter index is below the chapter count, or the current
        // chapter has pages after this one.
        return ChapterCache.CACHE.getCurrentIndex() < ChapterCache.CACHE.size() || currentPage < pagingList.size() - 1;
    }

    public boolean hasPrePage() {
        // Treats index 1 as the first chapter: from chapter 1 you can only move back while not on
        // its first page.
        return ChapterCache.CACHE.getCurrentIndex() > 1 || ChapterCache.CACHE.getCurrentIndex() == 1 && currentPage > 0;
    }


    // Sets the current chapter, loads its text and paginates it; returns true only if at least one
    // page was produced. Failures go to the listener with a message.
    public boolean openBook(String bookId, int chapter, int page) {
        boolean ret = false;
        ChapterCache.CACHE.setCurrentIndex(chapter);
        ChapterCache.CACHE.setBookId(bookId);
        // Clamps the stored index to the last chapter, while the file is still looked up with the
        // requested chapter number.
        if (chapter > ChapterCache.CACHE.size()) {
            ChapterCache.CACHE.setCurrentIndex(ChapterCache.CACHE.size());
        }
        // An imported book's chapter is its own plain text file; a server chapter is stored encrypted.
        String filePath = ChapterCache.CACHE.getBook().getFile_path();
        File bookFile = filePath == null ? ChapterSaveManager.getChapterFile(bookId,chapter) : new File(filePath);
        if (bookFile == null) {
            if (listener != null)
                listener.onLoadChapterFailure(chapter, "小说文件不存在");
            return ret;
        }
        long lLen = 0;
        try {
            lLen = bookFile.length();

            // For a stored chapter the text is decrypted after loading; an imported file is used
            // as read.
            mContents = ReaderUtils.loadLocalChapter(bookFile.getPath());
            if (filePath == null)
                mContents=ReaderUtils.desEncrypt(mContents);
            if(mContents!=null){
                mContents = mContents.trim();
            }
            Chapter c= ChapterCache.CACHE.getCurrentCharacter();
            // An unpaid chapter is cut to its first 100 characters plus "..." before pagination,
            // so only that preview is paged.
            if (c.getPrice()>0&&!c.getPurchase().equalsIgnoreCase("1")&&mContents!=null&&mContents.length()>100){
                mContents=mContents.substring(0,100);
                mContents=mContents+"...";
            }
            // A null text throws here, which the generic catch reports as a decoding failure.
            curBuffLength = mContents.length();
            // Sets the page before pagination; setCurPageData later clamps it to the pages that
            // exist.
            currentPage = page;
            if (listener != null)
                listener.onChapterChanged(chapter);
            Log.d(ReadBookActivity2.TAG, "openBook10:" + System.currentTimeMillis());
            // Rebuilds pagingList from mContents; prePage and nextPage rely on this to know the
            // new chapter's page count.
            calculatePage();
            if (pagingList.size() > 0)
                ret = true;
        } catch (IOException e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onLoadChapterFailure(chapter, "没有读取文件权限！");
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onLoadChapterFailure(chapter, "解码失败！");
            }
        }
        return ret;
    }

    // Moves one page back. At a chapter's first page it opens the previous chapter and goes to its
    // last page; if that fails it restores the chapter index and reports a failure.
    public BookStatus prePage() {
        BookStatus status = BookStatus.LOAD_SUCCESS;
        if (!hasPrePage()) {
            status = BookStatus.NO_PRE_PAGE;
        } else {
            tempChapter = ChapterCache.CACHE.getCurrentIndex();
            tempPage = currentPage;

            currentPage--;
            Log.e("reader", "--currentPage :" + currentPage);
            //已到本章第一页之前，打开上一章并定位到最后一页
            if (currentPage < 0) {
                // Opened with page 0 because the page count is known only after pagination; the
                // last page is picked after the call returns.
                ChapterCache.CACHE.setCurrentIndex(ChapterCache.CACHE.getCurrentIndex() - 1);
                boolean ret = openBook(ChapterCache.CACHE.getBookId(), ChapterCache.CACHE.getCurrentIndex(), 0);
                if (!ret) {
                    ChapterCache.CACHE.setCurrentIndex(ChapterCache.CACHE.getCurrentIndex() + 1);
                    return BookStatus.PRE_CHAPTER_LOAD_FAILURE;
                }
                currentPage = pagingList.size() - 1;
                Log.e("reader", "pagingList.size()-1 :" + currentPage);
            }

            setCurPageData();
        }
        return status;
    }


    // Moves one page forward. Past the last page it opens the next chapter at page 0; if that
    // fails it reports the failure and restores the chapter index.
    public BookStatus nextPage() {
        BookStatus status = BookStatus.LOAD_SUCCESS;
        if (!hasNextPage()) {
            status = BookStatus.NO_NEXT_PAGE;
        } else {
            tempChapter = ChapterCache.CACHE.getCurrentIndex();
            tempPage = currentPage;

            currentPage++;
            Log.e("reader", "++currentPage :" + currentPage);
            // Equal to the page count means the move went past the last page of this chapter.
            if (currentPage == pagingList.size()) {
                ChapterCache.CACHE.setCurrentIndex(ChapterCache.CACHE.getCurrentIndex() + 1);
                boolean ret = openBook(ChapterCache.CACHE.getBookId(), ChapterCache.CACHE.getCurrentIndex(), 0);
                if (!ret) {
                    onLoadChapterFailure(ChapterCache.CACHE.getCurrentIndex(), "打开失败");
                    ChapterCache.CACHE.setCurrentIndex(ChapterCache.CACHE.getCurrentIndex() - 1);
                    return BookStatus.NEXT_CHAPTER_LOAD_FAILURE;
                }
                currentPage = 0;
                Log.e("reader", "currentPage = 0 :" + currentPage);
            }

            setCurPageData();
        }
        return status;
    }

    // Reopens the chapter and page saved by the last prePage or nextPage call and shows that page
    // again.
    public void cancelPage() {
        ChapterCache.CACHE.setCurrentIndex(tempChapter);
        currentPage = tempPage;
        boolean ret = openBook(ChapterCache.CACHE.getBookId(), ChapterCache.CACHE.getCurrentIndex(), currentPage);
        if (!ret) {
            onLoadChapterFailure(ChapterCache.CACHE.getCurrentIndex(), "打开失败");
        } else {
            setCurPageData();
        }
    }


    // 返回上一段的内容
    private byte[] readParagraphBack(int curBeginPos) {
        String strParagraph = "";
        for (int i = curBeginPos - 1; i >= 0 && i < mContents.length(); i--) {
            char c = mContents.charAt(i);
            if (c == '\n' || c == '\r') {
                strParagraph = strParagraph + c;
                break;
            } else {
                strParagraph = strParagraph + c;
            }
        }

        return strParagraph.getBytes();


    }

    // 返回下一段的内容
    private byte[] readParagraphForward(int curEndPos) {
        // Collects characters from curEndPos up to and including the first '\n' or '\r', or to the
        // end of the text.
        String strParagraph = "";
        for (int i = curEndPos; i < mContents.length() && i >= 0; i++) {
            char c = mContents.charAt(i);
            if (c == '\n' || c == '\r') {
                strParagraph = strParagraph + c;
                break;
            } else {
                strParagraph = strParagraph + c;
            }
        }

        return strParagraph.getBytes();
    }


    // Cuts mContents into pages from position 0. Each pageDown call reads and advances the shared
    // endPosition cursor, and the loop runs until the cursor reaches the end.
    private void calculatePage() {
        pagingList.clear();
        endPosition = 0;
        // Pages are cut until no character remains. Empty content yields no pages, and openBook
        // then returns false.
        while (endPosition < mContents.length()) {
            pagingList.add(pageDown(endPosition));
        }
    }

    // Fills one page from the cursor, taking one paragraph at a time, and breaks each paragraph
    // into lines that fit mVisibleWidth until the page's row limit is reached.
    private Paging pageDown(int curPos) {
        String strParagraph = "";
        Vector<String> lines = new Vector<>();
        int paraSpace = 0;
        /*计算每页可以显示多少行 每行间的间隔＋文字大小*/
        //TODO:mPageLineCount在显示标题的页面是需要减1的
        mPageLineCount = (int) (mVisibleHeight / (Setting.INSTANCE.getContentFontSize() + LineSpaceDefine.current().rowSpace));
        while (lines.size() < mPageLineCount && endPosition < mContents.length()) {
            // The paragraph keeps its line-end character, and every character is counted into
            // endPosition, so the next read starts after it.
            byte[] parabuffer = readParagraphForward(endPosition);
            try {
                strParagraph = new String(parabuffer, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            strParagraph = strParagraph.replaceAll(NEW_LINE, "");      // windows
            while (strParagraph.length() > 0) {
                // breakText returns how many characters fit in the visible width, so each line is
                // cut at exactly that count.
                int paintSize = mContentPaint.breakText(strParagraph, true, mVisibleWidth, null);
                lines.add(strParagraph.substring(0, paintSize));
                strParagraph = strParagraph.substring(paintSize);
                endPosition += paintSize;
                // If the page fills in the middle of a paragraph, the rest is left at endPosition
                // and starts the next page.
                if (lines.size() >= mPageLineCount) {
                    break;
                }
            }
            if (lines.size() > 0) {
                // Marks the last line of this block so drawContent adds the paragraph gap after
                // it.
                lines.set(lines.size() - 1, lines.get(lines.size() - 1) + NEW_LINE);
            }
            paraSpace += LineSpaceDefine.current().rowSpace;
            // Each paragraph adds one rowSpace of gap, so the row limit shrinks: with 1680 px and
            // 70 px rows it goes from 24 to (1680 - 20) / 70 = 23 after the first paragraph.
            mPageLineCount = (int) ((mVisibleHeight - paraSpace) / (Setting.INSTANCE.getContentFontSize() + LineSpaceDefine.current().rowSpace));

        }
        Paging paging = new Paging();
        paging.setLines(lines);
        paging.setStartCharPos(curPos);
        paging.setEndCharPos(endPosition);

        return paging;
    }

    /*计算当前展示页(设置当前展示页的数据)*/
    private void setCurPageData() {
        ChapterCache.CACHE.getCurrentCharacter().getLines().clear();
        if (currentPage >= pagingList.size()) {
            currentPage = pagingList.size() - 1;
        } else if (currentPage < 0) {
            currentPage = 0;
        }
        if (pagingList.size() > 0) {
            // Copies the lines, so later changes to the chapter's line list leave the stored page
            // unchanged.
            Vector<String> lines = new Vector<>(pagingList.get(currentPage).getLines());
            ChapterCache.CACHE.getCurrentCharacter().setLines(lines);
            onPageChanged(ChapterCache.CACHE.getCurrentIndex(), currentPage);
        }
    }

    void onChapterChanged(int chapter) {
        if (listener != null) {
            listener.onChapterChanged(chapter);
        }
    }

    void onPageChanged(int chapter, int page) {
        if (listener != null) {
            listener.onPageChanged(chapter, page);
        }
    }

    void onLoadChapterFailure(int chapter, String msg) {
        if (listener != null) {
            listener.onLoadChapterFailure(chapter, msg);
        }
    }

    // Stores one cut page: pageDown sets its start and end character positions and its display
    // lines.
    private class Paging {
        int startCharPos;//当前页起始字符数
        int endCharPos;//当前页中止字符数
        int pageNo;//当前页码
        Vector<String> lines;

        public Paging() {
            super();
        }


        public Paging(int startCharPos, int endCharPos, int pageNo, Vector<String> lines) {
            this.startCharPos = startCharPos;
            this.endCharPos = endCharPos;
            this.pageNo = pageNo;
            this.lines = lines;
        }

        public int getStartCharPos() {
            return startCharPos;
        }

        public void setStartCharPos(int startCharPos) {
            this.startCharPos = startCharPos;
        }

        public int getEndCharPos() {
            return endCharPos;
        }

        public void setEndCharPos(int endCharPos) {
            this.endCharPos = endCharPos;
        }

        public int getPageNo() {
            return pageNo;
        }

        public void setPageNo(int pageNo) {
            this.pageNo = pageNo;
        }

        public Vector<String> getLines() {
            return lines;
        }

        public void setLines(Vector<String> lines) {
            this.lines = lines;
        }
    }

    // Applies a new content font size only to the content paint, then repaginates so the line
    // breaks match the new width and height of each line.
    public void setTextFont(int fontsize) {
        mContentPaint.setTextSize(fontsize);
        mPageLineCount = mVisibleHeight / (LineSpaceDefine.current().rowSpace + fontsize);
        // Repaginates with the new size, then shows the current page again.
        calculatePage();
        setCurPageData();
    }

    public void setTextColor(int textColor, int titleColor) {
        mContentPaint.setColor(textColor);
        mTitlePaint.setColor(titleColor);
    }

    // Stores the new row spacing in the shared line-space settings; init then recomputes the
    // paints and visible area from it before repagination.
    public void setLineSpace(int space) {
        LineSpaceDefine.INSTANCE.setLineSpace(space);

        init();
        mPageLineCount = mVisibleHeight / ((int) Setting.INSTANCE.getContentFontSize() + LineSpaceDefine.current().rowSpace);
        curEndPos = curStartPos;
        calculatePage();

        setCurPageData();
    }


    // Same order as the other layout setters: update the shared setting, re-init the paints and
    // visible area, repaginate, then reselect the page.
    public void setMarginHeight(int space) {
        LineSpaceDefine.INSTANCE.setMarginHeight(space);
        init();
        mPageLineCount = mVisibleHeight / ((int) Setting.INSTANCE.getContentFontSize() + LineSpaceDefine.current().rowSpace);
        calculatePage();
        setCurPageData();
    }

    // Changing the typeface changes glyph widths, so every page break is recomputed.
    public void setTypeface(int typeface) {
        TypefaceDefine.INSTANCE.setTypeface(typeface);
        init();
        mPageLineCount = mVisibleHeight / ((int) Setting.INSTANCE.getContentFontSize() + LineSpaceDefine.current().rowSpace);
        calculatePage();
        setCurPageData();
    }

    public void setMarginWidth(int space) {
        LineSpaceDefine.INSTANCE.setMarginWidth(space);
        init();
        mPageLineCount = mVisibleHeight / ((int) Setting.INSTANCE.getContentFontSize() + LineSpaceDefine.current().rowSpace);
        calculatePage();
        setCurPageData();
    }


    public void setTime(String time) {
        this.time = time;
    }

    // True only when a feedback rectangle is set and contains the touch point.
    public boolean isTouchFeedBack(int x, int y) {
        return rectFeedBack != null && rectFeedBack.contains(x, y);
    }


    // Saves the book id, chapter index and shared page index as the reading record through
    // BookMarkManager.
    public static void onPause() {
        BookMarkManager.getInstance().saveRecord(ChapterCache.CACHE.getBookId(), ChapterCache.CACHE.getCurrentIndex(), currentPage);
    }


    public static int getCurPage() {
        return currentPage;
    }
}
