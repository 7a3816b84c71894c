/*
 * Lists the plain-text files that the media store knows on external storage, largest first, and
 * opens a tapped one in the reader. onCreate has to inflate the layout and inject views before
 * initContent. initContent queries the content resolver, copies each row into a LocalBook kept in
 * books, and binds that list to a CommonAdapter. Item clicks look up the same books list by
 * position to build a Book marked as local and hand it to the Navigator, and the checkbox on each
 * row flips that LocalBook's selection flag.
 */
package com.beltetec.reader.ui.activity;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.daltavio.cn.reader.R;
import com.beltetec.reader.domain.book.Book;
import com.beltetec.reader.domain.book.LocalBook;
import com.beltetec.reader.ui.presenter.user.UserUIModule;
import com.beltetec.reader.util.FileUtils;
import com.beltetec.reader.util.StringUtils;
import com.beltetec.reader.util.T;
import com.beltetec.reader.util.myadapter.CommonAdapter;
import com.beltetec.reader.util.myadapter.ViewHolder;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;

public class ImportBookActivity extends BaseActivity {

    @Inject
    Navigator mNavigator;
    @InjectView(R.id.lv_local_books)
    ListView lvLocalBooks;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Backing list for the adapter, in row order, so onBooksItemClick can index it directly by
     * position.
     */
    ArrayList<LocalBook> books;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_import_book);
        // Views must be injected before initContent, because it writes to tvTitle and
        // lvLocalBooks.
        injectViews();
        initContent();
    }

    private void initContent() {
        tvTitle.setText("导入图书");
        books = new ArrayList<>();
        String[] columns = {
                MediaStore.MediaColumns.TITLE,
                MediaStore.MediaColumns.DATA,
                MediaStore.MediaColumns.SIZE,
                MediaStore.MediaColumns.DATE_MODIFIED,
                MediaStore.MediaColumns._ID
        };
        Uri contentUri = MediaStore.Files.getContentUri("external");
        // Only rows whose MIME type is text/plain are returned, so other files on the volume are
        // not listed.
        String selection = "(mime_type=='text/plain')";
        // Sorted by size descending, so a 2,000,000-byte file appears above a 50,000-byte one.
        String sortOrder = MediaStore.MediaColumns.SIZE + " DESC";
        Cursor cursor = getContentResolver().query(contentUri,
                columns, selection, null, sortOrder);
        // A null cursor leaves books empty and sets no adapter, so the list stays blank.
        if (cursor != null) {

            // Column indexes are looked up once, on the first row, and reused for every later row.
            if (cursor.moveToFirst()) {
                int indexOfData = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                int indexOfTitle = cursor.getColumnIndex(MediaStore.MediaColumns.TITLE);
                int indexOfDateModified = cursor.getColumnIndex(MediaStore.MediaColumns.DATE_MODIFIED);
                int indexOfSize = cursor.getColumnIndex(MediaStore.MediaColumns.SIZE);
                int indexOfID = cursor.getColumnIndex(MediaStore.MediaColumns._ID);
                do {
                    String title = cursor.getString(indexOfTitle);
                    String path = cursor.getString(indexOfData);
                    String dateModified = cursor.getString(indexOfDateModified);
                    String size = cursor.getString(indexOfSize);
                    String id = cursor.getString(indexOfID);
                    books.add(new LocalBook(title, path, dateModified, size, id));

                } while (cursor.moveToNext());
            }
            // An empty result still reaches this point, so the adapter is set over an empty list.
            cursor.close();
            lvLocalBooks.setAdapter(new CommonAdapter<LocalBook>(this, books, R.layout.item_local_book) {
                @Override
                public void convert(ViewHolder holder, final LocalBook localBook) {
                    // The size column was read as a string, so it is parsed back to a long before
                    // formatFileSize.
                    long size = Long.valueOf(localBook.getFileSize());
                    holder.setText(R.id.tv_book_name, localBook.getFileName())
                            .setText(R.id.tv_time, StringUtils.getDateFormatStr(localBook.getModifiedTime(), "yyyy-MM-dd"))
                            .setText(R.id.tv_size, FileUtils.formatFileSize(size))
                            .setChecked(R.id.cb_import, localBook.isSelect());
                    holder.setOnClickListener(R.id.cb_import, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The toggle reads the flag held on the LocalBook, not the
                                    // checkbox, and convert reads that same flag back when the row
                                    // is bound again.
                                    if (localBook.isSelect()) {
                                        T.showShort(ImportBookActivity.this, "取消选中");
                                        localBook.setIsSelect(false);
                                    } else {
                                        T.showShort(ImportBookActivity.this, "选中");
                                        localBook.setIsSelect(true);
                                    }

                                }
                            }
                    );
                }
            });
        }
    }

    @OnItemClick(R.id.lv_local_books)
    public void onBooksItemClick(AdapterView<?> parent, View view, int position, long id) {
        T.showShort(this, books.get(position).getFilePath());
        // The position maps straight into books because the adapter was built from this list in
        // the same order.
        Book book = new Book();
        book.setBook_id(books.get(position).getId());
        book.setBook_name(books.get(position).getFileName());
        book.setFile_path(books.get(position).getFilePath());
        // The Book carries the media store row id as its id and the file path to read, and is
        // flagged as local.
        book.setIs_local("1");
        mNavigator.openReadBook(book);
    }

    @OnClick(R.id.iv_back)
    void onBackClicked() {
        finish();
    }

    @Override
    protected List<Object> getModules() {
        List<Object> modules = new LinkedList<>();
        modules.add(new UserUIModule());
        return modules;
    }


}
