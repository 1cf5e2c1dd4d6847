/*
 * Tables are created in onOpen rather than onCreate. A helper given a new table name therefore
 * still creates that table in a database file that already exists. The six text columns follow the
 * ShopItem fields, and deleteDatabase removes the whole file through the context.
 */
package com.fenrotec.drivingtour.entity;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** 一个数据库文件，每个分类一张表，表在打开时没有就建 */
public class DbOpenHelper extends SQLiteOpenHelper {
	private String name ;
	private String table ;

	public DbOpenHelper(Context context, String name) {
		this(context, name, null);
	}

	public DbOpenHelper(Context context, String name, String table) {
		super(context, name, null, 1);
		this.name = name ;
		this.table = table ;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		if (table != null) {
			db.execSQL("create table if not exists " + table
					+ " (tit text, content text, logtxt text, imgtxt text, wangzhi text, address text)");
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void deleteDatabase(Context context) {
		context.deleteDatabase(name);
	}
}
