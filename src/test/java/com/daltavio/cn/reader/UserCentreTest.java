/*
 * Checks the user centre screen and the screens reached from it against the stub ReaderServer:
 * which rows it shows and opens, profile edits, bought and read lists, messages, records, coupons
 * and the reading club. Most tests begin with logIn. It runs the launch screen until its settings
 * exist and then logs the VIP test account in through the login screen. Tests then read started
 * intents or list adapters. The rows and row helpers reach past the pull-to-refresh wrapper and
 * the header adapter to the data adapter. pullUp sends synthetic touches to load further pages,
 * and DeviceImages answers the picture query in the avatar test.
 */
package com.daltavio.cn.reader;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.beltetec.reader.domain.book.Book;
import com.beltetec.reader.domain.setting.dao.SettingDao;
import com.beltetec.reader.domain.user.User;
import com.beltetec.reader.domain.user.dao.UserDao;
import com.beltetec.reader.hx.ChatActivity;
import com.beltetec.reader.hx.ChatListActivity;
import com.beltetec.reader.newui.activity.GetThroughActivit;
import com.beltetec.reader.newui.activity.MainNewUIActivity;
import com.beltetec.reader.newui.activity.MessageActivity;
import com.beltetec.reader.newui.activity.OpenVipActivity;
import com.beltetec.reader.newui.activity.RecordActivity;
import com.beltetec.reader.newui.activity.UserActivity;
import com.beltetec.reader.newui.activity.WebViewActivity;
import com.beltetec.reader.ui.activity.AboutActivity;
import com.beltetec.reader.ui.activity.BookDetailActivity;
import com.beltetec.reader.ui.activity.EditPersonalDataActivity;
import com.beltetec.reader.ui.activity.FeedBackActivity;
import com.beltetec.reader.ui.activity.HelpActivity;
import com.beltetec.reader.ui.activity.LaunchActivity;
import com.beltetec.reader.ui.activity.LoginNewActivity;
import com.beltetec.reader.ui.activity.PayActivity;
import com.beltetec.reader.ui.activity.PaymentActivity;
import com.beltetec.reader.ui.activity.SettingActivity;
import com.beltetec.reader.util.DateUtil;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;

import stubserver.ReaderServer;
import vn.tungdx.mediapicker.activities.MediaPickerActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The user centre: the page itself, the profile, the records and the reading club. */
@RunWith(RobolectricTestRunner.class)
public class UserCentreTest {

    /**
     * Replaced in each setUp, along with userDao, which reads the user row that login stores.
     */
    private Application app;
    private UserDao userDao;

    /**
     * Resets the stub server before the app is created, then builds userDao on the new
     * application.
     */
    @Before
    public void setUp() {
        ReaderServer.start().reset();
        app = AppRun.freshApp();
        userDao = new UserDao(app);
    }

    /**
     * Starts the app (which stores the launch settings) and logs 13800138000 (VIP, 500 coins,
     * 2 coupons, female) in through the login screen.
     */
    private void logIn() {
        // Permissions are granted first so LaunchActivity takes its normal path. The wait for the
        // settings row means later screens find the launch settings in place before login begins.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Robolectric.buildActivity(LaunchActivity.class).setup();
        SettingDao settings = new SettingDao(app);
        assertTrue(AppRun.waitFor(() -> settings.select() != null));
        LoginNewActivity login = Robolectric.buildActivity(LoginNewActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_account)).setText("13800138000");
        ((EditText) login.findViewById(R.id.et_pwd)).setText("reader123");
        AppRun.click(login.findViewById(R.id.tv_login));
        assertTrue(AppRun.waitFor(() -> userDao.select() != null));
        // Drops the intents started during launch and login, so a test's first nextStarted sees
        // only what its own taps start.
        clearStarted();
    }

    /**
     * The loop ends only when nextStarted returns null, so each call must remove one intent; the
     * body has no work of its own.
     */
    private void clearStarted() {
        while (AppRun.nextStarted(app) != null) {
            continue;
        }
    }

    /** Taps the view and returns the class of the screen it opened. */
    private String opens(Activity screen, int id) {
        // Strips everything up to the last dot from the short class name. For example
        // ".ui.activity.PayActivity" becomes "PayActivity", which compares with getSimpleName.
        // Returns null if the tap started nothing.
        AppRun.click(screen.findViewById(id));
        Intent next = AppRun.nextStarted(app);
        return next == null ? null : next.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Returns the resource id the ImageView's drawable was created from, so tests compare against
     * R.drawable ids rather than pixels.
     */
    private static int drawableOf(View image) {
        return shadowOf(((android.widget.ImageView) image).getDrawable()).getCreatedFromResId();
    }

    /**
     * tv_user on the main screen is awaited until visible, since it shows only after the user
     * loads. Starts are cleared before it is tapped, and the user centre is opened from the intent
     * that tap recorded. Each opens call then taps one row and reads only the intent that tap
     * started.
     */
    @Test
    public void mainScreenOpensTheUserCentreWhichShowsTheUserAndOpensEachRow() {
        logIn();
        MainNewUIActivity main = Robolectric.buildActivity(MainNewUIActivity.class).setup().get();
        assertTrue(AppRun.waitFor(() -> main.findViewById(R.id.tv_user).getVisibility() == View.VISIBLE));
        clearStarted();
        AppRun.click(main.findViewById(R.id.tv_user));
        UserActivity user = AppRun.<UserActivity>open(AppRun.nextStarted(app)).get();

        assertEquals("13800138000", text(user, R.id.user_name));
        assertEquals("500", text(user, R.id.tv_read_coin));
        assertEquals(R.drawable.get_vip, drawableOf(user.findViewById(R.id.iv_is_vip)));
        assertEquals("2张", text(user, R.id.tv_get_through_msg));
        assertEquals(RecordActivity.class.getSimpleName(), opens(user, R.id.rl_record));
        assertEquals(SettingActivity.class.getSimpleName(), opens(user, R.id.rl_setting));
        assertEquals(PaymentActivity.class.getSimpleName(), opens(user, R.id.tv_recharge));
        assertEquals(OpenVipActivity.class.getSimpleName(), opens(user, R.id.rl_baoyue));
        assertEquals(EditPersonalDataActivity.class.getSimpleName(), opens(user, R.id.rl_header));
        assertEquals(GetThroughActivit.class.getSimpleName(), opens(user, R.id.rl_get_through));
        assertEquals(ChatListActivity.class.getSimpleName(), opens(user, R.id.rl_readclub));
        assertEquals(PayActivity.class.getSimpleName(), opens(user, R.id.rl_pay));
        assertEquals(MessageActivity.class.getSimpleName(), opens(user, R.id.rl_message));
        assertEquals(FeedBackActivity.class.getSimpleName(), opens(user, R.id.rl_feedback));
        assertEquals(HelpActivity.class.getSimpleName(), opens(user, R.id.rl_help_list));
        assertEquals(AboutActivity.class.getSimpleName(), opens(user, R.id.rl_about));
        // The help row opens a web page, so the full class name and the URL extra are checked here
        // instead of using opens.
        AppRun.click(user.findViewById(R.id.rl_help));
        Intent help = AppRun.nextStarted(app);
        assertEquals(WebViewActivity.class.getName(), help.getComponent().getClassName());
        assertEquals("https://www.help.example/help/help.html", help.getStringExtra(WebViewActivity.URL));
    }

    /**
     * With no stored user, six rows must lead to login while the coupon row opens its own screen.
     * After logIn, the same screen built earlier must open the payment screen, so the user check
     * happens at tap time rather than when the screen was built.
     */
    @Test
    public void withoutAUserTheGatedRowsOpenTheLoginScreen() {
        UserActivity user = Robolectric.buildActivity(UserActivity.class).setup().get();
        for (int id : new int[]{R.id.rl_record, R.id.tv_recharge, R.id.rl_baoyue, R.id.rl_header,
                R.id.rl_pay, R.id.rl_message}) {
            assertEquals(LoginNewActivity.class.getSimpleName(), opens(user, id));
        }
        assertEquals(GetThroughActivit.class.getSimpleName(), opens(user, R.id.rl_get_through));

        logIn();
        assertEquals(PayActivity.class.getSimpleName(), opens(user, R.id.rl_pay));
    }

    /**
     * The lists are opened through AppRun.fromUserCentre and read with the BrowseTest helpers.
     * Position 1 is checked in each list, and tapping position 1 of the read list must open the
     * detail for book 1004.
     */
    @Test
    public void boughtAndReadBooksListTheUsersBooksAndOpenTheirDetail() {
        logIn();
        Activity bought = AppRun.fromUserCentre(app, R.id.rl_buy_count);
        assertEquals("已购书本", text(bought, R.id.tv_title));
        assertEquals("雾港灯塔", ((Book) BrowseTest.books(bought, 1).getItemAtPosition(1)).getBook_name());
        Activity read = AppRun.fromUserCentre(app, R.id.rl_read_count);
        ListView list = BrowseTest.books(read, 3);
        assertEquals("山城小面馆", ((Book) list.getItemAtPosition(1)).getBook_name());
        BrowseTest.tapItem(list, 1);
        BrowseTest.assertDetailOpened(app, "1004");
    }

    /**
     * Set by messagePages so a test can reach views of the message activity itself, such as its
     * tabs, beside the fragment pages.
     */
    private Activity messageScreen;

    /** The message screen's pages, once both have their lists. */
    private View[] messagePages(String account, String password) {
        // Waits until the fragment manager holds exactly two fragments and the second has its
        // view. It then returns both views in order: index 0 is the notices page and index 1 is
        // the pushed-books page.
        AppRun.logIn(app, account, password);
        Activity screen = messageScreen = AppRun.fromUserCentre(app, R.id.rl_message);
        assertEquals("消息", text(screen, R.id.tv_title));
        android.support.v4.app.FragmentManager fragments = ((android.support.v4.app.FragmentActivity) screen).getSupportFragmentManager();
        assertTrue(AppRun.waitFor(() -> fragments.getFragments() != null && fragments.getFragments().size() == 2
                && fragments.getFragments().get(1).getView() != null));
        return new View[]{fragments.getFragments().get(0).getView(), fragments.getFragments().get(1).getView()};
    }

    /**
     * The first account has two notices and 19 pushed books, and the notice at position 1 must
     * show the coupon count text. Tapping tab_push must leave that tab selected.
     */
    @Test
    public void messagesShowTheUsersNoticesAndThePushedBooksInTwoTabs() {
        View[] pages = messagePages("13800138000", "reader123");
        ListView messages = (ListView) pages[0].findViewById(R.id.lv_messages);
        assertEquals(2, messages.getAdapter().getCount());
        assertEquals("您有2张畅读券可用", BrowseTest.text(messages.getAdapter().getView(1, null, messages), R.id.tv_message_content));
        ListView books = (ListView) pages[1].findViewById(R.id.lv_push);
        assertEquals(19, books.getAdapter().getCount());
        assertEquals("青竹剑歌", BrowseTest.text(books.getAdapter().getView(0, null, books), R.id.tv_book_name));
        View tab = messageScreen.findViewById(R.id.tab_push);
        AppRun.click(tab);
        assertTrue(tab.isSelected());
    }

    /**
     * An account with no notices: its notice list is empty and shows its empty case, while the
     * pushed-books page keeps its empty case gone.
     */
    @Test
    public void anAccountWithoutMessagesSeesTheEmptyCase() {
        View[] pages = messagePages("13900139000", "book456");
        assertEquals(0, ((ListView) pages[0].findViewById(R.id.lv_messages)).getAdapter().getCount());
        assertEquals(View.VISIBLE, pages[0].findViewById(R.id.ll_empty_case).getVisibility());
        assertEquals(View.GONE, pages[1].findViewById(R.id.ll_empty_case).getVisibility());
    }

    /**
     * The expected text is the stored duedate, parsed as a long and formatted by DateUtil,
     * followed by the expiry suffix. The stored user is then set to non-VIP, updated and
     * ACTION_USER_UPDATE is broadcast. The screen already open must then show the offer to open a
     * membership and the no-VIP drawable without being rebuilt.
     */
    @Test
    public void membershipShowsItsExpiryDateOrOffersToOpenOne() {
        logIn();
        UserActivity user = Robolectric.buildActivity(UserActivity.class).setup().get();
        User stored = userDao.select();
        assertEquals(DateUtil.getlong2String(Long.parseLong(stored.getDuedate())) + "到期",
                text(user, R.id.tv_membership_msg));

        stored.setVip(0);
        userDao.update(stored);
        app.sendBroadcast(new Intent(UserActivity.ACTION_USER_UPDATE));
        AppRun.settle(50);
        assertEquals("开通", text(user, R.id.tv_membership_msg));
        assertEquals(R.drawable.no_get_vip, drawableOf(user.findViewById(R.id.iv_is_vip)));
    }

    /**
     * Builds a new profile screen on each call, so a second call shows what was stored rather than
     * what an earlier screen holds.
     */
    private EditPersonalDataActivity openProfile() {
        return Robolectric.buildActivity(EditPersonalDataActivity.class).setup().get();
    }

    /**
     * After the save toast, the name is checked on the open profile, on a newly built profile and
     * on a new user centre.
     */
    @Test
    public void nicknameChangeIsShownAndKept() {
        logIn();
        EditPersonalDataActivity profile = openProfile();
        AppRun.click(profile.findViewById(R.id.rl_edit_nickname));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_nickname)).setText("书虫小王");
        AppRun.click(dialog.findViewById(R.id.btn_save));
        assertTrue(AppRun.waitFor(() -> "昵称修改成功！".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("书虫小王", text(profile, R.id.tv_name));

        assertEquals("书虫小王", text(openProfile(), R.id.tv_name));
        assertEquals("书虫小王", text(Robolectric.buildActivity(UserActivity.class).setup().get(), R.id.user_name));
    }

    /**
     * The nickname dialog starts with the 11-character account name. Inserting four characters
     * would make 15, one over the limit of 14, so the last one is dropped and a toast is shown. A
     * second insert of three is dropped whole, and the cursor ends at 14, the end of the text.
     */
    @Test
    public void nicknameOverFourteenCharactersIsCut() {
        logIn();
        AppRun.click(openProfile().findViewById(R.id.rl_edit_nickname));
        EditText nickname = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_nickname);
        assertEquals("13800138000", nickname.getText().toString());
        nickname.getText().insert(nickname.getSelectionStart(), "一二三四");
        assertEquals("13800138000一二三", nickname.getText().toString());
        assertEquals("你输入的字数已经超出了限制！", ShadowToast.getTextOfLatestToast());
        nickname.getText().insert(nickname.getSelectionStart(), "四五六");
        assertEquals("13800138000一二三", nickname.getText().toString());
        assertEquals(14, nickname.getSelectionStart());
    }

    /**
     * The test account starts as female. Choosing rl_boy and confirming must update both the open
     * profile and a newly built one.
     */
    @Test
    public void sexChangeIsShownAndKept() {
        logIn();
        EditPersonalDataActivity profile = openProfile();
        assertEquals("女", text(profile, R.id.tv_sex));
        AppRun.click(profile.findViewById(R.id.rl_edit_sex));
        Dialog dialog = ShadowDialog.getLatestDialog();
        AppRun.click(dialog.findViewById(R.id.rl_boy));
        AppRun.click(dialog.findViewById(R.id.btn_confirm));
        assertTrue(AppRun.waitFor(() -> "性别修改成功！".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("男", text(profile, R.id.tv_sex));
        assertEquals("男", text(openProfile(), R.id.tv_sex));
    }

    /** The device's pictures (MediaStore): one, with _id 1. */
    public static class DeviceImages extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Returns a new cursor with a single row whose _id is 1, whatever the URI, projection or
         * selection. The avatar test maps that id to its photo file.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id"});
            cursor.addRow(new Object[]{1L});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        /**
         * Writes have no effect: insert gives null, and delete and update report zero rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * A 300x200 image is written to a file and served as picture 1 through the registered provider
     * and input-stream supplier. The picker grid must show one item, and picking it must finish
     * the picker. The picker's result then goes back to the profile. The stored head image must be
     * 200x200, the shorter side of the source, and sit under the cache directory.
     */
    @Test
    public void avatarIsPickedCroppedSquareAndKept() throws IOException {
        logIn();
        File photo = new File(app.getFilesDir(), "photo.png");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(300, 200,
                java.awt.image.BufferedImage.TYPE_INT_RGB), "png", photo);
        // Registers DeviceImages under the media authority, which MediaStore content URIs use.
        Robolectric.setupContentProvider(DeviceImages.class, "media");
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(
                Uri.withAppendedPath(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), () -> {
                    try {
                        return new java.io.FileInputStream(photo);
                    } catch (IOException e) {
                        // A missing file becomes an AssertionError, since the supplier lambda
                        // cannot throw the checked IOException.
                        throw new AssertionError(e);
                    }
                });

        EditPersonalDataActivity profile = openProfile();
        AppRun.click(profile.findViewById(R.id.rl_edit_head));
        ShadowActivity.IntentForResult toPicker = shadowOf(profile).getNextStartedActivityForResult();
        MediaPickerActivity picker = AppRun.<MediaPickerActivity>open(toPicker.intent).get();
        android.view.ViewGroup content = (android.view.ViewGroup) picker.findViewById(android.R.id.content);
        // The grid is found by position: the first child of the first child of the content view.
        AdapterView<?> grid = (AdapterView<?>) ((android.view.ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertEquals(1, grid.getCount());
        grid.performItemClick(null, 0, 1L);
        assertTrue(AppRun.waitFor(picker::isFinishing));
        // The picker's result code and result intent are handed to the profile through
        // receiveResult, as the system would do when the picker finishes.
        shadowOf(profile).receiveResult(toPicker.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        String path = userDao.select().getHead_img();
        Bitmap cropped = BitmapFactory.decodeFile(path);
        assertEquals(200, cropped.getWidth());
        assertEquals(200, cropped.getHeight());
        assertTrue(path.startsWith(app.getCacheDir().getPath()));
    }

    /**
     * Casts the inner ListView's adapter to HeaderViewListAdapter and returns the adapter it
     * wraps, so counts and positions leave out header and footer rows.
     */
    static ListAdapter rows(Activity screen, int id) {
        ListView list = ((PullToRefreshListView) screen.findViewById(id)).getRefreshableView();
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /**
     * Builds a fresh row view for the position from the wrapped adapter, with the inner ListView
     * as parent, so the row need not be on screen.
     */
    static View row(Activity screen, int id, int position) {
        ListView list = ((PullToRefreshListView) screen.findViewById(id)).getRefreshableView();
        return rows(screen, id).getView(position, null, list);
    }

    /**
     * Waits until the read, buy and charge lists all have rows, since each loads separately; tests
     * then read them without further waits.
     */
    private RecordActivity openRecords() {
        RecordActivity records = Robolectric.buildActivity(RecordActivity.class).setup().get();
        assertTrue(AppRun.waitFor(() -> rows(records, R.id.lv_read).getCount() > 0
                && rows(records, R.id.lv_buy).getCount() > 0 && rows(records, R.id.lv_charge).getCount() > 0));
        return records;
    }

    /**
     * The wrapped adapter's row 0 is the newest record. The click instead goes to the inner
     * ListView at position 1, which counts header rows, and must open BookDetailActivity with
     * bookid 1004.
     */
    @Test
    public void readRecordsListTheBooksNewestFirstAndOpenTheirDetail() {
        logIn();
        RecordActivity records = openRecords();
        assertEquals(3, rows(records, R.id.lv_read).getCount());
        assertEquals("山城小面馆", ((TextView) row(records, R.id.lv_read, 0).findViewById(R.id.tv_record_title)).getText().toString());
        ListView list = ((PullToRefreshListView) records.findViewById(R.id.lv_read)).getRefreshableView();
        list.performItemClick(null, 1, 0);
        Intent detail = AppRun.nextStarted(app);
        assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1004", detail.getStringExtra("bookid"));
    }

    /**
     * A null number means the row must hide tv_number; otherwise its text must match. Only the
     * ending of the description is checked, so its leading part is not fixed.
     */
    private static void assertRow(View row, String title, int colour, String number, String desc) {
        TextView tvTitle = (TextView) row.findViewById(R.id.tv_record_title);
        assertEquals(title, tvTitle.getText().toString());
        assertEquals(colour, tvTitle.getCurrentTextColor());
        if (number == null) {
            assertEquals(View.GONE, row.findViewById(R.id.tv_number).getVisibility());
        } else {
            assertEquals(number, ((TextView) row.findViewById(R.id.tv_number)).getText().toString());
        }
        assertTrue(((TextView) row.findViewById(R.id.tv_desc)).getText().toString().endsWith(desc));
    }

    /**
     * Rows about coins use #5d92e1 and the coupon and membership rows use #ffb200. The coupon row
     * shows no number.
     */
    @Test
    public void buyAndChargeRecordsAreColouredByTheirEvent() {
        logIn();
        RecordActivity records = openRecords();
        assertEquals(2, rows(records, R.id.lv_buy).getCount());
        assertRow(row(records, R.id.lv_buy, 0), "雾港灯塔 第三章 守塔人的日记", Color.parseColor("#5d92e1"), "15", "阅读币");
        assertRow(row(records, R.id.lv_buy, 1), "畅读券", Color.parseColor("#ffb200"), null, "到期");
        assertRow(row(records, R.id.lv_charge, 0), "包月会员", Color.parseColor("#ffb200"), "1", "个月");
        assertRow(row(records, R.id.lv_charge, 1), "充值", Color.parseColor("#5d92e1"), "200", "阅读币");
    }

    /** Drags the list up from its end, as a finger would. */
    private static void pullUp(PullToRefreshListView view) {
        // Scrolls to the last row and settles before touching, so the drag starts at the list's
        // end.
        ListView list = view.getRefreshableView();
        list.setSelection(list.getCount() - 1);
        AppRun.settle(50);
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        // The drag starts 10 pixels above the view's bottom. There are ten moves, each 40 pixels
        // higher and 10 ms later, then the finger lifts 400 pixels above the start at 200 ms.
        float y = view.getHeight() - 10;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 40, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, x, y - 400, 0));
    }

    /**
     * The first charge page holds 10 rows, and one pull loads the 11th. A second pull must show
     * the no-more toast and leave the count at 11.
     */
    @Test
    public void chargeRecordsComePageByPage() {
        logIn();
        RecordActivity records = openRecords();
        AppRun.click(records.findViewById(R.id.tab_charge));
        assertEquals(10, rows(records, R.id.lv_charge).getCount());
        pullUp((PullToRefreshListView) records.findViewById(R.id.lv_charge));
        assertTrue(AppRun.waitFor(() -> rows(records, R.id.lv_charge).getCount() == 11));
        pullUp((PullToRefreshListView) records.findViewById(R.id.lv_charge));
        assertTrue(AppRun.waitFor(() -> "没有更多了".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(11, rows(records, R.id.lv_charge).getCount());
    }

    /**
     * The club row's intent is opened and its title checked. A chat with user 10002 must list one
     * book, and tapping it starts the detail for 1002. A chat with an unknown user id must hide
     * ll_top.
     */
    @Test
    public void readingClubOpensTheChatListAndAChatShowsThatReadersBooks() {
        logIn();
        UserActivity user = Robolectric.buildActivity(UserActivity.class).setup().get();
        ChatListActivity club = AppRun.<ChatListActivity>open(intentOf(user, R.id.rl_readclub)).get();
        assertEquals("读书会", text(club, R.id.tv_title));

        Intent chat = new Intent(app, ChatActivity.class).putExtra("userId", "10002");
        ChatActivity screen = AppRun.<ChatActivity>open(chat).get();
        AdapterView<?> books = (AdapterView<?>) screen.findViewById(R.id.gv_books);
        assertTrue(AppRun.waitFor(() -> books.getCount() == 1));
        assertEquals("10002", text(screen, R.id.tv_title));
        books.performItemClick(null, 0, 0);
        assertEquals("1002", AppRun.nextStarted(app).getStringExtra("bookid"));

        ChatActivity unknown = AppRun.<ChatActivity>open(new Intent(app, ChatActivity.class).putExtra("userId", "99")).get();
        assertTrue(AppRun.waitFor(() -> unknown.findViewById(R.id.ll_top).getVisibility() == View.GONE));
    }

    /**
     * Taps the view and returns the intent it started, for tests that need to open the screen and
     * not only name it.
     */
    private Intent intentOf(Activity screen, int id) {
        AppRun.click(screen.findViewById(id));
        return AppRun.nextStarted(app);
    }

    /**
     * Pulls the list up with the server off the network, then, with it back and the account
     * logged in again, pulls up once more.
     */
    private void pullUpAgainAfterAFailure(PullToRefreshListView list, String phone, String password) {
        // Stops the server, records the toast count, then waits for a new toast as the sign that
        // the pull failed.
        ReaderServer.stop();
        int toasts = ShadowToast.shownToastCount();
        pullUp(list);
        assertTrue(AppRun.waitFor(() -> ShadowToast.shownToastCount() > toasts));
        // The server is restarted and the account logged in again. The test then waits until the
        // saved session id equals the one the restarted server issued, and only then pulls the
        // same list again.
        ReaderServer server = ReaderServer.start();
        AppRun.logIn(app, phone, password);
        assertTrue(AppRun.waitFor(() -> com.beltetec.reader.util.SPUtils.get(app, "session_id", "")
                .equals(server.sessionOf(phone))));
        pullUp(list);
    }

    /**
     * The first coupon page has 10 rows. The page that failed must be asked for again, bringing
     * the count to 12.
     */
    @Test
    public void aCouponPageThatFailedIsAskedForAgain() {
        logIn();
        GetThroughActivit coupons = AppRun.fromUserCentre(app, R.id.rl_get_through);
        assertTrue(AppRun.waitFor(() -> rows(coupons, R.id.lv_throuth).getCount() == 10));
        pullUpAgainAfterAFailure((PullToRefreshListView) coupons.findViewById(R.id.lv_throuth), "13800138000", "reader123");
        assertTrue(AppRun.waitFor(() -> rows(coupons, R.id.lv_throuth).getCount() == 12));
    }

    /**
     * This account logs in through AppRun without the launch screen. Its first read page has 10
     * rows, and the retried page brings the count to 11.
     */
    @Test
    public void aReadRecordPageThatFailedIsAskedForAgain() {
        AppRun.logIn(app, "13300133000", "reader789");
        RecordActivity records = Robolectric.buildActivity(RecordActivity.class).setup().get();
        assertTrue(AppRun.waitFor(() -> rows(records, R.id.lv_read).getCount() == 10));
        pullUpAgainAfterAFailure((PullToRefreshListView) records.findViewById(R.id.lv_read), "13300133000", "reader789");
        assertTrue(AppRun.waitFor(() -> rows(records, R.id.lv_read).getCount() == 11));
    }
}
