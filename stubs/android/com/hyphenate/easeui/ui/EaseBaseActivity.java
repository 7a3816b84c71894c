// Plain stand-in for Hyphenate EaseUI's base screen (a chat service that is not rebuilt here): a
// support FragmentActivity the chat screen extends; it adds nothing.
package com.hyphenate.easeui.ui;

import android.support.v4.app.FragmentActivity;

public class EaseBaseActivity extends FragmentActivity {
}
