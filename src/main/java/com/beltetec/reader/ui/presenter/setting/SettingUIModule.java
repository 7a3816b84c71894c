package com.beltetec.reader.ui.presenter.setting;

import com.beltetec.reader.newui.activity.MainNewUIActivity;
import com.beltetec.reader.ui.activity.AboutActivity;
import com.beltetec.reader.newui.activity.PayFeedBackActivity;
import com.beltetec.reader.ui.activity.FeedBackActivity;
import com.beltetec.reader.ui.activity.GuideActivity;
import com.beltetec.reader.ui.activity.HelpActivity;
import com.beltetec.reader.ui.activity.LaunchActivity;
import com.beltetec.reader.ui.activity.SettingActivity;
import com.beltetec.reader.ui.fragment.setting.Guide1Fragment;
import com.beltetec.reader.ui.fragment.setting.Guide2Fragment;
import com.beltetec.reader.ui.fragment.setting.Guide3Fragment;

import dagger.Module;

/**
 * Start-up, main screen, settings, help and feedback screens.
 */
@Module(injects = {LaunchActivity.class, GuideActivity.class, Guide1Fragment.class, Guide2Fragment.class,
        Guide3Fragment.class, MainNewUIActivity.class, SettingActivity.class, HelpActivity.class,
        FeedBackActivity.class, PayFeedBackActivity.class, AboutActivity.class},
        library = true, complete = false)
public class SettingUIModule {
}
