/*
 * Owns the SQLite file stw_doctor.db at schema version 1, with user, patient, advertisement and
 * tags tables. A fresh install runs createTables from onCreate. A downgrade drops and recreates
 * tables through recreateTables and then runs createTables, whose IF NOT EXISTS statements find
 * the tables already present. onUpgrade is empty, so raising the version alone changes no schema.
 */
package com.garveria.jsz.safedoctor.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库操作助手类，负责创建数据库
 * 
 */
public class DoctorDatabaseHelper extends SQLiteOpenHelper {
	/**
	 * The single helper handed out by getInstance; it holds the context from the first call.
	 */
	private static DoctorDatabaseHelper instance;

	public DoctorDatabaseHelper(Context context) {
		super(context, "stw_doctor.db", null, 1);
	}

	/**
	 * 删除并重建各表
	 * 
	 * @param db
	 */
	private void recreateTables(SQLiteDatabase db) {
		// This drops plistdbadvertisement, not advertisement. Because the following create is IF
		// NOT EXISTS, an existing advertisement table and its rows are kept.
		db.execSQL("drop table if exists plistdbadvertisement");

		db.execSQL("create table IF NOT EXISTS advertisement(_id integer primary key autoincrement,"
				+ "ad_id varchar(8),end varchar(32),"
				+ "title varchar(128),url varchar(128),"
				+ "typeid varchar(2),androidimg varchar(128),flag varchar(2))");

		// For patient, tags and user, each drop-then-create pair discards existing rows.
		db.execSQL("drop table if exists patient");
		db.execSQL("create table if not exists patient("
				+ "_id integer primary key autoincrement,"
				+ "doctorUserId varchar not null,patientId varchar not null,"
				+ "name varchar,sexCode varchar,sexName varchar,dateOfBirth varchar,"
				+ "cityCode varchar,cityName varchar,realNameAuth varchar,"
				+ "status varchar,patientName varchar,portraitUri varchar,"
				+ "patientUserId varchar)");

		db.execSQL("drop table if exists tags");
		db.execSQL("create table if not exists tags("
				+ "_id integer primary key autoincrement,"
				+ "patientCount int,tagName varchar)");

		db.execSQL("drop table if exists user");
		db.execSQL("create table if not exists user("
				+ "_id integer primary key autoincrement,user_id varchar,"
				+ "password varchar,mobile_phone varchar,user_type varchar)");
	}

	/**
	 * Creates the helper on the first call and returns that same object afterwards. Context
	 * arguments from later calls are ignored.
	 */
	public static DoctorDatabaseHelper getInstance(Context context) {
		if (instance == null) {
			instance = new DoctorDatabaseHelper(context);
		}
		return instance;
	}

	private void createTables(SQLiteDatabase db) {
		// An SQLException stops the remaining creates in this block and is only printed.
		try {
			db.execSQL("create table if not exists user("
					+ "_id integer primary key autoincrement,user_id varchar,"
					+ "password varchar,mobile_phone varchar,user_type varchar)");

			db.execSQL("create table if not exists patient("
					+ "_id integer primary key autoincrement,"
					+ "doctorUserId varchar not null,patientId varchar not null,"
					+ "name varchar,sexCode varchar,sexName varchar,dateOfBirth varchar,"
					+ "cityCode varchar,cityName varchar,realNameAuth varchar,"
					+ "status varchar,patientName varchar,portraitUri varchar,"
					+ "patientUserId varchar)");

			db.execSQL("create table IF NOT EXISTS advertisement(_id integer primary key autoincrement,"
					+ "ad_id varchar(8),end varchar(32),"
					+ "title varchar(128),url varchar(128),"
					+ "typeid varchar(2),androidimg varchar(128),flag varchar(2))");

			db.execSQL("create table if not exists tags("
					+ "_id integer primary key autoincrement,"
					+ "patientCount int,tagName varchar)");
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createTables(db);
	}

	/**
	 * onDowngrade was added to SQLiteOpenHelper in API level 11, hence the NewApi suppression.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		recreateTables(db);
		createTables(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
}
