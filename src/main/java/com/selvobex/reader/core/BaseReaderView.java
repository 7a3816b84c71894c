/*
 * Turns touch gestures and reader settings into page moves on a Controller, which renders pages
 * into two off-screen canvases that an abstract subclass composites in onDraw. The constructor
 * builds screen-sized bitmaps and a ReadController, and the setters only redraw once start has
 * opened a book and set isPrepared. On ACTION_DOWN a press is sorted into the left, center or
 * right third or into a listener-handled action area. The first ACTION_MOVE past canMoveX asks the
 * controller for the adjacent page and draws it into the next canvas. ACTION_UP then finishes the
 * turn with startAnimation, hands the page back with cancelPage, or treats the gesture as a tap;
 * chapter indexes come from the ChapterCache singleton.
 */
package com.selvobex.reader.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.selvobex.reader.core.client.PanelManager;
import com.selvobex.reader.core.client.PanelParentView;
import com.selvobex.reader.core.client.ReaderEngine;
import com.selvobex.reader.core.finals.TouchAreaDefine;
import com.selvobex.reader.core.utils.ScreenUtils;
import com.selvobex.reader.core.utils.Tip;
import com.beltetec.reader.util.SPUtils;

/**
 * Page-turn view that keeps two full-screen bitmaps. The controller renders the current page into
 * one and the neighbouring page into the other, and the subclass draws the turn from mTouch and
 * touchOffset.
 */
public abstract class BaseReaderView extends View {
	/**
	 * Both bitmaps are screen-sized ARGB_8888, so each takes width × height × 4 bytes; at 1080 ×
	 * 1920 that is about 8.3 MB per bitmap.
	 */
	protected Bitmap mCurPageBitmap, mNextPageBitmap;
	/**
	 * The controller draws into these canvases, and the subclass composites the bitmaps behind
	 * them.
	 */
	protected Canvas mCurrentPageCanvas, mNextPageCanvas;
	/**
	 * Read once in createObjects; the touch thirds in onTouchEvent are derived from mScreenWidth.
	 */
	protected int mScreenHeight;
	protected int mScreenWidth;
	protected PointF mTouch = new PointF(); // 拖拽点
	/**
	 * This class only creates the scroller and never drives it itself.
	 */
	protected Scroller mScroller;
	// 滑动距离 touchOffset>0滚动显示上一页，touchOffset<0 滚动显示下一页
	protected float touchOffset = 0;
	/**
	 * Set in the constructor to a ReadController, which is given the same listener this view
	 * keeps.
	 */
	protected Controller controller = null;
	/**
	 * Float copies of the press point; touchOffset is measured from actiondownX, while moveX is
	 * measured from the int copy dx.
	 */
	protected float actiondownX, actiondownY;
	protected String bookId;
	/**判断是否初始化完全
	 */
	public boolean isPrepared = false;

	/**
	 * Receives flip, chapter-jump, first/last-page, center-click and action-area callbacks from
	 * the touch handling.
	 */
	protected OnReadStateChangeListener listener;

	/**
	 * createObjects runs first so the canvases exist before anything draws, and the listener is
	 * registered with the controller too, so both report to the same object.
	 */
	public BaseReaderView(Context context, OnReadStateChangeListener listener) {
		super(context);
		this.listener = listener;
		createObjects();

		controller = new ReadController(getContext());
		controller.addOnReadStateChangeListener(listener);
	}

	/**
	 * Sizes come from ScreenUtils rather than from layout, so the bitmaps are ready before the
	 * view is measured.
	 */
	private void createObjects() {
		mScreenWidth = ScreenUtils.getScreenWidth();
		mScreenHeight = ScreenUtils.getScreenHeight();

		mCurPageBitmap = Bitmap.createBitmap(mScreenWidth, mScreenHeight,
				Bitmap.Config.ARGB_8888);
		mNextPageBitmap = Bitmap.createBitmap(mScreenWidth, mScreenHeight,
				Bitmap.Config.ARGB_8888);

		mCurrentPageCanvas = new Canvas(mCurPageBitmap);
		mNextPageCanvas = new Canvas(mNextPageBitmap);

		mScroller = new Scroller(getContext());
	}

	 /**
	  * 加载书籍
	  * @param bookId 书籍id
	  * @param chapterId 章节
	  * @param curpos 当前页
	  */
	@SuppressLint("WrongCall")
	public void start(final String bookId, final int chapterId, int curpos) {
		// init runs before openBook; on failure a tip is shown and isPrepared stays false, so the
		// setters keep skipping their redraws.
		controller.init();
		if (!controller.openBook(bookId,chapterId,curpos)) {
			// The tip is posted to the activity's UI thread so it can be shown when start runs on
			// another thread.
			ReaderEngine.getInstance().getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Tip.show("打开章节失败");
				}
			});
			return;
		}
		// Only the current canvas is drawn here; the next canvas gets a page when a drag or tap
		// fetches one.
		controller.onDraw(mCurrentPageCanvas);
		postInvalidate();

		// Set last, so the setters redraw only after a page has been rendered.
		isPrepared = true;
	}

	@SuppressLint("WrongCall")
	public void buyChapter(String bookId,int chapterIndex) {
		// Reopens the chapter at page 0 without calling init, and leaves isPrepared unchanged.
		if (!controller.openBook(bookId, chapterIndex, 0)) {
			ReaderEngine.getInstance().getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Tip.show("购买失败");
				}
			});
		} else {
			// Draws the opened first page as start does; stepping forward and back instead left a
			// one-page chapter for the end of the one before it.
			controller.onDraw(mCurrentPageCanvas);
			postInvalidate();
		}
	}

	@Override
	@SuppressLint("WrongCall") 
	public boolean onTouchEvent(MotionEvent event) {
		// Only assigned in the ACTION_MOVE branch.
		int x = 0, y = 0;
		if (controller == null) {
			return true;
		}

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Every press resets the per-gesture state before any early return, so nothing
				// from the last gesture leaks into this one.
				moveContinue = true;
				touchDownTime = System.currentTimeMillis();
				dx = (int) event.getX();
				dy = (int) event.getY();
				mTouch.x = dx;
				mTouch.y = dy;
				actiondownX = dx;
				actiondownY = dy;
				touchOffset = 0;
				moveX = 0;
				position = TouchPosition.NONE;
				moveDirection = 0;

				// 菜单已显示时：非中间区域直接返回，中间区域禁止滑动
				if (PanelManager.getInstance().isShow(PanelParentView.class)) {
					// The middle third is the inclusive range w/3 to 2w/3 in integer pixels; for w
					// = 1080 that is 360 to 720.
					if (!(actiondownX >= (mScreenWidth / 3)
							&& actiondownX <= ((mScreenWidth * 2) / 3))) {
						return false;
					}
					// A middle press with the menu shown may still become a tap on ACTION_UP, but
					// moves are ignored.
					moveContinue = false;
				}
				// A press in an action area disables dragging and breaks before position is set,
				// so position stays NONE and ACTION_UP handles it as an area tap.
				if (TouchAreaDefine.INSTANCE.isBolongArea(event.getX(), event.getY(),TouchAreaDefine.INSTANCE.getAutoBuy())) {
					moveContinue = false;
					break;
				}
				if (TouchAreaDefine.INSTANCE.isBolongArea(event.getX(), event.getY(),TouchAreaDefine.INSTANCE.getBuyChapter())) {
					moveContinue = false;
					break;
				}
				if (TouchAreaDefine.INSTANCE.isBolongArea(event.getX(), event.getY(),TouchAreaDefine.INSTANCE.getCharge())) {
					moveContinue = false;
					break;
				}
				if (TouchAreaDefine.INSTANCE.isBolongArea(event.getX(), event.getY(),TouchAreaDefine.INSTANCE.getUseCard())) {
					moveContinue = false;
					break;
				}
				if (TouchAreaDefine.INSTANCE.isBolongArea(event.getX(), event.getY(),TouchAreaDefine.INSTANCE.getShareBook())) {
					moveContinue = false;
					break;
				}
				isMove = false;
				
				if (controller != null) {
					// Returning false from ACTION_DOWN tells Android this view does not want the
					// rest of the gesture, so no move or up follows.
					boolean isFeedback = controller.isTouchFeedBack((int) event.getX(), (int) event.getY());
					if (isFeedback) {
						Tip.show("我要反馈");
						return false;
					}
				}
				// Refreshes the current canvas before a turn can start, so the page under the
				// finger matches the controller's state.
				controller.onDraw(mCurrentPageCanvas);
				// A center press skips calcCornerXY, since no drag corner is needed for a menu
				// tap.
				if (actiondownX >= (mScreenWidth / 3)
						&& actiondownX <= ((mScreenWidth * 2) / 3)) {
					//内容区域中间点击
					center = true;
					position = TouchPosition.TOUCH_CENTER;
					break;
				} else {
					center = false;
				}
				
				// 计算拖拽点对应的拖拽角
                calcCornerXY(actiondownX, actiondownY);
				// Only side presses reach here, so x is either below w/3 or above 2w/3.
				if (actiondownX < (mScreenWidth / 3)) {
					position = TouchPosition.TOUCH_LEFT;
				} else if (actiondownX >= ((mScreenWidth * 2) / 3)) {
					position = TouchPosition.TOUCH_RIGHT;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// Set false by the menu, action areas or a book end; the rest of the drag is then
				// ignored.
				if(!moveContinue){
					return false;
				}
				if(controller.isTouchFeedBack((int)event.getX(),(int)event.getY())){
					return false;
				}
				x = (int) event.getX();
				y = (int) event.getY();
				// 记录触摸点
				mTouch.x = x;
				mTouch.y = y;
				
				// Measured from the int press point dx; ACTION_UP uses this last value, not the up
				// position.
				moveX = x - dx;
				
				// Only the first move past canMoveX fetches a page; isMove then stays true, so
				// later moves only update touchOffset even if the finger reverses.
				if(!isMove){
					// With canMoveX at 10, a finger 11 px left of the press gives -11 < -10 and
					// requests the next page.
					if(mTouch.x - actiondownX<-canMoveX){
						isMove = true;
						BookStatus status = controller.nextPage();
						// At the end of the book the drag stops, the subclass restores its
						// animation and the listener is told.
						if (status == BookStatus.NO_NEXT_PAGE) {
							moveContinue = false;
							abortAnimation();
							restoreAnimation();
							listener.onLastPage();
							return false;
						}
						// Any other non-success status, such as a chapter load failure, is handed
						// to the listener as a jump to the following chapter index.
						if(status != BookStatus.LOAD_SUCCESS){
							listener.onJumpToChapter(ChapterCache.CACHE.getCurrentIndex() + 1);
							return false;
						}
						abortAnimation();
						// The fetched page goes into the next canvas before moveDirection is
						// recorded, which ACTION_UP later checks.
						controller.onDraw(mNextPageCanvas);
						moveDirection = DIRECTION_NEXT;
					}else if(mTouch.x - actiondownX>canMoveX){
						isMove = true;
						BookStatus status = controller.prePage();
						if (status == BookStatus.NO_PRE_PAGE) {
							moveContinue = false;
							abortAnimation();
							restoreAnimation();
							listener.onFirstPage();
							return false;
						}
						if(status != BookStatus.LOAD_SUCCESS){
							listener.onJumpToChapter(ChapterCache.CACHE.getCurrentIndex() - 1);
							return false;
						}
						abortAnimation();
						controller.onDraw(mNextPageCanvas);
						moveDirection = DIRECTION_PRE;
					}
					
				}
				// For a press at x = 500 and a finger at 300, touchOffset is -200, which shows the
				// next page per the field's sign rule.
				touchOffset = mTouch.x - actiondownX;
				postInvalidate();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Up or cancel over the feedback area is swallowed without finishing or cancelling
				// a turn.
				if(controller.isTouchFeedBack((int)event.getX(),(int)event.getY())){
					return false;
				}
				// moveX is the offset from the last ACTION_MOVE, not from this up event. Beyond
				// ±canMoveX it finishes the turn in that direction. A drag that fetched a page and
				// ends short of it, or the other way, gives the controller its page back.
				touchOffset = moveX;
				cancel = moveDirection == DIRECTION_NEXT && moveX >= -canMoveX
						|| moveDirection == DIRECTION_PRE && moveX <= canMoveX;
				// A drag that fetched the next page and ended at moveX = -4 gives -4 >= -10, so
				// the page is returned and no animation runs.
				if (cancel) {
					controller.cancelPage();
					touchOffset = 0;
					abortAnimation();
					postInvalidate();
				} else {
					//赋值给touchOffset,表示要做水平滚动
					if (moveX > canMoveX) {
						startAnimation(DIRECTION_PRE);
						postInvalidate();// 刷新
					} else if (moveX < -canMoveX) {
						startAnimation(DIRECTION_NEXT);
						postInvalidate();
					} else {
						// A tap needs ACTION_UP and less than canMoveX of travel on both axes;
						// ACTION_CANCEL never counts as one.
						touchOffset = 0;
						// 位移未超过阈值，按点击处理
						if(event.getAction() == MotionEvent.ACTION_UP && Math.abs(event.getX() - dx) < canMoveX 
								&& Math.abs(event.getY() - dy) < canMoveX) {
							if (TouchAreaDefine.INSTANCE.isBolongArea(event.getX(), event.getY(),TouchAreaDefine.INSTANCE.getAutoBuy())) {
								// Toggles the stored boolean under "buy_not_mention" and redraws
								// both canvases so the new state shows at once.
								boolean st = (Boolean) SPUtils.get(ReaderEngine.getInstance().getActivity(),
										"buy_not_mention", false);
								SPUtils.put(ReaderEngine.getInstance().getActivity(),"buy_not_mention", !st);
								controller.onDraw(mCurrentPageCanvas);
								controller.onDraw(mNextPageCanvas);
								postInvalidate();
							}
							else if (TouchAreaDefine.INSTANCE.isBolongArea(event.getX(), event.getY(),TouchAreaDefine.INSTANCE.getBuyChapter())) {
								listener.onAction(OnReadStateChangeListener.ReaderAction.BUY_CHAPTER);
							}
							else if (TouchAreaDefine.INSTANCE.isBolongArea(event.getX(), event.getY(),TouchAreaDefine.INSTANCE.getCharge())) {
								listener.onAction(OnReadStateChangeListener.ReaderAction.TO_CHARGE);
							}
							else if (TouchAreaDefine.INSTANCE.isBolongArea(event.getX(), event.getY(),TouchAreaDefine.INSTANCE.getUseCard())) {
								listener.onAction(OnReadStateChangeListener.ReaderAction.USE_CARD);
							}
							else if (TouchAreaDefine.INSTANCE.isBolongArea(event.getX(), event.getY(),TouchAreaDefine.INSTANCE.getShareBook())) {
								listener.onAction(OnReadStateChangeListener.ReaderAction.SHARE_BOOK);
							}else {
								// position comes from ACTION_DOWN; a center tap resets the drag
								// point so the page is drawn at rest behind the menu.
								if (position == TouchPosition.TOUCH_CENTER) {
									resetTouchPoint();
									abortAnimation();
									listener.onCenterClick();
									return false;
								} else if (position == TouchPosition.TOUCH_LEFT) {

									// A left-third tap fetches the previous page into the next
									// canvas, hands both bitmaps to the subclass and runs the turn
									// animation.
									BookStatus status = controller.prePage();
									if (status == BookStatus.NO_PRE_PAGE) {
										listener.onFirstPage();
										return false;
									}
									if (status == BookStatus.LOAD_SUCCESS) {
										controller.onDraw(mNextPageCanvas);
										listener.onFlip();
										setBitmaps(mCurPageBitmap, mNextPageBitmap);
										startAnimation(DIRECTION_PRE);
										postInvalidate();// 刷新
									} else {
										// A chapter load failure is passed on as a jump to the
										// preceding chapter index.
										listener.onJumpToChapter(ChapterCache.CACHE.getCurrentIndex() - 1);
									}
								} else if (position == TouchPosition.TOUCH_RIGHT) {
									BookStatus status = controller.nextPage();
									if (status == BookStatus.NO_NEXT_PAGE) {
										listener.onLastPage();
										return false;
									}
									if (status == BookStatus.LOAD_SUCCESS) {
										controller.onDraw(mNextPageCanvas);
										listener.onFlip();
										setBitmaps(mCurPageBitmap, mNextPageBitmap);
										startAnimation(DIRECTION_NEXT);
										postInvalidate();// 刷新
									} else {
										listener.onJumpToChapter(ChapterCache.CACHE.getCurrentIndex() + 1);
									}
								}
							}
						}
					}
				}
				// Cleared on every up or cancel that gets this far, ready for the next gesture.
				cancel = false;
				center = false;
				break;
		}
		// Returning true keeps this view receiving the rest of the gesture.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// calcPoints runs first because the four draw steps use its points, and each later step
		// paints over the earlier ones.
		calcPoints();
		drawCurrentPageArea(canvas);
		drawNextPageAreaAndShadow(canvas);
		drawCurrentPageShadow(canvas);
		drawCurrentBackArea(canvas);
	}
	
	/**
	 * Moves the drag point to (0.1, 0.1), zeroes touchOffset and recomputes the corner, so the
	 * subclass draws the page at rest.
	 */
	protected void resetTouchPoint() {
		mTouch.x = 0.1f;
		mTouch.y = 0.1f;
	    touchOffset = 0;
	    calcCornerXY(mTouch.x, mTouch.y);
	}
	
	@SuppressLint("WrongCall")
	public void jumpToChapter(int chapterIndex){
		resetTouchPoint();
		// The cache index is set before openBook. setCurrentIndex ignores values above the chapter
		// count, while openBook still receives the requested index. A chapter that fails to open
		// says so, and the chapter and page shown before are opened again.
		int chapter = ChapterCache.CACHE.getCurrentIndex(), page = Page.getCurPage();
		ChapterCache.CACHE.setCurrentIndex(chapterIndex);
		if (!controller.openBook(ChapterCache.CACHE.getBookId(),chapterIndex,0)) {
			Tip.show("打开章节失败");
			controller.openBook(ChapterCache.CACHE.getBookId(), chapter, page);
		}
		// Runs whether or not either openBook succeeded, so the canvas shows whatever page the
		// controller now holds.
		controller.onDraw(mCurrentPageCanvas);
		postInvalidate();// 刷新
	}
	
	@SuppressLint("WrongCall")
	public void nextPage(){
		// Unlike a touch turn, success redraws both canvases with no animation; failure statuses
		// other than NO_NEXT_PAGE do nothing.
		BookStatus status = controller.nextPage();
		if (status == BookStatus.NO_NEXT_PAGE) {
			Tip.show("没有下一页啦");
		}else if(status == BookStatus.LOAD_SUCCESS){
			if(isPrepared){
				controller.onDraw(mCurrentPageCanvas);
				controller.onDraw(mNextPageCanvas);
				postInvalidate();
			}
		}
		
	}
	
	@SuppressLint("WrongCall")
	public void prePage(){
		// Same as nextPage, in the other direction.
		BookStatus status = controller.prePage();
		if (status == BookStatus.NO_PRE_PAGE) {
			Tip.show("没有上一页啦");
		}else if(status == BookStatus.LOAD_SUCCESS){
			if(isPrepared){
				controller.onDraw(mCurrentPageCanvas);
				controller.onDraw(mNextPageCanvas);
				postInvalidate();
			}
		}
		
	}

	@SuppressLint("WrongCall")
	public synchronized void setFontSize(int fontSizePx) {
		// The drag point is reset before re-layout so no half-turned page is drawn with the new
		// metrics.
		resetTouchPoint();
		controller.setTextFont(fontSizePx);
		if(isPrepared){
			controller.onDraw(mCurrentPageCanvas);
			controller.onDraw(mNextPageCanvas);
			postInvalidate();
		}
	}
	
	@SuppressLint("WrongCall")
	public synchronized void setTextColor(int textColor, int titleColor) {
		resetTouchPoint();
		controller.setTextColor(textColor, titleColor);
		if(isPrepared){
			controller.onDraw(mCurrentPageCanvas);
			controller.onDraw(mNextPageCanvas);
			postInvalidate();
		}
	}
	
	@SuppressLint("WrongCall")
	public void setBattery(int percent) {
		// Only the current canvas is redrawn, and the drag point is left alone.
		controller.setBattery(percent);
		if(isPrepared){
			controller.onDraw(mCurrentPageCanvas);
			postInvalidate();
		}
	}

	public abstract void setTheme(int bg);
	
	@SuppressLint("WrongCall")
	public void setLineSpace(int lineSpace) {
		resetTouchPoint();
		controller.setLineSpace(lineSpace);
		if (isPrepared) {
			controller.onDraw(mCurrentPageCanvas);
			controller.onDraw(mNextPageCanvas);
			postInvalidate();
		}
	}
	@SuppressLint("WrongCall")
	public void setMarginHeight(int marginHeight) {
		resetTouchPoint();
		controller.setMarginHeight(marginHeight);
		if (isPrepared) {
			controller.onDraw(mCurrentPageCanvas);
			controller.onDraw(mNextPageCanvas);
			postInvalidate();
		}
	}

	@SuppressLint("WrongCall")
	public void setMarginWidth(int marginWidth) {
		resetTouchPoint();
		controller.setMarginWidth(marginWidth);
		if (isPrepared) {
			controller.onDraw(mCurrentPageCanvas);
			controller.onDraw(mNextPageCanvas);
			postInvalidate();
		}
	}
	
	@SuppressLint("WrongCall")
	public void setTypeface(int typeface) {
		resetTouchPoint();
		controller.setTypeface(typeface);
		if (isPrepared) {
			controller.onDraw(mCurrentPageCanvas);
			controller.onDraw(mNextPageCanvas);
			postInvalidate();
		}
	}
	
	/**
	 * Integer press point used by moveX and the tap test.
	 */
	private int dx,dy;
	/**
	 * Set once a drag crosses canMoveX and a page has been requested, whatever the result.
	 */
	private boolean isMove = false;
	// The direction of the page this drag fetched (DIRECTION_NEXT or DIRECTION_PRE), 0 for none.
	private int moveDirection = 0;
	public float moveX = 0;
	public boolean moveContinue = true;
	private long touchDownTime = 0;
	private boolean cancel = false;
    private boolean center = false;
    /**判定为滑动的最小位移
     */
	public int canMoveX = 10; 
	
	/**需要实现的方法
	 */
	protected abstract void calcPoints();
	/**计算拖拽点对应的拖拽角
	 * @param x
	 * @param y
	 */
	protected abstract void calcCornerXY(float x, float y);


	/**绘制当前页的区域
	 * @param canvas
	 */
	protected abstract void drawCurrentPageArea(Canvas canvas);

	/**绘制下一页的区域和阴影
	 * @param canvas
	 */
	protected abstract void drawNextPageAreaAndShadow(Canvas canvas);

	/**绘制当前页阴影区域
	 * @param canvas
	 */
	protected abstract void drawCurrentPageShadow(Canvas canvas);

	/**绘制当前页翻过来的区域
	 * @param canvas
	 */
	protected abstract void drawCurrentBackArea(Canvas canvas);


	/**
	 * Which third of the screen the current press started in; NONE for action-area presses.
	 */
	enum TouchPosition {
        TOUCH_LEFT, TOUCH_RIGHT, TOUCH_CENTER, NONE
    }
	TouchPosition position = TouchPosition.NONE;
	// 终止动画
	protected abstract void abortAnimation();
	
	/**开始动画
     */
    protected abstract void startAnimation();

	
	// ============================================================================================================================
	// 动画
	
	//动画方向 
	//显示上一页，向右拖动或点击左侧
	protected final static int DIRECTION_PRE = 2;
	//动画方向 
	//显示下一页，向左拖动或点击右侧
	protected final static int DIRECTION_NEXT = 1;
	
	//根据动画方向和移动的距离开始动画
	protected abstract void startAnimation(int direction);
	/**
	 * Called when a drag reaches the first or last page, after abortAnimation.
	 */
	protected abstract void restoreAnimation();
	
	private boolean isFinished = false;
    /**设置bitmap参数
     * @param bg 背景图片
     * @param fore 前景图片
     */
    protected abstract void setBitmaps(Bitmap bg, Bitmap fore);
}
