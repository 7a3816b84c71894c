/*
 * Shows a font picker made of a radio group in the layout and a FontFragment found there, whose
 * listener reacts to selection changes. onCreate binds the views, looks up the fragment, and only
 * then wires the radio group, because the listener comes from the fragment. Leaving by the back
 * icon or the back key stores the fragment's current font name in preferences before finishing.
 */
package com.beltetec.reader.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.daltavio.cn.reader.R;
import com.beltetec.reader.config.Constants;
import com.beltetec.reader.ui.fragment.book.BookRackFragment;
import com.beltetec.reader.ui.fragment.book.bookread.FontFragment;
import com.beltetec.reader.ui.presenter.book.BookUIModule;
import com.beltetec.reader.util.SPUtils;

import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;

public class FontActivity extends BaseActivity {
    private static final String EXTRA_BOOK_ID = "extra_book_id";
    private static final String EXTRA_BOOK_NAME_ID = "extra_book_name_id";

    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.rg_font)
    RadioGroup rgFont;

    BookRackFragment bookrackFragment;
    private FontFragment fontFragment;

    @Inject
    Navigator navigator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_font);
        injectViews();
        initContent();
        initializeFontFragment();
        setRadioGroup();
    }
    /**
     * The fragment is declared in the layout under R.id.f_book_rack and must be a FontFragment,
     * since setRadioGroup and both exit paths call into it.
     */
    private void initializeFontFragment() {
        fontFragment = (FontFragment) getSupportFragmentManager().findFragmentById(
                R.id.f_book_rack);
    }

    private void initContent() {
        tvTitle.setText("字体");
    }

    @Override
    protected List<Object> getModules() {
        List<Object> list = new LinkedList<Object>();
        list.add(new BookUIModule());
        return list;
    }

    @OnClick(R.id.iv_back)
    public void onBackClicked(View v) {
        SPUtils.put(FontActivity.this, Constants.PREF_KEY_TFACE, fontFragment.getFontName());
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Saves the font name as onBackClicked does, then still passes the key event to the
            // superclass and returns its result.
            SPUtils.put(FontActivity.this, Constants.PREF_KEY_TFACE, fontFragment.getFontName());
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void setRadioGroup() {
        // The stored id defaults to R.id.rb_songti when nothing is saved; check runs before the
        // listener is attached, so restoring the saved choice does not fire the fragment's change
        // handler.
        int checkedFontId = (Integer) SPUtils.get(FontActivity.this, Constants.PREF_KEY_FINISH, R.id.rb_songti);
        rgFont.check(checkedFontId);
        rgFont.setOnCheckedChangeListener(fontFragment.rgFontStyleChangeListener);
    }
}
