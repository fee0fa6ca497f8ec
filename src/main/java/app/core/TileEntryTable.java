/*
 * Maps TileEntry to the tile_entry table for LocalDatabase. setRecord must be called before
 * toContentValues, which writes whatever record is current. fromCursor builds a new entry by
 * looking columns up by name.
 */
package app.core;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * TileEntry 与表 tile_entry 之间的映射
 */
class TileEntryTable implements DbEntry<TileEntry> {
	static final String TABLE = "tile_entry";
	static final String ID = "id";
	static final String DATA = "data";

	private TileEntry record;

	/**
	 * 不加条件，取全部
	 */
	static String whereAll() {
		return null;
	}

	/**
	 * id 是整数，直接写成条件
	 */
	static String whereId(long id) {
		// Example: id 42 gives id=42, and as a long it needs no quoting.
		return ID + "=" + id;
	}

	@Override
	public String getTableName() {
		return TABLE;
	}

	@Override
	public void setRecord(TileEntry record) {
		this.record = record;
	}

	@Override
	public ContentValues toContentValues() {
		ContentValues values = new ContentValues();
		// Throws NullPointerException if no record has been set.
		values.put(ID, record.getId());
		values.put(DATA, record.data);
		return values;
	}

	@Override
	public TileEntry fromCursor(Cursor cursor) {
		return new TileEntry(cursor.getLong(cursor.getColumnIndexOrThrow(ID)),
				cursor.getBlob(cursor.getColumnIndexOrThrow(DATA)));
	}
}
