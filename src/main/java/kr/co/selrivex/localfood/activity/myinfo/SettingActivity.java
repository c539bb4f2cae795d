/*
 * Shows the app version and a push-notification check mark, and opens the privacy page in
 * WebViewActivity. The push setting is kept in ConfigStore under "getPushMessage", where a missing
 * value counts as on, the same as "Y". A tap sends the opposite value for the farm to the server
 * through AccountApi, but the stored value changes only in onResult, once the server reports
 * success for the push path. updatePushUI then redraws the mark from the stored value.
 */
package kr.co.selrivex.localfood.activity.myinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.storage.ConfigStore;

import java.net.HttpURLConnection;

import kr.co.selrivex.localfood.activity.WebViewActivity;
import kr.co.selrivex.localfood.model.LocalFood;
import kr.co.selrivex.localfood.yongmun.R;

import app.farm.api.AccountApi;
import app.farm.api.ApiRequest;

import app.json.JsonCallback;

import app.log.VersionUtils;
import app.log.Logger;

import app.ui.DialogHelper;
import app.ui.NavigationBar;

public class SettingActivity extends Activity implements JsonCallback {

	private ImageView pushCheckImage;

	private LocalFood localFood;

	/**
	 * For null or "Y" the check image is shown; for anything else, such as "N", it becomes
	 * invisible but keeps its space in the layout.
	 */
	private void updatePushUI() {
		String pushYn = ConfigStore.getValue(this, "getPushMessage");
		Logger.logDebug("PUSH YN initAutoLoginUI : " + pushYn);
		if (pushYn == null || pushYn.equals("Y")) {
			pushCheckImage.setVisibility(View.VISIBLE);
		} else {
			pushCheckImage.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onCancel() {

	}

	@Override
	public void onResult(ApiRequest result) {
		if (result.getHttpStatus() == HttpURLConnection.HTTP_OK) {
			if (result.getResultCode() == 0) {
				// Only a successful answer for this path touches the stored setting; other
				// successful paths are ignored.
				if (result.getPath().equals(
						"/yongmun/app/myInfo/myInfoPushYn.do")) {
					String pushYn = ConfigStore.getValue(this,
							"getPushMessage");
					Logger.logDebug("PUSH YN onParsingTaskFinished : " + pushYn);
					// The server accepted the change: store the flipped setting
					if (pushYn == null || pushYn.equals("Y")) {
						ConfigStore.putValue(this, 
								"getPushMessage", "N");
					} else {
						ConfigStore.putValue(this, 
								"getPushMessage", "Y");
					}
					updatePushUI();
				}
			} else {
				// A non-zero result code leaves both the stored setting and the check mark as they
				// were.
				DialogHelper.showNoticeWithCode(this,
						result.getResultMessage(),
						getString(R.string.label_confirm), 0, null);
				Logger.logDebug(this.getClass().getName()
						+ " onParsingTaskFinished :" + result.getResultMessage());
			}
		} else {
			DialogHelper.showNoticeRes(this,
					R.string.message_network_is_not_seamless,
					R.string.label_confirm, 0, null);
			Logger.logDebug(this.getClass().getName()
					+ " onParsingTaskFinished result.getStatus() :"
					+ result.getHttpStatus());
		}
	}

	@Override
	public void onProgress(Object progress) {

	}

	public void onClickPrivacy(View v) {
		Intent intent = new Intent(this, WebViewActivity.class);
		intent.putExtra("url", getString(R.string.url_privacy));
		intent.putExtra("title", getString(R.string.my_info_lael_privacy));
		startActivity(intent);
	}

	public void onClickPushCheck(View v) {
		String pushYn = ConfigStore.getValue(this,
				"getPushMessage");
		// Ask the server for the opposite of the current setting
		if (pushYn == null || pushYn.equals("Y")) {
			// The farm number comes from the application object assigned in onCreate.
			AccountApi.setPushEnabled(this, this,
					this.getString(R.string.label_loading),
					localFood.getFarmNo(), "N");
		} else {
			AccountApi.setPushEnabled(this, this,
					this.getString(R.string.label_loading),
					localFood.getFarmNo(), "Y");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);

		// The application context is cast to LocalFood, which supplies the farm number for the
		// push request.
		localFood = (LocalFood) getApplicationContext();

		TextView versionText = (TextView) findViewById(R.id.text_view_version);
		String version = VersionUtils.getVersionName(this);
		versionText.setText(version);

		pushCheckImage = (ImageView) findViewById(R.id.image_view_check);
		// Draws the mark from the stored value before any server call has been made.
		updatePushUI();
	}

	@Override
	protected void onResume() {
		NavigationBar.getInstance().bindNavigation(this,
				getString(R.string.title_setting));
		super.onResume();
	}
}
