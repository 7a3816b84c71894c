/*
 * Shows the outcome of a top-up and offers next steps. initView reads a status code from the
 * launching intent and switches the image, text and visible buttons between success and failure.
 * clickEvent then wires the three buttons, each of which finishes this screen. The title bar's
 * back icon is hidden, so these buttons are the visible ways out.
 */
package com.beltetec.reader.newui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.daltavio.cn.reader.R;
import com.beltetec.reader.util.FontUtil;

public class PayResultActivity extends BaseActivity {
    /**
     * Intent extra key for the status. Callers put an int here, and 0 means success.
     */
    public static final String PAY_STATUS = "paystatus";
    @InjectView(R.id.img_status)
    ImageView imgStatus;


    @InjectView(R.id.ll_pay_fail)
    LinearLayout llPayFail;

    @InjectView(R.id.tv_repay)
    TextView tvRepay;
    @InjectView(R.id.tv_feedback)
    TextView tvFeedback;
    @InjectView(R.id.tv_backrack)
    TextView tvBackrack;
    @InjectView(R.id.tv_status)
    TextView tvStatus;
    private int status ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_result);
        ButterKnife.inject(this);
        this.initView();
        this.clickEvent();
    }

    private void initView(){
        FontUtil.setTypeface(1, tvBackrack, tvFeedback,tvRepay);
        FontUtil.setTypeface(2, tvStatus, (TextView)findViewById(R.id.tv_feedback_tips));
        this.initTitleBar("充值");
        findViewById(R.id.iv_back).setVisibility(View.GONE);
        // A missing extra defaults to 3, and anything other than 0 counts as failure, so a launch
        // without the key shows the failure layout.
        status = getIntent().getIntExtra(PAY_STATUS, 3);
        if(status == 0){
            imgStatus.setImageResource(R.drawable.img_pay_success);
            tvStatus.setText("恭喜您，充值成功");
            tvBackrack.setVisibility(View.VISIBLE);
            llPayFail.setVisibility(View.GONE);
        }else{
            imgStatus.setImageResource(R.drawable.img_pay_fail);
            tvStatus.setText("非常抱歉，充值失败");
            tvBackrack.setVisibility(View.GONE);
            llPayFail.setVisibility(View.VISIBLE);
        }
    }
    private void clickEvent(){
        tvBackrack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              // The success path opens MainNewUIActivity and finishes this screen, so back does
              // not return to the result.
              Intent intent = new Intent(mContext, MainNewUIActivity.class);
                startActivity(intent);
                finish();
            }
        });
        tvFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // From failure, opens the feedback form and finishes this screen, so leaving the
                // form does not come back here.
                Intent intent = new Intent(mContext, PayFeedBackActivity.class);
                startActivity(intent);
                finish();
            }
        });
        tvRepay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Retry only finishes, which returns to whichever screen launched this one.
                finish();
            }
        });
    }
}
