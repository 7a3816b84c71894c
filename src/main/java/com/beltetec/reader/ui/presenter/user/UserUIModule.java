package com.beltetec.reader.ui.presenter.user;

import com.beltetec.reader.newui.activity.BookDirsActivity;
import com.beltetec.reader.newui.activity.BoyGirlLikeActivity;
import com.beltetec.reader.newui.activity.GetThroughActivit;
import com.beltetec.reader.newui.activity.MessageActivity;
import com.beltetec.reader.newui.activity.OpenVipActivity;
import com.beltetec.reader.newui.activity.PayResultActivity;
import com.beltetec.reader.newui.activity.ReadBookActivity2;
import com.beltetec.reader.newui.activity.RechargeActivity;
import com.beltetec.reader.newui.activity.RecordActivity;
import com.beltetec.reader.newui.activity.UserActivity;
import com.beltetec.reader.newui.activity.WebViewActivity;
import com.beltetec.reader.ui.activity.EditPersonalDataActivity;
import com.beltetec.reader.ui.activity.PayActivity;
import com.beltetec.reader.ui.activity.ImportBookActivity;
import com.beltetec.reader.ui.activity.PaymentActivity;
import com.beltetec.reader.ui.activity.SearchActivity;
import com.beltetec.reader.ui.activity.BookDetailActivity;
import com.beltetec.reader.ui.fragment.user.MessageListFragment;
import com.beltetec.reader.ui.fragment.user.MessagePushListFragment;
import com.beltetec.reader.ui.fragment.user.PayFragment;

import dagger.Module;

/**
 * User centre, payments, records and the newer screens.
 */
@Module(injects = {UserActivity.class, GetThroughActivit.class, WebViewActivity.class,
        RechargeActivity.class, PayResultActivity.class, RecordActivity.class, BookDirsActivity.class,
        OpenVipActivity.class, ReadBookActivity2.class, PaymentActivity.class, BoyGirlLikeActivity.class,
        EditPersonalDataActivity.class, ImportBookActivity.class, PayActivity.class, SearchActivity.class,
        BookDetailActivity.class, PayFragment.class, MessageListFragment.class,
        MessagePushListFragment.class, MessageActivity.class},
        library = true, complete = false)
public class UserUIModule {
}
