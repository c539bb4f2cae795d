/*
 * Lets the signed-in farm change its password. onClickChangePwd reads the three fields and the
 * stored farmNo, and requestPasswordChange validates them and sends hashed, Base64-encoded values
 * through AccountApi.changePassword. The activity passes itself as the JsonCallback, so the reply
 * comes back to onResult. On success the new password is saved locally, the session may be
 * replaced, and the screen closes. The fields are bound in onCreate, so the button handler relies
 * on it having run.
 */
package kr.co.selrivex.localfood.activity.myinfo;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;

import app.farm.api.AccountApi;
import app.farm.api.ApiRequest;
import app.json.JsonCallback;
import app.log.HashUtils;
import app.log.Logger;
import app.model.StringBundle;
import app.storage.ConfigStore;
import app.ui.DialogHelper;
import app.ui.NavigationBar;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.security.NoSuchAlgorithmException;

import kr.co.selrivex.localfood.model.LocalFood;
import kr.co.selrivex.localfood.yongmun.R;

/**
 * <p>비밀번호 변경 Activity</p>
 *
 */
public class ChangePwdActivity extends Activity implements JsonCallback {

    private EditText currentPassword;    // 현재 비밀번호
    /**
     * Read twice: once when the request is built, and again in onResult, where the field's text at
     * reply time is what gets saved locally.
     */
    private EditText newPassword;        // 신규 비밀번호
    private EditText newPasswordConfirm; // 신규 비밀번호 확인

    /**
     * <p>비밀번호 변경 요청</p>
     * @param farmNo       농장번호
     * @param currentPwd   현재 비밀번호
     * @param newPwd       신규 비밀번호
     * @param newPwdConfirm 신규 비밀번호 확인
     */
    private void requestPasswordChange(String farmNo, String currentPwd, String newPwd, String newPwdConfirm) {
        // The checks run in a fixed order, and each stops at its first failure with one notice
        // dialog: empty fields, then length, then reuse of the current password, then a
        // confirmation mismatch. An empty field therefore gets the input message, not the length
        // message.
        if (currentPwd.isEmpty() || newPwd.isEmpty() || newPwdConfirm.isEmpty()) {
            DialogHelper.showNoticeWithCode(this, getString(R.string.my_info_message_please_input_password), getString(R.string.label_confirm), 0, null);
            return;
        }

        // A field of 1 to 3 characters fails here and 4 or more passes; empty fields never reach
        // this check.
        if ( currentPwd.length() < 4 || newPwd.length() < 4 || newPwdConfirm.length() < 4) {
            DialogHelper.showNoticeWithCode(this, getString(R.string.my_info_message_password_length_is_only_four), getString(R.string.label_confirm), 0, null);
            return;
        }

        // This compares the raw text before hashing. With current "abcd" and new "abcd", the
        // request stops here even if the confirmation differs.
        if (currentPwd.equals(newPwd)) {
            DialogHelper.showNoticeWithCode(this, getString(R.string.my_info_message_password_is_same), getString(R.string.label_confirm), 0, null);
            return;
        }

        if (!newPwd.equals(newPwdConfirm)) {
            DialogHelper.showNoticeWithCode(this, getString(R.string.my_info_message_password_does_not_match), getString(R.string.label_confirm), 0, null);
            return;
        }

        // Each value is hashed, and the UTF-8 bytes of the hash text are then Base64-encoded, so
        // the server receives the encoded hash rather than the typed text.
        try {
            currentPwd = HashUtils.sha256Hex(currentPwd);
            currentPwd = Base64.encodeToString(currentPwd.getBytes( "UTF-8"), Base64.DEFAULT);
            newPwd = HashUtils.sha256Hex(newPwd);
            newPwd = Base64.encodeToString(newPwd.getBytes("UTF-8"), Base64.DEFAULT);
            newPwdConfirm = HashUtils.sha256Hex(newPwdConfirm);
            newPwdConfirm = Base64.encodeToString(newPwdConfirm.getBytes("UTF-8"), Base64.DEFAULT);
        } catch (NoSuchAlgorithmException e) {
            Logger.logError("LoginActivity NoSuchAlgorithmException : " + e);
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            Logger.logError("LoginActivity UnsupportedEncodingException : " + e);
            e.printStackTrace();
        }

        // Base64.DEFAULT wraps output at 76 characters and ends it with a newline. For example, a
        // 64-byte input becomes 88 characters with a break after the 76th plus a trailing one, so
        // every newline is removed before sending.
        AccountApi.changePassword(this, this, getString(R.string.label_loading), farmNo, currentPwd.replace("\n", ""), newPwd.replace("\n", ""), newPwdConfirm.replace("\n", ""));
    }

    @Override
    public void onProgress(Object userState) {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onResult(ApiRequest request) {
        // Only HTTP 200 with result code 0 counts as success. A non-zero code shows the server's
        // message, and any other HTTP status shows a generic network notice.
        if (request.getHttpStatus() == HttpURLConnection.HTTP_OK) {
            if (request.getResultCode() == 0) {
                AccountApi requestResult = (AccountApi) request;
                // 등록 완료시 세션 저장 및 값 저장
                LocalFood localFoodGlobal = ((LocalFood) this.getApplicationContext());
                // Stores farmNo from ConfigStore with the new password as typed in the field, not
                // the hashed form that was sent.
                localFoodGlobal.saveCredentials(ConfigStore.getValue(this, "farmNo"), newPassword.getText().toString());

                // The session is replaced only when the reply carries a login entry; otherwise the
                // existing session is kept.
                StringBundle login = (StringBundle) requestResult.getResult().get("login");
                if (login != null) {
                    localFoodGlobal.setSession(login);
                }
                // 변경된 비밀번호 저장
                ConfigStore.putValue(this, "farmPassword", newPassword.getText().toString());
                // The screen closes only when the user confirms this notice.
                DialogHelper.showNoticeWithCode(this, getString(R.string.my_info_message_changed_password), getString(R.string.label_confirm), 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
            } else {
                DialogHelper.showNoticeWithCode(this, request.getResultMessage(), getString(R.string.label_confirm), 0, null);
                Logger.logDebug(this.getClass().getName() + " onParsingTaskFinished :" + request.getResultMessage());
            }
        } else {
            DialogHelper.showNoticeRes(this, R.string.message_network_is_not_seamless, R.string.label_confirm, 0, null);
            Logger.logDebug(this.getClass().getName() + " onParsingTaskFinished result.getStatus() :" + request.getHttpStatus());
        }
    }

    /**
     * <p>비밀번호 변경 버튼</p>
     */
    public void onClickChangePwd(View view) {
        // 비밀번호 변경 요청 실행
        requestPasswordChange(ConfigStore.getValue(this, "farmNo"), currentPassword.getText().toString(), newPassword.getText().toString(), newPasswordConfirm.getText().toString());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pwd);
        NavigationBar.getInstance().bindNavigation(this, getString(R.string.title_change_login));
        currentPassword    = (EditText) findViewById(R.id.edit_text_password);
        newPassword        = (EditText) findViewById(R.id.edit_text_new_password);
        newPasswordConfirm = (EditText) findViewById(R.id.edit_text_new_password_confirm);
    }

}
