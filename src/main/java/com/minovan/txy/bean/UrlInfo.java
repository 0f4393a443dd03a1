package com.minovan.txy.bean;

/**
 * A link found in a text: urlHref is the matched text, url the address.
 */
public class UrlInfo {

	public String url;
	public String urlHref;
}
