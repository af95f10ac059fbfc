/*
 * Single-line text field that reports each change of its full text to one optional listener. It
 * shows error messages in a separate TextView that the caller supplies.
 */
package com.jaltatia.mf.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltatia.mf.util.TextUtil;

public class TPEditor extends EditText {
    private TextView errorMsgView;
    private TextChangeListener textChanger;

    public TPEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initEditor() {
        setSingleLine();
    }

    public void setErrorMsgView(TextView errorMsgView) {
        this.errorMsgView = errorMsgView;
    }

    public TextView getErrorMsgView() {
        return errorMsgView;
    }

    /**
     * setErrorMsgView must be called first. A null or empty message hides the view with GONE, and
     * any other message shows it.
     */
    public void setExtraErrorMsg(String msg) {
        errorMsgView.setText(msg);
        errorMsgView.setVisibility(TextUtil.isEmpty(msg) ? GONE : VISIBLE);
    }

    public void setFocusChanger(OnFocusChangeListener focusChanger) {
        setOnFocusChangeListener(focusChanger);
    }

    /**
     * Only one listener is kept: a new one replaces the old, and null stops the reports.
     */
    public void setTextChanger(TextChangeListener textChanger) {
        this.textChanger = textChanger;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        if (textChanger != null) {
            textChanger.onTextChanged(text.toString());
        }
    }
}
