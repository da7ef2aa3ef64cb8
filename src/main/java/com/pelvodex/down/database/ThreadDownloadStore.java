/*
 * Persists download progress in SQLite, one row per news_id/data_type pair, holding ten per-thread
 * offsets and a load_finish status. openDatabase must be called before anything else, because
 * database is null until then. getPositions reads a row and inserts a zeroed one when none exists.
 * updatePosition and updateLoadFinish then write into that row. The two update methods are
 * synchronized; the queries are not.
 */
package com.pelvodex.down.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.pelvodex.down.util.Logger;
import com.pelvodex.down.util.StopChecker;

public class ThreadDownloadStore {
	/**
	 * 数组下标与position_?的对应关系
	 */
	private final String[] positionColumns = { "position_one",
			"position_two", "position_threed", "position_four",
			"position_five", "position_six", "position_seven",
			"position_eight", "position_nine", "position_ten" };

	private final Context context;
	private DownloadDbHelper helper = null;
	private SQLiteDatabase database;

	public ThreadDownloadStore(Context context) {
		this.context = context;
	}

	private String buildKeyWhere(String dataUrl, String mulanguage) {
		// Values are escaped into literals: a url a'b becomes news_id='a''b'. A null key yields
		// news_id=null, which SQL never treats as true, so it matches no row.
		return "news_id=" + quote(dataUrl) + " and data_type=" + quote(mulanguage);
	}

	// 转义为SQL字符串字面量，null 仍为 NULL
	private static String quote(String value) {
		return value == null ? "null" : DatabaseUtils.sqlEscapeString(value);
	}

	/**
	 * @param loadFinish
	 *            下载状态
	 */
	private String buildWhereWithStatus(String dataUrl, String mulanguage,
			int loadFinish) {
		// For example, a status of 2 appends " and load_finish=2" to the key clause.
		return buildKeyWhere(dataUrl, mulanguage) + " and load_finish="
				+ loadFinish;
	}

	/**
	 * Package-private so that DownloadDbHelper can log through its owner.
	 */
	void logInfo(String msg) {
		Logger.log(getClass().toString(), msg);
	}

	private void logError(Throwable t) {
		Logger.error(getClass().toString(), t);
	}

	public void openDatabase() {
		// Only the first call builds the helper; later calls do nothing. If opening for writing
		// throws SQLiteException, a read-only open is tried instead.
		if (helper == null) {
			// Raising the version number triggers onUpgrade, which wipes all stored progress.
			helper = new DownloadDbHelper(this, context,
					"pelvodex_downlaod_jar_thread", null, 34);
			try {
				database = helper.getWritableDatabase();
			} catch (SQLiteException ex) {
				try {
					database = helper.getReadableDatabase();
				} catch (Exception e) {
					logError(e);
					openDatabase();
				}
			}
		}
	}

	/**
	 * 更新下载状态
	 * 
	 * @param loadFinish
	 *            下载状态
	 */
	public synchronized boolean updateLoadFinish(int loadFinish, String dataUrl,
			String mulanguage) {
		boolean ret = true;
		// Values are bound, so no escaping is needed. If no row matches, nothing changes and the
		// method still returns true.
		try {
			database.beginTransaction();
			database.execSQL("update thread_downlaod_info set load_finish =? where news_id=? and data_type=?",
					new Object[] { loadFinish, dataUrl, mulanguage });
			database.setTransactionSuccessful();
			database.endTransaction();
		} catch (Exception e) {
			logError(e);
			// setTransactionSuccessful was not reached, so ending the transaction here rolls it
			// back.
			database.endTransaction();
			ret = false;
		}
		return ret;
	}

	/**
	 * 数据库中根据url和多语言更新下载进度
	 * 
	 * @param position
	 *            当前下载大小
	 * @param mTid
	 *            下载的线程
	 */
	public synchronized boolean updatePosition(long position, String dataUrl,
			String mulanguage, int mTid, StopChecker stopChecker) {
		// 线程状态检测 若为 停止 则 return false
		boolean ret = true;
		try {
			// A stopped checker returns false without touching the database, so false means either
			// stopped or failed.
			if (stopChecker.isStopped()) {
				return false;
			} else {
				database.beginTransaction();
				// The column name cannot be bound as a parameter, so it is concatenated from the
				// fixed array while the values stay bound.
				String sql = "update thread_downlaod_info set "
						+ positionColumns[mTid] + " =  ? where news_id=? and data_type=?";
				database.execSQL(sql, new Object[] { position, dataUrl,
						mulanguage });
				database.setTransactionSuccessful();
				database.endTransaction();
			}
		} catch (Exception e) {
			logError(e);
			database.endTransaction();
			ret = false;
		}
		return ret;
	}

	public boolean exists(String dataUrl, String mulanguage) {
		boolean has;
		Cursor cursor = database.query("thread_downlaod_info",
				new String[] { "position_one", "position_two",
						"position_threed", "position_four",
						"position_five", "position_six", "position_seven",
						"position_eight", "position_nine", "position_ten", "load_finish" },
				buildKeyWhere(dataUrl, mulanguage), null, null, null, null);
		// The cursor is closed on every branch before returning.
		if (cursor.getCount() == 0) {
			has = false;
			cursor.close();
		} else {
			if (cursor.moveToFirst()) {
				has = true;
				cursor.close();
			} else {
				has = false;
				cursor.close();
			}
		}
		return has;
	}

	/**
	 * 是否已存在下载成功的记录
	 */
	public boolean hasFinishedRecord(String dataUrl, String mulanguage) {
		boolean has;
		Cursor cursor = database.query("thread_downlaod_info",
				new String[] { "position_one", "position_two",
						"position_threed", "position_four",
						"position_five", "position_six", "position_seven",
						"position_eight", "position_nine", "position_ten", "load_finish" },
				buildWhereWithStatus(dataUrl, mulanguage, 2), null, null, null,
				null);
		if (cursor.getCount() == 0) {
			has = false;
			cursor.close();
		} else {
			if (cursor.moveToFirst()) {
				has = true;
				cursor.close();
			} else {
				has = false;
				cursor.close();
			}
		}
		return has;
	}

	public void deleteRecord(String dataUrl, String mulanguage) {
		// Deleting and then re-inserting resets the key to zero offsets rather than removing it.
		database.delete("thread_downlaod_info",
				buildKeyWhere(dataUrl, mulanguage), null);
		insertRecord(dataUrl, mulanguage);
	}

	public long insertRecord(String dataUrl, String mLanguage) {
		// Unset columns take their default of 0, and operation_time stores epoch milliseconds.
		// With no unique constraint, repeated calls add duplicate rows, and reads use the first
		// match. SQLiteDatabase.insert returns the row id, or -1 on failure.
		ContentValues values = new ContentValues();
		values.put("news_id", dataUrl);
		values.put("operation_time", System.currentTimeMillis());
		values.put("data_type", mLanguage);
		long ret = database.insert("thread_downlaod_info", null, values);
		logInfo("数据添加 " + ret);
		return ret;
	}

	/**
	 * Returns 11 longs: indices 0 to 9 are the thread offsets and index 10 is load_finish. A
	 * missing row is inserted and all zeros are returned; on an exception the error is logged and
	 * the array holds whatever was read so far.
	 */
	public long[] getPositions(String dataUrl, String mLanguage) {
		// positions默认值设置 默认为0
		long[] positions = new long[11];
		Cursor cursor = null;
		try {
			cursor = database.query(
					"thread_downlaod_info",
					new String[] { "position_one", "position_two",
							"position_threed", "position_four",
							"position_five", "position_six", "position_seven",
							"position_eight", "position_nine", "position_ten", "load_finish" },
					buildKeyWhere(dataUrl, mLanguage), null, null, null, null);
			if (cursor.getCount() == 0) {
				cursor.close();
				insertRecord(dataUrl, mLanguage);
			} else {
				if (cursor.moveToFirst()) {
					positions[0] = cursor.getLong(cursor
							.getColumnIndex("position_one"));
					positions[1] = cursor.getLong(cursor
							.getColumnIndex("position_two"));
					positions[2] = cursor.getLong(cursor
							.getColumnIndex("position_threed"));
					positions[3] = cursor.getLong(cursor
							.getColumnIndex("position_four"));
					positions[4] = cursor.getLong(cursor
							.getColumnIndex("position_five"));
					positions[5] = cursor.getLong(cursor
							.getColumnIndex("position_six"));
					positions[6] = cursor.getLong(cursor
							.getColumnIndex("position_seven"));
					positions[7] = cursor.getLong(cursor
							.getColumnIndex("position_eight"));
					positions[8] = cursor.getLong(cursor
							.getColumnIndex("position_nine"));
					positions[9] = cursor.getLong(cursor
							.getColumnIndex("position_ten"));
					positions[10] = cursor.getLong(cursor
							.getColumnIndex("load_finish"));
					cursor.close();
				} else {
					cursor.close();
					insertRecord(dataUrl, mLanguage);
				}
			}
		} catch (Exception e) {
			logError(e);
		}
		return positions;
	}
}
