/*
 * Lets the user change the router's admin password and carries the change out as a chain of device
 * requests. The confirm button checks the three fields locally and, if they pass, logs in with the
 * old password. PasswordEventHandler then sends the modify request and afterwards logs in with the
 * new password, matching each reply against the stored task ids. ShowResultTask ends the chain on
 * the UI thread with a toast or an error on the old-password field. Focus and text listeners set
 * or clear each field's error message as the user edits, and the event listener is held from
 * initVariables until onDestroy.
 */
package com.jaltatia.mf.ui.advancesetting;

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
import com.jaltatia.mf.util.ToastUtil;

public class ModifyAdminPasswordActivity extends BaseActivity {
    TPEditor oldPwdEditor;
    TPEditor newPwdEditor;
    TPEditor confirmPwdEditor;
    TextView strengthText;
    private TextView confirmErrorMsg;
    private Button confirmButton;

    /**
     * checkTaskId is the login with the old password, modifyTaskId the change itself, and
     * loginTaskId the login with the new password. The confirm button sets checkTaskId, and each
     * later id is set only after the step before it succeeds.
     */
    int modifyTaskId;
    int loginTaskId;
    int checkTaskId;
    private MFAppEvent.AppEventHandler eventHandler = new PasswordEventHandler(this);
    private TextChangeListener newPwdTextChanger = new NewPasswordTextChanger(this);
    private TextChangeListener confirmTextChanger = new ConfirmTextChanger(this);

    void showResult(int type, boolean isNew) {
        this.runOnUiThread(new ShowResultTask(this, type, isNew));
    }

    /**
     * The validator returns a negative code when the text breaks the old_pwd rule. The error is
     * then shown under the old field; otherwise it is cleared.
     */
    void checkOldPassword(String pwd) {
        int result = MainApplication.getInputValidator().validate("system", "chg_pwd", "old_pwd", pwd);
        if (result < 0) {
            oldPwdEditor.setExtraErrorMsg(TextUtil.getString(R.string.password_old_not_meet_require));
        } else {
            oldPwdEditor.setExtraErrorMsg(null);
        }
    }

    /**
     * The argument is error text from NewPasswordTextChanger. Empty text means valid, so the error
     * view is hidden and the strength label shown; non-empty text swaps them. ConfirmClickListener
     * later reads this visibility through isShown.
     */
    final void checkNewPassword(String pwd) {
        newPwdEditor.setExtraErrorMsg(pwd);
        if (TextUtil.isEmpty(pwd)) {
            newPwdEditor.getErrorMsgView().setVisibility(View.GONE);
            strengthText.setVisibility(View.VISIBLE);
        } else {
            newPwdEditor.getErrorMsgView().setVisibility(View.VISIBLE);
            strengthText.setVisibility(View.GONE);
        }
    }

    /**
     * Final step: log in with the new password. The result code of this login decides the closing
     * toast.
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
        // Registered here and removed only in onDestroy, so replies are handled for the activity's
        // whole life, including while paused.
        appContext.registerEventListener(eventHandler);
        loadingDialog = ActivityUtil.createProgressDialog(this, null);

    }

    @Override
    protected void setListeners() {
        getTitleLeftView().setOnClickListener(new TitleLeftClickListener(this));
        oldPwdEditor.initEditor();
        newPwdEditor.initEditor();
        confirmPwdEditor.initEditor();
        oldPwdEditor.setFocusChanger(new OldPasswordFocusChanger(this));

        oldPwdEditor.setTextChanger(new OldPasswordTextChanger(this));

        // Each of the three fields is capped at 15 characters.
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
        oldPwdEditor = findViewById(R.id.et_cloud_account_modify_password);
        oldPwdEditor.setErrorMsgView(contentView.findViewById(R.id.tv_modify_admin_pwd_error_msg_old));
        newPwdEditor = findViewById(R.id.et_cloud_account_modify_new_password);
        newPwdEditor.setErrorMsgView(contentView.findViewById(R.id.tv_modify_admin_pwd_error_msg_new));
        confirmPwdEditor = findViewById(R.id.et_cloud_account_modify_new_password_again);
        confirmPwdEditor.setErrorMsgView(contentView.findViewById(R.id.tv_modify_admin_pwd_error_msg_again));
        confirmErrorMsg = findViewById(R.id.tv_modify_admin_pwd_error_msg_again);
        confirmButton = findViewById(R.id.btn_cloud_account_modify_password_confirm);
        strengthText = findViewById(R.id.tv_modify_admin_stength);
    }

    @Override
    protected void onDestroy() {
        appContext.unregisterEventListener(eventHandler);
        super.onDestroy();
    }

}

record PasswordEventHandler(ModifyAdminPasswordActivity activity) implements MFAppEvent.AppEventHandler {
    @Override
    public void onEvent(MFAppEvent event) {
        // A negative code from the old-password login or from the modify request ends the chain
        // with the old-password error. This test comes first, so the branches below see only
        // non-negative codes for those two ids.
        if ((event.taskId == activity.checkTaskId || event.taskId == activity.modifyTaskId) && event.resultCode < 0) {
            activity.showResult(event.resultCode, false);
        } else if (event.taskId == activity.checkTaskId) {
            // The old password was accepted, so the current text of both fields is sent to change
            // the password.
            activity.modifyTaskId = activity.appContext.devReqModifyAdminPwd(
                    activity.oldPwdEditor.getText().toString(), activity.newPwdEditor.getText().toString());
        } else if (event.taskId == activity.modifyTaskId) {
            activity.requestAdminLogin();
        } else if (event.taskId == activity.loginTaskId) {
            // The login code is passed through unchanged; ShowResultTask counts only 0 as success.
            activity.showResult(event.resultCode, true);
        }
    }
}

record ShowResultTask(ModifyAdminPasswordActivity activity, int type, boolean isNew) implements Runnable {
    @Override
    public void run() {
        activity.loadingDialog.dismiss();
        // isNew true with type 0 shows the success toast and finishes. isNew false shows the
        // old-password error. isNew true with any other code shows the login-failed toast. The
        // dialog is dismissed in every case.
        if (isNew && type == 0) {
            ToastUtil.show(R.string.password_changed);
            activity.finish();
        } else if (!isNew) {
            activity.oldPwdEditor.setExtraErrorMsg(TextUtil.getString(R.string.password_old_wrong));
        } else {
            ToastUtil.show(R.string.login_failed);
        }
    }
}

record ConfirmClickListener(ModifyAdminPasswordActivity activity) implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        String oldPwd = activity.oldPwdEditor.getText().toString();
        String newPwd = activity.newPwdEditor.getText().toString();
        // Both field checks run again on click, so errors show even if the fields never lost
        // focus. The new-password check runs through a throwaway NewPasswordTextChanger.
        activity.checkOldPassword(oldPwd);
        new NewPasswordTextChanger(activity).onTextChanged(newPwd);
        // A mismatch blocks the request. Otherwise the request goes out only when neither the old
        // nor the new field shows an error.
        if (!newPwd.equals(activity.confirmPwdEditor.getText().toString())) {
            activity.confirmPwdEditor.setExtraErrorMsg(TextUtil.getString(R.string.password_not_match));
        } else if (!activity.oldPwdEditor.getErrorMsgView().isShown() && !activity.newPwdEditor.getErrorMsgView().isShown()) {
            activity.loadingDialog.show();
            // The first step checks the old password by logging in with it; PasswordEventHandler
            // continues from the reply.
            activity.checkTaskId = activity.appContext.devReqAdminLogin(oldPwd);
        }
    }
}

record OldPasswordFocusChanger(ModifyAdminPasswordActivity activity) implements View.OnFocusChangeListener {
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            activity.checkOldPassword(activity.oldPwdEditor.getText().toString());
        }
    }
}

record OldPasswordTextChanger(ModifyAdminPasswordActivity activity) implements TextChangeListener {
    @Override
    public void onTextChanged(String text) {
        // Typing clears the old-password error; OldPasswordFocusChanger validates again when the
        // field loses focus.
        activity.oldPwdEditor.setExtraErrorMsg(null);
    }
}

record NewPasswordTextChanger(ModifyAdminPasswordActivity activity) implements TextChangeListener {
    @Override
    public void onTextChanged(String text) {
        // Counts how many of three classes the text uses: digits, letters and other characters.
        // "abc123" has letters and digits, so kinds is 2 and the label is strengths[1]; empty text
        // gives 0 and clears the label.
        int kinds = (int) text.chars().map(c -> Character.isDigit(c) ? 0 : Character.isLetter(c) ? 1 : 2).distinct().count();
        activity.strengthText.setText(kinds == 0 ? "" : activity.getResources().getStringArray(R.array.strengths)[kinds - 1]);
        // A non-negative validator result means valid; either empty text or the error text then
        // goes to checkNewPassword.
        boolean valid = MainApplication.getInputValidator().validate("system", "chg_pwd", "new_pwd", text) >= 0;
        activity.checkNewPassword(valid ? "" : TextUtil.getString(R.string.password_new_not_meet_require));
    }
}

record ConfirmFocusChanger(ModifyAdminPasswordActivity activity) implements View.OnFocusChangeListener {
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        String confirmPwd = activity.confirmPwdEditor.getText().toString();
        // On focus loss, the field is flagged only when it is non-empty and differs from the new
        // password.
        if (!hasFocus && !TextUtil.isEmpty(confirmPwd)
                && !confirmPwd.equals(activity.newPwdEditor.getText().toString())) {
            activity.confirmPwdEditor.setExtraErrorMsg(TextUtil.getString(R.string.password_not_match));
        }
    }
}

record NewPasswordFocusChanger(ModifyAdminPasswordActivity activity) implements View.OnFocusChangeListener {
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Leaving the new-password field re-checks the confirm field, so editing the new password
        // after confirming still reveals a mismatch; hasFocus here belongs to the new-password
        // field.
        new ConfirmFocusChanger(activity).onFocusChange(v, hasFocus);
    }
}

record ConfirmTextChanger(ModifyAdminPasswordActivity activity) implements TextChangeListener {
    @Override
    public void onTextChanged(String text) {
        // Any edit clears the mismatch error until the next focus loss or confirm click.
        activity.confirmPwdEditor.setExtraErrorMsg(null);
    }
}

record TitleLeftClickListener(ModifyAdminPasswordActivity activity) implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
