package com.jaltatia.mf.ui.advancesetting;

import android.app.Activity;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mercury.cloudrouter.R;
import com.jaltatia.mf.MainApplication;
import com.jaltatia.mf.core.MFAppEvent;
import com.jaltatia.mf.ui.base.BaseActivity;
import com.jaltatia.mf.ui.widget.TPEditor;
import com.jaltatia.mf.ui.widget.TextChangeListener;
import com.jaltatia.mf.util.ActivityUtil;
import com.jaltatia.mf.util.TextUtil;

/**
 * Changes the router admin password. The event listener lives from initVariables to onDestroy, so
 * replies are still handled while the screen is paused.
 */
public class ModifyAdminPasswordActivity extends BaseActivity {
    TPEditor oldPwdEditor;
    TPEditor newPwdEditor;
    TPEditor confirmPwdEditor;
    TextView strengthText;
    private TextView confirmErrorMsg;
    private Button confirmButton;

    int modifyTaskId;
    int loginTaskId;
    int checkTaskId;
    private MFAppEvent.AppEventHandler eventHandler = new PasswordEventHandler(this);
    private TextChangeListener newPwdTextChanger = new NewPasswordTextChanger(this);
    private TextChangeListener confirmTextChanger = new ConfirmTextChanger(this);

    /**
     * Posted to the UI thread so event callbacks can call it.
     */
    private void showResult(int type, boolean isNew) {
        this.runOnUiThread(new ShowResultTask(this, type, isNew));
    }

    /**
     * A negative result from the validator means the old password fails the
     * "system/chg_pwd/old_pwd" rule. Any other result clears the error.
     */
    private void checkOldPassword(String pwd) {
        int result = MainApplication.getInputValidator().validate("system", "chg_pwd", "old_pwd", pwd);
        if (result < 0) {
            oldPwdEditor.setExtraErrorMsg(TextUtil.getString(R.string.password_old_not_meet_require));
        } else {
            oldPwdEditor.setExtraErrorMsg(null);
        }
    }

    /**
     * The strength text and the error line share space: when the text is empty the strength text
     * shows, otherwise the error shows.
     */
    final void checkNewPassword(String pwd) {
        newPwdEditor.setExtraErrorMsg(pwd);
        if (TextUtil.isEmpty(pwd)) {
            newPwdEditor.getmErrorMsgTv().setVisibility(View.GONE);
            strengthText.setVisibility(View.VISIBLE);
        } else {
            newPwdEditor.getmErrorMsgTv().setVisibility(View.VISIBLE);
            strengthText.setVisibility(View.GONE);
        }
    }

    /**
     * This reads the new-password field, so the field must still hold the submitted value when it
     * runs. The dialog is shown before the request starts.
     */
    final void requestAdminLogin() {
        loadingDialog.setLoadingText("");
        loadingDialog.show();
        loginTaskId = appContext.devReqAdminLogin(newPwdEditor.getText().toString());
    }

    @Override
    protected void setLayout() {
        setContentLayout(R.layout.activity_admin_modify_password);
    }

    @Override
    protected void initData() {
        setTitleTextRes(R.string.title_bar_modify_router_password);
        initTitleLeft();
        initTitleRight();
    }

    @Override
    protected void initVariables() {
        appContext.registerEventListener(eventHandler);
        loadingDialog = ActivityUtil.createProgressDialog((Activity) this, (String) null);

    }

    @Override
    protected void setListeners() {
        getTitleLeftView().setOnClickListener(new TitleLeftClickListener(this));
        oldPwdEditor.initEditor();
        newPwdEditor.initEditor();
        confirmPwdEditor.initEditor();
        oldPwdEditor.setFocusChanger(new OldPasswordFocusChanger(this));

        oldPwdEditor.setTextChanger(new OldPasswordTextChanger(this));

        // All three fields are capped at 15 characters.
        oldPwdEditor.setFilters(new InputFilter[]{TextUtil.getLengthFilter(15)});

        newPwdEditor.setTextChanger(newPwdTextChanger);

        newPwdEditor.setFocusChanger(new NewPasswordFocusChanger(this));

        newPwdEditor.setFilters(new InputFilter[]{TextUtil.getLengthFilter(15)});

        confirmPwdEditor.setTextChanger(confirmTextChanger);

        confirmPwdEditor.setFilters(new InputFilter[]{TextUtil.getLengthFilter(15)});

        confirmPwdEditor.setFocusChanger(new ConfirmFocusChanger(this));

        confirmButton.setOnClickListener(new ConfirmClickListener(this));

    }

    @Override
    protected void findView(View contentView) {
        oldPwdEditor = (TPEditor) findViewById(R.id.et_cloud_account_modify_password);
        oldPwdEditor.setErrorMsgView((TextView) contentView.findViewById(R.id.tv_modify_admin_pwd_error_msg_old));
        newPwdEditor = (TPEditor) findViewById(R.id.et_cloud_account_modify_new_password);
        newPwdEditor.setErrorMsgView((TextView) contentView.findViewById(R.id.tv_modify_admin_pwd_error_msg_new));
        confirmPwdEditor = (TPEditor) findViewById(R.id.et_cloud_account_modify_new_password_again);
        confirmPwdEditor.setErrorMsgView((TextView) contentView.findViewById(R.id.tv_modify_admin_pwd_error_msg_again));
        // Same id as the confirm editor's error view, so both look up one TextView.
        confirmErrorMsg = (TextView) findViewById(R.id.tv_modify_admin_pwd_error_msg_again);
        confirmButton = (Button) findViewById(R.id.btn_cloud_account_modify_password_confirm);
        strengthText = (TextView) findViewById(R.id.tv_modify_admin_stength);
    }

    @Override
    protected void onDestroy() {
        appContext.unregisterEventListener(eventHandler);
        super.onDestroy();
    }

}
