package com.beltetec.reader.domain.bookrack;

import com.beltetec.reader.domain.BaseType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One book on the shelf, kept in tb_bookrack. The server sends the shelf rows; BookRackDao keeps
 * them together with the local read time and update flags. status, isEmpty, isEdit and isSelect
 * have no column.
 */
@DatabaseTable(tableName = "tb_bookrack")
public class BookRack extends BaseType {

    /**
     * Local row id only. Shelf rows are looked up by book_id.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField(columnName = "book_id", index = true)
    private String book_id;
    @DatabaseField(columnName = "book_name")
    private String book_name;
    @DatabaseField(columnName = "author")
    private String author;
    @DatabaseField(columnName = "cover")
    private String cover;
    @DatabaseField(columnName = "type")
    private String type;
    @DatabaseField(columnName = "price")
    private String price;
    @DatabaseField(columnName = "is_special_price")
    private int is_special_price;
    @DatabaseField(columnName = "for_vip")
    private int for_vip;
    /**
     * 1 when the book may be given to a friend.
     */
    @DatabaseField(columnName = "can_give")
    private int can_give;
    @DatabaseField(columnName = "download_url")
    private String download_url;
    /**
     * Milliseconds of the last time the book was opened, 0 if never. BookRackDao.selectAll lists
     * the most recently read first.
     */
    @DatabaseField(columnName = "last_read_time")
    private long last_read_time;
    /**
     * True while the book has chapters the reader has not opened yet.
     */
    @DatabaseField(columnName = "update_new")
    private boolean update_new;
    @DatabaseField(columnName = "update_count")
    private int update_count;

    /**
     * Reply status of an add-to-shelf call, "0" on success.
     */
    private String status;
    /**
     * Grid placeholder that only pads a row; it is never stored.
     */
    private boolean isEmpty;
    private int isEdit;
    private int isSelect;

    public String getBook_id() {
        return book_id;
    }

    public String getBook_name() {
        return book_name;
    }

    public String getAuthor() {
        return author;
    }

    public String getCover() {
        return cover;
    }

    public String getType() {
        return type;
    }

    public String getPrice() {
        return price;
    }

    public int getIs_special_price() {
        return is_special_price;
    }

    public int getFor_vip() {
        return for_vip;
    }

    public int getCan_give() {
        return can_give;
    }

    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public long getLast_read_time() {
        return last_read_time;
    }

    public void setLast_read_time(long last_read_time) {
        this.last_read_time = last_read_time;
    }

    public String getStatus() {
        return status;
    }

    public boolean isEmpty() {
        return isEmpty;
    }

    public void setIsEmpty(boolean isEmpty) {
        this.isEmpty = isEmpty;
    }

    public int getIsEdit() {
        return isEdit;
    }

    public void setIsEdit(int isEdit) {
        this.isEdit = isEdit;
    }

    public int getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(int isSelect) {
        this.isSelect = isSelect;
    }
}
