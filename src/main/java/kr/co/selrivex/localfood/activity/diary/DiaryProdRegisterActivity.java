/*
 * Form for adding a crop item or editing one, decided by whether a ParcelRecord arrived under
 * "cultitemview". Without one, both period buttons start at the current year and month and a
 * registration is submitted. With one, the fields are filled from the record and a modify request
 * is sent for that record's item number. The period buttons hold text as yyyy.MM: the two month
 * pickers split it on the dot to seed the dialog and strip the dot to get an integer, which they
 * use to keep the start from falling after the end. onClickRegister validates the fields in order
 * before sending, and onResult closes with RESULT_OK after either save path succeeds, which the
 * opening screen uses to reload.
 */
package kr.co.selrivex.localfood.activity.diary;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import app.model.ParcelRecord;

import datepicker.DatePickerDialog2;
import datepicker.DatePickerListener;

import app.farm.api.ApiRequest;
import app.farm.api.FarmDiaryRequest;

import app.json.JsonCallback;

import app.log.Logger;

import app.ui.DialogHelper;
import app.ui.NavigationBar;

import java.net.HttpURLConnection;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import kr.co.selrivex.localfood.model.LocalFood;
import kr.co.selrivex.localfood.yongmun.R;

public class DiaryProdRegisterActivity extends FragmentActivity implements JsonCallback {
	private EditText itemNameEdit;
	private EditText itemTypeEdit;
	private Button startDateButton;
	private Button endDateButton;
	private EditText locationEdit;
	private EditText lotNumberEdit;
	private EditText lotAreaEdit;
	private EditText planCountEdit;
	private Button registerButton;

	private LocalFood localFood;
	/**
	 * Null in add mode; set once in onCreate, it decides the button label, the navigation title
	 * and the request type.
	 */
	private ParcelRecord cultItemView;

	/**
	 * Copies every record field into the form, including the period buttons, whose text the date
	 * pickers later parse.
	 */
	private void fillFields() {
		itemNameEdit.setText(cultItemView.getItemName());
		itemTypeEdit.setText(cultItemView.getItemType());
		startDateButton.setText(cultItemView.getCultStartDate());
		endDateButton.setText(cultItemView.getCultEndDate());
		locationEdit.setText(cultItemView.getLocation());
		lotNumberEdit.setText(cultItemView.getLotNumber());
		lotAreaEdit.setText(cultItemView.getLotArea());
		planCountEdit.setText(cultItemView.getPlanCount());
	}

	@Override
	public void onResult(ApiRequest result) {
		if (result.getHttpStatus() == HttpURLConnection.HTTP_OK) {
			if (result.getResultCode() == 0) {
				// Registration and modification end the same way: RESULT_OK tells the caller to
				// reload.
				if (result.getPath().equals("/yongmun/app/diary/cultItemRegProc.do")) {
					setResult(RESULT_OK);
					finish();
				} else if (result.getPath().equals("/yongmun/app/diary/cultItemModifyProc.do")) {
					setResult(RESULT_OK);
					finish();
				}
			} else {
				// Any non-zero code shows the server message and keeps the form open so the input
				// can be corrected.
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

		setContentView(R.layout.activity_diary_prod_register);

		// Extras are optional here: no extras, or no record under the key, means add mode.
		if (getIntent().getExtras() != null) {
			cultItemView = (ParcelRecord) getIntent().getExtras().getParcelable("cultitemview");
		}

		itemNameEdit = (EditText) findViewById(R.id.edit_text_item_name);
		itemTypeEdit = (EditText) findViewById(R.id.edit_text_item_type_name);
		startDateButton = (Button) findViewById(R.id.button_cult_start_date);
		endDateButton = (Button) findViewById(R.id.button_cult_end_date);
		locationEdit = (EditText) findViewById(R.id.edit_text_cult_location);
		lotNumberEdit = (EditText) findViewById(R.id.edit_text_cult_lot_number);
		lotAreaEdit = (EditText) findViewById(R.id.edit_text_cult_lot_area);
		planCountEdit = (EditText) findViewById(R.id.edit_text_plan_cnt);
		registerButton = (Button) findViewById(R.id.button_register);

		if (cultItemView == null) {
			registerButton.setText(R.string.label_register);

			int year = Calendar.getInstance().get(Calendar.YEAR);
			// Calendar.MONTH is zero-based, hence the +1; %02d pads single-digit months so two
			// digits always follow the dot, e.g. month index 4 becomes "05".
			int month = Calendar.getInstance().get(Calendar.MONTH) + 1;

			startDateButton.setText(year + "." + String.format("%02d", month));
			endDateButton.setText(year + "." + String.format("%02d", month));
		} else {
			registerButton.setText(R.string.label_save);

			fillFields();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		setIntent(intent);
	}

	@Override
	protected void onResume() {
		// localFood is assigned only here, not in onCreate; onClickRegister reads it, which works
		// because clicks arrive only after the activity has resumed.
		localFood = (LocalFood) getApplicationContext();

		if (cultItemView == null) {
			NavigationBar.getInstance().bindNavigation(this, getString(R.string.title_add_item));
		} else {
			NavigationBar.getInstance().bindNavigation(this, getString(R.string.title_modify_item));
		}

		super.onResume();
	}

	@Override
	public void onProgress(Object progress) {
	}

	@Override
	public void onCancel() {
	}

	public void onClickCultStartDate(View v) {
		final DatePickerDialog2 dialog = new DatePickerDialog2();

		dialog.setOnDateSelectedListener(new DatePickerListener() {
			@Override
			public void onDateSelected(Date date, View v) {
				Calendar calendar = new GregorianCalendar();

				calendar.setTime(date);

				int year = calendar.get(Calendar.YEAR);
				int month = calendar.get(Calendar.MONTH) + 1;
				int day = calendar.get(Calendar.DATE);

				// both periods are compared as yyyyMM
				int cultStartDate = Integer.parseInt(year + String.format("%02d", month));
				// Dropping the dot turns yyyy.MM text into the integer yyyyMM, so a later year
				// always compares larger whatever the months are.
				int cultEndDate = Integer.parseInt(endDateButton.getText().toString().replace(".", "").trim());

				// A start after the end shows the period notice and keeps the old start text; e.g.
				// picking month 09 while the end shows month 07 of the same year makes the start 2
				// larger than the end.
				if (cultStartDate > cultEndDate) {
					DialogHelper.showNoticeRes(DiaryProdRegisterActivity.this, R.string.message_check_period, R.string.label_confirm, 0, null);
				} else {
					startDateButton.setText(year + "." + String.format("%02d", month));
				}

				// The dialog is dismissed whether or not the choice was accepted.
				dialog.dismiss();
			}
		});

		// The picker opens at the start button's current year and month, parsed from the two parts
		// around the dot.
		String[] startParts = startDateButton.getText().toString().split("\\.");
		String[] endParts = endDateButton.getText().toString().split("\\.");

		Bundle bundle = new Bundle();

		bundle.putInt("year", Integer.parseInt(startParts[0]));
		bundle.putInt("month", Integer.parseInt(startParts[1]));
		bundle.putString("dialogTitle", "년월 선택");

		dialog.setArguments(bundle);

		dialog.show(getSupportFragmentManager(), "dialogTag");
	}

	public void onClickCultEndDate(View v) {
		final DatePickerDialog2 dialog = new DatePickerDialog2();

		dialog.setOnDateSelectedListener(new DatePickerListener() {
			@Override
			public void onDateSelected(Date date, View v) {
				Calendar calendar = new GregorianCalendar();

				calendar.setTime(date);

				int year = calendar.get(Calendar.YEAR);
				int month = calendar.get(Calendar.MONTH) + 1;
				int day = calendar.get(Calendar.DATE);

				// both periods are compared as yyyyMM
				int cultStartDate = Integer.parseInt(startDateButton.getText().toString().replace(".", "").trim());
				int cultEndDate = Integer.parseInt(year + String.format("%02d", month));

				// Rejects an end earlier than the current start and leaves the end text unchanged.
				if (cultStartDate > cultEndDate) {
					DialogHelper.showNoticeRes(DiaryProdRegisterActivity.this, R.string.message_check_period, R.string.label_confirm, 0, null);
				} else {
					endDateButton.setText(year + "." + String.format("%02d", month));
				}

				dialog.dismiss();
			}
		});

		String[] startParts = startDateButton.getText().toString().split("\\.");
		String[] endParts = endDateButton.getText().toString().split("\\.");

		Bundle bundle = new Bundle();

		// Seeded from the end button, so the dialog opens at the current end month.
		bundle.putInt("year", Integer.parseInt(endParts[0]));
		bundle.putInt("month", Integer.parseInt(endParts[1]));
		bundle.putString("dialogTitle", "년월 선택");

		dialog.setArguments(bundle);

		dialog.show(getSupportFragmentManager(), "dialogTag");
	}

	public void onClickRegister(View v) {
		String itemName = itemNameEdit.getText().toString();
		String itemType = itemTypeEdit.getText().toString();
		// The dot is dropped so the request carries each period as yyyyMM.
		String cultStartDate = startDateButton.getText().toString().replace(".", "");
		String cultEndDate = endDateButton.getText().toString().replace(".", "");
		String location = locationEdit.getText().toString();
		String lotNumber = lotNumberEdit.getText().toString();
		String lotArea = lotAreaEdit.getText().toString();
		String planCount = planCountEdit.getText().toString();

		// Checks run in order and stop at the first empty field, focusing it and showing its
		// notice; plan count is the only field allowed to be empty.
		if (itemName.length() == 0) {
			itemNameEdit.requestFocus();

			DialogHelper.showNoticeWithCode(this, "품목명을 입력해 주세요.", "확인", 0, null);
		} else if (itemType.length() == 0) {
			itemTypeEdit.requestFocus();

			DialogHelper.showNoticeWithCode(this, "품종명을 입력해 주세요.", "확인", 0, null);
		} else if (cultStartDate.length() == 0) {
			startDateButton.requestFocus();

			DialogHelper.showNoticeWithCode(this, "재배시작년월을 입력해 주세요.", "확인", 0, null);
		} else if (cultEndDate.length() == 0) {
			endDateButton.requestFocus();

			DialogHelper.showNoticeWithCode(this, "재배종료년월을 입력해 주세요.", "확인", 0, null);
		} else if (location.length() == 0) {
			locationEdit.requestFocus();

			DialogHelper.showNoticeWithCode(this, "소재지를 입력해 주세요.", "확인", 0, null);
		} else if (lotNumber.length() == 0) {
			lotNumberEdit.requestFocus();

			DialogHelper.showNoticeWithCode(this, "지번을 입력해 주세요.", "확인", 0, null);
		} else if (lotArea.length() == 0) {
			lotAreaEdit.requestFocus();

			DialogHelper.showNoticeWithCode(this, "면적을 입력해 주세요.", "확인", 0, null);
		} else {
			if (itemType.length() == 0) {
				itemType = null;
			}

			if (location.length() == 0) {
				location = null;
			}

			if (lotNumber.length() == 0) {
				lotNumber = null;
			}

			if (lotArea.length() == 0) {
				lotArea = null;
			}

			// Of the fields below, only plan count can still be empty at this point, and it is
			// then sent as null.
			if (planCount.length() == 0) {
				planCount = null;
			}

			// Whether a record is present picks the endpoint; the reply comes back to onResult
			// under the matching path.
			if (cultItemView == null) {
				FarmDiaryRequest.registerCultItem(this, this, getString(R.string.label_loading), localFood.getFarmNo(), itemName, itemType, cultStartDate, cultEndDate, location, lotNumber, lotArea, planCount);
			} else {
				// Modify mode also sends getCultItemNo() from the record that opened this screen.
				FarmDiaryRequest.modifyCultItem(this, this, getString(R.string.label_loading), localFood.getFarmNo(), cultItemView.getCultItemNo(), itemName, itemType, cultStartDate, cultEndDate, location, lotNumber, lotArea, planCount);
			}
		}
	}

	public void onClickCancle(View v) {
		DialogHelper.showIconDialog(this, 0, R.string.label_notice, R.string.message_do_you_want_cancle_regist, R.string.label_no, R.string.label_yes, 0, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Only BUTTON_NEGATIVE closes the form, and no result is set, so the caller
				// receives RESULT_CANCELED and does not reload; any other button keeps the form
				// open.
				if (which == DialogInterface.BUTTON_NEGATIVE) {
					finish();
				}
			}
		}, null, null);
	}
}
