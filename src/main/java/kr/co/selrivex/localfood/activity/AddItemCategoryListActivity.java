/*
 * Shows a selectable list of food items passed in the launching Intent and registers the chosen
 * ones for the current farm. onCreate reads the list and a PATH extra, which decides whether the
 * search header or a category title is shown. Taps toggle items in the CategoryItemAdapter, and
 * the save button turns the selection into item codes for ItemRequest.registerFarmProducts. When a
 * successful registration response arrives, onResult returns result code 2001 and closes, and
 * AddItemSearchMenuActivity passes that code on to its own caller.
 */
package kr.co.selrivex.localfood.activity;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.adapter.CategoryItemAdapter;
import app.farm.api.ApiRequest;
import app.farm.api.ItemRequest;
import app.json.JsonCallback;
import app.log.Logger;
import app.model.FoodItem;
import app.ui.DialogHelper;
import app.ui.NavigationBar;

import java.net.HttpURLConnection;
import java.util.ArrayList;

import kr.co.selrivex.localfood.model.LocalFood;
import kr.co.selrivex.localfood.yongmun.R;

/**
 * 농산물 등록에 대한 카테고리의 키워드 리스트를 출력하기 위한 class
 */
public class AddItemCategoryListActivity  extends ListActivity implements JsonCallback{
	private LocalFood app;
	private LinearLayout searchBox;
	/**
	 * Same list object that is given to the adapter, so a position from onListItemClick indexes it
	 * directly.
	 */
	private ArrayList<FoodItem> items;
	private ArrayList<FoodItem> selectedItems;
	private CategoryItemAdapter adapter;

	// 검색된 키워드 , 검색된 키워드 개수
	private TextView wordView;
	private TextView countView;


	/**
	 * 상품 등록 결과 처리
	 * 
	 * @param result 전달된 JSON 결과
	 */
	@Override
	public void onResult(ApiRequest result) {
		// Only HTTP 200 with result code 0 counts as success; another result code shows the
		// server's message, and another HTTP status shows the network notice.
		if (result.getHttpStatus() == HttpURLConnection.HTTP_OK) {
			if (result.getResultCode() == 0) {
				// 상품등록
				if(result.getPath().equals("/yongmun/app/prod/farmProdReg.do")){
					// AddItemSearchMenuActivity checks for 2001 on request 1000 and then finishes
					// too, so both screens close after a registration.
					setResult(2001);
					finish();
				} 
			} else {
				DialogHelper.showNoticeWithCode(
						AddItemCategoryListActivity.this, result.getResultMessage(),
						getString(R.string.label_confirm), 0,
						null);
				Logger.logDebug(getClass().getName() +" onParsingTaskFinished :"+result.getResultMessage());
			}
		} else {
			DialogHelper.showNoticeRes(AddItemCategoryListActivity.this,
					R.string.message_network_is_not_seamless,
					R.string.label_confirm, 0, null);
			Logger.logDebug(getClass().getName()+         " onParsingTaskFinished result.getStatus() :"+result.getHttpStatus());
		}
	}

	@Override
	public void onProgress(Object progress) {
	}
	
	@Override
	public void onCancel() {
	}
	

	public void onClickSelectedItemCancle(View view){
		// 유저가 선택한 항목 해제
		adapter.clearSelection();
		// Refresh so the rows redraw without their selection marks.
		adapter.notifyDataSetChanged();
	}


	/**
	 * 유저가 선택한 상품 등록 요청
	 */
	public void onClickSelectedItemSave(View view){
		selectedItems = adapter.getSelectedItems();
		// With nothing chosen, no request is sent and only a notice is shown.
		if(selectedItems.size() == 0){

			DialogHelper.showNoticeRes(
					AddItemCategoryListActivity.this,
					R.string.massage_please_select_item_to_register,
					R.string.label_confirm, 0, null);
		} else {
			// One code per selected item, in the order getSelectedItems returns them; for example,
			// two selected items give a two-element array.
			String [] itemCodes = new String[selectedItems.size()];
			for(int i = 0 ; i < selectedItems.size(); i++){
				itemCodes[i] = selectedItems.get(i).getItemCode();
			}
			ItemRequest.registerFarmProducts(
					AddItemCategoryListActivity.this, 
					AddItemCategoryListActivity.this,
					getString(R.string.label_loading),
					app.getFarmNo(), itemCodes);
		}
	}

	/**
	 * 액티비티 생성시
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_item_category_list);

		app = ((LocalFood) getApplicationContext());
		// getExtras must be non-null and PATH must be present, because path.equals is called
		// directly; a PATH other than the two known values leaves the search box as the layout
		// sets it.
		items = getIntent().getExtras().getParcelableArrayList("getitem.list");
		String path = getIntent().getExtras().getString("PATH");
		String word = getIntent().getExtras().getString("WORD");

		searchBox = (LinearLayout) findViewById(R.id.layout_search_box);
		wordView = (TextView) findViewById(R.id.text_view_word);
		countView = (TextView) findViewById(R.id.text_view_item_count);

		// 소분류에서 왔을 때
		if(path.equals("CATEGORY")){
			searchBox.setVisibility(View.GONE);
			String bigName = getIntent().getExtras().getString("ITEM_BIG_NAME");
			String midName = getIntent().getExtras().getString("ITEM_MID_NAME");
			NavigationBar.getInstance().bindNavigation(this,bigName+" > "+midName);
		} else if(path.equals("SEARCH")){
			searchBox.setVisibility(View.VISIBLE);
			wordView.setText(word);
			// The count comes from the full list passed in; for example, 7 items show "검색결과 총 7개".
			countView.setText("검색결과 총 "+items.size()+"개");
		}

		adapter = new CategoryItemAdapter( AddItemCategoryListActivity.this, items);
		getListView().setAdapter(adapter);


	}

	/**
	 * 물품클릭시 해당 아이템 선택하기
	 */
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// toggleSelection flips this item's state, and notifyDataSetChanged is needed so the row
		// redraws.
		adapter.toggleSelection(items.get(position));
		adapter.notifyDataSetChanged();
	}

	
	/**
	 * 액티비티 활성화 시 NavgationBar와 keyword
	 */
	@Override
	protected void onResume() {
		app = ((LocalFood)getApplicationContext());

		// Title rules: both names give "big > mid", only a big name gives "big 검색 결과", and no big
		// name gives "검색 결과". onResume runs after onCreate, so this replaces the title bound
		// there; on the category path both names are present, so the text is the same.
		String bigName = getIntent().getExtras().getString("ITEM_BIG_NAME");
		String midName = getIntent().getExtras().getString("ITEM_MID_NAME");

		StringBuffer sb = new StringBuffer();
		if(bigName != null){
			sb.append(bigName);
			if(midName != null){
				sb.append(" > "+midName);
			}else {
				sb.append(" 검색 결과");
			}
		} else {
			sb.append("검색 결과");
		}
		NavigationBar.getInstance().bindNavigation(this,sb.toString());

		super.onResume();
	}

}
