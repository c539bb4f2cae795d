/*
 * Lists the diary entries of one crop item, the ParcelFour passed under "cultitemlist", for the
 * farm number held by the LocalFood application object. onCreate binds an adapter to diaryItems
 * and requests the list, and onResult refills that same list in place, so the adapter sees each
 * change after notifyDataSetChanged. The register and entry-view screens are opened with request
 * code 1, and a RESULT_OK from them reloads the list. The item detail screen uses code 2, and its
 * RESULT_OK is passed up to the caller before this screen closes.
 */
package kr.co.selrivex.localfood.activity.diary;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.adapter.DiaryListAdapter;

import app.model.FarmDiaryItem;
import app.model.ParcelFour;

import app.json.JsonCallback;

import app.log.Logger;

import app.farm.api.ApiRequest;
import app.farm.api.FarmDiaryRequest;

import app.ui.DialogHelper;
import app.ui.NavigationBar;

import java.net.HttpURLConnection;
import java.util.ArrayList;

import kr.co.selrivex.localfood.model.LocalFood;
import kr.co.selrivex.localfood.yongmun.R;

public class DiaryListActivity extends ListActivity implements JsonCallback {
	private DiaryListAdapter adapter;
	private TextView emptyView;
	private TextView titleView;
	private LocalFood localFood;

	/**
	 * Backing list shared with the adapter; it is only cleared and refilled, never replaced, so
	 * the adapter keeps pointing at the live data.
	 */
	private ArrayList<FarmDiaryItem> diaryItems;
	private ParcelFour cultItem;

	@Override
	public void onResult(ApiRequest result) {
		if (result.getHttpStatus() == HttpURLConnection.HTTP_OK) {
			if (result.getResultCode() == 0) {
				// Success is applied only for the diary list path; a code 0 result for any other
				// path changes nothing but the empty view below.
				if (result.getPath().equals("/yongmun/app/diary/diaryList.do")) {
					FarmDiaryRequest request = (FarmDiaryRequest) result;
					@SuppressWarnings("unchecked")
					ArrayList<FarmDiaryItem> diaryList = (ArrayList<FarmDiaryItem>) request.getResult().get("diarylist.list");
					diaryItems.clear();
					diaryItems.addAll(diaryList);
					adapter.notifyDataSetChanged();
				}
			} else {
				if (result.getPath().equals("/yongmun/app/diary/diaryList.do")) {
					// On the list path, result code 1000 empties the list instead of showing the
					// server message.
					if (result.getResultCode() == 1000) {
						diaryItems.clear();
						adapter.notifyDataSetChanged();
					} else {
						DialogHelper.showNoticeWithCode(this, result.getResultMessage(), getString(R.string.label_confirm), 0, null);
						Logger.logDebug(getClass().getName() + " onParsingTaskFinished :" + result.getResultMessage());
					}
				} else {
					DialogHelper.showNoticeWithCode(this, result.getResultMessage(), getString(R.string.label_confirm), 0, null);
					Logger.logDebug(getClass().getName() + " onParsingTaskFinished :" + result.getResultMessage());
				}
			}
		} else {
			DialogHelper.showNoticeRes(this, R.string.message_network_is_not_seamless, R.string.label_confirm, 0, null);
			Logger.logDebug(getClass().getName() + " onParsingTaskFinished result.getStatus() :" + result.getHttpStatus());
		}

		// Runs after every branch, so after a failed request the empty view still matches whatever
		// the list holds.
		if (diaryItems.size() == 0) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_farm_history_list);

		// The extra is required: getExtras() returns null for an intent without extras, and this
		// line would then throw.
		cultItem = (ParcelFour) getIntent().getExtras().getParcelable("cultitemlist");

		emptyView = (TextView) findViewById(R.id.textView_empty);

		titleView = (TextView) findViewById(R.id.text_view_title);
		titleView.setText(cultItem.getItemName());

		diaryItems = new ArrayList<FarmDiaryItem>();
		adapter = new DiaryListAdapter(this, diaryItems);

		getListView().setAdapter(adapter);

		localFood = (LocalFood) getApplicationContext();

		FarmDiaryRequest.listDiary(this, this, getString(R.string.label_loading), localFood.getFarmNo(), cultItem.getCultItemNo());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				FarmDiaryRequest.listDiary(this, this, getString(R.string.label_loading), localFood.getFarmNo(), cultItem.getCultItemNo());
			}
		} else if (requestCode == 2) {
			// Code 2 comes from the item detail screen, which returns RESULT_OK after the item was
			// modified or deleted, so the caller is told and this screen closes.
			if (resultCode == RESULT_OK) {
				setResult(RESULT_OK);
				finish();
			}
		}
	}

	public void onClickHistoryRegist(View v) {
		Intent intent = new Intent(this, DiaryRegisterActivity.class);
		intent.putExtra("cultitemlist", cultItem);

		startActivityForResult(intent, 1);
	}

	public void onClickProdInfo(View v) {
		Intent intent = new Intent(this, DiaryProdViewActivity.class);
		intent.putExtra("cultitemlist", cultItem);

		startActivityForResult(intent, 2);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		// position is used as an index into diaryItems, the list handed to the adapter.
		FarmDiaryItem item = diaryItems.get(position);

		Intent intent = new Intent(this, DiaryViewActivity.class);
		intent.putExtra("cultitemlist", cultItem);
		intent.putExtra("diarylist", item);

		startActivityForResult(intent, 1);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Only the stored intent changes; cultItem keeps the value read in onCreate.
		setIntent(intent);
	}

	@Override
	protected void onResume() {
		localFood = (LocalFood) getApplicationContext();

		NavigationBar.getInstance().bindNavigation(this, getString(R.string.title_diary_list));

		super.onResume();
	}

	@Override
	public void onProgress(Object progress) {
	}

	@Override
	public void onCancel() {
	}
}
