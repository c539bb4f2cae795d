/*
 * Builds the shipment plan requests on ApiRequest. Some methods take farmNo from the caller, while
 * others read it from the application through farmNo(context) and only work when the application
 * object is a LocalFood. Register and modify send the seven day quantities as one list under
 * "qty", starting with Sunday, and name no result type; each lookup parses its own JSON key into
 * its own model.
 */
package app.farm.api;

import android.content.Context;

import java.util.Arrays;

import app.json.JsonCallback;
import app.model.OrderItem;
import app.model.ParcelDetails;
import app.model.ParcelPair;
import app.model.ParcelSettings;
import app.model.ShipFarmItem;
import app.model.ShipListItem;
import app.model.ShipMtdItem;
import app.model.ShipViewItem;
import kr.co.selrivex.localfood.model.LocalFood;

/**
 * Requests of the shipment plans: schedules, a schedule's farm items, the 7-day plan (page, register,
 * modify, view), shipment methods, confirmed schedules and their day detail, and order shipments.
 */
public class ShipApi extends ApiRequest {

	/**
	 * Private, so requests come only from the static methods below.
	 */
	private ShipApi(String path) {
		super(path);
	}

	/** The farm the user acts as, for the requests whose callers pass none. */
	private static String farmNo(Context context) {
		// The cast throws ClassCastException if the application context is not a LocalFood; the
		// farm number is read at call time and not cached here.
		return ((LocalFood) context.getApplicationContext()).getFarmNo();
	}

	/** Sale types the farm has orders for, as "shipmentcodelist.list". */
	public static void requestShipmentCodeList(Context context, JsonCallback callback, String message) {
		// The reply parses into ParcelPair rows, and the farm comes from the application rather
		// than from a parameter.
		new ShipApi("/yongmun/app/ship/shipmentCodeList.do").param("farmNo", farmNo(context))
				.type("shipmentcodelist.list", ParcelPair.class).start(context, callback, message);
	}

	/** The farm's orders of a day (yyyyMMdd) and sale type, with a "전체" total row first. */
	public static void requestOrderShipList(Context context, JsonCallback callback, String message, String farmNo, String date, String searchWord, String saleType) {
		// Rows are OrderItem, and because the "전체" total comes first the order rows start at index
		// 1.
		new ShipApi("/yongmun/app/ship/orderShipList.do").param("farmNo", farmNo).param("date", date).param("searchWord", searchWord)
				.param("saleType", saleType).type("ordershiplist.list", OrderItem.class).start(context, callback, message);
	}

	/** The farm's current schedules. */
	public static void requestShipList(Context context, JsonCallback callback, String message) {
		new ShipApi("/yongmun/app/ship/shipList.do").param("farmNo", farmNo(context))
				.type("shiplist.list", ShipListItem.class).start(context, callback, message);
	}

	/** The farm's schedules of a year. */
	public static void requestShipPastList(Context context, JsonCallback callback, String message, int year) {
		// year is sent as an int, while the current schedules come from requestShipList with no
		// year at all.
		new ShipApi("/yongmun/app/ship/shipPastList.do").param("farmNo", farmNo(context)).param("year", year)
				.type("shippastlist.list", ShipListItem.class).start(context, callback, message);
	}

	/** The farm's items of a schedule with their plan state. */
	public static void requestShipFarmItem(Context context, JsonCallback callback, String message, String farmNo, String planNo) {
		// Unlike the two schedule lists, this request takes farmNo from the caller.
		new ShipApi("/yongmun/app/ship/shipFarmItem.do").param("farmNo", farmNo).param("planNo", planNo)
				.type("shipfarmitem.list", ShipFarmItem.class).start(context, callback, message);
	}

	/** The plan page of an unregistered item: allocation per day. */
	public static void requestShipRegPage(Context context, JsonCallback callback, String message, String farmNo, String shipNo, String itemCode) {
		// An unregistered item is addressed by shipNo and itemCode, and a registered one in
		// requestShipView by shipNo alone; both replies parse into ParcelDetails.
		new ShipApi("/yongmun/app/ship/shipRegPage.do").param("farmNo", farmNo).param("shipNo", shipNo).param("itemCode", itemCode)
				.type("shipregpage", ParcelDetails.class).start(context, callback, message);
	}

	/** The registered plan of an item: quantities, allocation and method. */
	public static void requestShipView(Context context, JsonCallback callback, String message, String farmNo, String shipNo) {
		new ShipApi("/yongmun/app/ship/shipView.do").param("farmNo", farmNo).param("shipNo", shipNo)
				.type("shipview", ParcelDetails.class).start(context, callback, message);
	}

	/** The codes of a code group (shipment methods are group 140). */
	public static void requestShipMtdList(Context context, JsonCallback callback, String message, String groupCd) {
		// No farmNo is sent, so the request depends on groupCd alone.
		new ShipApi("/yongmun/app/ship/shipMtdList.do").param("groupCd", groupCd)
				.type("shipmtdlist.list", ShipMtdItem.class).start(context, callback, message);
	}

	/** Registers an item's plan: quantities Sunday to Saturday. */
	public static void requestShipReg(Context context, JsonCallback callback, String message, String farmNo, String userId, String shipmentCode,
			String mthdCode, String itemCode, int q0, int q1, int q2, int q3, int q4, int q5, int q6) {
		// Arrays.asList boxes q0 to q6 into a fixed list of seven, so 5, 0, 0, 3, 0, 0, 2 plans 5
		// on Sunday, 3 on Wednesday and 2 on Saturday.
		new ShipApi("/yongmun/app/ship/shipReg.do").param("farmNo", farmNo).param("userId", userId).param("shipmentCode", shipmentCode)
				.param("mthdCode", mthdCode).param("itemCode", itemCode).param("qty", Arrays.asList(q0, q1, q2, q3, q4, q5, q6))
				.start(context, callback, message);
	}

	/** Modifies a registered plan. */
	public static void requestShipModify(Context context, JsonCallback callback, String message, String farmNo, String shipmentCode,
			String mthdCode, String itemCode, int q0, int q1, int q2, int q3, int q4, int q5, int q6) {
		// Sends the same fields as requestShipReg except userId.
		new ShipApi("/yongmun/app/ship/shipModify.do").param("farmNo", farmNo).param("shipmentCode", shipmentCode)
				.param("mthdCode", mthdCode).param("itemCode", itemCode).param("qty", Arrays.asList(q0, q1, q2, q3, q4, q5, q6))
				.start(context, callback, message);
	}

	/** One day (code 1390001 Sunday to 1390007 Saturday) of a confirmed plan of that version. */
	public static void requestShipViewItem(Context context, JsonCallback callback, String message, String farmNo, String shipmentCode, String dayCd, int seq) {
		// seq is an int naming the confirmed version; dayCd counts Sunday as 1390001, so Wednesday
		// is 1390004.
		new ShipApi("/yongmun/app/ship/shipViewItem.do").param("farmNo", farmNo).param("shipmentCode", shipmentCode).param("dayCd", dayCd)
				.param("seq", seq).type("shipviewitem", ShipViewItem.class).start(context, callback, message);
	}

	/** The confirmed shipment days between two dates (yyyyMMdd). */
	public static void requestShipSetList(Context context, JsonCallback callback, String message, String farmNo, String fromDate, String toDate) {
		// Both bounds are sent as given, and the rows parse into ParcelSettings.
		new ShipApi("/yongmun/app/ship/shipSetList.do").param("farmNo", farmNo).param("fromDate", fromDate).param("toDate", toDate)
				.type("shipsetlist.list", ParcelSettings.class).start(context, callback, message);
	}
}
