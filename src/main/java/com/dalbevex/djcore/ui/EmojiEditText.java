/*
 * Blocks insertions of two or more chars that contain any char outside the ranges
 * isAllowedCharacter accepts. A TextWatcher snapshots the whole text before each change; after the
 * change it scans only the inserted span. On a hit it shows a toast, restores the snapshot with
 * setText and moves the caret to the end. The ignoreNextChange flag links the two callbacks so
 * that the restore's own change passes through unscanned.
 */
package com.dalbevex.djcore.ui;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Description: 专门封装处理输入框里面EMOJI不能输入的问题
 */

public class EmojiEditText extends AppCompatEditText {
    public Context context;
    /**
     * Raised just before the restoring setText; that call's beforeTextChanged then keeps the old
     * snapshot, and its onTextChanged clears the flag instead of scanning.
     */
    public boolean ignoreNextChange;
    public int selectionEnd;
    /**
     * Full text as it was before the latest user change, restored when the inserted span is
     * rejected.
     */
    public String previousText;

    public EmojiEditText(Context context) {
        super(context);
        this.context = context;
        addInputWatcher();
    }

    public EmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        addInputWatcher();
    }

    public EmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        addInputWatcher();
    }


    //添加监听器
    public final void addInputWatcher() {
        this.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (!ignoreNextChange) {
                    selectionEnd = getSelectionEnd();
                    previousText = s.toString();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!ignoreNextChange) {
                    // Changes inserting zero or one char, such as deletions and normal typing, are
                    // never scanned; a character above U+FFFF arrives as a surrogate pair, so its
                    // count is 2.
                    if (count < 2) {
                        return;
                    }

                    int sourcePosition = start;
                    // start is where the inserted text begins in the new text. If it lies past
                    // the new end, scanning starts from 0.
                    if (sourcePosition > s.length()) {
                        sourcePosition = 0;
                    }
                    // Exclusive end of the inserted span, clamped to the new length.
                    int afterPosition = start + count;
                    if (afterPosition > s.length()) {
                        afterPosition = s.length();
                    }

                    String after = s.subSequence(sourcePosition,
                            afterPosition).toString();

                    if (containsEmoji(after)) {
                        ignoreNextChange = true;

                        Toast.makeText(context,
                                "不支持输入Emoji表情符号", Toast.LENGTH_SHORT).show();
                        // Replaces the whole text with the snapshot and fires the watcher again,
                        // which the flag absorbs.
                        setText(previousText);

                        Editable editable = getText();
                        // The caret goes to the end of the restored text, not back to where it
                        // was.
                        if (editable instanceof Spannable) {
                            Selection.setSelection(editable, editable.length());
                        }
                    }
                } else {
                    ignoreNextChange = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    //判断是否是emoji
    private boolean containsEmoji(String str) {
        // True when any char falls outside the ranges that isAllowedCharacter accepts. For example,
        // "a😀" is 'a' plus two surrogate halves, so it returns true.
        boolean result = false;
        int len = str.length();
        for (int i = 0; i < len; i++) {
            char codePoint = str.charAt(i);
            if (!isAllowedCharacter(codePoint)) {
                result = true;
                break;
            }
        }
        return result;
    }


    // 特殊字符
    private boolean isAllowedCharacter(char codePoint) {
        // Surrogate halves 0xD800–0xDFFF match no range, so every character above U+FFFF, not only
        // emoji, is rejected; 'a' (0x61) passes through the 0x20–0xD7FF range.
        return (codePoint == 0x0) || (codePoint == 0x9)
                || (codePoint == 0xA) || (codePoint == 0xD)
                || ((codePoint >= 0x20) && (codePoint <= 0xD7FF))
                || ((codePoint >= 0xE000) && (codePoint <= 0xFFFD))
                || ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
    }
}
