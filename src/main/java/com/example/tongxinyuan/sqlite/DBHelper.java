/*
 * Opens the app database at schema version 5, and in onCreate runs six CREATE TABLE statements
 * from DBConst.
 */
package com.example.tongxinyuan.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DBHelper extends SDCardSQLiteOpenHelper {  
    private static final int DATABASE_VERSION = 5;  

    public DBHelper(Context context, String name) {  
        super(context, name, null, DATABASE_VERSION);
    }  
  
    @Override  
    public void onCreate(SQLiteDatabase db) { 
        db.execSQL(DBConst.create_grade);
        db.execSQL(DBConst.create_contact);
        db.execSQL(DBConst.create_chat);
        db.execSQL(DBConst.create_child);
        db.execSQL(DBConst.create_infomation);
        db.execSQL(DBConst.create_download);
    }
    @Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Runs this one ALTER on CHILD for any version change, whatever oldVersion and newVersion
		// are.
		db.execSQL("alter table CHILD add CUID navrchar");
	}
}
