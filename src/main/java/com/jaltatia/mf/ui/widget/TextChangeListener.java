/*
 * Callback that receives a field's full current text after each change.
 */
package com.jaltatia.mf.ui.widget;

public interface TextChangeListener {
    void onTextChanged(String text);
}
