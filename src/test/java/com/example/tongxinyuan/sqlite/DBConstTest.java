/*
 * Checks the DBConst writers against the SQLite file they use, tongxinyuan/tongxinyuan.db under
 * external storage. rows() opens that file directly and returns the query result as one string for
 * comparison. Each test runs login first so the account preferences exist, then calls chat and
 * notice writers and reads back selected columns.
 */
package com.example.tongxinyuan.sqlite;

import static com.example.tongxinyuan.TestSupport.login;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.google.gson.Gson;
import com.minovan.txy.bean.ChatEy;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBConstTest {
	private final Context c = RuntimeEnvironment.getApplication();

	/** The rows of a query on DBHelper's database, "a|b" a row, rows joined by ",". */
	private static String rows(String sql) {
		// Columns are joined by '|' and rows by ','; for example, rows (1,a) and (2,b) give
		// "1|a,2|b". A row's first column gets a leading ',' only when text is already present.
		StringBuilder out = new StringBuilder();
		try (SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(Environment.getExternalStorageDirectory(),
				"tongxinyuan/tongxinyuan.db").getPath(), null, 0); Cursor cursor = db.rawQuery(sql, null)) {
			while (cursor.moveToNext()) {
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					out.append(i == 0 ? (out.length() == 0 ? "" : ",") : "|").append(cursor.getString(i));
				}
			}
		}
		return out.toString();
	}

	/** chat rows and notices land in T_CHAT and INFOMATION; status writers and deleteMessage touch only their rows. */
	@Test
	public void chatStatusAndNotices() throws Exception {
		login(c);
		// The three rows are m1 for teacher01, m1 for teacher02 and m2 for teacher01, so the
		// status writers must match both the message id and the user.
		DBConst.setListChat16(c, "u", "n", "hi", "id", "1", "m1", "王老师", "3", "d10", "a", "b", "teacher01");
		DBConst.setListChat16(c, "u", "n", "hi", "id", "1", "m1", "王老师", "3", "d10", "a", "b", "teacher02");
		DBConst.setListChat16(c, "u", "n", "hi", "id", "1", "m2", "王老师", "3", "d10", "a", "b", "teacher01");
		assertEquals("m1|teacher01|王老师|3|d10|1", rows("select MESSAGEID,USERID,NIKENAME,MICTIME,DESC10,ISDELETE from T_CHAT limit 1"));
		ChatEy m1 = new Gson().fromJson("{messageId:'m1'}", ChatEy.class);
		DBConst.changeStatusSending(c, m1, "teacher01");
		// Only row 1 (m1, teacher01) changes; the other two keep desc1 "a" and desc2 "b".
		assertEquals("1|0|null,a|b|null,a|b|null", rows("select desc1,desc2,desc7 from T_CHAT order by _id"));
		DBConst.changeFailStatusSending(c, m1, "teacher01");
		assertEquals("0|0|null,a|b|null,a|b|null", rows("select desc1,desc2,desc7 from T_CHAT order by _id"));
		DBConst.chageReciveStatus(c, "m1", "teacher01");
		assertEquals("0|0|0,a|b|null,a|b|null", rows("select desc1,desc2,desc7 from T_CHAT order by _id"));
		// deleteMessage takes an _id, so row 2 goes and rows 1 and 3 remain.
		DBConst.deleteMessage(c, "2");
		assertEquals("1,3", rows("select _id from T_CHAT order by _id"));
		DBConst.insertInformation(c, "ck", "2024-05-10", "teacher01", "王老师", "i1", "1", "2", "3", "4", "5", "6", "7",
				"8", "9", "in", "inId", "ix", "1", "正文", "通知", "1010", "1", "10", "r1", "2024-05-11", "txy01", "teacher01", "0");
		assertEquals("i1|通知|正文|1010|teacher01|0|9|ck",
				rows("select cuid,infoTitle,infoContent,infoType,userId,isdelete,des9,checkid from INFOMATION"));
	}

	/** setListChat14 binds by position (mic to NIKENAME, ext to DESC6, ISDELETE '1'), setListChat17 column by column; ' is kept. */
	@Test
	public void chatWritersBindValues() throws Exception {
		login(c);
		// USERID is not an argument here; teacher01 comes from the account saved by login. The
		// quotes kept in the read-back show that values are bound rather than spliced into the SQL
		// text.
		DBConst.setListChat14(c, "u'1", "n", "it's", "id", "1", "m1", "5s", "d4", "e'x");
		assertEquals("u'1|it's|teacher01|m1||5s|d4|e'x|1",
				rows("select USER,INFO,USERID,MESSAGEID,MICTIME,NIKENAME,DESC4,DESC6,ISDELETE from T_CHAT"));
		DBConst.setListChat17(c, "a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m", "n", "o'", "p", "q", "r",
				"s", "t", "u");
		// The setListChat14 row has _id 1, so _id 2 is the row setListChat17 has just written.
		assertEquals("a|b|c|d|e|f|g|h|i|j|k|l|m|n|o'|p|q|r|s|t|u", rows("select desc1,desc2,desc3,desc4,desc5,desc6,desc7,"
				+ "desc8,desc9,desc10,NIKENAME,ISDELETE,USER,NAME,INFO,TIME,ID,TYPE,USERID,MESSAGEID,MICTIME from T_CHAT where _id=2"));
	}
}
