/*
 * Lists the farm's items passed in under "farmitem.list", lets the user narrow them with
 * initial-consonant buttons, and opens an item's detail. Two lists are kept. displayedItems is the
 * single instance the adapter draws, filtered in place, while allItems is a fixed copy of the full
 * list used as the source for every filter and for restoring. Tapping a row records the item and
 * requests its detail, and onResult forwards that reply together with the recorded item to
 * ManageItemActivity.
 */
package kr.co.selrivex.localfood.activity.myinfo;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import app.adapter.ItemListAdapter;
import app.farm.api.AccountApi;
import app.farm.api.ApiRequest;
import app.json.JsonCallback;
import app.log.Logger;
import app.model.ParcelLarge;
import app.model.ParcelNamed;
import app.ui.DialogHelper;
import app.ui.NavigationBar;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;

import kr.co.selrivex.localfood.model.LocalFood;
import kr.co.selrivex.localfood.yongmun.R;

/**
 * <p>품목관리 리스트 Activity</p>
 *
 */
public class ManageItemListActivity extends ListActivity implements JsonCallback {

    private LocalFood localFood;

    private ItemListAdapter adapter;

    /**
     * This is the same object the adapter was given in onCreate. It is only cleared and refilled,
     * never reassigned, so notifyDataSetChanged shows each change.
     */
    private ArrayList<ParcelNamed> displayedItems;
    private ArrayList<ParcelNamed> allItems;
    /**
     * Set in onListItemClick and read in onResult, so it pairs the detail reply with the row that
     * was tapped.
     */
    private ParcelNamed selectedItem;

    private ViewGroup consonantLayout;
    /**
     * Keyed by each button's own text, so a key is the consonant the button displays.
     */
    private HashMap<String, Button> consonantButtons;

    /**
     * Fourteen button ids; their order does not matter because every lookup goes through
     * consonantButtons.
     */
    private int[] consonantButtonIds = {R.id.button_item_1, R.id.button_item_2, R.id.button_item_3,
            R.id.button_item_4, R.id.button_item_5, R.id.button_item_6,
            R.id.button_item_7, R.id.button_item_8, R.id.button_item_9,
            R.id.button_item_10, R.id.button_item_11, R.id.button_item_12,
            R.id.button_item_13, R.id.button_item_14
    };

    @Override
    public void onProgress(Object userState) {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onResult(ApiRequest request) {

        if (request.getHttpStatus() == HttpURLConnection.HTTP_OK) {

            if (request.getResultCode() == 0) {

	            // A successful reply for any other path is ignored here.
	            if (request.getPath().equals("/yongmun/app/myInfo/farmItemView.do")) {
                    AccountApi requestResult = (AccountApi) request;
		            // 품목 상세내역 조회
		            ParcelLarge itemValue = (ParcelLarge) requestResult.getResult().get("farmitemview");
		            Intent intent = new Intent(this, ManageItemActivity.class);
		            intent.putExtra("farmitemview", itemValue);
		            intent.putExtra("farmitem", selectedItem);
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
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // Indexes into displayedItems because that is what the adapter shows, so positions stay
        // correct while a filter is active.
        selectedItem = displayedItems.get(position);
        AccountApi.requestFarmItemView(this, this, getString(R.string.label_loading), localFood.getFarmNo(), selectedItem.getItemCode());
    }

    /**
     * <p>초성별 품목 리스트 표시</p>
     */
    public void onClickConsonantItem(View view) {

        Button v = (Button) view;
        String consonant = v.getText().toString();
        ArrayList<ParcelNamed> matches = new ArrayList<>();

        // Matching is exact string equality against allItems, so every filter starts from the full
        // list. With items whose consonants are X, Y and X, pressing X shows two rows, and
        // pressing Y next shows one.
        for (ParcelNamed item : allItems) {
            if (item.getConsonant().equals(consonant)) {
                matches.add(item);
            }
        }

        displayedItems.clear();
        displayedItems.addAll(matches);
        adapter.notifyDataSetChanged();
    }

    /**
     * <p>초성 검색 열기/닫기</p>
     */
    public void onClickConsonantSearch(View view) {

        Button v = (Button) view;
        // Closing the panel restores all items and the original label. Opening it only changes the
        // label and keeps the current list until a consonant is pressed.
        if (consonantLayout.getVisibility() == View.VISIBLE) {
            consonantLayout.setVisibility(View.GONE);
            v.setText(R.string.label_item_consonant_search);
            displayedItems.clear();
            displayedItems.addAll(allItems);
            adapter.notifyDataSetChanged();
        } else {
            v.setText(R.string.label_all_view);
            consonantLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_item_list);

        localFood = (LocalFood) this.getApplicationContext();
        displayedItems = getIntent().getExtras().getParcelableArrayList("farmitem.list");
        // Copied before any filtering, so it keeps the full list for the life of the screen.
        allItems       = new ArrayList<>(displayedItems);
        adapter = new ItemListAdapter(this, displayedItems);
        getListView().setAdapter(adapter);

        consonantLayout = (ViewGroup) findViewById(R.id.layout_consonant_button);
        consonantLayout.setVisibility(View.GONE);

        consonantButtons = new HashMap<>();
        for (int i = 0; i < consonantButtonIds.length; i++) {
            Button b = (Button) findViewById(consonantButtonIds[i]);
            // Every button starts disabled and is enabled only if at least one item has its
            // consonant; items with an empty consonant enable nothing. Each non-empty consonant
            // must match some button's text, because the lookup result is used without a check.
            b.setEnabled(false);
            consonantButtons.put(b.getText().toString(), b);
        }

        for (ParcelNamed item : displayedItems) {
            if (item.getConsonant().length() > 0) {
                Button b = consonantButtons.get(item.getConsonant());
                b.setEnabled(true);
            }
        }
    }

    @Override
    protected void onResume() {
        NavigationBar.getInstance().bindNavigation(this, getString(R.string.title_manage_item));
        super.onResume();
    }
}
