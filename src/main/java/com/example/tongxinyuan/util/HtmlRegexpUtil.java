package com.example.tongxinyuan.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.minovan.txy.bean.UrlInfo;

/**
 * Finds the links in a notice's HTML text and the titles of the linked pages.
 */
public class HtmlRegexpUtil {
	// An anchor with its href (group 1), or a bare http(s) address (group 2) made of URL
	// characters and not ending in punctuation
	private static final Pattern LINK = Pattern.compile(
			"<a\\s[^>]*?href\\s*=\\s*[\"']([^\"']*)[\"'][^>]*>.*?</a>"
					+ "|(https?://[\\w\\-.~:/?#\\[\\]@!$&()*+,;=%]*[\\w\\-~/#=&%])",
			Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
	private static final Pattern TITLE = Pattern.compile("<title[^>]*>(.*?)</title>",
			Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
	private static final Pattern CHARSET = Pattern.compile("charset=([\\w-]+)",
			Pattern.CASE_INSENSITIVE);

	/** Each link of html: urlHref is the matched text, url the address. Repeats are listed once. */
	public static List<UrlInfo> getHtmlHref(String html) {
		List<UrlInfo> list = new ArrayList<UrlInfo>();
		List<String> seen = new ArrayList<String>();
		if (html == null) {
			return list;
		}
		Matcher m = LINK.matcher(html);
		while (m.find()) {
			if (seen.contains(m.group())) {
				continue;
			}
			seen.add(m.group());
			UrlInfo info = new UrlInfo();
			info.urlHref = m.group();
			info.url = m.group(1) != null ? m.group(1) : m.group(2);
			list.add(info);
		}
		return list;
	}

	/** The title of the page at url (fetched with GET), "" on failure. */
	public static String getHtmlTitle(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return "";
			}
			String charset = "UTF-8";
			String type = conn.getContentType();
			if (type != null) {
				Matcher c = CHARSET.matcher(type);
				if (c.find()) {
					charset = c.group(1);
				}
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream page = new ByteArrayOutputStream();
			try {
				FileUtils.copy(in, page);
			} finally {
				in.close();
			}
			Matcher m = TITLE.matcher(page.toString(charset));
			return m.find() ? m.group(1).trim() : "";
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
