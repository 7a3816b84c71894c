/*
 * Describes the signed-in account as an ORMLite entity mapped to tb_user and keyed by the user_id
 * column. Annotated fields are stored, while status, msg and buy_books have no column annotation
 * and live only in memory. UserDao sets online to 0 or 1 to mark which stored row is the current
 * login. It parses coin through getCoin when adding coins, and it reads baoyue and duedate to
 * count monthly days.
 */
package com.beltetec.reader.domain.user;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;
import com.beltetec.reader.domain.BaseType;

import java.util.Collection;

@DatabaseTable(tableName = "tb_user")
public class User extends BaseType {

    /**
     * Caller-supplied primary key. UserDao.add uses createOrUpdate, so saving a user whose id
     * already exists overwrites that row instead of adding a second one.
     */
    @DatabaseField(columnName = "user_id", id = true)
    private int suserid;
    @DatabaseField(columnName = "user_name")
    private String user_name;
    @DatabaseField(columnName = "session_id")
    private String session_id;
    @DatabaseField(columnName = "sex")
    private String sex;
    @DatabaseField(columnName = "acc_type")
    private String acc_type;
    /**
     * Text holding seconds: UserDao.getMonthlyDays parses it with Long.valueOf and multiplies by
     * 1000 to build the end Date.
     */
    @DatabaseField(columnName = "duedate")
    private String duedate;
    @DatabaseField(columnName = "coupon_read")
    private int coupon_read;


    @DatabaseField(columnName = "baoyue")
    private int baoyue;
    @DatabaseField(columnName = "coin")
    private String coin;
    @DatabaseField(columnName = "head_img")
    private String head_img;
    /**
     * UserDao treats 0 as logged in and 1 as logged out, and UserDao.select returns the first row
     * holding 0.
     */
    @DatabaseField(columnName = "online")
    private int online;
    @DatabaseField(columnName = "vip")
    private int vip;
    /**
     * Eager, so ORMLite loads the matching BuyBook rows whenever this user is queried. This
     * collection is separate from buy_books, which is not a column.
     */
    @ForeignCollectionField(eager = true)
    private ForeignCollection<BuyBook> db_buy_books;

    private Collection<BuyBook> buy_books;

    private int status;
    private String msg;


    public void setOnline(int online) {
        this.online = online;
    }

    public void setSuserid(int suserid) {
        this.suserid = suserid;
    }
    public int getSuserid() {
        return suserid;
    }

    public ForeignCollection<BuyBook> getDb_buy_books() {
        return db_buy_books;
    }

    public void setDb_buy_books(ForeignCollection<BuyBook> db_buy_books) {
        this.db_buy_books = db_buy_books;
    }

    public Collection<BuyBook> getBuy_books() {
        return buy_books;
    }

    public void setBuy_books(Collection<BuyBook> buy_books) {
        this.buy_books = buy_books;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public void setBaoyue(int baoyue) {
        this.baoyue = baoyue;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public int getCoupon_read() {
        return coupon_read;
    }

    public void setCoupon_read(int coupon_read) {
        this.coupon_read = coupon_read;
    }

    public void setDuedate(String duedate) {
        this.duedate = duedate;
    }

    public String getUser_name() {
        return user_name;
    }


    public String getSex() {
        return sex;
    }


    public String getSession_id() {
        return session_id;
    }

    public int getBaoyue() {
        return baoyue;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Falls back to "0" for a null or empty value so that UserDao.updateCoin can pass the result
     * to Integer.valueOf; for example, a stored "" plus 5 coins becomes "5". Any other non-numeric
     * text is returned as is.
     */
    public String getCoin() {
        if (coin == null || coin.equals(""))
            return "0";
        return coin;
    }

    public String getAcc_type() {
        return acc_type;
    }

    public void setAcc_type(String acc_type) {
        this.acc_type = acc_type;
    }

    public String getDuedate() {
        return duedate;
    }


    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }


    public int getOnline() {
        return online;
    }

}
