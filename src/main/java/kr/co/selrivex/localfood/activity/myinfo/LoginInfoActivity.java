/*
 * Shows the business name and farm number from the current session, and toggles the stored
 * auto-login preference, with one of two images marking its state. The preference lives in
 * ConfigStore under "autoLogin" as "Y" or "N". Both onCreate and the toggle redraw the images from
 * that stored value rather than from a field. The password button opens ChangePwdActivity.
 */
package kr.co.selrivex.localfood.activity.myinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.farm.api.ApiRequest;
import app.json.JsonCallback;
import app.log.Logger;
import app.storage.ConfigStore;
import app.ui.DialogHelper;
import app.ui.NavigationBar;

import java.net.HttpURLConnection;

import kr.co.selrivex.localfood.model.LocalFood;
import kr.co.selrivex.localfood.yongmun.R;

/**
 * <p>로그인 정보 Activity</p>
 *
 */
public class LoginInfoActivity extends Activity implements JsonCallback {

    private LocalFood localFood;

    /**
     * Exactly one of these two images is visible at a time, because updateAutoLoginViews sets both
     * on every call.
     */
    private ImageView autoLoginOnImage;
    private ImageView autoLoginOffImage;

    @Override
    public void onProgress(Object userState) {
    }

    @Override
    public void onCancel() {
    }

    private void updateAutoLoginViews() {
        String autoLogin = ConfigStore.getValue(this, "autoLogin");
        // Only the exact string "Y" means on; a missing key (null) or any other value shows the
        // off image. INVISIBLE keeps the hidden image's space in the layout.
        if (autoLogin != null && autoLogin.equals("Y")) {
            autoLoginOnImage.setVisibility(View.VISIBLE);
            autoLoginOffImage.setVisibility(View.INVISIBLE);
        } else {
            autoLoginOnImage.setVisibility(View.INVISIBLE);
            autoLoginOffImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResult(ApiRequest request) {

        // Only failures are reported: a non-zero result code shows the server's message, and a
        // non-200 status shows a network notice. Success does nothing.
        if (request.getHttpStatus() == HttpURLConnection.HTTP_OK) {

            if (request.getResultCode() != 0) {
                DialogHelper.showNoticeWithCode(this, request.getResultMessage(), getString(R.string.label_confirm), 0, null);
                Logger.logDebug(this.getClass().getName() + " onParsingTaskFinished :" + request.getResultMessage());
            }
        } else {
            DialogHelper.showNoticeRes(this, R.string.message_network_is_not_seamless, R.string.label_confirm, 0, null);
            Logger.logDebug(this.getClass().getName() + " onParsingTaskFinished result.getStatus() :" + request.getHttpStatus());
        }
    }

    /**
     * <p>자동 로그인 여부 선택</p>
     */
    public void onClickAutoLogin(View view) {

        String autoLogin = ConfigStore.getValue(this, "autoLogin");
        // Toggles from the stored value, so a missing key becomes "Y" on the first tap, then "N",
        // then "Y".
        if (autoLogin != null && autoLogin.equals("Y")) {
            ConfigStore.putValue(this, "autoLogin", "N");
        } else {
            ConfigStore.putValue(this, "autoLogin", "Y");
        }
        updateAutoLoginViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_info);
        localFood = (LocalFood) getApplicationContext();
        // 사업자명 지정
        TextView name = (TextView) findViewById(R.id.text_view_name);
        // getSession() is dereferenced directly, so a session must already be set on the
        // application object before this screen opens.
        name.setText(localFood.getSession().getFarmName());
        // 농장번호 지정
        TextView farmNo = (TextView) findViewById(R.id.text_view_farm_no);
        farmNo.setText(localFood.getSession().getFarmNo());
        autoLoginOnImage  = (ImageView) findViewById(R.id.image_view_on);
        autoLoginOffImage = (ImageView) findViewById(R.id.image_view_off);
        updateAutoLoginViews();
    }

    @Override
    protected void onResume() {
        // Binds the shared navigation bar with this screen's title on every resume, before
        // super.onResume().
        NavigationBar.getInstance().bindNavigation(this, getString(R.string.title_login_info));
        super.onResume();
    }

    public void onClickChangePwd(View view) {
        // 비밀번호 변경 화면 이동
        Intent intent = new Intent(this, ChangePwdActivity.class);
        startActivity(intent);
    }

}
