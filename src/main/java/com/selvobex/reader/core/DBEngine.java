/*
 * Wraps one LiteOrm database in a single enum instance. init must run before the other calls,
 * which use liteOrm directly, and destroy clears the reference so a later init builds a new one.
 * update looks up the matching rows, copies each one's id onto the given object and writes it with
 * replace, returning the summed count.
 */
package com.selvobex.reader.core;

import android.content.Context;

import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.DataBaseConfig;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;
import com.litesuits.orm.db.model.ConflictAlgorithm;

import java.lang.reflect.Field;
import java.util.List;

public enum DBEngine {
	DAO;
	
	private LiteOrm liteOrm = null;

	public void init(Context context,String dbName) {
		if (context == null)
			throw new NullPointerException();
		// A second init is ignored while an instance exists, even with a different database name.
		if (liteOrm == null) {
			DataBaseConfig config = new DataBaseConfig(context, dbName);
			config.debugged = true; // 开启调试，会打印sql语句
			// Schema version 2 is set with no update listener.
			config.dbVersion = 2;
			config.onUpdateListener = null;
			liteOrm = LiteOrm.newSingleInstance(config);
		}
	}

	public void destroy() {
		liteOrm = null;
	}

	public <T> void save(T t) {
		liteOrm.save(t);
	}
	public <T> void save(List<T> list) {
		liteOrm.save(list);
	}

	public <T> long queryCount(Class<T> cla) {
		return liteOrm.queryCount(cla);
	}

	public <T> List<T> query(Class<T> cla, String where, Object... whereArgs) {
		return liteOrm.query(new QueryBuilder<T>(cla).where(where, whereArgs));
	}
	public <T> List<T> queryAll(Class<T>clazz){
		return liteOrm.query(clazz);
	}

	public <T> void delete(Class<T> cla ,String where, Object... whereArgs) {
		liteOrm.delete(WhereBuilder.create(cla).where(where, whereArgs));
	}
	public <T> void deleteById(T t) {
		liteOrm.delete(t);
	}
	
	public <T> void deleteAll(Class<T> cla) {
		liteOrm.deleteAll(cla);
	}

	@SuppressWarnings("unchecked")
	public <T> int update(T t, String where, Object... whereArgs) {
		// With two matching rows, t is written twice, first with row one's id and then with row
		// two's, and count sums both; no match returns 0 without writing.
		int fieldId = 0;
		int count = 0;
		List<T> resultList = query((Class<T>) t.getClass(), where, whereArgs);
		if(resultList!=null && resultList.size()>0){
			for (T result : resultList) {
				try {
					// 沿用已有记录的id，按替换方式更新
					Field field = t.getClass().getDeclaredField("id");
					if(field!=null){
						field.setAccessible(true);
						fieldId = field.getInt(result);
						field.setInt(t, fieldId);
						count += liteOrm.update(t,ConflictAlgorithm.Replace);
					}
				} catch (IllegalAccessException | IllegalArgumentException | NoSuchFieldException e) {
					e.printStackTrace();
				}
			}
		}
		return count;
	}
	
	public <T> int updateAll(List<T> list) {
		return liteOrm.update(list);
	}
}
