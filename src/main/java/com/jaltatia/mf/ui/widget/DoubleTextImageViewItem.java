/*
 * Row widget built entirely in code: a label that takes the spare width, a right-hand value text,
 * and a tip image that starts invisible. ActivityUtil sets that image and shows it.
 */
package com.jaltatia.mf.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DoubleTextImageViewItem extends LinearLayout {
    private final TextView rightText;
    private final ImageView tipImage;

    public DoubleTextImageViewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextView label = new TextView(context);
        label.setText(attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "text"));
        // Width 0 with weight 1 makes the label fill whatever the other two views leave.
        addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        rightText = new TextView(context);
        addView(rightText);
        tipImage = new ImageView(context);
        tipImage.setVisibility(INVISIBLE);
        addView(tipImage);
    }

    public TextView getRightTextView() {
        return rightText;
    }

    public void setRightText(String text) {
        rightText.setText(text);
    }

    public ImageView getTipImageView() {
        return tipImage;
    }
}
