/*
 * Reads and writes User rows through the ORMLite DAO that DatabaseHelper provides for the injected
 * context. Each method catches SQLException and only prints it, so a failed query returns null and
 * a failed write leaves the table unchanged without telling the caller. The coin, logout and
 * monthly-days helpers all start from select(), which picks the logged-in row by online == 0.
 * Login and logout are recorded by setting online and calling update.
 */
package com.beltetec.reader.domain.user.dao;

import android.content.Context;

import com.beltetec.reader.di.ActivityContext;
import com.beltetec.reader.domain.setting.Setting;
import com.beltetec.reader.domain.setting.dao.SettingDao;
import com.beltetec.reader.domain.user.User;
import com.beltetec.reader.support.db.DatabaseHelper;
import com.beltetec.reader.util.DateUtil;

import java.sql.SQLException;
import java.util.Date;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class UserDao {
    private Context context;

    @Inject
    public UserDao(@ActivityContext Context context) {
        this.context = context;
    }

    public void add(User user) {
        try {
            DatabaseHelper.getHelper(context).getUserDao().createOrUpdate(user);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first row whose online column is 0, or null when no such row exists or the query
     * fails.
     */
    public User select() {
        User user = null;
        try {
            user = DatabaseHelper.getHelper(context).getUserDao().queryBuilder()
                    .where()
                    .eq("online", 0).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return user;
    }

    /**
     * 获取用户信息
     */
    public User selectById(int id) {
        User user = null;
        try {
            user = DatabaseHelper.getHelper(context).getUserDao().queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return user;
    }

    public void update(User user) {
        try {
            DatabaseHelper.getHelper(context).getUserDao().update(user);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新金币
     */
    public void updateCoin(int coin) {
        // Adds a delta to the stored coin string: a stored "12" with coin = -2 gives 10, which is
        // saved as "10".
        User user = select();
        int c = Integer.valueOf(user.getCoin());
        c += coin;
        user.setCoin(String.valueOf(c));
        update(user);
    }

    /**
     * Overwrites the balance instead of adding to it; passing 30 stores "30" whatever was there
     * before.
     */
    public void updateCoinAll(int coin) {
        User user = select();
        user.setCoin(String.valueOf(coin));
        update(user);
    }

    public void delete(int id) {
        try {
            DatabaseHelper.getHelper(context).getUserDao().deleteById(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void deleteAll() {
        try {
            // Loads every row first and then passes that whole collection to delete.
            DatabaseHelper.getHelper(context).getUserDao().delete(DatabaseHelper.getHelper(context).getUserDao().queryForAll());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 退出登陆
     */
    public void offline() {
        User user = select();
        user.setOnline(1);
        update(user);
    }

    /**
     * 登陆
     */
    public void online(User user) {
        user.setOnline(0);
        update(user);
    }

    /**
     * Returns 0 unless baoyue is 1. Otherwise both Setting's current_time and the user's duedate
     * are read as seconds and scaled by 1000 into Dates for DateUtil.countDays. The multiplication
     * is done on a Long, so a value such as 1700000000 does not overflow.
     */
    public int getMonthlyDays() {
        User user = select();
        int days = 0;
        if (user.getBaoyue() == 1) {
            SettingDao settingDao = new SettingDao(context);
            Setting setting = settingDao.select();
            Long cTime = Long.valueOf(setting.getCurrent_time());
            Long endTime = Long.valueOf(user.getDuedate());
            days = DateUtil.countDays(new Date(cTime * 1000), new Date(endTime * 1000));
        }
        return days;
    }
}
