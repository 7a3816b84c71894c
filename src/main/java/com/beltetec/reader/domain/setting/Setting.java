/*
 * Holds app-wide settings as an ORMLite entity mapped to table tb_setting. Only id, launch_img,
 * activity_url, current_time and byconfig carry @DatabaseField, so only they are stored as
 * columns. The remaining fields have no column annotation, so ORMLite neither writes nor reads
 * them, and they hold values only while the object lives. UserDao.getMonthlyDays reads a Setting
 * through SettingDao and parses current_time as seconds.
 */
package com.beltetec.reader.domain.setting;

import com.google.gson.JsonObject;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.beltetec.reader.domain.BaseType;
import com.beltetec.reader.domain.user.Payment;

import java.util.Collection;

@DatabaseTable(tableName = "tb_setting")
public class Setting extends BaseType {

    /**
     * The caller supplies this primary key rather than the database generating it, because the
     * field is declared with id = true and no generatedId.
     */
    @DatabaseField(id = true)
    private int id;
    @DatabaseField(columnName = "launch_img")
    private String launch_img;
    @DatabaseField(columnName = "activity_url")
    private String activity_url;
    /**
     * Kept as text, but UserDao.getMonthlyDays converts it with Long.valueOf and multiplies by
     * 1000 to build a Date. It must therefore hold whole seconds as digits, or that call throws
     * NumberFormatException.
     */
    @DatabaseField(columnName = "current_time")
    private String current_time;
    @DatabaseField(columnName = "byconfig")
    String byconfig;
    /**
     * Package-private and without a column annotation, so this JsonObject is not persisted; only
     * the byconfig string above is.
     */
    JsonObject baoyue_config;
    private int status;
    private int vip;
    private String coin;

    private int coupon_read;
    private Collection<Payment> pay_set;

    public Collection<Payment> getPay_set() {
        return pay_set;
    }

    public void setPay_set(Collection<Payment> pay_set) {
        this.pay_set = pay_set;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }
    public String getByconfig() {
        return byconfig;
    }

    public void setByconfig(String byconfig) {
        this.byconfig = byconfig;
    }

    public JsonObject getBaoyue_config() {
        return baoyue_config;
    }

    public void setBaoyue_config(JsonObject baoyue_config) {
        this.baoyue_config = baoyue_config;
    }

    public String getCurrent_time() {
        return current_time;
    }

    public void setCurrent_time(String current_time) {
        this.current_time = current_time;
    }

    public String getActivity_url() {
        return activity_url;
    }

    public void setActivity_url(String activity_url) {
        this.activity_url = activity_url;
    }

    public String getLaunch_img() {
        return launch_img;
    }

    public void setLaunch_img(String launch_img) {
        this.launch_img = launch_img;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCoupon_read() {
        return coupon_read;
    }

    public void setCoupon_read(int coupon_read) {
        this.coupon_read = coupon_read;
    }
}
