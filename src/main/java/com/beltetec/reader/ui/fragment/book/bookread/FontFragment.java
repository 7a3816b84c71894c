package com.beltetec.reader.ui.fragment.book.bookread;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.daltavio.cn.reader.R;
import com.beltetec.reader.config.Constants;
import com.beltetec.reader.util.SPUtils;

/**
 * Shows the font chosen on the font screen. The screen's radio group reports each choice through
 * rgFontStyleChangeListener, which also remembers the checked button for the next visit; the
 * screen saves getFontName() as the font when it closes.
 */
public class FontFragment extends Fragment {

    private TextView tvFont;

    public RadioGroup.OnCheckedChangeListener rgFontStyleChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
            if (radioButton != null) {
                tvFont.setText(radioButton.getText());
                SPUtils.put(getActivity(), Constants.PREF_KEY_FINISH, checkedId);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_font, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvFont = (TextView) view.findViewById(R.id.tv_font);
        tvFont.setText((String) SPUtils.get(getActivity(), Constants.PREF_KEY_TFACE, Constants.FONT_VALUE_ARIAL));
    }

    /**
     * The name of the chosen font.
     */
    public String getFontName() {
        return tvFont.getText().toString();
    }
}
