/*
 * Defines the CREATE TABLE statements for the app's local SQLite tables, plus static helpers that
 * write chat rows to T_CHAT and news-style rows to INFOMATION. Each helper gets a DBManager from
 * DBManager.getDbInstance and passes it either a finished SQL string or a ContentValues map. The
 * three setListChat methods build INSERT text by concatenation, quoting every value after
 * escapeSql doubles its quotes, so every value goes in as text. The status and delete helpers find
 * chat rows by USERID plus MESSAGEID, or by _id, so callers must pass the same account string that
 * was stored at insert time.
 */
package com.example.tongxinyuan.sqlite;

import android.content.ContentValues;
import android.content.Context;

import com.example.tongxinyuan.util.DateUtil;
import com.example.tongxinyuan.util.PrefsUtils;
import com.minovan.txy.bean.ChatEy;

public class DBConst {
	/**
	 * 插入聊天记录
	 */
	public static synchronized void setListChat14(Context c, String user,String name,
			 String info, String id,String type,String msgid,String mic,String isDeleete,String ext) {
		// The account comes from the preference key mAccounts and is stored in USERID, the column
		// the status helpers below match on.
		String mAccounts = PrefsUtils.readPrefs(c, "mAccounts");
		// TIME is stamped here when the row is written; the caller does not supply it.
		String time = DateUtil.getCurrentTime();
		DBManager dbManager = DBManager.getDbInstance(c, DBConst.CHAT);
		// Values pair with columns by position: MICTIME gets an empty string, NIKENAME gets mic,
		// DESC4 gets isDeleete, DESC6 gets ext and ISDELETE is always '1'. Both lists must keep
		// the same length (13), or SQLite rejects the statement.
		String cmd = "INSERT INTO T_CHAT (USER,NAME,INFO,TIME,ID,TYPE,USERID,MESSAGEID,MICTIME,NIKENAME,DESC4,DESC6,ISDELETE) VALUES ('"
				+ escapeSql(user)
				+ "','"
				+ escapeSql(name)
				+ "','"
				+ escapeSql(info)
				+ "','"
				+ escapeSql(time)
				+ "','"
				+ escapeSql(id)
				+ "','"
				+ escapeSql(type)
				+ "','"
				+ escapeSql(mAccounts)
				+ "','"
				+ escapeSql(msgid) + "','"+ "" + "','" + escapeSql(mic) + "','" + escapeSql(isDeleete)+"','"+escapeSql(ext)+"','1')";
		// The statement runs as raw SQL with no placeholders, so escapeSql is what keeps a quote
		// inside info from ending its literal.
		dbManager.insert(cmd);
	}

	/**
	 * Works like setListChat14, but the account is passed in instead of read from preferences. The
	 * caller also supplies NIKENAME, desc1, desc2 and desc10, and ISDELETE is fixed at '1'.
	 */
	public static synchronized void setListChat16(Context c, String user,String name,
			 String info, String id,String type,String msgid,String nikeName,String mic,String desc10,String desc1, String desc2,String mAccounts) {
		String time = DateUtil.getCurrentTime();
		DBManager dbManager = DBManager.getDbInstance(c, DBConst.CHAT);
		// There are fourteen columns and fourteen values. Here mic goes to MICTIME and nikeName to
		// NIKENAME, and the last three values run desc10, desc2, desc1 to match DESC10, DESC2,
		// DESC1.
		String cmd = "INSERT INTO T_CHAT (USER,NAME,INFO,TIME,ID,TYPE,USERID,MESSAGEID,MICTIME,NIKENAME,ISDELETE,DESC10,DESC2,DESC1) VALUES ('"
				+ escapeSql(user)
				+ "','"
				+ escapeSql(name)
				+ "','"
				+ escapeSql(info)
				+ "','"
				+ escapeSql(time)
				+ "','"
				+ escapeSql(id)
				+ "','"
				+ escapeSql(type)
				+ "','"
				+ escapeSql(mAccounts)
				+ "','"
				+ escapeSql(msgid) + "','"+ escapeSql(mic) + "','" + escapeSql(nikeName) + "','1','" +escapeSql(desc10)+"','"+escapeSql(desc2)+"','"+escapeSql(desc1)+"')";
		dbManager.insert(cmd);
	}

	/**
	 * 插入表T_CHAT
	 */
	public static void setListChat17(Context c,  String desc1,
			String desc2, String desc3, String desc4, String desc5, String desc6, String desc7, String desc8, String desc9, String desc10, String NIKENAME, String ISDELETE, String USER, String NAME,
			String INFO, String TIME, String ID, String TYPE, String USERID, String MESSAGEID, String MICTIME) {
		// Writes every T_CHAT column except _id exactly as given, including TIME. Unlike the other
		// insert helpers it is not synchronized, so it can run at the same time as they do.
		DBManager dbManager = DBManager.getDbInstance(c, DBConst.CHAT);
		String cmd = "INSERT INTO T_CHAT (desc1,desc2,desc3,desc4,desc5,desc6,desc7,desc8,desc9,desc10, NIKENAME, ISDELETE, USER, NAME, INFO, TIME, ID , TYPE, USERID, MESSAGEID, MICTIME) VALUES ('"
			 + escapeSql(desc1)
			 + "','"
			 + escapeSql(desc2)
			 + "','"
			 + escapeSql(desc3)
			 + "','"
			 + escapeSql(desc4)
			 + "','"
			 + escapeSql(desc5)
			 + "','"
			 + escapeSql(desc6)
			 +"','"
			 + escapeSql(desc7)
			 + "','"
			 + escapeSql(desc8)
			 + "','"
			 + escapeSql(desc9)
			 + "','"
			 + escapeSql(desc10)
			 + "','" + escapeSql(NIKENAME) + "','" + escapeSql(ISDELETE) +"','" + escapeSql(USER) +"','"+ escapeSql(NAME) +"','"+ escapeSql(INFO) +"','"+ escapeSql(TIME) +"','"+ escapeSql(ID) +"','"+ escapeSql(TYPE) +"','"
			 + escapeSql(USERID) +"','"+ escapeSql(MESSAGEID) +"','" + escapeSql(MICTIME) + "')";
		
		dbManager.insert(cmd);
	}

	/**
	 * Stores one record in INFOMATION through ContentValues, so every key must match a column in
	 * create_infomation. des10 to des15 and indicator are never set, so they stay NULL.
	 */
	public static synchronized void insertInformation(Context c,String checkid,String createTime,String createUser,String createUserName,String cuid,
			String des1,String des2,String des3,String des4,String des5,String des6,String des7,String des8,String des9,String  indes,String indesId, String indexId,String  indexNumber,String infoContent,String  infoTitle,
			String  infoType,String pageNumber,String pageSize,String recdId,String releaseTime,String tenantId,String userId,String isdelete){
		// The instance is requested with the name INFOMATION instead of DBConst.CHAT, and the same
		// name is passed again to insert below.
		DBManager dbManager = DBManager.getDbInstance(c, "INFOMATION");
		ContentValues values = new ContentValues();
		values.put("checkid",  checkid);
		values.put("createTime",  createTime);
		values.put("createUser",  createUser);
		values.put("createUserName",  createUserName);
		values.put("cuid",  cuid);
		values.put("des1" , des1);
		values.put("des2" , des2);
		values.put("des3" , des3);
		values.put("des4" , des4);
		values.put("des5" , des5);
		values.put("des6" , des6);
		values.put("des7" , des7);
		values.put("des8" , des8);
		values.put("des9" , des9);
		values.put("indes" , indes);
		values.put("indesId" , indesId);
		values.put("indexId" , indexId);
		values.put("indexNumber" , indexNumber);
		values.put("infoContent" , infoContent);
		values.put("infoTitle" , infoTitle);
		values.put("infoType" , infoType);
		values.put("pageNumber" , pageNumber);
		values.put("pageSize" , pageSize);
		values.put("recdId" , recdId);
		values.put("releaseTime" , releaseTime);
		values.put("tenantId" , tenantId);
		values.put("isdelete" , isdelete);
		values.put("userId" , userId);
		// A null argument here goes in as SQL NULL, unlike the chat inserts, where escapeSql turns
		// null into text.
		dbManager.insert(values, "INFOMATION");

	}

	/**
	 * Sets desc1 and desc7 to '0' on every chat row whose USERID and MESSAGEID both match. If one
	 * account has duplicate message ids, all of those rows change.
	 */
	public static synchronized void chageReciveStatus(Context c, String messageId,String mAccounts) {
		DBManager dbManager = DBManager.getDbInstance(c, DBConst.CHAT);
		ContentValues values = new ContentValues();
		values.put("desc7", "0");
		values.put("desc1", "0");
		// The two ? placeholders take mAccounts and then messageId, in that order.
		dbManager.update(values, "USERID = ? and MESSAGEID = ? ", new String[]{mAccounts, messageId}, DBConst.CHAT);
	}
	public static synchronized void deleteMessage(Context c,String _id){
		DBManager dbManager = DBManager.getDbInstance(c, DBConst.CHAT);
		// The key is quoted as text. SQLite applies the INTEGER affinity of _id to the literal, so
		// '12' still matches row 12.
		String cmd="delete from T_CHAT where _id = '"+escapeSql(_id)+"'";
		dbManager.delete(cmd);
	}
	/**
	 * Sets desc2 to '0' and desc1 to '1' on the row for chatEy's message under the given account.
	 * It differs from changeFailStatusSending only in the value written to desc1.
	 */
	public static synchronized void changeStatusSending(Context c,ChatEy chatEy ,String mAccounts) {
		DBManager dbManager = DBManager.getDbInstance(c, DBConst.CHAT);
		ContentValues values = new ContentValues();
		values.put("desc2", "0");
		values.put("desc1", "1");
		// chatEy must not be null, because its message id fills the second placeholder.
		dbManager.update(values, "USERID = ? and MESSAGEID = ? ", new String[]{mAccounts, chatEy.getMessageId()}, DBConst.CHAT);
	}
	/**
	 * Matches rows the same way as changeStatusSending but writes '0' to desc1. chageReciveStatus
	 * also writes '0' to desc1, but it changes desc7 instead of desc2.
	 */
	public static synchronized void changeFailStatusSending(Context c,ChatEy chatEy,String mAccounts) {
		DBManager dbManager = DBManager.getDbInstance(c, DBConst.CHAT);
		ContentValues values = new ContentValues();
		values.put("desc2", "0");
		values.put("desc1", "0");
		dbManager.update(values, "USERID = ? and MESSAGEID = ? ", new String[]{mAccounts, chatEy.getMessageId()}, DBConst.CHAT);
	}

	// Doubles single quotes so a value can sit inside an SQL string literal
	private static String escapeSql(String value) {
		// String.valueOf turns a null argument into the four-letter text null, which is stored as
		// text rather than SQL NULL. For example, it's becomes it''s inside the quotes.
		return String.valueOf(value).replace("'", "''");
	}

	/**
	 * chat表
	 */
	public static String CHAT = "T_CHAT";
	/**
	 * Chat schema: _id, ten generic desc columns and eleven named ones, all text-typed. Column
	 * names used by the insert helpers must come from this list.
	 */
	public static String create_chat = "create table if not exists "
			+ DBConst.CHAT // 创建聊天表
			+ "( "
			+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "desc1 NVARCHAR," + "desc2 NVARCHAR," + "desc3 NVARCHAR,"
			+ "desc4 NVARCHAR," + "desc5 NVARCHAR," + "desc6 NVARCHAR,"
			+ "desc7 NVARCHAR," + "desc8 NVARCHAR," + "desc9 NVARCHAR,"
			+ "desc10 NVARCHAR," + "NIKENAME NVARCHAR," + "ISDELETE varchar(10),"
			+ "USER NVARCHAR," + "NAME NVARCHAR," + "INFO NVARCHAR,"
			+ "TIME NVARCHAR," + " ID NVARCHAR," + " TYPE NVARCHAR,"
			+ "USERID NVARCHAR," + "MESSAGEID NVARCHAR,"
			+ "MICTIME NVARCHAR"
			+ ")";

	/* 年级信息表 */
	public static String create_grade = "create table if not exists "
			+ "GRADE"
			+ "("
			+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "desc1 NVARCHAR,"
			+ "desc2 NVARCHAR,"
			+ "desc3 NVARCHAR,"
			+ "desc4 NVARCHAR,"
			+ "desc5 NVARCHAR,"
			+ "desc6 NVARCHAR,"
			+ "desc7 NVARCHAR,"
			+ "desc8 NVARCHAR,"
			+ "desc9 NVARCHAR,"
			+ "desc10 NVARCHAR," + "TYPE NVARCHAR," + "ORG_ID NVARCHAR,"
			+ "ORG_NAME NVARCHAR" + ")";


	/* 联系人信息表 */
	public static String create_contact = "create table if not exists "
			+ "T_ROSTER"
			+ "("
			+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "desc1 NVARCHAR,"
			+ "desc2 NVARCHAR,"
			+ "desc3 NVARCHAR,"
			+ "desc4 NVARCHAR,"
			+ "desc5 NVARCHAR,"
			+ "desc6 NVARCHAR,"
			+ "desc7 NVARCHAR,"
			+ "desc8 NVARCHAR,"
			+ "desc9 NVARCHAR,"
			+ "desc10 NVARCHAR,"
			+ "USER NVARCHAR," + "NAME NVARCHAR," + "GROUPS NVARCHAR,"
			+ "STATUS NVARCHAR," + "TYPE NVARCHAR," +"PHONE NVARCHAR,"
			+"USERID NVARCHAR" + ")";
	/* 孩子信息表 */
	public static String create_child = "create table if not exists "
			+ "CHILD"
			+ "("
			+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "desc1 NVARCHAR,"
			+ "desc2 NVARCHAR,"
			+ "desc3 NVARCHAR,"
			+ "desc4 NVARCHAR,"
			+ "desc5 NVARCHAR,"
			+ "desc6 NVARCHAR,"
			+ "desc7 NVARCHAR,"
			+ "desc8 NVARCHAR,"
			+ "desc9 NVARCHAR,"
			+ "desc10 NVARCHAR," 
			+ "CUID NVARCHAR,"
			+ "SNAME NVARCHAR,"
			+ "SNUMBER NVARCHAR," + "CHILDORGNAME NVARCHAR,"
			+ "CHILDORG NVARCHAR" + ")";
	/* 最新消息表：公告，新闻，感恩卡等 */
	public static String create_infomation = "create table if not exists "
			+ "INFOMATION"
			+ "("
			+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "userId NVARCHAR,"
			+ "isdelete NVARCHAR,"
			+ "des1 NVARCHAR,"
			+ "des2 NVARCHAR,"
			+ "des3 NVARCHAR,"
			+ "des4 NVARCHAR,"
			+ "des5 NVARCHAR,"
			+ "des6 NVARCHAR,"
			+ "des7 NVARCHAR,"
			+ "des8 NVARCHAR,"
			+ "des9 NVARCHAR,"
			+ "des10 NVARCHAR,"
			+ "des11 NVARCHAR,"
			+ "des12 NVARCHAR,"
			+ "des13 NVARCHAR,"
			+ "des14 NVARCHAR,"
			+ "des15 NVARCHAR,"
			+ "createTime NVARCHAR,"
			+ "createUser NVARCHAR,"
			+ "createUserName NVARCHAR,"
			+ "cuid NVARCHAR,"
			+ "indes NVARCHAR," //行业名称
			+ "indesId NVARCHAR,"//行业id
			+ "indexId NVARCHAR,"
			+ "indexNumber NVARCHAR," //序号
			+ "indicator NVARCHAR,"
			+ "infoContent NVARCHAR," //内容
			+ "infoTitle NVARCHAR,"  //标题
			+ "infoType NVARCHAR,"
			+ "pageNumber NVARCHAR,"
			+ "pageSize NVARCHAR,"
			+ "recdId NVARCHAR,"
			+ "releaseTime NVARCHAR,"
			+ "tenantId NVARCHAR,"
			+ "checkid NVARCHAR"
			+ ")";
	
    /**
     * A two-column table that pairs an information cuid with an isclick flag, both stored as text.
     */
    public static String create_information_click="create table if not exists "
			+ "INFOMATIONCLICK"
			+ "("
			+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "informationcuid NVARCHAR," 
            + "isclick NVARCHAR"
			+ ")";
	/* 下载信息表 */
	public static String create_download = "create table download_info" +
			"(_id integer PRIMARY KEY AUTOINCREMENT, thread_id integer, " +
			"start_pos integer, end_pos integer, compelete_size integer,url char,staus char)";
}
