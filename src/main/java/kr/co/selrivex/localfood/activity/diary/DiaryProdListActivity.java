/*
 * Shows the farm's crop items and lets the user narrow them by the initial consonant shown on a
 * row of letter buttons. Two lists are kept: allItems holds everything the server returned, and
 * cultItems is the adapter's list, either a full copy of allItems or the subset for one consonant.
 * onResult refills both lists and enables only the consonant buttons that at least one item uses,
 * and the button handlers then rebuild cultItems from allItems. Tapping an item opens its diary
 * list and adding an item opens the register screen, both with request code 1, and a RESULT_OK
 * from either reloads the items.
 */
package kr.co.selrivex.localfood.activity.diary;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import app.model.ParcelFour;

import app.adapter.DiaryProdListAdapter;

import app.farm.api.ApiRequest;
import app.farm.api.FarmDiaryRequest;

import app.json.JsonCallback;

import app.log.Logger;

import app.ui.DialogHelper;
import app.ui.NavigationBar;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;

import kr.co.selrivex.localfood.model.LocalFood;
import kr.co.selrivex.localfood.yongmun.R;

public class DiaryProdListActivity extends ListActivity implements JsonCallback {
	private DiaryProdListAdapter adapter;
	private LocalFood localFood;
	private TextView emptyView;
	private ViewGroup consonantLayout;

	/**
	 * List bound to the adapter; filters change its contents but never the reference.
	 */
	private ArrayList<ParcelFour> cultItems;
	/**
	 * Full unfiltered result, the source every filter starts from.
	 */
	private ArrayList<ParcelFour> allItems;
	private ParcelFour selectedItem;

	/**
	 * Maps each button's own label text to the button, so a lookup by an item's consonant only
	 * finds a button whose text equals that consonant string exactly.
	 */
	private HashMap<String, Button> consonantButtons;
	/**
	 * The fourteen buttons of the consonant row; their labels, not these ids, decide which
	 * consonant each one filters by.
	 */
	private int consonantButtonIds[] = {
			R.id.button_item_1,
			R.id.button_item_2,
			R.id.button_item_3,
			R.id.button_item_4,
			R.id.button_item_5,
			R.id.button_item_6,
			R.id.button_item_7,
			R.id.button_item_8,
			R.id.button_item_9,
			R.id.button_item_10,
			R.id.button_item_11,
			R.id.button_item_12,
			R.id.button_item_13,
			R.id.button_item_14
	};

	@Override
	public void onResult(ApiRequest result) {
		if (result.getHttpStatus() == HttpURLConnection.HTTP_OK) {
			if (result.getResultCode() == 0) {
				if (result.getPath().equals("/yongmun/app/diary/cultItemList.do")) {
					FarmDiaryRequest request = (FarmDiaryRequest) result;
					@SuppressWarnings("unchecked")
					ArrayList<ParcelFour> items = (ArrayList<ParcelFour>) request.getResult().get("cultitemlist.list");

					cultItems.clear();
					cultItems.addAll(items);
					allItems.clear();
					allItems.addAll(items);
					adapter.notifyDataSetChanged();

					// The map is rebuilt on every load: all buttons start disabled, then the loop
					// below enables each one whose label matches some item's consonant; e.g. items
					// that start with two distinct consonants enable exactly those two buttons.
					for (int i = 0; i < consonantButtonIds.length; i++) {
						Button button = (Button) findViewById(consonantButtonIds[i]);
						button.setEnabled(false);
						consonantButtons.put(button.getText().toString(), button);
					}

					for (ParcelFour item : cultItems) {
						consonantButtons.get(item.getConsonant()).setEnabled(true);
					}
				}
			} else {
				if (result.getPath().equals("/yongmun/app/diary/cultItemList.do")) {
					// Code 1000 on this path clears both lists, so a later filter finds no items
					// left from an earlier load.
					if (result.getResultCode() == 1000) {
						cultItems.clear();
						allItems.clear();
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

		if (cultItems.size() == 0) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_diary_prod_list);

		cultItems = new ArrayList<ParcelFour>();
		allItems = new ArrayList<ParcelFour>();
		adapter = new DiaryProdListAdapter(this, cultItems);

		getListView().setAdapter(adapter);

		emptyView = (TextView) findViewById(R.id.textView_empty);

		consonantLayout = (ViewGroup) findViewById(R.id.layout_consonant_button);
		// The consonant row starts hidden; onClickConsonantSearch toggles it.
		consonantLayout.setVisibility(View.GONE);

		consonantButtons = new HashMap<String, Button>();

		// Buttons are registered before any data arrives, so they stay disabled until onResult
		// enables the ones in use.
		for (int i = 0; i < consonantButtonIds.length; i++) {
			Button button = (Button) findViewById(consonantButtonIds[i]);
			button.setEnabled(false);
			consonantButtons.put(button.getText().toString(), button);
		}

		for (ParcelFour item : cultItems) {
			consonantButtons.get(item.getConsonant()).setEnabled(true);
		}

		localFood = (LocalFood) getApplicationContext();

		FarmDiaryRequest.listCultItems(this, this, getString(R.string.label_loading), localFood.getFarmNo());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				FarmDiaryRequest.listCultItems(this, this, getString(R.string.label_loading), localFood.getFarmNo());
			}
		}
	}

	public void onClickAddItem(View v) {
		Intent intent = new Intent(this, DiaryProdRegisterActivity.class);

		startActivityForResult(intent, 1);
	}

	public void onClickConsonantItem(View v) {
		// The tapped button's label is the consonant to match, the same text that serves as its
		// map key.
		String consonant = ((Button) v).getText().toString();

		ArrayList<ParcelFour> items = new ArrayList<ParcelFour>();

		// Filtering always reads allItems, so choosing a second consonant replaces the first
		// filter instead of narrowing it further.
		for (ParcelFour item : allItems) {
			if (item.getConsonant().equals(consonant)) {
				items.add(item);
			}
		}

		cultItems.clear();
		cultItems.addAll(items);
		adapter.notifyDataSetChanged();
	}

	public void onClickConsonantSearch(View v) {
		Button button = (Button) v;

		// Hiding the row also restores the full list and resets the button label; showing it
		// leaves the current list unchanged until a consonant is tapped.
		if (consonantLayout.getVisibility() == View.VISIBLE) {
			consonantLayout.setVisibility(View.GONE);
			button.setText(R.string.label_item_consonant_search);

			cultItems.clear();
			cultItems.addAll(allItems);
			adapter.notifyDataSetChanged();
		} else {
			button.setText(R.string.label_all_view);
			consonantLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		// The item is taken from the filtered list, so position matches the row the user tapped.
		selectedItem = cultItems.get(position);

		Intent intent = new Intent(this, DiaryListActivity.class);
		intent.putExtra("cultitemlist", selectedItem);

		startActivityForResult(intent, 1);
	}

	@Override
	protected void onResume() {
		NavigationBar.getInstance().bindNavigation(this, getString(R.string.title_manage_item));

		super.onResume();
	}

	@Override
	public void onProgress(Object progress) {
	}

	@Override
	public void onCancel() {
	}
}
