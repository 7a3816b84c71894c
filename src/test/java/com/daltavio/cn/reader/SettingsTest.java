/*
 * Robolectric tests drive the settings, update dialog, feedback, help, about, font and
 * local-import screens against the stub ReaderServer. They check views, toasts, shared
 * preferences, files and started intents. setUp starts and resets the server and builds a new
 * application through AppRun.freshApp before each test. Helpers such as changePassword,
 * settingsWithUpdate, updateDialog and runUntilClosed wrap multi-step flows. Answers that arrive
 * asynchronously are awaited by passing a Callable condition to AppRun.waitFor and asserting its
 * result. The nested DeviceMediaStore provider holds an in-memory files table that
 * ImportBookActivity queries in the import tests.
 */
package com.daltavio.cn.reader;

import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.andreabaccega.widget.FormEditText;
import com.beltetec.reader.domain.book.Book;
import com.beltetec.reader.newui.activity.MainNewUIActivity;
import com.beltetec.reader.newui.activity.ReadBookActivity2;
import com.beltetec.reader.ui.activity.AboutActivity;
import com.beltetec.reader.ui.activity.FeedBackActivity;
import com.beltetec.reader.ui.activity.FontActivity;
import com.beltetec.reader.ui.activity.HelpActivity;
import com.beltetec.reader.ui.activity.ImportBookActivity;
import com.beltetec.reader.ui.activity.LoginNewActivity;
import com.beltetec.reader.ui.activity.SettingActivity;
import com.beltetec.reader.util.SPUtils;
import com.selvobex.reader.core.ChapterCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;

import stubserver.ReaderServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings, version update, feedback, help, fonts and local import. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private Application app;
    /**
     * Server handle used both to change what the server answers (forceUpdates, withdrawUpdates,
     * failUpdateChecks) and to read what it recorded (sessionOf, feedbacks).
     */
    private ReaderServer server;

    @Before
    public void setUp() {
        // start returns the handle, and reset runs on it before the application is built, so the
        // first screen a test opens talks to a reset server.
        server = ReaderServer.start();
        server.reset();
        app = AppRun.freshApp();
    }

    /**
     * setup drives the activity through create, start and resume. Each call builds a new instance,
     * so a second call re-reads any preferences the first one stored.
     */
    private SettingActivity openSettings() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /**
     * The cast fails the test with ClassCastException if the view is not a TextView.
     */
    private static String text(android.view.View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Writing 3000 bytes into the cache directory first guarantees a nonzero size on opening. The
     * later 0B reading and the missing file then prove that the clear action deleted it.
     */
    @Test
    public void settingsShowTheVersionAndClearTheCache() throws IOException {
        PayTest.logIn(app, PayTest.READER, "reader123");
        try (FileOutputStream out = new FileOutputStream(new File(app.getCacheDir(), "page.tmp"))) {
            out.write(new byte[3000]);
        }
        SettingActivity settings = openSettings();
        assertEquals("当前版本v1.0.0", text(settings.findViewById(R.id.tv_version_name)));
        assertNotEquals("0B", text(settings.findViewById(R.id.tv_cache_size)));
        AppRun.click(settings.findViewById(R.id.rl_clear_cache));
        assertEquals("0B", text(settings.findViewById(R.id.tv_cache_size)));
        assertFalse(new File(app.getCacheDir(), "page.tmp").exists());
    }

    /**
     * The switch starts checked while buy_not_mention is unset (default false). One click stores
     * true, and a newly built screen shows it unchecked, so checked always means the stored flag
     * is false.
     */
    @Test
    public void theAutoBuySwitchIsStoredInverted() {
        CompoundButton autoBuy = (CompoundButton) openSettings().findViewById(R.id.rl_coin_metion);
        assertTrue(autoBuy.isChecked());
        AppRun.click(autoBuy);
        assertTrue((Boolean) SPUtils.get(app, "buy_not_mention", false));
        assertFalse(((CompoundButton) openSettings().findViewById(R.id.rl_coin_metion)).isChecked());
    }

    /**
     * With no login, both the password row and the logout text are GONE rather than merely
     * disabled.
     */
    @Test
    public void withoutAUserThereIsNoPasswordChangeNorLogout() {
        SettingActivity settings = openSettings();
        assertEquals(android.view.View.GONE, settings.findViewById(R.id.rl_modify_password).getVisibility());
        assertEquals(android.view.View.GONE, settings.findViewById(R.id.tv_exit_login).getVisibility());
    }

    /**
     * The dialog is taken as the latest one right after the row click, so the click must show it
     * synchronously. Clicking save only starts the change; callers check toasts or field errors
     * afterwards.
     */
    private void changePassword(SettingActivity settings, String current, String next, String again) {
        AppRun.click(settings.findViewById(R.id.rl_modify_password));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_password)).setText(current);
        ((EditText) dialog.findViewById(R.id.et_password_new)).setText(next);
        ((EditText) dialog.findViewById(R.id.et_password_new_again)).setText(again);
        AppRun.click(dialog.findViewById(R.id.btn_save));
    }

    /**
     * The wrong current password is rejected first, then the right one succeeds. The login screen
     * must then refuse the old password and accept the new one.
     */
    @Test
    public void aChangedPasswordIsTheOneThatLogsIn() {
        PayTest.logIn(app, PayTest.READER, "reader123");
        SettingActivity settings = openSettings();
        changePassword(settings, "wrong99", "reader456", "reader456");
        assertTrue(AppRun.waitFor(PayTest.toast("当前密码输入错误！！")));
        changePassword(settings, "reader123", "reader456", "reader456");
        assertTrue(AppRun.waitFor(PayTest.toast("密码修改成功！！")));

        LoginNewActivity login = Robolectric.buildActivity(LoginNewActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_account)).setText(PayTest.READER);
        ((EditText) login.findViewById(R.id.et_pwd)).setText("reader123");
        AppRun.click(login.findViewById(R.id.tv_login));
        assertTrue(AppRun.waitFor(PayTest.toast("帐号或密码错误")));
        // The session id is read after the failed login. The final wait can then tell that the
        // successful login stored a different id.
        final String before = (String) SPUtils.get(app, "session_id", "");
        ((EditText) login.findViewById(R.id.et_pwd)).setText("reader456");
        AppRun.click(login.findViewById(R.id.tv_login));
        assertTrue(AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !before.equals(SPUtils.get(app, "session_id", ""));
            }
        }));
    }

    /**
     * Three invalid attempts are each rejected on the device. Mismatched new passwords keep the
     * dialog open with a toast, a three-letter password sets an error on the new-password field,
     * and an empty current password sets one on its own field.
     */
    @Test
    public void newPasswordsMustMatchAndFollowTheRuleBeforeAnythingIsSent() {
        PayTest.logIn(app, PayTest.READER, "reader123");
        SettingActivity settings = openSettings();
        changePassword(settings, "reader123", "reader456", "reader457");
        assertEquals("新密码两次输入不一致！", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        changePassword(settings, "reader123", "abc", "abc");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("密码应为6-16位字母或数字",
                ((FormEditText) dialog.findViewById(R.id.et_password_new)).getError().toString());
        assertEquals("密码长度应为6-16位！", ShadowToast.getTextOfLatestToast());
        changePassword(settings, "", "reader456", "reader456");
        assertEquals("请输入当前密码",
                ((FormEditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_password)).getError().toString());
        // After 300 ms for pending work, the stored session id must still equal the one the server
        // holds for the account.
        AppRun.settle(300);
        assertEquals(server.sessionOf(PayTest.READER), SPUtils.get(app, "session_id", ""));
        // A valid attempt after the three rejected ones still succeeds.
        changePassword(settings, "reader123", "reader456", "reader456");
        assertTrue(AppRun.waitFor(PayTest.toast("密码修改成功！！")));
    }

    /** Settings once the update check has answered. */
    private SettingActivity settingsWithUpdate() {
        final SettingActivity settings = openSettings();
        // Opening the screen starts the update check. Waiting for the new-version marker to become
        // visible hands callers a screen whose check has found a newer version.
        assertTrue(AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return settings.findViewById(R.id.iv_has_new_version).getVisibility() == android.view.View.VISIBLE;
            }
        }));
        return settings;
    }

    /**
     * The latest dialog is remembered before the click so the wait passes only for a new one.
     * Requiring tv_update_msg tells the update dialog apart from any other dialog shown meanwhile.
     */
    private static Dialog updateDialog(SettingActivity settings) {
        final Dialog before = ShadowDialog.getLatestDialog();
        AppRun.click(settings.findViewById(R.id.rl_update_version));
        assertTrue(AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != before
                        && ShadowDialog.getLatestDialog().findViewById(R.id.tv_update_msg) != null;
            }
        }));
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Downloaded packages are looked for here on external storage; tests expect exactly one file
     * after a download.
     */
    private static File apkDir() {
        return new File(Environment.getExternalStorageDirectory(), ".Samplereaderapk_");
    }

    /** Runs the main looper one task at a time until the update dialog is gone (download done). */
    private static void runUntilClosed(Dialog dialog) throws InterruptedException {
        // The wait is capped at 10 seconds of wall time; the assertion after the loop fails the
        // test if the dialog still shows then.
        long end = System.currentTimeMillis() + 10000;
        while (dialog.isShowing() && System.currentTimeMillis() < end) {
            // An idle main looper means nothing is queued, so sleeping 20 ms lets work on other
            // threads post more. Otherwise tasks run one at a time, in posting order, until the
            // dialog closes.
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(20);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
        assertFalse(dialog.isShowing());
    }

    /**
     * Covers the whole path: the notes are shown, the download runs, the dialog closes, and an
     * ACTION_VIEW intent for a package archive is started with a URI from the app's file provider
     * authority.
     */
    @Test
    public void theUpdateShowsItsNotesDownloadsChecksAndInstalls() throws Exception {
        SettingActivity settings = settingsWithUpdate();
        Dialog dialog = updateDialog(settings);
        assertEquals("1. 书架可按更新时间排序\r\n2. 修复了翻页偶尔卡顿的问题", text(dialog.findViewById(R.id.tv_update_msg)));
        AppRun.click(dialog.findViewById(R.id.btn_download));
        runUntilClosed(dialog);
        // A one-element array lets the anonymous Callable hand the started intent out, because
        // captured locals must be effectively final.
        final Intent[] install = new Intent[1];
        assertTrue(AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                install[0] = shadowOf(app).getNextStartedActivity();
                return install[0] != null;
            }
        }));
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals("com.qz.reader.fileProvider", install[0].getData().getAuthority());
        // The single saved file must match the stub server's package file in length, so the whole
        // body was written.
        File[] apks = apkDir().listFiles();
        assertEquals(1, apks.length);
        assertEquals(new File("stubs/server/data/update/260/reader-2.6.0.apk").length(), apks[0].length());
    }

    /**
     * The byte is appended only after the dialog has closed, so the test relies on the checksum
     * being compared after that. A mismatch must show the failure toast and start no activity.
     */
    @Test
    public void aDownloadThatDoesNotMatchTheMd5IsNotInstalled() throws Exception {
        SettingActivity settings = settingsWithUpdate();
        Dialog dialog = updateDialog(settings);
        AppRun.click(dialog.findViewById(R.id.btn_download));
        runUntilClosed(dialog);
        try (FileOutputStream out = new FileOutputStream(apkDir().listFiles()[0], true)) {
            out.write(1);
        }
        assertTrue(AppRun.waitFor(PayTest.toast("获取安装包失败")));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * Cancelling an optional update closes the dialog and stores true under
     * select_not_update_version.
     */
    @Test
    public void onlyAnUpdateThatIsNotForcedCanBePutOff() {
        Dialog dialog = updateDialog(settingsWithUpdate());
        AppRun.click(dialog.findViewById(R.id.btn_cancel));
        assertFalse(dialog.isShowing());
        assertTrue((Boolean) SPUtils.get(app, "select_not_update_version", false));

        // The flag is cleared before forceUpdates so the second cancel is judged from false. A
        // forced update keeps its dialog open and leaves the flag false.
        SPUtils.put(app, "select_not_update_version", false);
        server.forceUpdates();
        dialog = updateDialog(settingsWithUpdate());
        AppRun.click(dialog.findViewById(R.id.btn_cancel));
        assertTrue(dialog.isShowing());
        assertFalse((Boolean) SPUtils.get(app, "select_not_update_version", false));
    }

    @Test
    public void withNothingNewerTheAppIsUpToDate() {
        // withdrawUpdates makes the server report nothing newer. settle gives the check 1000 ms to
        // answer; after that the marker stays GONE and tapping the row only shows a toast.
        server.withdrawUpdates();
        SettingActivity settings = openSettings();
        AppRun.settle(1000);
        assertEquals(android.view.View.GONE, settings.findViewById(R.id.iv_has_new_version).getVisibility());
        AppRun.click(settings.findViewById(R.id.rl_update_version));
        assertEquals("当前已是最新版本!!", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Sending with both fields empty is refused by a toast about the content. With only content
     * filled, the button reports not clickable, yet clicking still yields the toast about the
     * contact. With both filled it is clickable again.
     */
    @Test
    public void feedbackNeedsContentAndContactAndIsKept() {
        PayTest.logIn(app, PayTest.READER, "reader123");
        FeedBackActivity feedback = AppRun.fromUserCentre(app, R.id.rl_feedback);
        AppRun.click(feedback.findViewById(R.id.btn_send));
        assertEquals("反馈内容不能为空！", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.et_content)).setText("夜间模式太亮");
        assertFalse(feedback.findViewById(R.id.btn_send).isClickable());
        AppRun.click(feedback.findViewById(R.id.btn_send));
        assertEquals("联系方式不能为空！", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.et_contact)).setText("reader@example.com");
        assertTrue(feedback.findViewById(R.id.btn_send).isClickable());
        AppRun.click(feedback.findViewById(R.id.btn_send));
        assertTrue(AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
            }
        }));
        // The server records each feedback as the content and the contact joined by a vertical
        // bar.
        assertEquals("夜间模式太亮|reader@example.com", server.feedbacks().get(0));
        // Confirming the result dialog finishes the feedback screen.
        AppRun.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        assertTrue(feedback.isFinishing());
    }

    /**
     * getView with a null convertView inflates a fresh row for position 2, the last of the three
     * entries. findText then searches its whole tree for the expected text.
     */
    @Test
    public void helpListsItsThreeEntries() {
        PayTest.logIn(app, PayTest.READER, "reader123");
        HelpActivity help = AppRun.fromUserCentre(app, R.id.rl_help_list);
        AdapterView<?> list = (AdapterView<?>) help.findViewById(R.id.lv_help);
        assertEquals(3, list.getAdapter().getCount());
        android.view.View last = list.getAdapter().getView(2, null, list);
        assertTrue(last.toString(), findText(last, "3. 其他问题"));
    }

    /**
     * The name comes from the app_name resource, while the version is shown with a fixed prefix.
     */
    @Test
    public void aboutShowsTheAppsNameAndVersion() {
        AboutActivity about = AppRun.fromUserCentre(app, R.id.rl_about);
        assertEquals(app.getString(R.string.app_name), text(about.findViewById(R.id.tv_app_name)));
        assertEquals("版本号：1.0.0", text(about.findViewById(R.id.tv_version_name)));
    }

    /**
     * Depth-first search of a view tree. It returns true at the first TextView whose text equals
     * the given string and descends into every ViewGroup child; other leaves yield false.
     */
    private static boolean findText(android.view.View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (findText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * rb_songti is checked by default. Choosing rb_heiti and leaving through the back icon stores
     * the font's name under pref_rb_tface, and a new screen restores both the radio button and the
     * tv_font label from it.
     */
    @Test
    public void theChosenFontIsKeptForTheNextVisit() {
        FontActivity font = Robolectric.buildActivity(FontActivity.class).setup().get();
        assertEquals(R.id.rb_songti, ((RadioGroup) font.findViewById(R.id.rg_font)).getCheckedRadioButtonId());
        AppRun.click(font.findViewById(R.id.rb_heiti));
        AppRun.click(font.findViewById(R.id.iv_back));
        assertTrue(font.isFinishing());
        assertEquals("黑体", SPUtils.get(app, "pref_rb_tface", ""));

        font = Robolectric.buildActivity(FontActivity.class).setup().get();
        assertEquals(R.id.rb_heiti, ((RadioGroup) font.findViewById(R.id.rg_font)).getCheckedRadioButtonId());
        assertEquals("黑体", text(font.findViewById(R.id.tv_font)));
    }

    /** The device's media store: a files table queried with the caller's selection and order. */
    public static class DeviceMediaStore extends ContentProvider {
        /**
         * Per-instance database, created in onCreate and shared by query and insert.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // create(null) gives an in-memory database, so the table exists only while this
            // provider instance does. Each test registers its own instance through
            // setupContentProvider.
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, title TEXT, _data TEXT, _size INTEGER,"
                    + " date_modified INTEGER, mime_type TEXT)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // The Uri is ignored. Every query reads the files table with the caller's projection,
            // selection, arguments and order, so the importer's own filter and sort decide which
            // rows come back.
            return db.query("files", columns, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The new row id is appended to the given Uri; db.insert yields -1 on failure, and
            // that value would be appended as it stands.
            return Uri.withAppendedPath(uri, String.valueOf(db.insert("files", null, values)));
        }

        @Override
        public String getType(Uri uri) {
            // No type is reported, and delete and update below change no rows and return 0.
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
     * The keys match the columns created in onCreate. The insert reaches DeviceMediaStore only
     * after it is registered under the media authority that MediaStore.Files.getContentUri uses.
     */
    private void addFile(Uri files, String title, String path, long size, long modified, String mime) {
        ContentValues v = new ContentValues();
        v.put("title", title);
        v.put("_data", path);
        v.put("_size", size);
        v.put("date_modified", modified);
        v.put("mime_type", mime);
        app.getContentResolver().insert(files, v);
    }

    /**
     * Three rows go in but the list shows two, so the image/jpeg row is left out. The file
     * inserted last comes first even though both text rows share the same date_modified.
     */
    @Test
    public void importListsTheTextFilesOfTheMediaStoreAndOpensOne() {
        Robolectric.setupContentProvider(DeviceMediaStore.class, "media");
        Uri files = android.provider.MediaStore.Files.getContentUri("external");
        // Seconds since the epoch, as date_modified holds them. The expected date multiplies by
        // 1000 for java.util.Date and formats in the default time zone.
        long may1 = 1777593600L;
        addFile(files, "小城故事", "/sdcard/Books/小城故事.txt", 10, may1, "text/plain");
        addFile(files, "cover", "/sdcard/DCIM/cover.jpg", 90000, may1, "image/jpeg");
        addFile(files, "长夜", "/sdcard/Books/长夜.txt", 2048, may1, "text/plain");

        ImportBookActivity importBook = Robolectric.buildActivity(ImportBookActivity.class).setup().get();
        AdapterView<?> list = (AdapterView<?>) importBook.findViewById(R.id.lv_local_books);
        assertEquals(2, list.getAdapter().getCount());
        android.view.View first = list.getAdapter().getView(0, null, list);
        assertEquals("长夜", text(first.findViewById(R.id.tv_book_name)));
        // 2048 bytes / 1024 = 2, shown with two decimals as 2.00KB.
        assertEquals("2.00KB", text(first.findViewById(R.id.tv_size)));
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(may1 * 1000)),
                text(first.findViewById(R.id.tv_time)));

        // Clicking the row starts ReadBookActivity2 with a serialized Book whose path and name
        // come from the row's _data and title.
        list.performItemClick(first, 0, 0);
        Intent reader = AppRun.nextStarted(app);
        assertEquals(ReadBookActivity2.class.getName(), reader.getComponent().getClassName());
        Book book = (Book) reader.getSerializableExtra("book");
        assertNotNull(book);
        assertEquals("/sdcard/Books/长夜.txt", book.getFile_path());
        assertEquals("长夜", book.getBook_name());
    }

    /**
     * The file holds real UTF-8 text in the files directory, and its path goes into _data, so the
     * reader opens an existing file.
     */
    private String textFile(String name, String text) throws IOException {
        File file = new File(app.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes("UTF-8"));
        }
        return file.getPath();
    }

    /**
     * The item click passes a null view, so the test relies on the list's listener needing only
     * the position. The intent it starts is then built into a live reader.
     */
    private ReadBookActivity2 readImported(AdapterView<?> list, int position) {
        list.performItemClick(null, position, 0);
        return AppRun.<ReadBookActivity2>open(AppRun.nextStarted(app)).get();
    }

    /**
     * The rows are added with sizes 900, 30 and 0, and the positions used below follow those sizes
     * in descending order. Position 0 is the long text, 1 the short note and 2 the empty file.
     */
    @Test
    public void anImportedTextFileIsReadAndPagedByTheReaderAndBackClosesIt() throws IOException {
        Robolectric.setupContentProvider(DeviceMediaStore.class, "media");
        Uri files = android.provider.MediaStore.Files.getContentUri("external");
        StringBuilder longer = new StringBuilder();
        // Forty numbered paragraphs make the text longer than one page, so paging forward and back
        // can be checked.
        for (int i = 1; i <= 40; i++) {
            longer.append("第").append(i).append("段，山居的夜里只听得见雨声。\n");
        }
        addFile(files, "短笺", textFile("短笺.txt", "灯下写了一封短笺。"), 30, 0, "text/plain");
        addFile(files, "山居笔记", textFile("山居笔记.txt", longer.toString()), 900, 0, "text/plain");
        addFile(files, "空白", textFile("空白.txt", ""), 0, 0, "text/plain");
        AdapterView<?> list = (AdapterView<?>) Robolectric.buildActivity(ImportBookActivity.class).setup().get()
                .findViewById(R.id.lv_local_books);
        // One back-key event is reused to close each reader opened below.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

        ReadBookActivity2 reader = readImported(list, 1);
        ReaderTest.waitForPage();
        // The chapter title shown for a local file is the row's title, read here from the shared
        // ChapterCache.
        assertEquals("短笺", ChapterCache.CACHE.getCurrentCharacter().getTitle());
        assertEquals("灯下写了一封短笺。", ReaderTest.page());
        reader.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(reader.isFinishing());

        reader = readImported(list, 0);
        ReaderTest.waitForPage();
        String first = ReaderTest.page();
        assertTrue(first, first.startsWith("第1段，山居的夜里只听得见雨声。第2段"));
        // Volume down turns to the next page, and the position indicator then reads 1/1.
        reader.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals("1/1", ReaderTest.at());
        // Newlines are removed from the source because the pages hold the text without them. The
        // first page followed by the second must be a prefix of that text, so no characters are
        // skipped between pages.
        assertTrue(longer.toString().replace("\n", "").startsWith(first + ReaderTest.page()));
        reader.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(first, ReaderTest.page());
        reader.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(reader.isFinishing());

        // The empty file opens the reader but shows the chapter failure toast, and back still
        // closes it.
        reader = readImported(list, 2);
        assertTrue(AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "打开章节失败".equals(ShadowToast.getTextOfLatestToast());
            }
        }));
        reader.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(reader.isFinishing());
    }

    @Test
    public void aFailedDownloadSaysSoAndCanBeTriedAgain() {
        Dialog dialog = updateDialog(settingsWithUpdate());
        // The server is stopped after the dialog appears so only the download fails. The finally
        // block restarts it even if an assertion fails, so later tests find it running.
        ReaderServer.stop();
        try {
            AppRun.click(dialog.findViewById(R.id.btn_download));
            assertTrue(AppRun.waitFor(PayTest.toast("获取安装包失败")));
            // The download button is enabled again after the failure, so the download can be tried
            // again.
            assertTrue(dialog.findViewById(R.id.btn_download).isEnabled());
        } finally {
            ReaderServer.start();
        }
    }

    @Test
    public void aFailedUpdateCheckOnTheMainScreenHidesTheLoadingAndSaysSo() {
        // With update checks failing, the main screen must hide its fl_loading overlay and show
        // the connection_error toast rather than staying in the loading state.
        server.failUpdateChecks();
        final MainNewUIActivity main = Robolectric.buildActivity(MainNewUIActivity.class).setup().get();
        assertTrue(AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return main.findViewById(R.id.fl_loading).getVisibility() == android.view.View.GONE;
            }
        }));
        assertTrue(ShadowToast.showedToast(app.getString(R.string.connection_error)));
    }
}
