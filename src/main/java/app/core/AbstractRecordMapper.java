/*
 * Maps a PageRecord to and from database rows for a DbEntry-based table layer. A record given to
 * setRecord is turned by toContentValues into title, level, priority and content values, with
 * content passed through StringCodec.encode. readRecord reverses this from a cursor and decodes
 * content with StringCodec.decode. The static helpers build WHERE-clause text that matches by
 * title or by level.
 */
package app.core;

import android.content.ContentValues;
import android.database.Cursor;

public abstract class AbstractRecordMapper implements DbEntry {
	private static final String titleColumn = DbColumns.TITLE;
	private static final String levelColumn = DbColumns.LEVEL;
	private static final String priorityColumn = DbColumns.PRIORITY;
	private static final String contentColumn = DbColumns.CONTENT;
	
	private PageRecord record = null;
	
	public AbstractRecordMapper() {
	}
	
	/**
	 * Accepts any object but casts it to PageRecord, so another type throws ClassCastException
	 * here, outside any catch.
	 */
	@Override
	public void setRecord(Object record) {
		setRecord((PageRecord)record);
	}
	
	@Override
	public ContentValues toContentValues() {
		ContentValues values = null;
		try {
			// Returns null while no record has been set.
			if(record == null) {
				return null;
			}
			values = new ContentValues();
			values.put(titleColumn, record.getTitle());
			values.put(levelColumn, record.getLevel());
			values.put(contentColumn, StringCodec.encode(record.getContent()));
			values.put(priorityColumn, record.getPriority());
			return values;
		} catch(Throwable e) {
			e.printStackTrace();
		}
		return values;
	}
	
	/**
	 * Reads by fixed column positions (1 title, 2 level, 3 priority, 4 content), so the cursor
	 * must already be on a row with that column order. Returns null for a null cursor, and also
	 * when a column read fails, because those reads come before the record is built.
	 */
	public PageRecord readRecord(Cursor cursor) {
		if (cursor == null)
			return null;
		PageRecord pageRecord = null;
		try {
			String title = cursor.getString(1);
			int level = cursor.getInt(2);
			String content = cursor.getString(4);
			int priority = cursor.getInt(3);
			pageRecord = new PageRecord();
			pageRecord.setTitle(title);
			pageRecord.setLevel(level);
			pageRecord.setContent(StringCodec.decode(content));
			pageRecord.setPriority(priority);
		} catch(Throwable e) {
			e.printStackTrace();
		}
		return pageRecord;
	}
	
	public void setRecord(PageRecord record) {
		this.record = record;
	}
	
	@Override
	public Object fromCursor(Cursor cursor) {
		return readRecord(cursor);
	}
	
	/**
	 * For the title O'Hara the value part becomes 'O''Hara' inside the outer quotes.
	 */
	public static String equalsStringClause(String title) {
		StringBuilder builder = new StringBuilder();
		try {
			builder.append(titleColumn);
			builder.append("='");
			// quotes are doubled so the value stays a single SQL literal
			builder.append(title == null ? null : title.replace("'", "''"));
			builder.append("'");
		} catch(Throwable e) {
			e.printStackTrace();
		}
		return builder.toString();
	}
	
	/**
	 * For level 3 this yields the level column name followed by "=3".
	 */
	public static String equalsIntClause(int level) {
		StringBuilder builder = new StringBuilder();
		try {
			builder.append(levelColumn);
			builder.append("=");
			builder.append(level);
		} catch(Throwable e) {
			e.printStackTrace();
		}
		return builder.toString();
	}
}
