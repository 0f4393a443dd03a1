package com.example.tongxinyuan.application;

import android.os.Environment;

/**
 * Server addresses and shared settings. The system property txy.server (e.g.
 * http://127.0.0.1:8051) replaces the scheme://host:port of every address.
 */
public class Constants {
	/** Audience of a class-circle post: "1" 公开, "2" 部分班级, "3" 部分家长. */
	public static String tempSelectString = "1";

	/** Folder for compressed and camera pictures, ends with "/". */
	public static String temp_path = Environment.getExternalStorageDirectory()
			+ "/tongxinyuan/temp/";

	private static final String BASE = "http://203.0.113.10:8051";

	/** SOAP endpoint, the default of JsonAsynTaskXml. */
	public static String commonService = server(BASE + "/zk-ws/service/commonService");
	/** Class-circle post (multipart). */
	public static String uploadGrow = server(BASE + "/zk-ws/uploadGrow");
	/** Recipe (multipart). */
	public static String uploadFood = server(BASE + "/zk-ws/uploadFood");
	/** Notice (multipart). */
	public static String uploadInfo = server(BASE + "/zk-ws/uploadInfo");
	/** Avatars: + TENANT_ID + "/" + user + ".jpg". */
	public static String headicon = server(BASE + "/zk-ws/files/headicon/");
	/** Student photos: + tenant + "/" + SNUMBER + ".jpg". */
	public static String studentPicDownLoad = server(BASE + "/zk-ws/files/studentpic/");
	/** Growth pictures: + FILE_PATH or DES2. */
	public static String imageGrowPath = server(BASE + "/zk-ws/files/grow/");

	// Camera SDK settings (placeholders: the SDK in this build is a stand-in)
	public static String APP_KEY = "txy-camera-app-key";
	public static String API_URL = server("https://camera-api.example.invalid");
	public static String WEB_URL = server("https://camera-web.example.invalid");

	/**
	 * Returns url with its scheme://host[:port] replaced by the txy.server property, or url
	 * unchanged when the property is unset or empty.
	 */
	public static String server(String url) {
		String server = System.getProperty("txy.server");
		if (url == null || server == null || server.isEmpty()) {
			return url;
		}
		if (server.endsWith("/")) {
			server = server.substring(0, server.length() - 1);
		}
		int start = url.indexOf("://");
		if (start < 0) {
			return url;
		}
		int end = url.indexOf('/', start + 3);
		return end < 0 ? server : server + url.substring(end);
	}
}
