/*
 * Maps one record type to a table: LocalDatabase gets the table name, the values to write and the
 * rows it reads through this.
 */
package app.core;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * 一类记录和它所在表之间的映射，LocalDatabase 用它读写
 */
interface DbEntry<T> {
	/**
	 * 记录所在的表名
	 */
	String getTableName();

	void setRecord(T record);

	ContentValues toContentValues();

	T fromCursor(Cursor cursor);
}
