package com.beltetec.activity;

/**
 * Base of the reading and VIP screens: the app's activity base with injection and analytics.
 */
public abstract class BaseActivity extends com.beltetec.reader.newui.activity.BaseActivity {
}
