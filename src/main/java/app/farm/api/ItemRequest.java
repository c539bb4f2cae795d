package app.farm.api;

import android.content.Context;

import app.json.JsonCallback;
import app.model.FoodItem;

/**
 * Requests of the item catalogue: its big and middle categories and items, a keyword search, and
 * registering catalogue items as the farm's items.
 */
public class ItemRequest extends ApiRequest {

	private ItemRequest(String path) {
		super(path);
	}

	/** The big categories. */
	public static void listItems(Context context, JsonCallback callback, String message, String farmNo) {
		new ItemRequest("/yongmun/app/prod/getItem.do").param("farmNo", farmNo)
				.type("getitem.list", FoodItem.class).start(context, callback, message);
	}

	/** The middle categories of a big one. */
	public static void listItemsByBigCd(Context context, JsonCallback callback, String message, String farmNo, String bigCd) {
		new ItemRequest("/yongmun/app/prod/getItem.do").param("farmNo", farmNo).param("bigCd", bigCd)
				.type("getitem.list", FoodItem.class).start(context, callback, message);
	}

	/** The items of a middle category. */
	public static void listItemsByMidCd(Context context, JsonCallback callback, String message, String farmNo, String bigCd, String midCd) {
		new ItemRequest("/yongmun/app/prod/getItem.do").param("farmNo", farmNo).param("bigCd", bigCd).param("midCd", midCd)
				.type("getitem.list", FoodItem.class).start(context, callback, message);
	}

	/** Items whose name holds the keyword, within the categories given (either may be null). */
	public static void searchItems(Context context, JsonCallback callback, String message, String farmNo, String keyword,
			String bigCd, String midCd) {
		new ItemRequest("/yongmun/app/prod/getItemSearch.do").param("farmNo", farmNo).param("keyword", keyword)
				.param("bigCd", bigCd).param("midCd", midCd).type("getitemsearch.list", FoodItem.class)
				.start(context, callback, message);
	}

	/** Registers the catalogue items as the farm's items. */
	public static void registerFarmProducts(Context context, JsonCallback callback, String message, String farmNo, String[] itemCodes) {
		new ItemRequest("/yongmun/app/prod/farmProdReg.do").param("farmNo", farmNo).param("itemCode", itemCodes)
				.start(context, callback, message);
	}
}
