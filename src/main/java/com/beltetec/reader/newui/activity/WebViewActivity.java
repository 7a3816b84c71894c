/*
 * Shows a web page whose address arrives as an intent extra, adding uid, device uuid and session
 * id query parameters when a stored user exists. Links stay inside the WebView, except tel: links,
 * which go to the phone dialer helper. The back key and back icon step through page history first
 * and only then finish with RESULT_CODE.
 */
package com.beltetec.reader.newui.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvobex.reader.core.utils.Tip;
import com.daltavio.cn.reader.R;
import com.beltetec.reader.domain.user.User;
import com.beltetec.reader.domain.user.dao.UserDao;
import com.beltetec.reader.newui.util.CallPhoneUtils;
import com.beltetec.reader.util.AppUtils;
import com.beltetec.reader.util.SPUtils;
import com.beltetec.reader.util.T;

public class WebViewActivity extends BaseActivity {

    public static final String URL = "url";
    /**
     * Set when leaving through back with no page history; the close button finishes without
     * setting it.
     */
    public static final int RESULT_CODE = 2001;

    private TextView tvTitle;
    private TextView tvClose;
    private ImageView ivBack;
    private WebView webView;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        // May be null, in which case no parameters are appended.
        url = getIntent().getStringExtra(URL);

        UserDao userDao = new UserDao(this);
        User user = userDao.select();
        // A trailing ? or & takes uid directly; otherwise & is used when a ? appears after the
        // first character, else ?. For example page.html with uid 7 becomes page.html?uid=7 before
        // the rest is added.
        if (user != null && url != null) {
            char endChar = url.charAt(url.length() - 1);
            if (endChar == '?' || endChar == '&') {
                url += "uid=" + user.getSuserid();
            } else {
                int index = url.lastIndexOf('?');
                if (index > 0) {
                    url += "&uid=" + user.getSuserid();
                } else {
                    url += "?uid=" + user.getSuserid();
                }
            }
            // Always joined with &, because by now the address holds a query.
            url += "&uuid=" + AppUtils.getUID(mContext) +
                    "&session_id=" + SPUtils.get(mContext, "session_id", "");
        }
        initView();
    }

    /**
     * Views are looked up before loadWebView, which needs webView set.
     */
    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvClose = (TextView) findViewById(R.id.tv_close);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        webView = (WebView) findViewById(R.id.webview);

        tvTitle.setText(getIntent().getStringExtra("title"));
        tvClose.setVisibility(View.VISIBLE);

        // The back icon walks page history before leaving with RESULT_CODE.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    setResult(RESULT_CODE);
                    finish();
                }
            }
        });
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        loadWebView();

    }

    private void loadWebView() {

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);    //优先使用缓存
        webView.setWebChromeClient(new WebChromeClient());
        // Loading starts before the client is set; navigations after that point pass through
        // shouldOverrideUrlLoading.
        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // tel: links go to callPhone and all others load in this same WebView; returning
                // true tells WebView the app handled the navigation.
                if (url != null && url.startsWith("tel:")) {
                    callPhone(url);
                } else {
                    view.loadUrl(url);
                }
                return true;
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // With history, the key is consumed after going back; otherwise the result is set, the
        // activity finishes, and the event still reaches super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            } else {
                setResult(RESULT_CODE);
                finish();
            }
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    private void callPhone(String url) {
        // Drops the four-character tel: prefix and needs more than five characters in total, so
        // tel:110 dials 110 while tel:1 shows the invalid-number tip.
        if (url.length() > 5) {
            CallPhoneUtils.call(this, url.substring(4));
        } else {
            Tip.show("号码不合法");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Once the call permission is granted, this dials the contact_phone resource number, not
        // the number from the tapped link.
        if (requestCode == CallPhoneUtils.REQUEST_CALL_PHONE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                CallPhoneUtils.callPhone(mContext, WebViewActivity.this.getResources()
                        .getString(R.string.contact_phone));
            } else {
                T.showShort(mContext, "您需要开启拨打电话权限");
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
