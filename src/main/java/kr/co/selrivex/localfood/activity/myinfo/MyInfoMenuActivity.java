/*
 * Menu hub for the business-information screens. Login info, received messages and settings open
 * directly. Personal info and item management first send an AccountApi request, and onResult
 * routes the successful reply by its request path to the next screen. A non-zero result code or a
 * non-200 status shows a notice instead of navigating.
 */
package kr.co.selrivex.localfood.activity.myinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.farm.api.AccountApi;
import app.farm.api.ApiRequest;
import app.json.JsonCallback;
import app.log.Logger;
import app.model.ParcelNamed;
import app.model.Settings;
import app.ui.DialogHelper;
import app.ui.NavigationBar;

import java.net.HttpURLConnection;
import java.util.ArrayList;

import kr.co.selrivex.localfood.model.LocalFood;
import kr.co.selrivex.localfood.yongmun.R;

/**
 * 사업자 정보 Activity
 *
 */
public class MyInfoMenuActivity extends Activity implements JsonCallback {

    private LocalFood localFood;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_info_menu);
        // Cached application object; its getFarmNo() supplies the farm number for both requests.
        localFood = (LocalFood) this.getApplicationContext();
    }

    @Override
    public void onProgress(Object userState) {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onResult(ApiRequest request) {

        // Replies to both requests arrive here, and the path string decides which screen follows.
        // A successful reply with any other path does nothing.
        if (request.getHttpStatus() == HttpURLConnection.HTTP_OK) {

            // Result code 0 is the only success value; any other code shows the server's message
            // and is logged.
            if (request.getResultCode() == 0) {

                if (request.getPath().equals("/yongmun/app/myInfo/myInfo.do")) {
                    AccountApi requestResult = (AccountApi) request;
                    Settings userInfo = (Settings) requestResult.getResult().get("myinfo");
                    // Stored on the application object before PersonalInfoActivity starts, because
                    // that screen's onCreate reads it back with getUserInfo without a null check.
                    localFood.setUserInfo(userInfo);
                    // 개인정보 화면으로 이동
                    Intent intent = new Intent(this, PersonalInfoActivity.class);
                    startActivity(intent);
                } else if (request.getPath().equals("/yongmun/app/myInfo/farmItemOfBranchList.do")) {
                    // 품목관리 리스트 조회
                    AccountApi requestResult = (AccountApi) request;
                    // The unchecked cast assumes the reply holds an ArrayList of ParcelNamed. It
                    // is passed under the same key that ManageItemListActivity reads with
                    // getParcelableArrayList.
                    ArrayList<ParcelNamed> itemList = (ArrayList<ParcelNamed>) requestResult.getResult().get("farmitem.list");
                    Intent intent = new Intent(this, ManageItemListActivity.class);
                    intent.putExtra("farmitem.list", itemList);
                    startActivity(intent);
                }
            } else {
                DialogHelper.showNoticeWithCode(this, request.getResultMessage(), getString(R.string.label_confirm), 0, null);
                Logger.logDebug(this.getClass().getName() + " onParsingTaskFinished :" + request.getResultMessage());
            }
        } else {
            DialogHelper.showNoticeRes(this, R.string.message_network_is_not_seamless, R.string.label_confirm, 0, null);
            Logger.logDebug(this.getClass().getName() + " onParsingTaskFinished result.getStatus() :" + request.getHttpStatus());
        }
    }

    @Override
    protected void onResume() {
        NavigationBar.getInstance().bindNavigation(this, getString(R.string.title_my_info));
        super.onResume();
    }

    /**
     * <p>로그인 정보 버튼</p>
     */
    public void onClickLoginInfomation(View view) {
        // 로그인 정보 Activity 이동
        Intent intent = new Intent(this, LoginInfoActivity.class);
        startActivity(intent);
    }

    /**
     * <p>개인 정보 관리 버튼</p>
     */
    public void onClickPersonalInfomationManage(View view) {
        // 개인정보 조회
        AccountApi.requestMyInfo(this, this, getString(R.string.label_loading), localFood.getFarmNo());
    }

    /**
     * <p>품목 관리 버튼</p>
     */
    public void onClickManageItems(View view) {
        // 품목관리 리스트 조회
        AccountApi.requestFarmItemList(this, this, getString(R.string.label_loading), localFood.getFarmNo());
    }

    /**
     * <p>받은 메시지 버튼</p>
     */
    public void onClickReceivedMessage(View view) {
        // 받은메시지 Activity 이동
        Intent intent = new Intent(this, ReceivedMessageActivity.class);
        startActivity(intent);
    }

    /**
     * <p>설정 버튼</p>
     */
    public void onClickSetting(View view) {
        // 설정 Activity 이동
        Intent intent = new Intent(this, SettingActivity.class);
        startActivity(intent);
    }
}
