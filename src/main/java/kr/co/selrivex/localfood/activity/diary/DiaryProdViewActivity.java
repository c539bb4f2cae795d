/*
 * Detail screen for one crop item. onCreate reads the ParcelFour extra and requests the full
 * record by farm number and item number, and onResult stores the returned ParcelRecord in
 * cultItemView and copies it into the text views. Modify hands that record to the register form
 * with request code 1; when the form returns RESULT_OK the record is fetched again and RESULT_OK
 * is set without closing, so the caller learns of the change once the user leaves. Delete sends a
 * request only after confirmation, and its success closes the screen.
 */
package kr.co.selrivex.localfood.activity.diary;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.model.ParcelFour;
import app.model.ParcelRecord;

import app.farm.api.ApiRequest;
import app.farm.api.FarmDiaryRequest;

import app.json.JsonCallback;

import app.log.Logger;

import app.ui.DialogHelper;
import app.ui.NavigationBar;

import java.net.HttpURLConnection;

import kr.co.selrivex.localfood.model.LocalFood;
import kr.co.selrivex.localfood.yongmun.R;

/**
 * Shows one crop item, loaded by the item number of the ParcelFour under "cultitemlist", and
 * offers modify and delete. A RESULT_OK result tells the diary list that the item changed or is
 * gone.
 */
public class DiaryProdViewActivity extends FragmentActivity implements JsonCallback {
	private LocalFood localFood;
	private TextView itemNameView;
	private TextView itemTypeView;
	private TextView startDateView;
	private TextView endDateView;
	private TextView locationView;
	private TextView lotNumberView;
	private TextView lotAreaView;
	private TextView planCountView;

	private ParcelFour cultItem;
	/**
	 * Null until the view request succeeds; filled by onResult and read by fillFields and
	 * onClickModify.
	 */
	private ParcelRecord cultItemView;

	private void fillFields() {
		itemNameView.setText(cultItemView.getItemName());
		itemTypeView.setText(cultItemView.getItemType());
		startDateView.setText(cultItemView.getCultStartDate());
		endDateView.setText(cultItemView.getCultEndDate());
		locationView.setText(cultItemView.getLocation());
		lotNumberView.setText(cultItemView.getLotNumber());
		lotAreaView.setText(cultItemView.getLotArea());
		planCountView.setText(cultItemView.getPlanCount());
	}

	@Override
	public void onResult(ApiRequest result) {
		if (result.getHttpStatus() == HttpURLConnection.HTTP_OK) {
			if (result.getResultCode() == 0) {
				// Loading and deleting share this callback and are told apart by request path.
				if (result.getPath().equals("/yongmun/app/diary/cultItemView.do")) {
					FarmDiaryRequest request = (FarmDiaryRequest) result;

					cultItemView = (ParcelRecord) request.getResult().get("cultitemview");

					fillFields();
				} else if (result.getPath().equals("/yongmun/app/diary/cultItemDelProc.do")) {
					setResult(RESULT_OK);
					finish();
				}
			} else {
				DialogHelper.showNoticeWithCode(this, result.getResultMessage(), getString(R.string.label_confirm), 0, null);
				Logger.logDebug(getClass().getName() + " onParsingTaskFinished :" + result.getResultMessage());
			}
		} else {
			DialogHelper.showNoticeRes(this, R.string.message_network_is_not_seamless, R.string.label_confirm, 0, null);
			Logger.logDebug(getClass().getName() + " onParsingTaskFinished result.getStatus() :" + result.getHttpStatus());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_diary_prod_view);

		localFood = (LocalFood) getApplicationContext();

		// The extra is required; cultItem supplies the item number for the view and delete
		// requests.
		cultItem = (ParcelFour) getIntent().getExtras().getParcelable("cultitemlist");

		itemNameView = (TextView) findViewById(R.id.text_view_item_name);
		itemTypeView = (TextView) findViewById(R.id.text_view_item_type_name);
		startDateView = (TextView) findViewById(R.id.text_view_cult_start_date);
		endDateView = (TextView) findViewById(R.id.text_view_cult_end_date);
		locationView = (TextView) findViewById(R.id.text_view_cult_location);
		lotNumberView = (TextView) findViewById(R.id.text_view_cult_lot_number);
		lotAreaView = (TextView) findViewById(R.id.text_view_cult_lot_area);
		planCountView = (TextView) findViewById(R.id.text_view_plan_cnt);

		FarmDiaryRequest.viewCultItem(this, this, getString(R.string.label_loading), localFood.getFarmNo(), cultItem.getCultItemNo());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				// Reloading refreshes the shown fields after an edit, and setting RESULT_OK here
				// passes the change to the caller even though this screen stays open.
				FarmDiaryRequest.viewCultItem(this, this, getString(R.string.label_loading), localFood.getFarmNo(), cultItem.getCultItemNo());

				setResult(RESULT_OK);
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		setIntent(intent);
	}

	@Override
	protected void onResume() {
		localFood = (LocalFood) getApplicationContext();

		NavigationBar.getInstance().bindNavigation(this, getString(R.string.title_detail_item));

		super.onResume();
	}

	@Override
	public void onProgress(Object progress) {
	}

	@Override
	public void onCancel() {
	}

	public void onClickDelete(View v) {
		DialogHelper.showIconDialog(this, 0, R.string.label_notice, R.string.message_do_you_want_delete, R.string.label_no, R.string.label_yes, 0, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The delete request is sent only for BUTTON_NEGATIVE; other buttons just close
				// the dialog.
				if (which == DialogInterface.BUTTON_NEGATIVE) {
					FarmDiaryRequest.deleteCultItem(DiaryProdViewActivity.this, DiaryProdViewActivity.this, getString(R.string.label_loading), localFood.getFarmNo(), cultItem.getCultItemNo());
				}
			}
		}, null, null);
	}

	public void onClickModify(View v) {
		Intent intent = new Intent(this, DiaryProdRegisterActivity.class);
		// If the detail has not loaded yet, cultItemView is null and the register form opens in
		// add mode.
		intent.putExtra("cultitemview", cultItemView);

		startActivityForResult(intent, 1);
	}
}
