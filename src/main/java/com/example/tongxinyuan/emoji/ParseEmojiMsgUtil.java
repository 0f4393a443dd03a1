/*
 * Builds a plain message from styled text. The text between image spans is copied, and each span's
 * source string replaces the text the span covers. Spans are handled by start position so the
 * output keeps the text's order.
 */
package com.example.tongxinyuan.emoji;

import android.content.Context;
import android.text.Spanned;
import android.text.style.ImageSpan;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Turns an edited text back into a message: each ImageSpan becomes its source code.
 */
public class ParseEmojiMsgUtil {

	public static String convertToMsg(CharSequence cs, Context context) {
		if (!(cs instanceof Spanned)) {
			// Text with no span support is returned as it is.
			return cs.toString();
		}
		final Spanned spanned = (Spanned) cs;
		ImageSpan[] spans = spanned.getSpans(0, spanned.length(), ImageSpan.class);
		// getSpans promises no order, so the spans are sorted by start before the walk.
		Arrays.sort(spans, new Comparator<ImageSpan>() {
			@Override
			public int compare(ImageSpan a, ImageSpan b) {
				return spanned.getSpanStart(a) - spanned.getSpanStart(b);
			}
		});
		StringBuilder sb = new StringBuilder();
		int pos = 0;
		for (ImageSpan span : spans) {
			int start = spanned.getSpanStart(span);
			int end = spanned.getSpanEnd(span);
			// a span overlapping one already replaced is skipped
			if (start < pos) {
				continue;
			}
			// Copies the text between the previous span's end and this span's start.
			sb.append(cs, pos, start);
			String source = span.getSource();
			// Without a source the covered text is kept. "ab" plus an image span with source
			// "[e]1f604[/e]" plus "c" gives "ab[e]1f604[/e]c".
			sb.append(source != null ? source : cs.subSequence(start, end));
			pos = end;
		}
		// Appends whatever follows the last span, or the whole text if there were no spans.
		sb.append(cs, pos, cs.length());
		return sb.toString();
	}
}
