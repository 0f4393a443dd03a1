/*
 * Rewrites text so that each code point EmojiFilter.isEmoji flags becomes a bracketed lowercase
 * hex code, and copies every other character unchanged. One shared instance serves all callers and
 * keeps no state between calls.
 */
package com.example.tongxinyuan.emoji;

import android.content.Context;

/**
 * Turns emoji into text codes: U+1F604 becomes "[e]1f604[/e]".
 */
public class EmojiParser {

	private static EmojiParser instance;

	private EmojiParser() {
	}

	/**
	 * Creates the single instance on first call; synchronized so that concurrent first calls share
	 * one instance.
	 */
	public static synchronized EmojiParser getInstance(Context context) {
		if (instance == null) {
			instance = new EmojiParser();
		}
		return instance;
	}

	public String parseEmoji(String text) {
		StringBuilder sb = new StringBuilder();
		int i = 0;
		while (i < text.length()) {
			// Reads by code point, so a surrogate pair counts as one value: U+1F604 spans two
			// chars and moves i forward by 2.
			int codePoint = text.codePointAt(i);
			if (EmojiFilter.isEmoji(codePoint)) {
				// toHexString gives lowercase with no padding: U+200D becomes "[e]200d[/e]" and
				// U+2600 becomes "[e]2600[/e]".
				sb.append("[e]").append(Integer.toHexString(codePoint)).append("[/e]");
			} else {
				sb.appendCodePoint(codePoint);
			}
			i += Character.charCount(codePoint);
		}
		return sb.toString();
	}
}
