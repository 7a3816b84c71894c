/*
 * Shows a one-to-one chat screen that hosts the EaseUI EaseChatFragment in fl_container for the
 * user id passed in the "userId" extra. Above the chat, a grid shows recommended books fetched by
 * a POST request. onCreate sets the layout and binds views, then builds the chat, the grid and the
 * request in that order, because the request callback fills the adapter that the grid set-up
 * creates. The microphone permission is checked at start, and a denied result opens a dialog that
 * leads to the app's system settings page. A static activityInstance points at the live screen,
 * and a new intent for a different user replaces this screen.
 */
package com.beltetec.reader.hx;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.hyphenate.easeui.ui.EaseBaseActivity;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.selvobex.reader.core.utils.Tip;
import com.daltavio.cn.reader.R;
import com.beltetec.reader.app.ReaderApplication;
import com.beltetec.reader.domain.book.Book;
import com.beltetec.reader.domain.book.Books;
import com.beltetec.reader.newui.widget.cornerdialog.BaseDialog;
import com.beltetec.reader.newui.widget.cornerdialog.TipsDialog;
import com.beltetec.reader.support.http.IRequestCallback;
import com.beltetec.reader.support.http.request.HPGsonRequest;
import com.beltetec.reader.ui.activity.BookDetailActivity;
import com.beltetec.reader.ui.widget.NoScrollGridView;
import com.beltetec.reader.util.AppUtils;
import com.beltetec.reader.util.FontUtil;
import com.beltetec.reader.util.SPUtils;
import com.beltetec.reader.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class ChatActivity extends EaseBaseActivity {

    /**
     * Set in onCreate and cleared in onDestroy only while it still refers to this instance. That
     * way, an older screen destroyed after a newer one has started does not clear the newer
     * reference.
     */
    public static ChatActivity activityInstance;
    public static final String NICKNAME = "nickname";
    @InjectView(R.id.gv_books)
    NoScrollGridView gvBooks;
    @InjectView(R.id.ll_top)
    LinearLayout llTop;
    private EaseChatFragment chatFragment;
    String toChatUsername;

    private QuickAdapter<Book> booksAdapter;
    private Context mContext;

    @InjectView(R.id.tv_title)
    TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        activityInstance = this;
        // Must run after setContentView so the injector can find the views, and before initView,
        // which writes to tvTitle and fills gvBooks.
        ButterKnife.inject(this);
        mContext = this;
        initView();
        AppUtils.checkAudioPermission(this);

    }


    /**
     * 使用录音权限回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only AppUtils.REQUEST_CODE_AUDIO is handled here. Results for other codes are ignored.
        if (requestCode == AppUtils.REQUEST_CODE_AUDIO) {
            // A null or empty result array counts as denied, as does a first entry other than
            // PERMISSION_GRANTED. Only the first entry is checked.
            if (grantResults == null || grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                showTipsDialog();
            }
        }

    }


    private void showTipsDialog() {
        final TipsDialog tipsDialog = new TipsDialog(this);
        tipsDialog.show();
        tipsDialog.setMsg("你需要打开麦克风权限才能使用发送语音功能！\n点击设置，进入权限，打开麦克风权限");
        tipsDialog.setOkMsg("设置");
        tipsDialog.setCancalMsg("取消");
        tipsDialog.setBaseDialogListener(new BaseDialog.BaseDialogListener<TipsDialog>() {
            @Override
            public void ok(TipsDialog baseDialog) {
                // The "package:" URI targets this app's own details page in the system settings,
                // where the user can turn on the microphone.
                Uri packageURI = Uri.parse("package:" + mContext.getPackageName());
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                startActivityForResult(intent, 100);
            }
        });
    }


    private void initView() {
        initChat();
        initGridView();
        request();
    }

    private void initChat() {

        // getExtras() is called without a null check, so the launching intent must carry extras.
        // The same Bundle is then handed to the fragment as its arguments.
        toChatUsername = getIntent().getExtras().getString("userId");
        String title = getIntent().getStringExtra(NICKNAME);
        tvTitle.setText(title == null ? toChatUsername : title);
        chatFragment = new EaseChatFragment();
        chatFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().add(R.id.fl_container, chatFragment).commit();

    }

    @OnClick(R.id.iv_back)
    void back() {
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (activityInstance == this) {
            activityInstance = null;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // 保证只有一个聊天页面
        String username = intent.getStringExtra("userId");
        // A missing userId gives null, which never equals the current id, so such an intent also
        // restarts the screen. Calling finish and then startActivity rebuilds the screen for the
        // new intent.
        if (toChatUsername.equals(username))
            super.onNewIntent(intent);
        else {
            finish();
            startActivity(intent);
        }

    }

    @Override
    public void onBackPressed() {
        // Back handling is left entirely to the fragment, and super is not called here.
        chatFragment.onBackPressed();
    }

    public String getToChatUsername() {
        return toChatUsername;
    }

    private void initGridView() {
        booksAdapter = new QuickAdapter<Book>(this, R.layout.item_book_rec_gv) {
            @Override
            protected void convert(BaseAdapterHelper helper, Book item) {
                helper
                        .setText(R.id.tv_book_name, item.getBook_name())
                        .setImageUrl(R.id.img_rec_book, item.getCover());
                FontUtil.setTypeface(1, (TextView) helper.getView(R.id.tv_book_name));

                LinearLayout ll_comment = (LinearLayout) helper.getView(R.id.ll_comment);
                // Positions are split into groups of four: remainder 0 aligns left, remainder 3
                // aligns right, and 1 or 2 is centered. For example, position 6 has remainder 2
                // and is centered.
                if (helper.getPosition() % 4 == 0) {
                    ll_comment.setGravity(Gravity.LEFT);
                } else if (helper.getPosition() % 4 == 3) {
                    ll_comment.setGravity(Gravity.RIGHT);
                } else {
                    ll_comment.setGravity(Gravity.CENTER);
                }
            }
        };
        gvBooks.setAdapter(booksAdapter);
        gvBooks.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // The clicked position indexes the adapter directly to get the book id for the
                // detail screen.
                startActivity(BookDetailActivity.getLaunchIntent(mContext, booksAdapter.getItem(i).getBook_id()));
            }
        });
    }

    private void request() {
        final String session_id = (String) SPUtils.get(mContext, "session_id", "");
        // Without a stored session id no request is sent, so the grid stays empty and llTop stays
        // visible.
        if (session_id == null || session_id.equals("")) {
            return;
        }
        HPGsonRequest<Books> request = new HPGsonRequest<Books>(mContext, Request.Method.POST, "https://api.reader.example:19062/", Books.class, new IRequestCallback<Books>() {
            @Override
            public void onResponse(Books books) {
                // Only status 0 with at least one book fills the grid. A non-zero status, or a
                // null or empty list, hides the whole top area instead.
                if (books.getStatus() == 0) {
                    if ((books.getBooks() != null) && (books.getBooks().size() > 0)) {
                        booksAdapter.replaceAll(books.getBooks());
                    } else {
                        llTop.setVisibility(View.GONE);
                    }

                } else {
                    llTop.setVisibility(View.GONE);
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Tip.show("网络连接失败！");
            }

            @Override
            public Map<String, String> getRequestParams() {
                Map<String, String> params = new HashMap<>();
                // Sends funid 77, amount 4 and the chat partner's id as uid. session_id is read
                // again here and added only when it is not empty.
                params.put("funid", "77");
                params.put("uid", toChatUsername);
                params.put("amount", "4");
                params.put("uuid", AppUtils.getUID(mContext));
                String session_id = (String) SPUtils.get(mContext, "session_id", "");
                if (!StringUtils.isNullOrEmpty(session_id)) {
                    params.put("session_id", session_id);
                }
                return params;
            }
        });
        ReaderApplication.getRequestQueue().add(request);
    }
}
