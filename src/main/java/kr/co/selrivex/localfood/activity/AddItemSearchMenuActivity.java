/*
 * Lets the user pick a big and a mid category or type a keyword, fetches matching items through
 * ItemRequest, and opens AddItemCategoryListActivity with them. Button handlers set selectionType
 * before sending a request. onResult uses that field to decide what a response on the getItem.do
 * path means: a chooser dialog for big or mid categories, or the small-category item list once
 * both are chosen. Keyword results come back on getItemSearch.do and open the list in search mode.
 * Big categories are fetched once and cached, while mid categories are fetched again on each tap.
 * The list screen is started with request code 1000, and its result 2001 makes this screen finish
 * with 2001 as well.
 */
package kr.co.selrivex.localfood.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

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
 * <p>
 * 상품 선택할 때 대분류, 중분류 혹은 검색어로 검색하는 메뉴
 * </p>
 * 
 * <p>
 * <strong>주 기능</strong>
 * </p>
 * <ol>
 * <li> getitem.list : 아이템 목록 조회</li>
 * <li> getitemsearch.list : 아이템 검색</li>
 * </ol>
 * 
 * <p>
 * <strong>제한사항</strong>
 * </p>
 * <ol>
 * <li> 검색어가 없으면 대분류와 중분류를 모두 선택해야 합니다.</li>
 * </ol>
 */
public class AddItemSearchMenuActivity extends Activity implements
        JsonCallback {

	/**
	 * A getItem.do response that arrives while selectionType is NONE is only logged as an error.
	 */
	private enum SelectionType {NONE, BIG_ITEM, MID_ITEM, SMALL_ITEM};
    private LocalFood app;
    /**
     * Set to this in onCreate; onClickSearchItem passes it as both context and callback.
     */
    private AddItemSearchMenuActivity self;
    // 타입 지정
    private SelectionType selectionType = SelectionType.NONE;    

    // 대분류, 중분류 버튼
    private Button bigItemButton;
    private Button midItemButton;

    // 검색 입력 텍스트
    private EditText searchInput;

    // 대분류 아이템, 선택된 대분류/중분류 아이템
    private ArrayList<FoodItem> bigItems;
    /**
     * Choices are kept as whole FoodItem objects, which carry both the code sent to the server and
     * the name shown on the buttons.
     */
    private FoodItem selectedBigItem;
    private FoodItem selectedMidItem;

    private void showSelectionDialog(final ArrayList<FoodItem> items,
            final SelectionType type) {

        // Names are filled in the same order as items, so the dialog's which index maps straight
        // back to items.get(which).
        int title = 0, index = 0;
        final String[] itemNames = new String[items.size()];
        if (type == SelectionType.BIG_ITEM) {
            title = R.string.label_big_category;
            // Only the big-category list is cached; onClickBigCatagory reuses it instead of
            // requesting it again.
            bigItems = items;
            for (FoodItem item : items) {
            	itemNames[index++] = item.getBigName();
            }
        } else if (type == SelectionType.MID_ITEM) {
            title = R.string.label_mid_category;
            for (FoodItem item : items) {
            	itemNames[index++] = item.getMidName();
            }
        }

        new AlertDialog.Builder(this)
                .setTitle(title)
                .setSingleChoiceItems(itemNames, -1,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                if (type == SelectionType.BIG_ITEM) {
									// 대분류 선택
                                	selectedBigItem = items.get(which);
                                	bigItemButton.setText(selectedBigItem.getBigName());
                                	
                                	Logger.logDebug("mSelectedBigItem : "+
                                			" getCode " + selectedBigItem.getBigCode() + "  getName " + selectedBigItem.getBigName());
                                	
                                	// A new big category invalidates the old mid choice, because
                                	// mid lists are requested by big code; the mid button returns
                                	// to its choice label.
                                	selectedMidItem = null;
                                	midItemButton.setText(R.string.label_choice);
                                	
                                } else if (type == SelectionType.MID_ITEM) {
                                	selectedMidItem = items.get(which);
                                	midItemButton.setText(selectedMidItem.getMidName());
                                	
                                	Logger.logDebug("mSelectedMidItem : "+
                                			" getCode " + selectedMidItem.getMidCode() + "  getName " + selectedMidItem.getMidName());
                                } 
                                // Dismissed on the first tap, so one tap both selects and closes.
                                dialog.dismiss();
                            }
                        })
                .setNegativeButton(R.string.label_cancle,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                            }
                        }).create().show();
    }

    /**
     * 받은 데이터 처리하기
     * 
     * <ol>
     * <li> getitem.list : 받은 데이터에 대해서 분류 선택창 생성</li>
     * <li> getitemsearch.list : 물품 검색 결과 화면으로 이동</li>
     * </ol>
     * 
     * @param result 전달된 JSON 결과
     */
	@SuppressWarnings("unchecked")
	@Override
	public void onResult(ApiRequest result) {
		if (result.getHttpStatus() == HttpURLConnection.HTTP_OK) {
			if (result.getResultCode() == 0) {
				// The cast assumes that responses on these paths come from the ItemRequest calls
				// made in this class.
				ItemRequest request = ((ItemRequest) result);
				ArrayList<FoodItem> list;
				if (result.getPath().equals("/yongmun/app/prod/getItem.do")) {
					// 카테고리 리스트 출력
					list = (ArrayList<FoodItem>)request.getResult().get("getitem.list");
					// For BIG_ITEM and MID_ITEM the list feeds the chooser. For SMALL_ITEM both
					// selections are set, because onClickSearchItem sets SMALL_ITEM only when both
					// codes exist.
					if (selectionType == SelectionType.BIG_ITEM || selectionType == SelectionType.MID_ITEM) {
						showSelectionDialog(list, selectionType);
					} else if (selectionType == SelectionType.SMALL_ITEM) {
						// 소분류 처리
						Intent intent = new Intent(getBaseContext(),AddItemCategoryListActivity.class);
						intent.putExtra("PATH", "CATEGORY");
						intent.putExtra("ITEM_BIG_NAME",selectedBigItem.getBigName());
						intent.putExtra("ITEM_MID_NAME",selectedMidItem.getMidName());
						intent.putExtra("getitem.list",list);
						// onActivityResult checks for request code 1000 to receive the
						// registration result.
						startActivityForResult(intent,1000);
					} else {
						Logger.logError(getClass().getName()+" mInterfaceSection : " + selectionType);
					}
				} else if (result.getPath().equals("/yongmun/app/prod/getItemSearch.do")) {
					// 검색 결과 리스트 출력
					list = (ArrayList<FoodItem>) request.getResult().get(
					        "getitemsearch.list");

					Intent intent = new Intent(getBaseContext(), AddItemCategoryListActivity.class);
					intent.putExtra("PATH", "SEARCH");
					// Big and mid names are added only when they have been chosen, and the list
					// screen's onResume builds its title from whichever are present.
					intent.putExtra("WORD", searchInput.getText().toString());
					if(selectedBigItem != null){
						intent.putExtra("ITEM_BIG_NAME",selectedBigItem.getBigName());
					}
					if (selectedMidItem != null) {
						intent.putExtra("ITEM_MID_NAME", selectedMidItem.getMidName());
					}

					// Search results go under the same "getitem.list" key that the list screen
					// reads on both paths.
					intent.putExtra("getitem.list", list);
					startActivityForResult(intent,1000);
				}

			} else {
				DialogHelper.showNoticeWithCode(this,
				        result.getResultMessage(),
				        getString(R.string.label_confirm),
				        0, null);
				Logger.logDebug(getClass().getName()+ " onParsingTaskFinished :" + result.getResultMessage());
			}
		} else {
			DialogHelper.showNoticeRes(this,
			        R.string.message_network_is_not_seamless,
			        R.string.label_confirm, 0, null);
			Logger.logDebug(getClass().getName()+" onParsingTaskFinished result.getStatus() :" + result.getHttpStatus());
		}

	}

    @Override
    public void onProgress(Object progress) {

    }

    @Override
    public void onCancel() {
    }

    /**
     * 부모에게 결과값 전달
     * 
     * @param requestCode 페이지 요청 번호
     * @param resultCode  요청 결과 번호
     * @param data        데이터
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 2001 from request 1000 is passed on; any other result leaves this screen
        // open for another search.
        if (requestCode == 1000) {
            // 상품 등록 성공
            if (resultCode == 2001) {
                setResult(2001);
                finish();
            }
        }
    }

    /**
     * 대분류 선택
     * 
     * 대분류 목록이 없으면 요청하고, 있으면 선택창을 띄운다.
     */
    public void onClickBigCatagory(View view) {
    	selectionType = SelectionType.BIG_ITEM;
        // The first tap requests the big list, and its response opens the dialog through onResult;
        // later taps show the cached list at once.
        if (bigItems == null) {
            ItemRequest.listItems(AddItemSearchMenuActivity.this,
                    AddItemSearchMenuActivity.this,
                    getString(R.string.label_loading), app.getFarmNo());
        } else {
            showSelectionDialog(bigItems, selectionType);
        }
    }

    /**
     * 중분류 선택
     * 
     * 대분류가 선택되지 않았으면 대분류 선택부터 진행한다.
     */
    public void onClickMidCatagory(View view) {
    	selectionType = SelectionType.MID_ITEM;
        // Without a big category, the big flow runs instead, and onClickBigCatagory resets
        // selectionType to BIG_ITEM.
        if (selectedBigItem == null) {
            onClickBigCatagory(view);  
        } else {
            ItemRequest.listItemsByBigCd(
                    AddItemSearchMenuActivity.this,
                    AddItemSearchMenuActivity.this,
                    getString(R.string.label_loading), app.getFarmNo(),
                    selectedBigItem.getBigCode());
        }
    }

    /**
     * 검색 클릭
     * 
     * <ul>
     * <li> 검색어가 있으면 검색어로 검색</li>
     * <li> 검색어가 없으면 대/중분류로 조회</li>
     * </ul>
     * 
     * @param view  검색 뷰
     */
    public void onClickSearchItem(View view) {

        // Codes stay null when nothing is chosen; a keyword search then sends them as null, while
        // a category lookup needs both.
        String bigCode = null;
        String midCode = null;
        if (selectedBigItem != null) {
            bigCode = selectedBigItem.getBigCode();
        }
        if (selectedMidItem != null) {
            midCode = selectedMidItem.getMidCode();
        }

        String keyword = searchInput.getText().toString();
        // An empty keyword falls back to the category lookup; any non-empty text, even spaces
        // only, is sent as a search.
        if (!keyword.equals("")) {
            ItemRequest.searchItems(this, this, getString(R.string.label_loading), app.getFarmNo(), keyword, bigCode, midCode);
        } else {
            if (bigCode != null && midCode != null) {
                // 대/중분류로 소분류 목록 요청
                selectionType =  SelectionType.SMALL_ITEM;
                // selectionType must be set before this request so that onResult opens the list
                // screen for its response.
                ItemRequest.listItemsByMidCd(self, self, getString(R.string.label_loading), app.getFarmNo(), bigCode, midCode);
            } else {
                // With neither a keyword nor both categories, nothing is requested.
                DialogHelper.showNoticeRes(this, R.string.massage_please_select_item_or_search_word, R.string.label_confirm, 0, null);
            }
        }

    }


    /**
     * 액티비티 생성시
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_item_search_menu);

        app = (LocalFood) getApplicationContext();
        // self must be set here before onClickSearchItem can use it.
        self = this;

        bigItemButton = (Button) findViewById(R.id.button_big_item);
        midItemButton = (Button) findViewById(R.id.button_mid_item);

        searchInput = (EditText)findViewById(R.id.edit_text_search_keyword);

    }


    /**
     * 액티비티 활성화 시 NavgationBar
     */
    @Override
    protected void onResume() {
        app = ((LocalFood) getApplicationContext());
        // The title is bound on every resume, so it is restored when the user returns from the
        // list screen.
        NavigationBar.getInstance().bindNavigation(this,
                getString(R.string.title_add_item));
        super.onResume();
    }

}
