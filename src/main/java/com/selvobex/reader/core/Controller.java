package com.selvobex.reader.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * Rendering and paging backend driven by BaseReaderView, which draws each page by passing its own
 * canvas to onDraw. An openBook result of false makes the view show an error tip and skip drawing.
 */
public interface Controller {
	/**初始化
	 */
	public abstract void init();

	/**所有画图接口
	 * @param canvas
	 */
	public abstract void onDraw(Canvas canvas);

	/**打开章节
	 */
	public abstract boolean openBook(String bookId, int chapterIndex,
			int curPage);

	public abstract void addOnReadStateChangeListener(
			OnReadStateChangeListener listener);
	
	/**设置内容主题背景
	 * @param bitmap
	 */
	public void setTheme(Bitmap bitmap);
	/**设置字体颜色
	 * @param textColor 字体
	 * @param titleColor 章节名称
	 */
	public void setTextColor(int textColor, int titleColor);
	/**设置字体大小
	 * @param fontSizePx
	 */
	public void setTextFont(int fontSizePx);

	/**取消上一次操作
	 */
	public abstract void cancelPage();

	/**
	 * Only LOAD_SUCCESS is followed by drawing. The two chapter load failure statuses make the
	 * view jump to the adjacent chapter.
	 */
	public abstract BookStatus nextPage();
	public abstract BookStatus prePage();

	/**判断是否点击反馈
	 * @param x
	 * @param y
	 * @return
	 */
	public abstract boolean isTouchFeedBack(int x, int y);

	/**设置电池电量
	 * @param percent
	 */
	public void setBattery(int percent);

	/**设置行间距
	 * @param lineSpace
	 */
	public void setLineSpace(int lineSpace);

	/**设置上下与边缘的距离
	 * @param marginHeight
	 */
	public void setMarginHeight(int marginHeight);

	/**设置左右与边缘的距离
	 * @param marginWidth
	 */
	public void setMarginWidth(int marginWidth);

	/**设置字体
	 */
	void setTypeface(int typeface);

	/**更新自动购买
	 */
	void updateAutoBuy(Canvas c,int price);
}
