package com.example.tongxinyuan.emoji;

/**
 * Checks text for emoji and other special characters.
 */
public class EmojiFilter {

	/**
	 * Returns false when the text holds an emoji or special character, true for plain text.
	 */
	public static boolean containsEmoji(String source) {
		int i = 0;
		while (i < source.length()) {
			int codePoint = source.codePointAt(i);
			if (isEmoji(codePoint)) {
				return false;
			}
			i += Character.charCount(codePoint);
		}
		return true;
	}

	/**
	 * The one definition of an emoji code point: any supplementary code point, a lone surrogate,
	 * or a char in the symbol and dingbat ranges and the emoji joiners.
	 */
	static boolean isEmoji(int codePoint) {
		return codePoint > 0xFFFF
				|| (codePoint >= 0xD800 && codePoint <= 0xDFFF)
				|| (codePoint >= 0x2300 && codePoint <= 0x23FF)
				|| (codePoint >= 0x2600 && codePoint <= 0x27BF)
				|| (codePoint >= 0x2B00 && codePoint <= 0x2BFF)
				|| codePoint == 0x3030 || codePoint == 0x303D
				|| codePoint == 0x3297 || codePoint == 0x3299
				|| codePoint == 0xFE0F || codePoint == 0x200D
				|| codePoint == 0x20E3;
	}
}
