/*
 * String constants naming the columns and the two record tables that LocalDatabase creates when it
 * first builds the database.
 */
package app.core;

/**
 * 本地数据库的列名和表名
 */
class DbColumns {
	static final String TITLE = "title";
	static final String LEVEL = "level";
	static final String PRIORITY = "priority";
	static final String CONTENT = "content";

	// 两个瓦片源各自存放记录的表
	static final String primaryUrl = "primary_url";
	static final String secondaryUrl = "secondary_url";
}
