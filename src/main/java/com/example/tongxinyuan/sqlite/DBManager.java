package com.example.tongxinyuan.sqlite;

import java.util.ArrayList;
import java.util.List;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.tongxinyuan.entry.ChildEntry;
import com.minovan.txy.bean.ClassBean;

/**
 * Reads and writes the app's local database. Every instance works on the one database that
 * DBHelper makes ("tongxinyuan.db"); the table name given to getDbInstance is not needed by the
 * methods, which name their tables.
 */
public class DBManager {
	private static DBHelper helper;
	private static Context helperContext;

	private DBManager() {
	}

	public static synchronized DBManager getDbInstance(Context context, String tableName) {
		// One helper for the application that runs
		Context application = context.getApplicationContext();
		if (helper == null || helperContext != application) {
			helper = new DBHelper(application, "tongxinyuan.db");
			helperContext = application;
		}
		return new DBManager();
	}

	private SQLiteDatabase db() {
		return helper.getWritableDatabase();
	}

	public void insert(String sql) {
		db().execSQL(sql);
	}

	public void insert(ContentValues values, String table) {
		db().insert(table, null, values);
	}

	public void update(ContentValues values, String where, String[] args, String table) {
		db().update(table, values, where, args);
	}

	public void delete(String sql) {
		db().execSQL(sql);
	}

	/** The classes of table GRADE. */
	public ArrayList<ClassBean> queryClassBean() {
		ArrayList<ClassBean> list = new ArrayList<ClassBean>();
		Cursor cursor = db().query("GRADE", new String[] { "ORG_NAME", "ORG_ID" },
				null, null, null, null, "_id");
		try {
			while (cursor.moveToNext()) {
				ClassBean bean = new ClassBean();
				bean.className = cursor.getString(0);
				bean.setORG_ID(cursor.getString(1));
				list.add(bean);
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	/** All children of table CHILD. */
	public List<ChildEntry> queryChildDesc1() {
		List<ChildEntry> list = new ArrayList<ChildEntry>();
		Cursor cursor = queryChild(null, null);
		try {
			while (cursor.moveToNext()) {
				list.add(readChild(cursor));
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	/** The first child whose CHILDORG is orgId, null when there is none. */
	public ChildEntry queryChildInfo(String orgId) {
		Cursor cursor = queryChild("CHILDORG = ?", new String[] { orgId });
		try {
			return cursor.moveToFirst() ? readChild(cursor) : null;
		} finally {
			cursor.close();
		}
	}

	private Cursor queryChild(String where, String[] args) {
		return db().query("CHILD",
				new String[] { "CUID", "SNAME", "SNUMBER", "CHILDORG", "CHILDORGNAME" },
				where, args, null, null, "_id");
	}

	private ChildEntry readChild(Cursor cursor) {
		ChildEntry child = new ChildEntry();
		child.setCUID(cursor.getString(0));
		child.setSNAME(cursor.getString(1));
		child.setSNUMBER(cursor.getString(2));
		child.setCHILDORG(cursor.getString(3));
		child.setCHILDORGNAME(cursor.getString(4));
		return child;
	}
}
