/*
 * Lets a user report why a top-up failed by picking one reason tag from a grid, typing details and
 * a contact, and sending them through FeedBackPresenter. The presenter calls back through the View
 * methods to toggle the loading and connection-error overlays and to report success or failure.
 * Success opens a dialog that either closes the screen or phones support. position holds the index
 * of the single selected tag and is read again when the feedback is sent.
 */
package com.beltetec.reader.newui.activity;

import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.daltavio.cn.reader.R;
import com.beltetec.reader.domain.setting.FeedBack;
import com.beltetec.reader.newui.util.CallPhoneUtils;
import com.beltetec.reader.newui.widget.cornerdialog.BaseDialog;
import com.beltetec.reader.newui.widget.cornerdialog.TipsDialog;
import com.beltetec.reader.ui.presenter.setting.FeedBackPresenter;
import com.beltetec.reader.ui.presenter.setting.SettingUIModule;
import com.beltetec.reader.ui.widget.NoScrollGridView;
import com.beltetec.reader.util.FontUtil;
import com.beltetec.reader.util.T;
import com.beltetec.reader.util.StringUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;

public class PayFeedBackActivity extends com.beltetec.reader.ui.activity.BaseActivity implements FeedBackPresenter.View {


    @Inject
    FeedBackPresenter presenter;

    @InjectView(R.id.fl_loading)
    FrameLayout flLoading;
    @InjectView(R.id.fl_connect_error)
    FrameLayout flConnectError;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.tv_error)
    TextView tvError;
    @InjectView(R.id.tv_desc)
    TextView tvDesc;
    @InjectView(R.id.et_content)
    TextView etContent;
    @InjectView(R.id.et_contact)
    TextView etContact;

    @InjectView(R.id.btn_send)
    Button btnSend;
    @InjectView(R.id.tv_tips1)
    TextView tvTips1;
    @InjectView(R.id.tv_tips2)
    TextView tvTips2;
    @InjectView(R.id.tv_tips3)
    TextView tvTips3;
    @InjectView(R.id.gv_error)
    NoScrollGridView gvError;

    /**
     * adapter owns the ErrorTag list. Selection lives in each item's isSelected flag so that
     * convert can style it, and the item at position is the selected one.
     */
    private QuickAdapter<ErrorTag> adapter;
    /**
     * Starts at 0 to match getItemData, whose first tag is the only one created selected, so the
     * two must be changed together.
     */
    private int position = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_feedback);
        injectViews();
        presenter.setView(this);
        presenter.initialize();
        this.initView();


    }

    private void initView(){
        super.initTitleBarWithTitle("意见反馈");
        FontUtil.setTypeface(1, tvTitle, btnSend);
        FontUtil.setTypeface(2, etContact, etContent, tvTips1, tvTips2, tvTips3, tvDesc, tvError, (TextView)findViewById(R.id.tv_contact));
        // btnSend keeps whatever state the layout gives it until the first edit of the contact
        // field fires this watcher.
        etContact.addTextChangedListener(watcher);

        adapter = new QuickAdapter<ErrorTag>(mContext, R.layout.item_pay_error_gv) {
            @Override
            protected void convert(BaseAdapterHelper helper, ErrorTag item) {
                helper.setText(R.id.tv_error_tag, item.errorTag);
                FontUtil.setTypeface(2, (TextView)helper.getView(R.id.tv_error_tag));
                // The selected tag is drawn filled with white text and the others with a gray
                // border and gray text. convert runs on every redraw, so flipping the flag and
                // calling notifyDataSetChanged is enough to restyle.
                if(item.isSelected){
                    helper.setBackgroundRes(R.id.tv_error_tag, R.drawable.btn_shape_14);
                    helper.setTextColor(R.id.tv_error_tag, Color.parseColor("#ffffff"));
                }else{
                    helper.setBackgroundRes(R.id.tv_error_tag, R.drawable.btn_shape_gray_border);
                    helper.setTextColor(R.id.tv_error_tag, Color.parseColor("#999999"));
                }
            }
        };

        gvError.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                // The old selection is cleared before the new one is set, so exactly one tag stays
                // selected. Tapping the already selected tag clears and resets the same item. For
                // example, from position 0 a tap on pos 2 leaves only item 2 selected and stores
                // 2.
                adapter.getItem(position).isSelected = false;
                adapter.getItem(pos).isSelected = true;
                position = pos;
            adapter.notifyDataSetChanged();
            }
        });
        tvTips3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callPhone();
            }
        });
        gvError.setAdapter(adapter);
        adapter.replaceAll(getItemData());
    }

    private List<ErrorTag> getItemData(){
        List<ErrorTag> list = new ArrayList<>();
        list.add(new ErrorTag("系统提示", true));
        list.add(new ErrorTag("不想充了", false));
        list.add(new ErrorTag("个人原因", false));
        list.add(new ErrorTag("其他原因", false));
        return list;
    }
    @OnClick(R.id.btn_send)
    public void sendFeedBack(){
        // The reason tag is prefixed to the free text. Selecting the second tag and typing "late"
        // gives the prefix, "不想充了", ";  " and "late" in one string. Empty content is allowed.
        String content = "充值反馈：" + adapter.getItem(position).errorTag + ";  " + etContent.getText().toString();
        String contact = etContact.getText().toString();
        // Only the contact gates sending. When it is empty a toast is shown and the presenter is
        // not called.
        if(StringUtils.isNullOrEmpty(contact)){
            T.showShort(this, "联系方式不能为空！");
        }else{
            FeedBack feedBack = new FeedBack();
            feedBack.setContent(content);
            feedBack.setContact(contact);
            presenter.sendFeedBack(feedBack);
        }
    }

    @OnClick(R.id.iv_back)
    public void back(){
        this.finish();
    }

    @Override
    protected List<Object> getModules() {
        List<Object> modules = new LinkedList<>();
        modules.add(new SettingUIModule());
        return modules;
    }
    @Override
    public void hideLoading() {
        this.flLoading.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        this.flLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void showConnectionErrorMessage() {
        this.flConnectError.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideConnectionErrorMessage() {
        this.flConnectError.setVisibility(View.GONE);
    }

    @OnClick(R.id.btn_reload)
    void onReloadClicked(View view) {
        // Retry hides the error overlay and resends from the current form. Edits made while the
        // error was shown are therefore included, and the contact check runs again.
        this.hideConnectionErrorMessage();
        this.sendFeedBack();
    }

    @Override
    public void sendSucceed() {
        TipsDialog dialog = new TipsDialog(this);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setImg(R.drawable.img_thanks_feedback);

        dialog.setMsg("十分感谢您的反馈\n工作人员会在1个工作日之内与您联系\n(如果情况紧急，请拨打客服热线)");
        dialog.setCancalMsg("拨打电话");
        dialog.setOkMsg("关闭");
        dialog.getMsgView().setGravity(Gravity.CENTER_HORIZONTAL);
        // ok closes the dialog and this screen. The listener's dismiss callback dials the support
        // number, matching the dial label given to the cancel button.
        dialog.setBaseDialogListener(new BaseDialog.BaseDialogListener<TipsDialog>(){
           @Override
           public void ok(TipsDialog tipsDialog) {
               tipsDialog.dismiss();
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
        T.showShort(this, msg);
    }

    private void callPhone(){
        // The number comes from the contact_phone resource. onRequestPermissionsResult dials the
        // same number once a call permission request is answered.
        CallPhoneUtils.call(this, getResources().getString(R.string.contact_phone));
    }
    // Enables the send button only while a contact has been entered
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Because of trim, a contact of only spaces keeps the button gray and unclickable.
            if( etContact.getText().toString().trim().length() > 0){
                btnSend.setBackgroundResource(R.drawable.btn_shape_13);
                btnSend.setTextColor(Color.parseColor("#FFFFFF"));
                btnSend.setClickable(true);
            }else{
                btnSend.setBackgroundResource(R.drawable.btn_shape_login_input);
                btnSend.setTextColor(Color.parseColor("#999999"));
                btnSend.setClickable(false);
            }
        }
    };


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if(requestCode == CallPhoneUtils.REQUEST_CALL_PHONE){
            // An empty grantResults array, as when the request is cancelled, falls to the denial
            // toast like an explicit refusal.
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                CallPhoneUtils.callPhone(this, getResources().getString(R.string.contact_phone));
            }else{
                T.showShort(mContext, "您需要开启拨打电话权限");
            }
        }else{
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    /**
     * A mutable tag record shared by the item click listener, which flips isSelected, and convert,
     * which reads it to pick the style.
     */
    private class ErrorTag{
        String errorTag;
        boolean isSelected;


        public ErrorTag(String errorTag, boolean isSelected) {
            this.errorTag = errorTag;
            this.isSelected = isSelected;
        }
    }
}
