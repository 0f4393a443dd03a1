package com.example.tongxinyuan.sqlite;

import java.io.File;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

/**
 * A SQLiteOpenHelper whose database file lies on external storage:
 * getExternalStorageDirectory()/tongxinyuan/<name>.
 */
public abstract class SDCardSQLiteOpenHelper extends SQLiteOpenHelper {

	public SDCardSQLiteOpenHelper(Context context, String name, CursorFactory factory, int version) {
		// An absolute name is opened where it points instead of in the app's database folder
		super(context, new File(Environment.getExternalStorageDirectory(), "tongxinyuan/" + name)
				.getPath(), factory, version);
	}
}
