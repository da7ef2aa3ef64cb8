/*
 * Creates and resets the SQLite table that ThreadDownloadStore reads and writes. The table and
 * column names, including their spellings, must match the strings used in ThreadDownloadStore
 * exactly.
 */
package com.pelvodex.down.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class DownloadDbHelper extends SQLiteOpenHelper {
	final ThreadDownloadStore owner;

	public DownloadDbHelper(ThreadDownloadStore owner, Context context, String name, SQLiteDatabase.CursorFactory factory, final int version) {
		super(context, name, factory, version);
		this.owner = owner;
	}

	@Override
	public void onCreate(final SQLiteDatabase db) {
		final StringBuilder sql = new StringBuilder();
		sql.append("create table thread_downlaod_info (");
		// Each row holds a download key (news_id, data_type), ten per-thread offsets defaulting to
		// 0, a load_finish status and a timestamp; no column is unique.
		sql.append("_id integer primary key autoincrement, ");
		sql.append("news_id text not null, ");
		sql.append("data_type text not null, ");
		sql.append("position_one integer default 0,");
		sql.append("position_two integer default 0,");
		sql.append("position_threed integer default 0,");
		sql.append("position_four integer default 0,");
		sql.append("position_five integer default 0,");
		sql.append("position_six integer default 0,");
		sql.append("position_seven integer default 0,");
		sql.append("position_eight integer default 0,");
		sql.append("position_nine integer default 0,");
		sql.append("position_ten integer default 0,");
		sql.append("load_finish integer default 0,");
		sql.append("operation_time DataTime  ");
		sql.append(");");
		db.execSQL(sql.toString());
		owner.logInfo("创建数据库表 thread_downlaod_info");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops the table and every saved offset, then rebuilds it empty.
		db.execSQL("DROP TABLE IF EXISTS thread_downlaod_info"); // 删除表
		owner.logInfo("删除旧版数据库，重新创建 thread_downlaod_info");
		onCreate(db);
	}

}
