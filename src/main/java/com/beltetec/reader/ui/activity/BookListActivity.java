/*
 * Opens a paged book list for one BookType passed in the launch intent. getLaunchIntent stores the
 * BookType as a Serializable extra. onCreate reads it back, titles the bar with its name and hands
 * its type and type id to a BooksFragment as arguments.
 */
package com.beltetec.reader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.beltetec.reader.domain.bookclass.BookType;
import com.beltetec.reader.ui.fragment.book.BooksFragment;
import com.beltetec.reader.ui.presenter.book.BookUIModule;
import com.daltavio.cn.reader.R;

import java.util.LinkedList;
import java.util.List;

/**
 * A paged book list for a BookType: its name is the title, its kind and id pick the list (see
 * BooksFragment).
 */
public class BookListActivity extends BaseActivity {

    private static final String EXTRA_BOOK_TYPE = "book_type";

    public static Intent getLaunchIntent(Context context, BookType bookType) {
        Intent intent = new Intent(context, BookListActivity.class);
        intent.putExtra(EXTRA_BOOK_TYPE, bookType);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_list);
        // The extra must be present: a launch without it leaves bookType null, and the next line
        // throws.
        BookType bookType = (BookType) getIntent().getSerializableExtra(EXTRA_BOOK_TYPE);
        initTitleBarWithTitle(bookType.getType_name());

        // This runs only on a fresh start. After recreation the fragment manager restores the
        // existing BooksFragment with its arguments, and adding another would stack a second list.
        if (savedInstanceState == null) {
            Fragment fragment = new BooksFragment();
            Bundle args = new Bundle();
            args.putInt("list_type", bookType.getType());
            args.putString("type_id", bookType.getType_id());
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, fragment)
                    .commit();
        }
    }

    @Override
    protected List<Object> getModules() {
        List<Object> modules = new LinkedList<>();
        modules.add(new BookUIModule());
        return modules;
    }
}
