/*
 * Checks each insertion with EmojiFilter.containsEmoji. When that returns false for the inserted
 * text, it restores the text from before the edit, moves the cursor to the end and shows a short
 * toast. beforeTextChanged saves the old text, onTextChanged checks the new span, and resetText
 * stops the listener from reacting to its own setText.
 */
package com.example.tongxinyuan.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.Toast;

import com.example.tongxinyuan.emoji.EmojiFilter;

public class MyEditText extends EditText {
    Context context;
    /**
     * Set just before the listener calls setText, so the change that call triggers is skipped once
     * and not checked again.
     */
    private boolean resetText;
    private int cursorPos;
    /**
     * Text from before the latest edit; it is restored when an insertion is rejected.
     */
    private String tmp;
    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
         initView();
    }
    public MyEditText(Context context) {
        super(context);
        this.context=context;
        initView();
    }
    private void initView() {
    	
    	this.addTextChangedListener(new TextWatcher() {
    		private boolean flag;
            @Override
            public void onTextChanged(CharSequence s, int start,int before, int count) {
                if (resetText) {
                	resetText = false;    
                } else {
                    // count is the number of characters added, so plain deletions give 0 and are
                    // never checked.
                    if (count>0) { 
                    	System.out.println(count);
                    	CharSequence str1=s.subSequence(start, start + count);
                		if(!EmojiFilter.containsEmoji(str1.toString())){
                			  resetText = true;
                		      setText(tmp);
                              invalidate();
                              setSelection(tmp.length());
		                      Toast.makeText(context,"不能输入特殊字符！", Toast.LENGTH_SHORT).show();
                      }
            }

            }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                    int count,int after) {
                // Skipped while resetting, so tmp keeps the text from before the rejected edit.
                if (!resetText){
                	cursorPos = MyEditText.this.getSelectionEnd();
                    tmp = s.toString();
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
               
            }
        });
    }

}
