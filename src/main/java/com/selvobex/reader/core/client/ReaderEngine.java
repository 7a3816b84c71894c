/*
 * Runs one shared reader. onCreate binds it to an activity and container, picks the page widget by
 * type, applies the saved theme, and starts the download queue and battery listener. setChapters
 * fills ChapterCache from the book's last record. An open method then saves or checks the chapter
 * text and starts the widget at the recorded page. The widget reports back through the
 * OnReadStateChangeListener methods, which forward to the AbReadStateChangeListener and trigger
 * prefetching. onFinish tears everything down and clears the instance, so the next getInstance
 * builds a fresh, unconfigured engine.
 */
package com.selvobex.reader.core.client;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.widget.RelativeLayout;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.selvobex.reader.core.AbReadStateChangeListener;
import com.selvobex.reader.core.BSEReaderWidget;
import com.selvobex.reader.core.BaseReaderView;
import com.selvobex.reader.core.BootStrap;
import com.selvobex.reader.core.Chapter;
import com.selvobex.reader.core.ChapterCache;
import com.selvobex.reader.core.DownReaderQueue;
import com.selvobex.reader.core.OnReadStateChangeListener;
import com.selvobex.reader.core.OverlappedWidget;
import com.selvobex.reader.core.Page;
import com.selvobex.reader.core.finals.BookMarkManager;
import com.selvobex.reader.core.finals.ChapterSaveManager;
import com.selvobex.reader.core.finals.Setting;
import com.selvobex.reader.core.finals.ThemeManager;
import com.selvobex.reader.core.pojo.BookLastRecord;
import com.selvobex.reader.core.pojo.BookMark;
import com.selvobex.reader.core.utils.SharedPreTool;
import com.selvobex.reader.core.utils.Tip;
import com.beltetec.reader.app.ReaderApplication;
import com.beltetec.reader.domain.user.User;
import com.beltetec.reader.domain.user.dao.UserDao;
import com.beltetec.reader.newui.activity.ReadBookActivity2;
import com.beltetec.reader.support.http.IRequestCallback;
import com.beltetec.reader.support.http.request.HPGsonRequest;
import com.beltetec.reader.util.AppUtils;
import com.beltetec.reader.util.SPUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 阅读器对象
 * 
 */
public class ReaderEngine implements OnReadStateChangeListener {
	/**
	 * These are the only two widget types onCreate accepts; any other byte makes it throw before
	 * any state changes.
	 */
	public static final byte TYPE_OVERLAPPED = 1;//覆盖
	public static final byte TYPE_REAL_BOOK = 2;//仿真
	
	
	/**
	 * getInstance sets this lazily and onFinish resets it to null, so an engine used after
	 * onFinish has no widget or container until onCreate runs again.
	 */
	private static ReaderEngine INSTANCE = null;

	public final static ReaderEngine getInstance() {
		if (null == INSTANCE) {
			INSTANCE = new ReaderEngine();
		}
		return INSTANCE;
	}

	private ReaderEngine() {
	}

	private AbReadStateChangeListener abReadStateChangeListener;
	private BaseReaderView mPageWidget;
	private RelativeLayout container;
	/**
	 * Becomes true once an open path has started the widget; BatteryReceiver pushes battery levels
	 * to the widget only while it is true.
	 */
	private volatile boolean isStart = false;
	/**
	 * Holds the last percentage from BatteryReceiver and stays 0 until the first broadcast; each
	 * open path hands it to the widget right after start.
	 */
	private int battery = 0;
	private BatteryReceiver batteryReceiver;
	private Activity activity;

	/**
	 * Rebinds the stored activity to the one being resumed, so getActivity returns it and onFinish
	 * unregisters the receiver through it.
	 */
	public void onResume(Activity activity) {
		INSTANCE.activity = activity;
	}

	/**
	 * 创建了阅读器
	 * 
	 * @return
	 */
	public ReaderEngine onCreate(Activity activity, RelativeLayout container,
			byte type) {
		// Both arguments must be non-null and type must be one of the two constants, or the call
		// throws.
		if (null == activity || null == container)
			throw new NullPointerException();

		if (type != TYPE_OVERLAPPED && type != TYPE_REAL_BOOK)
			throw new RuntimeException("type wrong");

		// BootStrap.context must be set here because submitReaderChapter and its request
		// parameters read it later, when chapter changes are reported.
		BootStrap.context = activity;
		this.activity = activity;
		this.container = container;
		// The queue has to be running before cacheChapter puts entries into it.
		DownReaderQueue.Q.init();// 启动队列开始监听 ,

		// On the first run the flag is stored as false and every saved chapter file is deleted;
		// later runs skip this step.
		if (SharedPreTool.P.getBoolean("isFrist", true)) {// 如果第一使用,删除所有文件
			SharedPreTool.P.put("isFrist", false);
			ChapterSaveManager.deleteAll();
		}
		// Settings are loaded before the theme is chosen, and night mode overrides the saved
		// theme.
		Setting.INSTANCE.loadSetting();
		if (Setting.INSTANCE.isNightMode()) {
			ThemeManager.setReaderTheme(ThemeManager.THEME_NIGHT, container);
		} else {
			ThemeManager.setReaderTheme(Setting.INSTANCE.getTheme(), container);
		}

		// TYPE_OVERLAPPED gives an OverlappedWidget and TYPE_REAL_BOOK gives a BSEReaderWidget;
		// both get this engine as their state listener.
		this.mPageWidget = type == TYPE_OVERLAPPED ? new OverlappedWidget(
				activity, this) : new BSEReaderWidget(
				activity, this);
		// Removing the old views leaves the new widget as the only child of the container.
		container.removeAllViews();
		container.addView(mPageWidget);
		// The receiver is registered on this activity, and onFinish unregisters it on the activity
		// stored at that time.
		this.batteryReceiver = new BatteryReceiver();
		activity.registerReceiver(batteryReceiver, new IntentFilter(
				BatteryReceiver.INTENT_BATTERY_CHANGED));
		return INSTANCE;
	}

	public void onPause() {
		Page.onPause();
	}

	/**
	 * This sets a static field on Page, so the delimiter applies to every page built afterwards.
	 */
	public ReaderEngine setParagraphDelimiter(String paragraphString) {
		Page.NEW_LINE = paragraphString;
		return INSTANCE;
	}

	/**
	 * 销毁阅读器
	 */
	public void onFinish() {
		// The receiver is unregistered while the activity is still set, because the activity is
		// nulled a few steps later.
		DownReaderQueue.Q.destroy();// 销毁队列
		if (null != batteryReceiver)
			activity.unregisterReceiver(batteryReceiver);
		PanelManager.getInstance().clear();
		if (null != mPageWidget)
			mPageWidget.destroyDrawingCache();
		if (null != container) {
			container.removeAllViews();
			container.destroyDrawingCache();
		}
		isStart = false;
		this.activity = null;
		this.mPageWidget = null;
		// With INSTANCE dropped, the next getInstance call returns a new engine.
		INSTANCE = null;
	}

	/**
	 * 阅读器回调监听
	 * 
	 * @param abReadStateChangeListener
	 * @return
	 */
	public ReaderEngine setOnReadListener(
			AbReadStateChangeListener abReadStateChangeListener) {
		this.abReadStateChangeListener = abReadStateChangeListener;
		return INSTANCE;
	}

	/**
	 * 设置阅读器的所有章节数据 <br>
	 * 每次打开书,设置一次
	 * 
	 * @return
	 */
	public ReaderEngine setChapters(String bookId, List<Chapter> chapters) {
		// Chapters are numbered from 1, as in open(String, int), so the list is stored only if it
		// reaches the recorded chapter. For example, record chapter 5 needs a list of at least 5
		// entries. Nothing is stored if the widget or the list is missing.
		BookLastRecord record = BookMarkManager.getInstance().queryRecord(
				bookId);
		if (null != mPageWidget && null != chapters)
			if (chapters.size() > record.getChapter() - 1)
				ChapterCache.CACHE.setChapterInfos(bookId, chapters,
						record.getChapter());
		return INSTANCE;
	}

	public Chapter getRecordChapter() {
		return ChapterCache.CACHE.getCurrentCharacter();
	}

	/**
	 * 章节下载好之后,处理数据,渲染页面
	 * 
	 * @param chapterContent
	 *            章节的内容
	 * @return
	 */
	public ReaderEngine open(String chapterContent) {
		// Saves the text for ChapterCache's current chapter. A null result means success; any
		// other value is a message that is shown to the user and leaves the reader stopped.
		String errorTip = ChapterSaveManager
				.saveChapterFile(ChapterCache.CACHE.getBookId(),
						ChapterCache.CACHE.getCurrentIndex(), chapterContent);
		if (null == errorTip) {
			// The page comes from the book's last record, so reopening resumes at the saved page.
			BookLastRecord record = BookMarkManager.getInstance().queryRecord(
					ChapterCache.CACHE.getBookId());
			mPageWidget.start(ChapterCache.CACHE.getBookId(),
					ChapterCache.CACHE.getCurrentIndex(), record.getCurPage());
			isStart = true;
			mPageWidget.setBattery(battery);
		} else {
			isStart = false;
			Tip.show(errorTip);
		}
		return INSTANCE;
	}

	/**
	 * 打开某一章
	 * 
	 * @param chapterContent
	 * @param chapterIndex
	 * @return
	 */
	public ReaderEngine open(String chapterContent, int chapterIndex) {
		// Indexes run from 1 to the chapter count. An out-of-range index, such as 0 or count + 1,
		// changes nothing and returns at once.
		if (chapterIndex > 0
				&& chapterIndex <= ChapterCache.CACHE.getChapters().size()) {
			// The index is set before saving so that the file and the widget both use the
			// requested chapter.
			ChapterCache.CACHE.setCurrentIndex(chapterIndex);// 设置当前章节
			String errorTip = ChapterSaveManager.saveChapterFile(
					ChapterCache.CACHE.getBookId(),
					ChapterCache.CACHE.getCurrentIndex(), chapterContent);
			if (null == errorTip) {
				BookLastRecord record = BookMarkManager.getInstance()
						.queryRecord(ChapterCache.CACHE.getBookId());
				mPageWidget.start(ChapterCache.CACHE.getBookId(),
						ChapterCache.CACHE.getCurrentIndex(),
						record.getCurPage());
				isStart = true;
				mPageWidget.setBattery(battery);
			} else {
				isStart = false;
				Tip.show(errorTip);
			}
			return INSTANCE;
		}
		return this;
	}

	/**
	 * 章节缓存好之后,渲染页面
	 * 
	 * @return
	 */
	public ReaderEngine open() {
		// The not-cached failure is reported only when a listener exists; with no listener, the
		// else branch starts the widget anyway.
		if (!ChapterSaveManager.hasCached(ChapterCache.CACHE.getBookId(),
				ChapterCache.CACHE.getCurrentIndex())
				&& null != abReadStateChangeListener) {
			abReadStateChangeListener.onLoadChapterFailure(
					ChapterCache.CACHE.getCurrentIndex(), "书籍没有被缓存！");
		} else {
			BookLastRecord record = BookMarkManager.getInstance().queryRecord(
					ChapterCache.CACHE.getBookId());
			mPageWidget.start(ChapterCache.CACHE.getBookId(),
					ChapterCache.CACHE.getCurrentIndex(), record.getCurPage());
			isStart = true;
			mPageWidget.setBattery(battery);
		}
		return INSTANCE;
	}

	/**
	 * 打开章节
	 */
	public void openChapter(int chapter) {
		// Passes the chapter to the widget's buyChapter rather than start, and leaves isStart and
		// the battery untouched.
		mPageWidget.buyChapter(ChapterCache.CACHE.getBookId(), chapter);
	}

	/**
	 * 打开章节
	 */
	public void openChapter(BookLastRecord record) {
		// Starts at the record's chapter and page instead of ChapterCache's current index.
		mPageWidget.start(ChapterCache.CACHE.getBookId(), record.getChapter(),
				record.getCurPage());
		isStart = true;
		mPageWidget.setBattery(battery);
	}

	/**
	 * 打开书签
	 */
	public void openBookMark(BookMark bookMark) {
		// A null bookmark is ignored; otherwise the widget starts at the bookmark's book, chapter
		// and page, and isStart keeps its value.
		if (null != bookMark) {
			mPageWidget.start(bookMark.getBookId(), bookMark.getChapter(),
					bookMark.getCurPage());
			mPageWidget.setBattery(battery);
		}
	}

	/**
	 * 缓存某个章节
	 * 
	 * @param bookId
	 *            书籍
	 * @param nextChapter
	 *            章节
	 * @param content
	 *            章节内容
	 * @return
	 */
	public ReaderEngine cacheChapter(String bookId, int nextChapter, String content) {
		// Only enqueues the entry; DownReaderQueue handles it, which requires the init call made
		// in onCreate.
		DownReaderQueue.Q.put(new DownReaderQueue.QueueEntity(content, bookId, nextChapter));
		return INSTANCE;
	}

	/**
	 * 缓存好之后,渲染页面
	 * 
	 * @param bookId
	 * @param nextChapter
	 * @param content
	 * @param ok
	 * @return
	 */
	public ReaderEngine cacheChapter(String bookId, int nextChapter,
			String content, DownReaderQueue.QueueEntity.IOk ok) {
		// Same as the other overload, except the queued entry also carries ok.
		DownReaderQueue.Q.put(new DownReaderQueue.QueueEntity(content, bookId, nextChapter, ok));
		return INSTANCE;
	}

	/**
	 * Forwards the change, flags the last chapter, and asks the listener to cache whichever of the
	 * next two chapters are missing. With 10 chapters, chapter 8 asks for 9 and 10, chapter 9 asks
	 * only for 10, and chapter 10 triggers onTheLastChapter and asks for none.
	 */
	@Override
	public void onChapterChanged(final int chapter) {
		Log.e("reader", "onChapterChanged   chapter:" + chapter);
		Log.d(ReadBookActivity2.TAG, "onChapterChanged1:"
				+ System.currentTimeMillis());
		if (null != abReadStateChangeListener) {
			abReadStateChangeListener.onChapterChanged(chapter);
			Log.d(ReadBookActivity2.TAG, "onChapterChanged2:"
					+ System.currentTimeMillis());
			if (chapter == ChapterCache.CACHE.size())// 最后一章
				abReadStateChangeListener.onTheLastChapter(chapter);
			if (chapter < ChapterCache.CACHE.size())// 不是最后一章再缓存
				if (!ChapterSaveManager.hasCached(ChapterCache.CACHE.getBookId(),
                    chapter + 1))
                abReadStateChangeListener.cacheChapter(chapter + 1);
			if (chapter < ChapterCache.CACHE.size() - 1)
				if (!ChapterSaveManager.hasCached(ChapterCache.CACHE.getBookId(),
						chapter + 2))
					abReadStateChangeListener.cacheChapter(chapter + 2);
		}
		Log.d(ReadBookActivity2.TAG, "onChapterChanged6:"
				+ System.currentTimeMillis());
		// The thread reads ChapterCache's current chapter when it runs, not the chapter argument.
		// An imported file is not on the server, so its reading is not reported.
		if (ChapterCache.CACHE.getBook().getFile_path() == null)
		new Thread(new Runnable() {
			@Override
			public void run() {
				submitReaderChapter(ChapterCache.CACHE.getCurrentCharacter()
						.getChapterId());
			}
		}).start();
		Log.d(ReadBookActivity2.TAG, "onChapterChanged7:"
				+ System.currentTimeMillis());
	}

	/**
	 * Keeps ChapterCache's current index in step with the page the widget shows, before the
	 * listener is told about it.
	 */
	@Override
	public void onPageChanged(int chapter, int page) {
		ChapterCache.CACHE.setCurrentIndex(chapter);
		if (null != abReadStateChangeListener)
			abReadStateChangeListener.onPageChanged(chapter, page);
		Log.e("reader", "onPageChanged   chapter:" + chapter + " , page:"
				+ page);
	}

	@Override
	public void onLoadChapterFailure(final int chapter, String message) {
		if (null != abReadStateChangeListener)
			abReadStateChangeListener.onLoadChapterFailure(chapter, message);
		Log.e("reader", "onLoadChapterFailure   message:" + message);
	}

	/**
	 * Besides forwarding the click, toggles the PanelParentView panel through PanelManager.
	 */
	@Override
	public void onCenterClick() {
		if (null != abReadStateChangeListener)
			abReadStateChangeListener.onCenterClick();
		PanelManager.getInstance().showOrGone(PanelParentView.class);
	}

	@Override
	public void onFlip() {
		if (null != abReadStateChangeListener)
			abReadStateChangeListener.onFlip();
	}

	@Override
	public void onLastPage() {
		if (null != abReadStateChangeListener)
			abReadStateChangeListener.onLastPage();
	}

	@Override
	public void onFirstPage() {
		if (null != abReadStateChangeListener)
			abReadStateChangeListener.onFirstPage();
	}

	@Override
	public void onJumpToChapter(int chapter) {
		if (null != abReadStateChangeListener)
			abReadStateChangeListener.onJumpToChapter(chapter);
	}

	@Override
	public void onAction(ReaderAction action) {
		if (null != abReadStateChangeListener)
			abReadStateChangeListener.onAction(action);
	}

	/**
	 * 是否开启了
	 * 
	 * @return
	 */
	public boolean isStart() {
		return isStart;
	}

	public BaseReaderView getPageWidget() {
		return mPageWidget;
	}

	public RelativeLayout getContainer() {
		return container;
	}

	public Activity getActivity() {
		return activity;
	}

	public AbReadStateChangeListener getReadStateChangeListener() {
		return abReadStateChangeListener;
	}

	/**
	 * Posts a reading report for the chapter through the app's request queue and ignores both the
	 * response and any error. Parameters are built only when the request asks for them, so BookId
	 * is read from ChapterCache at that moment. session_id is added only when a stored user
	 * exists, and it defaults to an empty string if none is saved.
	 */
	private void submitReaderChapter(final String chapterId) {
		HPGsonRequest<Object> request = new HPGsonRequest<Object>(
				BootStrap.context, Request.Method.POST,
				"https://reader.example:19062/", Object.class,
				new IRequestCallback<Object>() {

					@Override
					public void onResponse(Object response) {

					}

					@Override
					public void onErrorResponse(VolleyError error) {

					}

					@Override
					public Map<String, String> getRequestParams() {
						Map<String, String> params = new HashMap<String, String>();
						params.put("funid", "71");
						params.put("BookId", ChapterCache.CACHE.getBookId());
						params.put("ChapterId", chapterId);
						params.put("uuid", AppUtils.getUID(BootStrap.context));
						UserDao dao = new UserDao(BootStrap.context);
						User user = dao.select();
						if (user != null) {
							String sessionId = (String) SPUtils.get(
									BootStrap.context, "session_id", "");
							params.put("session_id", sessionId);
						}
						return params;
					}
				});
		ReaderApplication.getRequestQueue().add(request);
	}

	public void nextPage() {
		mPageWidget.nextPage();
	}

	public void prePage() {
		mPageWidget.prePage();
	}

	/**
	 * Unlike onFinish, this only empties the container; the queue, the receiver and the instance
	 * stay in place.
	 */
	public void onDestroy() {
		if (null != container) {
			container.removeAllViews();
		}
	}

	/**
	 * 接收广播
	 */
	public final class BatteryReceiver extends BroadcastReceiver {

		public final static String INTENT_BATTERY_CHANGED = Intent.ACTION_BATTERY_CHANGED;

		/**
		 * Turns level over scale into a percentage; for example, level 45 of scale 50 gives 90.
		 * The widget is updated only once an open path has started it; otherwise the value waits
		 * for the next open.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			if (INTENT_BATTERY_CHANGED.equals(intent.getAction())) {
				Bundle extras = intent.getExtras();
				int current = extras.getInt("level");// 获得当前电量
				int total = extras.getInt("scale");// 获得手机总电量
				battery = (int) (current * 100 * 1.0f / total);
				if (isStart && null != mPageWidget)
					mPageWidget.setBattery(battery);
			}
		}
	}

}
