/*
 * Base screen whose onCreate sets the shared activity_base layout and takes the application's
 * MFAppContext. It then runs initVariables, setLayout, findView, setListeners and initData in that
 * fixed order; all are empty here for subclasses to fill. Subclasses inflate their own layout into
 * the base content container and use the title-bar helpers.
 */
package com.jaltatia.mf.ui.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mercury.cloudrouter.R;
import com.jaltatia.mf.MainApplication;
import com.jaltatia.mf.core.MFAppContext;
import com.jaltatia.mf.ui.widget.LoadingDialog;

public class BaseActivity extends Activity {
    public MFAppContext appContext;
    public LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        // The cast requires the running Application to be a MainApplication; otherwise it throws
        // ClassCastException.
        appContext = ((MainApplication) getApplication()).appContext;
        initVariables();
        setLayout();
        // findView gets the content container after setLayout has run, so a subclass must inflate
        // its views there in setLayout or the container is still empty.
        findView(findViewById(R.id.layout_base_content));
        setListeners();
        initData();
    }

    protected void initVariables() {
    }

    protected void setLayout() {
    }

    protected void findView(View contentView) {
    }

    protected void setListeners() {
    }

    protected void initData() {
    }

    protected void setContentLayout(int layoutId) {
        getLayoutInflater().inflate(layoutId, findViewById(R.id.layout_base_content));
    }

    protected void setTitleText(String title) {
        ((TextView) findViewById(R.id.tv_title_bar_title)).setText(title);
    }

    protected void setTitleTextRes(int titleId) {
        setTitleText(getString(titleId));
    }

    protected TextView getTitleLeftView() {
        return findViewById(R.id.tv_title_bar_left);
    }

    protected TextView getTitleRightView() {
        return findViewById(R.id.tv_title_bar_right);
    }

    protected void initTitleLeft() {
        getTitleLeftView().setText(R.string.back);
    }

    protected void initTitleRight() {
        getTitleRightView().setVisibility(View.INVISIBLE);
    }
}
