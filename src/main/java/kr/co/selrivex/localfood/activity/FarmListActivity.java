/*
 * Lists farms returned by AccountApi.requestFarmList and lets the user switch into one of them.
 * The stored farm password is read once in onCreate, then hashed and encoded on each search. It is
 * sent with the session token, the search text and a mode flag chosen by whichever check mark is
 * visible. onCreate triggers one search right away. Responses reach onResult and are copied into
 * the adapter on the UI thread, and tapping a row saves that farm number as credentials before the
 * main menu opens.
 */
package kr.co.selrivex.localfood.activity;

import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.adapter.FarmListAdapter;
import app.farm.api.AccountApi;
import app.farm.api.ApiRequest;
import app.json.JsonCallback;
import app.log.HashUtils;
import app.log.Logger;
import app.model.Triple;
import app.storage.ConfigStore;
import app.ui.DialogHelper;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import kr.co.selrivex.localfood.model.LocalFood;
import kr.co.selrivex.localfood.yongmun.R;

/**
 * <p>
 * 농가 찾기를   선택하고 클릭하였을 때 출력되는 농가 목록
 * 검색을 통해서 보여질 수 있다.
 * </p>
 * <p>
 * <strong>기능</strong>
 * <ol>
 * <li> 저장된 비밀번호를 해시하여 전송</li>
 * <li> 농가명, 농가번호 선택</li>
 * <li> 농가 검색 기능</li>
 * <li> 선택한 농가로 접속</li>
 * </ol>
 * </p>
 */
public class FarmListActivity extends ListActivity
        implements JsonCallback {

    // application 상태
    private  LocalFood app;

    // 농가명 선택 혹은 농가번호 선택
    private ImageView nameCheck;
    /**
     * The two check images also act as the search mode: whichever is visible decides the flag that
     * onClickSearch sends.
     */
    private ImageView numberCheck;

    // 유저 비밀번호와 농가 리스트
    private String password;
    /**
     * Backing list given to the adapter in onCreate; onListItemClick reads farm numbers from it by
     * position.
     */
    private ArrayList<Triple> farms;

    // 검색 입력 텍스트
    // 리스트 출력에 필요한 Adapter
    private EditText searchInput;
    private FarmListAdapter adapter;

    private void showFarms(final AccountApi request) {

        // 받은 농가 목록을 리스트에 표시한다.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs on the UI thread because Android views and their adapters must be changed
                // there; clear comes before addAll so each response replaces the shown list
                // instead of appending to it.
                ArrayList<Triple> list = (ArrayList<Triple>) request
                        .getResult().get("farmlist");
                adapter.clear();
                adapter.addAll(list);
            }
        });

    }

    /**
     * 받은 결과 처리
     * 
     * <ol>
     * <li> farmList : 농가 리스트 출력</li>
     * </ol>
     * 
     * @param result 전달된 JSON 결과
     */
    @Override
    public void onResult(ApiRequest result) {
        // Only farmList.do responses are handled; a non-zero result code shows the server message
        // and a non-200 status shows the network notice.
        if (result.getHttpStatus() == HttpURLConnection.HTTP_OK) {
            if (result.getResultCode() == 0) {
                if (result.getPath().equals("/yongmun/app/mngr/farmList.do")) {
                    showFarms((AccountApi) result);
                }
            } else {
                DialogHelper.showNoticeWithCode(this,
                        result.getResultMessage(),
                        getString(R.string.label_confirm),
                        0, null);
            }
        } else {
            DialogHelper.showNoticeRes(this,
                    R.string.message_network_is_not_seamless,
                    R.string.label_confirm, 0, null);
        }
    }

    /**
     * 농가명으로만 검색
     * 위젯을 표시
     */
    public void onClickName(View view) {
        searchInput.setHint(R.string.login_hint_intput_farm_name);
        nameCheck.setVisibility(View.VISIBLE);
        // Only the hint and check marks change here; the request itself is sent by onClickSearch.
        numberCheck.setVisibility(View.GONE);
    }

    /**
     * 농가 번호로
     */
    public void onClickNo(View view) {
        searchInput.setHint(R.string.login_hint_intput_farm_no);
        nameCheck.setVisibility(View.GONE);
        numberCheck.setVisibility(View.VISIBLE);
    }

    /**
     * 검색
     * farmList를 호출
     */
    public void onClickSearch(View view) {
        String name = searchInput.getText().toString();
        String pw = password;
        try {
            // The password goes through SHA-256 hex, then Base64 of its UTF-8 bytes;
            // Base64.DEFAULT inserts line breaks, so every newline is removed before sending.
            pw = HashUtils.sha256Hex(pw);
            pw = Base64.encodeToString(pw.getBytes("UTF-8"),
                    Base64.DEFAULT);
            pw = pw.replace("\n", "");
            
        } catch (NoSuchAlgorithmException e) {
            Logger.logError("LoginActivity NoSuchAlgorithmException : "
                    + e);
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            Logger.logError("LoginActivity UnsupportedEncodingException : "
                    + e);
            e.printStackTrace();
        }

        // 애플리케이션 상태가 유효해야한다.
        if (app != null && app.getSession() != null && app.getSession().getToken() != null) {
            // Name mode sends "1" and number mode sends "0"; the same text field serves as either
            // name or number.
            if(nameCheck.getVisibility()==View.VISIBLE){
                AccountApi.requestFarmList(this, this,
                        getString(R.string.label_loading), app.getSession().getToken(), pw,
                        name, "1");
            } else {
                AccountApi.requestFarmList(this, this,
                       getString(R.string.label_loading), app.getSession().getToken(), pw,
                       name, "0");
            }        
        } else {
        	// 세션 정보가 없는 경우
            DialogHelper.showNoticeRes(this,
                    R.string.message_network_is_not_seamless,
                    R.string.label_confirm, 0, null);
        }

    }
    @Override
    public void onProgress(Object progress) {
    }

    @Override
    public void onCancel() {
    }

    /**
     * 액티비티 생성시 저장된 비밀번호를 읽고
     * 농가 목록을 검색한다.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_farm_list);

        // Read once here; every later search reuses this value.
        password = ConfigStore.getValue(this, "farmPassword");
        

        app = ((LocalFood)getApplicationContext());

        nameCheck = (ImageView) findViewById(R.id.image_view_check_name);
        numberCheck = (ImageView) findViewById(R.id.image_view_check_no);

        searchInput = (EditText)findViewById(R.id.edit_text_search);

        farms = new ArrayList<Triple>();

        adapter = new FarmListAdapter(this, farms);
        getListView().setAdapter(adapter);

        // Called with a null view, which onClickSearch never reads, so the list loads as soon as
        // the screen opens.
        onClickSearch(null);
    }

    /**
     * 선택한 농가로 접속할지 확인한 후
     * 메인 메뉴로 이동한다.
     */
    @Override
    protected void onListItemClick(ListView l, View v, final int position, long id) {
    	DialogHelper.showTextDialog(this,
    	        0,
    	        "",
    	        "선택하신 농가앱으로 접속하시겠습니까?",
    	        "확인",
    	        "취소",
    	        null, new DialogInterface.OnClickListener() {
    	            @Override
    	        	public void onClick(DialogInterface dialog, int which) {
    	        		if(which == DialogInterface.BUTTON_POSITIVE){

                           // 농가앱 접속에 따라서 saveCredentials
                           app.saveCredentials(farms.get(position).getFarmNo(),"");
                           Intent intent = new Intent(getBaseContext(), MainMenuActivity.class);
                           // CLEAR_TOP with SINGLE_TOP reuses an existing MainMenuActivity in the
                           // task and removes the activities above it; this screen also finishes
                           // itself.
                           intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                           startActivity(intent);
                           finish();

    	        		}
    	        	}
    	        }, null, null);
    	super.onListItemClick(l, v, position, id);
    }

    /**
     * 네비게이션 바 설정
     */

    @Override
    protected void onResume() {
        super.onResume();

        TextView titleView = (TextView)findViewById(R.id.text_view_navigation_title);
        // The navigation views are looked up by id on each resume, and the home button is hidden
        // so only logout is offered.
        titleView.setText(R.string.title_search_farm);

        View homeView = findViewById(R.id.image_button_home);
        homeView.setVisibility(View.INVISIBLE);

        View logoutView = findViewById(R.id.image_button_logout);
        logoutView.setOnClickListener(new View.OnClickListener() {
            @Override
			public void onClick(View v) {
				DialogHelper.showIconDialog(FarmListActivity.this,
				        0,
				        R.string.label_notice,
				        R.string.message_do_you_want_logout,
				        R.string.label_no,
				        R.string.label_yes,
				        0, new DialogInterface.OnClickListener() {
				            @Override
							public void onClick(DialogInterface dialog,
						            int which) {
						        // Logout runs on the negative button: it calls app.logout(), opens
						        // LoginActivity and closes this screen.
						        if (which == DialogInterface.BUTTON_NEGATIVE) {

						            app.logout();
						            Intent intent = new Intent(
						                    FarmListActivity.this,
						                    LoginActivity.class);
						            startActivity(intent);
						            finish();
						        } 
						    }
						}, null, null);
			}
		});
    }
}
