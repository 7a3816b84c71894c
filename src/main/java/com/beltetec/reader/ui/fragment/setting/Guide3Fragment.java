/*
 * Shows the last guide page, whose tv_go_home text gets typeface 1 through FontUtil and leads out
 * of the guide. A tap stores is_first_launch as false through SPUtils, opens LoginNewActivity with
 * the injected Navigator and finishes the hosting activity. onActivityResult repeats the
 * open-and-finish step only for REQUEST_LOGIN with resultCode LoginFragment.RESULT_GUIDE; it
 * ignores any other request or result code.
 */
package com.beltetec.reader.ui.fragment.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.daltavio.cn.reader.R;
import com.beltetec.reader.ui.activity.LoginNewActivity;
import com.beltetec.reader.ui.activity.Navigator;
import com.beltetec.reader.ui.fragment.BaseFragment;
import com.beltetec.reader.ui.fragment.login.LoginFragment;
import com.beltetec.reader.util.FontUtil;
import com.beltetec.reader.util.SPUtils;

import javax.inject.Inject;

public class Guide3Fragment extends BaseFragment {

    public static final int REQUEST_LOGIN = 1002;
    @InjectView(R.id.tv_go_home) TextView tv_go_home;
    @Inject Navigator navigator;

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_guide_3;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FontUtil.setTypeface(1, tv_go_home);
    }

    @OnClick(R.id.tv_go_home)
    void onIntoClicked(View view){
        // The flag is written before the activity is finished, so it is stored even though this
        // page then goes away.
        SPUtils.put(getActivity(), "is_first_launch", false);
        navigator.openActivity(LoginNewActivity.class);
        // Finishing the host activity takes the guide off the back stack, so Back from
        // LoginNewActivity does not return here.
        getActivity().finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_LOGIN:
                if(resultCode == LoginFragment.RESULT_GUIDE){
                    navigator.openActivity(LoginNewActivity.class);
                    getActivity().finish();
                }
                break;
            default:
                break;
        }
    }
}
