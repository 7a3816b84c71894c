package com.beltetec.reader.domain.readbook;

import com.beltetec.reader.domain.BaseType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * One chapter of a book's contents, kept in tb_dir. book_id is not in the reply; it is set before
 * the row is stored. Serializable because Book keeps a list of chapters.
 */
@DatabaseTable(tableName = "tb_dir")
public class Dir extends BaseType implements Serializable {

    /**
     * Local row id. Rows of a book are stored in reading order, so the highest id is its last
     * known chapter.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField(columnName = "book_id", index = true)
    private String book_id;
    @DatabaseField(columnName = "pid")
    private String pid;
    @DatabaseField(columnName = "pname")
    private String pname;
    @DatabaseField(columnName = "pcount")
    private long pcount;
    @DatabaseField(columnName = "price")
    private int price;
    @DatabaseField(columnName = "content")
    private String content;
    @DatabaseField(columnName = "purchase")
    private String purchase;

    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }

    public String getPurchase() {
        return purchase;
    }

    public String getPid() {
        return pid;
    }

    public String getPname() {
        return pname;
    }

    public long getPcount() {
        return pcount;
    }

    public int getPrice() {
        return price;
    }

    public String getContent() {
        return content;
    }
}
