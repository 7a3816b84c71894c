package com.beltetec.reader.domain.setting.dao;

import android.content.Context;

import com.beltetec.reader.di.ActivityContext;
import com.beltetec.reader.domain.setting.Setting;
import com.beltetec.reader.support.db.DatabaseHelper;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * tb_setting holds a single row: the settings of the last launch report.
 */
@Singleton
public class SettingDao {
    private Context context;

    @Inject
    public SettingDao(@ActivityContext Context context) {
        this.context = context;
    }

    /**
     * Replaces the stored settings with this one.
     */
    public void add(Setting setting) {
        try {
            Dao<Setting, Integer> dao = DatabaseHelper.getHelper(context).getSettingDao();
            dao.deleteBuilder().delete();
            dao.createOrUpdate(setting);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the stored settings, or null when there are none or the query fails.
     */
    public Setting select() {
        Setting setting = null;
        try {
            setting = DatabaseHelper.getHelper(context).getSettingDao().queryBuilder()
                    .queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return setting;
    }
}
