/*
 * Checks that MyEditText takes back an emoji inserted at the cursor or put over a selection,
 * restoring the text and showing 不能输入特殊字符！, while ordinary text gets through, including replacing
 * everything with "x".
 */
package com.example.tongxinyuan.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.text.Editable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyEditTextTest {
	/**
	 * One emoji written as a surrogate pair, so it is two chars long.
	 */
	private static final String SMILE = "\uD83D\uDE04";

	/** plain text stays; an emoji typed at the cursor or over a selection is taken back with 不能输入特殊字符！. */
	@Test
	public void refusesEmojiKeepsPlainText() {
		MyEditText edit = new MyEditText(RuntimeEnvironment.getApplication());
		Editable text = edit.getText();
		text.insert(0, "你好ab");
		assertEquals("你好ab", text.toString());
		// No toast has been shown yet, because plain text causes no refusal.
		assertNull(ShadowToast.getTextOfLatestToast());
		text.insert(edit.getSelectionEnd(), SMILE);
		assertEquals("你好ab", edit.getText().toString());
		assertEquals("不能输入特殊字符！", ShadowToast.getTextOfLatestToast());
		edit.setSelection(0, 2);
		edit.getText().replace(0, 2, SMILE);
		assertEquals("你好ab", edit.getText().toString());
		edit.selectAll();
		edit.getText().replace(0, 4, "x");
		assertEquals("x", edit.getText().toString());
	}
}
