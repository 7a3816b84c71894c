/*
 * Collects a feedback text and a contact detail, sends them through FeedBackPresenter, and answers
 * the presenter's callbacks with loading, error, toast or thank-you dialog states. onCreate binds
 * the views, registers one shared TextWatcher on both inputs, then attaches itself as the
 * presenter's view before initialize. The watcher keeps the send button's look and clickability in
 * step with the inputs, while sendFeedBack still makes its own empty checks. The number in
 * R.string.contact_phone is dialled from the tip, from the success dialog, and again once the call
 * permission is granted.
 */
package com.beltetec.reader.ui.activity;

import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.daltavio.cn.reader.R;
import com.beltetec.reader.domain.setting.FeedBack;
import com.beltetec.reader.newui.util.CallPhoneUtils;
import com.beltetec.reader.newui.widget.cornerdialog.BaseDialog;
import com.beltetec.reader.newui.widget.cornerdialog.TipsDialog;
import com.beltetec.reader.ui.presenter.setting.FeedBackPresenter;
import com.beltetec.reader.ui.presenter.setting.SettingUIModule;
import com.beltetec.reader.util.FontUtil;
import com.beltetec.reader.util.StringUtils;
import com.beltetec.reader.util.T;

import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;

public class FeedBackActivity extends BaseActivity implements FeedBackPresenter.View {

    @InjectView(R.id.fl_loading)
    FrameLayout flLoading;
    @InjectView(R.id.fl_connect_error)
    FrameLayout flConnectError;
    @InjectView(R.id.et_content)
    EditText etContent;
    @InjectView(R.id.et_contact)
    EditText etContact;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.tv_tips1)
    TextView tvTips1;
    @InjectView(R.id.tv_tips2)
    TextView tvTips2;
    @InjectView(R.id.tv_tips3)
    TextView tvTips3;
    @InjectView(R.id.btn_send)
    TextView btnSend;

    @Inject
    FeedBackPresenter presenter;

    /**
     * One watcher serves both fields, so it re-reads both texts on every edit instead of using the
     * changed Editable; only afterTextChanged does any work.
     */
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Both inputs are trimmed, so whitespace-only text such as "  " keeps the button in
            // its disabled style and unclickable.
            if ((etContact.getText().toString().trim().length() > 0)
                    && (etContent.getText().toString().trim().length() > 0)) {
                btnSend.setBackgroundResource(R.drawable.btn_shape_13);
                btnSend.setTextColor(Color.parseColor("#FFFFFF"));
                btnSend.setClickable(true);
            } else {
                btnSend.setBackgroundResource(R.drawable.btn_shape_noclick);
                btnSend.setTextColor(Color.parseColor("#999999"));
                btnSend.setClickable(false);
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        // Views must be bound before initContent adds listeners to them, and setView must precede
        // initialize so that any callback the presenter makes during it reaches this activity.
        injectViews();
        initContent();
        presenter.setView(this);
        presenter.initialize();
        FontUtil.setTypeface(1, tvTitle, btnSend);
        FontUtil.setTypeface(2, etContact, etContent, tvTips1, tvTips2, tvTips3);
    }

    private void initContent() {
        super.initTitleBarWithTitle("意见反馈");
        etContact.addTextChangedListener(watcher);
        etContent.addTextChangedListener(watcher);
    }

    @OnClick(R.id.tv_tips3)
    public void phoneClick() {
        callPhone();
    }

    @OnClick(R.id.btn_send)
    public void sendFeedBack() {
        super.doRightNextClick();
        // These checks use the raw, untrimmed text, unlike the watcher, and still matter because
        // onReloadClicked calls this method directly, whatever the button's state. Content is
        // checked first, so with both fields empty only the content message shows.
        String contentStr = etContent.getText().toString();
        String contactStr = etContact.getText().toString();
        if (StringUtils.isNullOrEmpty(contentStr)) {
            T.showShort(this, "反馈内容不能为空！");
        } else if (StringUtils.isNullOrEmpty(contactStr)) {
            T.showShort(this, "联系方式不能为空！");
        } else {
            // A new FeedBack is built on every call, so a reload resends whatever the fields hold
            // at that moment.
            FeedBack feedBack = new FeedBack();
            feedBack.setContent(contentStr);
            feedBack.setContact(contactStr);
            presenter.sendFeedBack(feedBack);
        }
    }

    @Override
    protected List<Object> getModules() {
        List<Object> list = new LinkedList<Object>();
        list.add(new SettingUIModule());
        return list;
    }

    /**
     * FeedBackPresenter.View 的 实现方法
     */

    @Override
    public void hideLoading() {
        flLoading.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        flLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void showConnectionErrorMessage() {
        flConnectError.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideConnectionErrorMessage() {
        flConnectError.setVisibility(View.GONE);
    }

    @OnClick(R.id.btn_reload)
    void onReloadClicked(View view) {
        // Clears the error overlay, then retries through the full send path, empty-field checks
        // included.
        hideConnectionErrorMessage();
        sendFeedBack();
    }

    @Override
    public void sendSucceed() {
        // The dialog is shown first and filled in afterwards; outside touches are disabled so a
        // stray tap does not close it.
        TipsDialog tipsDialog = new TipsDialog(this);
        tipsDialog.show();
        tipsDialog.setCanceledOnTouchOutside(false);
        tipsDialog.setImg(R.drawable.img_thanks_feedback);
        tipsDialog.setMsg("十分感谢您的反馈\n工作人员会在1个工作日之内与您联系\n(如果情况紧急，请拨打客服热线)");
        tipsDialog.setCancalMsg("拨打电话");
        tipsDialog.setOkMsg("关闭");
        tipsDialog.getMsgView().setGravity(Gravity.CENTER_HORIZONTAL);
        // ok closes the dialog and finishes the activity, ending the screen after a successful
        // send; the dismiss callback places the call instead, matching the cancel button's call
        // label set above.
        tipsDialog.setBaseDialogListener(new BaseDialog.BaseDialogListener<TipsDialog>() {
            @Override
            public void ok(TipsDialog dialog) {
                dialog.dismiss();
                finish();
            }

            @Override
            public void dismiss() {
                callPhone();
            }
        });
    }

    @Override
    public void sendFail(String msg) {
        // The presenter's message is shown as-is in a short toast; the form keeps its text so the
        // user can send again.
        T.showShort(this, msg);
    }

    /**
     * onRequestPermissionsResult dials the same resource number when the call permission result
     * arrives.
     */
    private void callPhone() {
        CallPhoneUtils.call(this, getResources().getString(R.string.contact_phone));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only CallPhoneUtils.REQUEST_CALL_PHONE is handled here; other codes go to the base class. An empty result
        // array, as from a cancelled request, counts as denied.
        if (requestCode == CallPhoneUtils.REQUEST_CALL_PHONE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                CallPhoneUtils.callPhone(this, getResources().getString(R.string.contact_phone));
            } else {
                T.showShort(mContext, "您需要开启拨打电话权限");
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
