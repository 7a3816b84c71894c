package com.beltetec.reader.newui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.beltetec.reader.domain.book.interactor.GetBooks;
import com.beltetec.reader.support.BookRequestHelper;
import com.beltetec.reader.ui.fragment.book.PagedBookList;
import com.beltetec.reader.util.FontUtil;
import com.daltavio.cn.reader.R;

/**
 * The books boys ("boy") or girls ("girl") like most, as a paged list. Pull down reloads, pull up
 * loads the next page; a tapped book opens its detail page.
 */
public class BoyGirlLikeActivity extends BaseActivity {

    private static final String EXTRA_SEX = "sex";

    private String sex;

    public static Intent getLaunchIntent(Context context, String sex) {
        Intent intent = new Intent(context, BoyGirlLikeActivity.class);
        intent.putExtra(EXTRA_SEX, sex);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boy_girl_like);
        sex = getIntent().getStringExtra(EXTRA_SEX);
        initTitleBar("girl".equals(sex) ? "女生最爱" : "男生最爱");
        FontUtil.setTypeface(1, (TextView) findViewById(R.id.tv_title));

        new PagedBookList(this, getWindow().getDecorView()) {
            @Override
            protected void load(int page, GetBooks.Callback callback) {
                BookRequestHelper.getBoyGirlLike(mContext, callback, sex, page);
            }
        };
    }
}
