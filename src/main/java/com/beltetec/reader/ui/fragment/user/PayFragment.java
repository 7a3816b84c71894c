/*
 * Shows a grid of payment options backed by PayPresenter. onViewCreated attaches this fragment as
 * the presenter's view and initializes the presenter; initContent then reads the remaining days
 * and requests BaoYueInfo, which arrives in showBaoYueInfo and fills gvPay from the pay_title
 * array. Item 0 opens a dialog that checks the stored user's coins against the price; other items
 * open a Payment through the Navigator. baoyueSucceed writes the result into the stored User,
 * reloads the content and sends a broadcast.
 */
package com.beltetec.reader.ui.fragment.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.InjectView;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.DialogUtils;
import com.orhanobut.dialogplus.Holder;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.daltavio.cn.reader.R;
import com.beltetec.reader.domain.user.BaoYueInfo;
import com.beltetec.reader.domain.user.Payment;
import com.beltetec.reader.domain.user.User;
import com.beltetec.reader.domain.user.dao.UserDao;
import com.beltetec.reader.ui.activity.Navigator;
import com.beltetec.reader.ui.fragment.BaseFragment;
import com.beltetec.reader.ui.presenter.user.PayPresenter;
import com.beltetec.reader.util.T;

import javax.inject.Inject;

public class PayFragment extends BaseFragment implements PayPresenter.View {

    @InjectView(R.id.gv_pay) GridView gvPay;
    @InjectView(R.id.fl_loading) FrameLayout flLoading;
    @Inject Navigator navigator;
    @Inject PayPresenter presenter;
    @Inject UserDao userDao;
    private BaoYueInfo baoYueInfo;
    /**
     * Set by selectPayValue each time the item-0 dialog opens and read by clickListener, so
     * btn_save only calls presenter.baoyue() when the balance covered the price.
     */
    private boolean isBalanceNotEnough;
    private int remainDays;

    /**
     * iv_close only dismisses. btn_save always dismisses and also starts presenter.baoyue() when
     * the balance was enough. Other ids are ignored.
     */
    OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(DialogPlus dialog, View view) {
            switch (view.getId()) {
                case R.id.iv_close:
                    dialog.dismiss();
                    break;
                case R.id.btn_save:
                    if (isBalanceNotEnough) {
                        dialog.dismiss();
                    } else {
                        presenter.baoyue();
                        dialog.dismiss();
                    }
                    break;
            }
        }
    };

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_pay;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view is attached first so that callbacks triggered by initialize or getBaoYueInfo
        // have a target.
        presenter.setView(this);
        presenter.initialize();
        initContent();
    }

    private void initContent() {
        // remainDays is read before the info request so that it is set before showBaoYueInfo uses
        // it to label the first title.
        remainDays = presenter.getMonthlyDays();
        presenter.getBaoYueInfo();
    }

    private void selectPayValue(int position) {
        switch (position) {
            case 0:
                View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_baoyue, null);
                TextView tvBaoyueInfo = (TextView) dialogView.findViewById(R.id.tv_baoyue_info);
                Button btnSave = (Button) dialogView.findViewById(R.id.btn_save);
                // Any exception, such as an unparsable coin value or no stored user, leaves the
                // balance at 0 after the stack trace is printed.
                Long myCoin = 0L;
                try {
                    myCoin = Long.valueOf(userDao.select().getCoin());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // baoYueInfo was assigned by showBaoYueInfo before the grid became clickable.
                // Example: 300 coins against a price of 500 gives the short-balance text with 200
                // still needed, and btn_save then only closes the dialog.
                if (myCoin < baoYueInfo.getCoin()) {
                    isBalanceNotEnough = true;
                    tvBaoyueInfo.setText("您当前有" + myCoin + "阅读币，余额不够无法购买包月，还需要" + (baoYueInfo.getCoin() - myCoin) + "阅读币, 请充值后再购买。");
                    btnSave.setText("确  定");
                } else {
                    isBalanceNotEnough = false;
                    tvBaoyueInfo.setText(baoYueInfo.getContent());
                    btnSave.setText("购 买 包 月");
                }
                Holder holder = new ViewHolder(dialogView);
                DialogUtils.showNoHeaderDialog(getActivity(), holder, clickListener, DialogPlus.Gravity.CENTER);
                break;
            default:
                String[] titles = getResources().getStringArray(R.array.pay_title);
                // Position maps to the first Payment argument as position + 3, e.g. position 1
                // gives new Payment(4, titles[1]). Titles are reloaded from resources, so they
                // lack the remaining-days suffix.
                Payment payment = new Payment(position + 3, titles[position]);
                navigator.openPayment(payment);
                break;
        }
    }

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

    }

    @Override
    public void showEmptyCase() {

    }

    @Override
    public void showBaoYueInfo(BaoYueInfo baoYueInfo) {
        this.baoYueInfo = baoYueInfo;
        String[] titles = getResources().getStringArray(R.array.pay_title);
        // Only a positive count changes titles[0], e.g. 12 appends a suffix containing 12; zero or
        // a negative count leaves it as is.
        if (remainDays > 0) {
            titles[0] = titles[0] + "（剩余" + remainDays + "天）";
        }
        // The adapter and listener are replaced on each call, so a later answer to a new info
        // request rebuilds the grid.
        gvPay.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, titles));
        gvPay.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectPayValue(position);
            }
        });
    }

    @Override
    public void baoyueSucceed(Long duedate, Long coin) {
        // Stores the presenter's new balance and due date and sets baoyue to 1, then initContent
        // rereads the remaining days and requests fresh info.
        User mUser = userDao.select();
        mUser.setCoin(String.valueOf(coin));
        mUser.setBaoyue(1);
        mUser.setDuedate(String.valueOf(duedate));
        userDao.update(mUser);
        initContent();
        // Receivers must register for this exact action string, so any change must match them.
        Intent mIntent = new Intent("用户修改");
        getActivity().sendBroadcast(mIntent);
        T.showShort(getActivity(), "购买包月成功！");
    }

    @Override
    public boolean isReady() {
        return isAdded();
    }
}
