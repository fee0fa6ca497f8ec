/*
 * SQLite helper for the map's local store at schema version 1. It creates one tile table, with an
 * integer id key and a blob column, and two record tables with the same layout. Its query, insert
 * and update methods are generic: the table name and the values come from the DbEntry passed in,
 * and callers pass raw where clauses such as TileEntryTable.whereId.
 */
package app.core;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图的本地数据库：瓦片表和两个瓦片源的记录表。每条记录的表由它的 DbEntry 给出
 */
class LocalDatabase extends SQLiteOpenHelper {
	private static final String NAME = "map_local.db";

	LocalDatabase(Context context) {
		super(context, NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TileEntryTable.TABLE + " (" + TileEntryTable.ID + " INTEGER PRIMARY KEY, "
				+ TileEntryTable.DATA + " BLOB)");
		createRecordTable(db, DbColumns.primaryUrl);
		createRecordTable(db, DbColumns.secondaryUrl);
	}

	// 列的顺序与 AbstractRecordMapper.readRecord 按位置读取的一致
	private void createRecordTable(SQLiteDatabase db, String table) {
		db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, " + DbColumns.TITLE + " TEXT, "
				+ DbColumns.LEVEL + " INTEGER, " + DbColumns.PRIORITY + " INTEGER, " + DbColumns.CONTENT + " TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	<T> List<T> query(String condition, DbEntry<T> entry) {
		// Returns an empty list when no rows match; a null condition selects every row.
		List<T> list = new ArrayList<T>();
		// All columns are read, and each row becomes an object through entry.fromCursor.
		Cursor cursor = getReadableDatabase().query(entry.getTableName(), null, condition, null, null, null, null);
		try {
			while (cursor.moveToNext()) {
				list.add(entry.fromCursor(cursor));
			}
		} finally {
			// The cursor is closed even if fromCursor throws.
			cursor.close();
		}
		return list;
	}

	void insert(DbEntry<?> entry) {
		getWritableDatabase().insert(entry.getTableName(), null, entry.toContentValues());
	}

	void update(String condition, DbEntry<?> entry) {
		// Every row that matches the condition gets the same values; a null condition updates all
		// rows in the table.
		getWritableDatabase().update(entry.getTableName(), entry.toContentValues(), condition, null);
	}
}
