/*
 * Shared helpers for the reader: a stateful pay dialog, plus static lookups and navigation. An
 * instance drives the dialog. showDialog reads the pay config JSON from the stored setting,
 * inflates the dialog and keeps its views in fields, so the getters, the countdown timer, the back
 * handler and setDialogSecondView only work after it has run. Button taps are forwarded to the
 * PayOnclickListener set by the caller. The static methods read the locally stored user for
 * avatar, gender, id, coins and coupons, open screens for banner clicks and login, and check or
 * extract URLs.
 */
package com.beltetec.reader.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andreabaccega.widget.FormEditText;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnBackPressListener;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.daltavio.cn.reader.R;
import com.squareup.picasso.Picasso;
import com.beltetec.reader.domain.bookclass.BookType;
import com.beltetec.reader.domain.select.Poster;
import com.beltetec.reader.domain.setting.Setting;
import com.beltetec.reader.domain.setting.dao.SettingDao;
import com.beltetec.reader.domain.user.User;
import com.beltetec.reader.domain.user.dao.UserDao;
import com.beltetec.reader.newui.activity.OpenVipActivity;
import com.beltetec.reader.newui.activity.WebViewActivity;
import com.beltetec.reader.ui.activity.BookDetailActivity;
import com.beltetec.reader.ui.activity.BookListActivity;
import com.beltetec.reader.ui.activity.LoginNewActivity;
import com.beltetec.reader.ui.activity.PaymentActivity;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtil {
    private String TAG = CommonUtil.class.getSimpleName();
    /**
     * Set through setsAmt; setDialogSecondView divides it by 100 to build the yuan label.
     */
    private int sAmt = 0;//充值需要的金额


    private Button btn_obtain_auth_code;
    private TextView tv_count_down;
    private RelativeLayout dialog_SecondView;
    private TextView secondView_tv_rmb;
    private FrameLayout dialog_loading;
    private FormEditText etPhoneNumber;
    private FormEditText et_auth_code;
    /**
     * Read from the config key payType and passed unchanged to pay().
     */
    private int type;//支付类型
    /**
     * May stay null; every click branch checks it, so taps then do nothing beyond dismissing the
     * dialog.
     */
    public PayOnclickListener payOnclickListener;


    public void setsAmt(int sAmt) {
        this.sAmt = sAmt;
    }


    public FrameLayout getDialog_loading() {
        return dialog_loading;
    }

    public Button getBtn_obtain_auth_code() {
        return btn_obtain_auth_code;
    }

    public TextView getTv_count_down() {
        return tv_count_down;
    }

    public RelativeLayout getDialog_SecondView() {
        return dialog_SecondView;
    }


    public FormEditText getEtPhoneNumber() {
        return etPhoneNumber;
    }

    public FormEditText getEt_auth_code() {
        return et_auth_code;
    }


    /**
     * 展示充值单
     * @param context
     */
    public void showDialog(final Context context) throws JSONException {
        SettingDao s = new SettingDao(context);
        Setting setting = s.select();
        String byconfig = setting.getByconfig();
        // Throws JSONException when byconfig is not valid JSON or lacks title, desc, imgurl or
        // payType, because getString and getInt require the key to be present.
        JSONObject jsonObject = new JSONObject(byconfig);
        String title = jsonObject.getString("title");
        jsonObject.getString("desc");
        String imgurl = jsonObject.getString("imgurl");
        type = jsonObject.getInt("payType");
        Log.e(TAG, "" + type);
        // The views are kept in fields so the getters, the timer and the back handler can reach
        // them after this method returns; called earlier, those fields are still null.
        final View dialogView = View.inflate(context, R.layout.dialog_pay_full, null);
        dialog_SecondView = (RelativeLayout) dialogView.findViewById(R.id.dialog_sms);
        dialog_loading = (FrameLayout) dialogView.findViewById(R.id.fl_loading);
        etPhoneNumber = (FormEditText) dialogView.findViewById(R.id.et_phone_number);
        et_auth_code = (FormEditText) dialogView.findViewById(R.id.et_auth_code);

        ViewHolder holder = new ViewHolder(dialogView);

        TextView pay_full_tv_title = (TextView) dialogView.findViewById(R.id.tv_pay_full_tv_title);
        ImageView pay_full_iv_introduce = (ImageView) dialogView.findViewById(R.id.pay_full_iv_introduce);
        btn_obtain_auth_code = (Button) dialogView.findViewById(R.id.btn_obtain_auth_code);
        tv_count_down = (TextView) dialogView.findViewById(R.id.tv_count_down);
        secondView_tv_rmb = (TextView) dialog_SecondView.findViewById(R.id.tv_rmb);
        pay_full_tv_title.setText(title);
        // Picasso loads the banner image from imgurl asynchronously into the dialog.
        Picasso.with(context).load(imgurl).into(pay_full_iv_introduce);
        com.orhanobut.dialogplus.DialogUtils.showDelBackDialog(context, holder, new OnClickListener() {
            @Override
            public void onClick(DialogPlus dialog, View view) {
                switch (view.getId()) {

                    // Close dismisses the dialog and hides the SMS panel, the same as a back
                    // press.
                    case R.id.iv_close:
                        dialog.dismiss();
                        dialog_SecondView.setVisibility(View.GONE);
                        break;
                    // Wait-to-pay and the cancel icon both dismiss the dialog and report cancle to
                    // the listener.
                    case R.id.pay_ib_wait_pay:
                        dialog.dismiss();
                        if (payOnclickListener != null) {
                            payOnclickListener.cancle();
                        }
                        break;
                    case R.id.pay_ib_pay://支付

                        // Pay does not dismiss the dialog here; it is handed to pay() so the
                        // listener can close it. With no network, T.showShort is called with a
                        // no-network message instead.
                        if (payOnclickListener != null) {
                            if (NetUtils.isConnected(context)) {
                                payOnclickListener.pay(type, dialog);
                            } else {
                                T.showShort(context, "无网络连接");
                            }
                        }

                        break;
                    case R.id.pay_full_cancle_iv://取消按钮
                        dialog.dismiss();
                        if (payOnclickListener != null) {
                            payOnclickListener.cancle();
                        }
                        break;
                    case R.id.btn_obtain_auth_code://获取验证码
                        if (payOnclickListener != null) {
                            payOnclickListener.getVetifyCode();
                        }
                        break;
                    case R.id.btn_submit://提交结果

                        if (payOnclickListener != null) {
                            payOnclickListener.submitResult();
                        }
                        break;
                }
            }
        }, DialogPlus.Gravity.CENTER, backPressListener);

    }

    /**
     * Created with the instance, but it reads dialog_SecondView only when back is pressed, so it
     * relies on showDialog having run.
     */
    OnBackPressListener backPressListener = new OnBackPressListener() {
        @Override
        public void onBackPressed(DialogPlus dialogPlus) {
            dialogPlus.dismiss();
            dialog_SecondView.setVisibility(View.GONE);

        }
    };

    //验证码倒计时
    public CountDownTimer timer = new CountDownTimer(90000L, 1000L) {
        // Runs 90 s with 1 s ticks. Nothing in this class starts it, so callers call timer.start()
        // after requesting a code. A tick at 89500 ms shows 89秒, because the division truncates.
        @Override
        public void onTick(long millisUntilFinished) {
            tv_count_down.setText(millisUntilFinished / 1000L + "秒");
        }

        @Override
        public void onFinish() {
            // When the countdown ends, its text is hidden and the request button is shown again,
            // provided the dialog views exist.
            if (tv_count_down != null && getBtn_obtain_auth_code() != null) {
                tv_count_down.setVisibility(View.GONE);
                btn_obtain_auth_code.setVisibility(View.VISIBLE);
            }
        }
    };

    public void setPayOnclickListener(PayOnclickListener payOnclickListener) {
        this.payOnclickListener = payOnclickListener;
    }

    /**
     * Callbacks for the dialog buttons; pay receives the configured pay type and the open dialog.
     */
    public interface PayOnclickListener {

        void pay(int type, DialogPlus pay_dialog);


        void getVetifyCode();

        void submitResult();

        void cancle();
    }

    public void setDialogSecondView() {
        // For example, sAmt 650 gives 650 / 100 = 6 and the label 6元, since integer division drops
        // the remainder. The label view exists only after showDialog.
        String s = sAmt / 100 + "";
        secondView_tv_rmb.setText(s + "元");
    }


    /**
     * 格式化公告名称
     *
     * @param description
     * @return
     */
    public static String formatDescription(String description) {

        // Null or empty input, or any exception, returns the input unchanged.
        try {
            if (!TextUtils.isEmpty(description)) {
                Log.d("formatDescription", "desc1 = " + description);
                String desc = description.replace("　", "").replace(" ", "");
                // Spaces are removed first, then the greedy pattern deletes the text inside the
                // last 【】 pair and all bracket characters: "Notice 【tag】 text" becomes
                // "Noticetext", and "【a】b【c】d" becomes "abd".
                String reg = "(.*\\【).*(\\】.*)";
                desc = desc.replaceAll(reg, "$1$2").replace("【", "").replace("】", "");
                Log.d("formatDescription", "desc2 = " + desc);
                return desc;
            }
        } catch (Exception e) {
        }
        return description;
    }

    /**
     * 获取图片
     *
     * @param context
     * @param id
     * @return
     */
    public static final Drawable getDrawable(Context context, int id) {
        // Lollipop and later go through ContextCompat; older releases call
        // Resources.getDrawable(int) directly.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? ContextCompat.getDrawable(context, id) : context.getResources().getDrawable
                (id);
    }

    /**
     * 获取头像
     *
     * @param context
     * @return
     */
    public static String getHeadImg(Context context) {
        UserDao userDao = new UserDao(context);
        // Stays an empty string when no user is stored.
        String headimg = "";
        User user = userDao.select();
        if (user != null) {
            headimg = user.getHead_img();
        }
        return headimg;
    }

    /**
     * 获取性别
     *
     * @param context
     * @return
     */
    public static String getGender(Context context) {
        UserDao userDao = new UserDao(context);
        // Stays an empty string when no user is stored.
        String sex = "";
        User user = userDao.select();
        if (user != null) {
            sex = user.getSex();
        }
        return sex;
    }


    /**
     * 获得用户ID
     *
     * @param context
     * @return
     */
    public static int getUID(Context context) {
        UserDao userDao = new UserDao(context);
        // Stays 0 when no user is stored.
        int uid = 0;
        User user = userDao.select();
        if (user != null) {
            uid = user.getSuserid();
        }
        return uid;

    }

    /**
     * 获得币
     *
     * @param context
     * @return
     */
    public static int getCoin(Context context) {

        UserDao userDao = new UserDao(context);
        int coin = 0;
        User user = userDao.select();
        if (user != null) {
            try {
                // Coins are stored as a string; a non-numeric value is logged and leaves the
                // result at 0.
                coin = Integer.parseInt(user.getCoin());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return coin;

    }

    /**
     * 获得阅读券
     *
     * @param context
     * @return
     */
    public static int getCouponRead(Context context) {

        UserDao userDao = new UserDao(context);
        int coupon = 0;
        User user = userDao.select();
        if (user != null) {
            try {
                coupon = user.getCoupon_read();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return coupon;

    }

    /**
     * 更新阅读券
     *
     * @param context
     */
    public static void updateCouponRead(Context context, int couponRead) {

        UserDao userDao = new UserDao(context);
        User user = userDao.select();
        // Writes only when a user row exists; otherwise the new value is dropped.
        if (user != null) {
            user.setCoupon_read(couponRead);
            userDao.update(user);
        }

    }

    /*
    获取用户信息
     */
    public static User getUser(Context context) {
        User user = null;
        UserDao userDao = new UserDao(context);
        user = userDao.select();
        return user;
    }

    //检查登录
    public static boolean isLogin(Context mContext, boolean toLogin) {
        // A stored user counts as logged in. With toLogin set and no user, the login screen is
        // opened, but the method still returns false at once without waiting for the result.
        boolean isLogin = false;
        User user = getUser(mContext);
        if (user == null) {
            isLogin = false;
            if (toLogin) {
                Intent intent = new Intent(mContext, LoginNewActivity.class);
                mContext.startActivity(intent);
            }
        } else {
            isLogin = true;
        }
        return isLogin;
    }



    //自动购买章节
    public static boolean isAutoBuyChapter(Context context) {
        // Reads the boolean buy_not_mention through SPUtils, defaulting to false when it was never
        // set.
        return (Boolean) SPUtils.get(context, "buy_not_mention", false);
    }
    //广告点击
    public static void adClick(Poster poster,Context mContext) {
        // Dispatches on action_id: 1 opens action as an external URL, 2 opens book detail, 5 opens
        // a book list, 7 opens the in-app web view with action as its url extra, and 4 (payment)
        // and 6 (VIP) open only after a login check. Any other id does nothing.
        if (poster.getAction_id() == 1) {
            jumpAD(poster.getAction(),mContext);
        } else if (poster.getAction_id() == 2) {
            Intent intent = BookDetailActivity.getLaunchIntent(mContext, poster.getAction());
            mContext.startActivity(intent);

        } else if (poster.getAction_id() == 4) {
            if (isLogin(mContext, true)) {
                Intent intent = new Intent(mContext, PaymentActivity.class);
                mContext.startActivity(intent);
            }
        } else if (poster.getAction_id() == 5) {
            BookType bookType=new BookType(poster.getAction(),"书籍",2);
            Intent intent = BookListActivity.getLaunchIntent(mContext,bookType);
            mContext.startActivity(intent);

        } else if (poster.getAction_id() == 6) {
            if (isLogin(mContext, true)) {
                Intent intent = new Intent(mContext, OpenVipActivity.class);
                mContext.startActivity(intent);
            }
        } else if (poster.getAction_id() == 7) {//webview跳转
            Intent intent = new Intent(mContext, WebViewActivity.class);
            intent.putExtra("url", poster.getAction());
            mContext.startActivity(intent);
        }
    }

/**
 * 向广告落地页跳转
 * @param goalUrl 落地页地址
 * @param context 上下文
 */
    public static void jumpAD(String goalUrl ,Context context){
        try{
            // Null or empty URLs are ignored; startActivity failures, such as no app able to view
            // the URI, are caught and logged.
            if(goalUrl != null && goalUrl.length() >= 1){
                Uri uri = Uri.parse(goalUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                context.startActivity(intent);
            }
        } catch(Exception ex){
            ex.printStackTrace();
        }
    }


    //检查服务器网站是否正常
    public static boolean checkURL(String urlStr) {
        boolean bool = false;
        try {
            // Makes a blocking network call, so it must not run on the main thread. Only a 200
            // response returns true; any other code or any exception returns false.
            URL url = new URL(urlStr);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            int code = conn.getResponseCode();
            conn.disconnect();
            System.out.println(">>>>>>>>>>>>>>>> " + code + " <<<<<<<<<<<<<<<<<<");
            if (code == HttpURLConnection.HTTP_OK) bool = true;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bool;
    }


    /**
     * 提取文本中的第一个网址
     *
     * @param text
     * @return
     */
    public static String getCompleteUrl(String text) {

        // Matches http, https or ftp, followed by a domain with a 2-6 letter suffix or a dotted
        // IPv4 address, then an optional port and path, ignoring case.
        Pattern p = Pattern.compile("((http|ftp|https)://)(([a-zA-Z0-9\\._-]+\\.[a-zA-Z]{2,6})|([0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}))(:[0-9]{1,4})*(/[a-zA-Z0-9\\&%_\\./-~-]*)?"
                , Pattern.CASE_INSENSITIVE);

        Matcher matcher = p.matcher(text);
        // Only the first match is returned. For text without a URL, find() returns false and
        // group() then throws IllegalStateException, so the text must contain one.
        matcher.find();//使用find()方法查找第一个匹配的对象
        return matcher.group();


    }

    /**
     * 根据用户性别获取头像资源
     *
     * @param context
     * @return
     */
    public static int getHeadResId(Context context) {
        UserDao userDao = new UserDao(context);
        User user = userDao.select();
        // The girl icon is the default both when no user is stored and for any sex value other
        // than "0".
        int headResId = R.drawable.icon_girl_head;
        if (user != null) {
            if (user.getSex().equals("0")) {//性别 0男
                headResId = R.drawable.icon_boy_head;
            } else {
                headResId = R.drawable.icon_girl_head;
            }
        }
        return headResId;
    }


    public interface HpaySdkListener {
        void payResult(int errorCode);
    }


}
