/*
 * Builds the production plan requests on ApiRequest. The list and form lookups pass year as an
 * int, while register and modify take it as a String and share plan, which differs between them
 * only by the endpoint path. The helper adds one qty field per array element, so the array's order
 * is the order in which the server receives the months.
 */
package app.farm.api;

import android.content.Context;

import app.json.JsonCallback;
import app.model.FarmProd;
import app.model.FarmProdPlan;

/**
 * Requests of the farm's production plans: the farm's items with their plan state for a year, an item's
 * plan form or plan, and registering or modifying a 12-month plan.
 */
public class FarmProdApi extends ApiRequest {

	private FarmProdApi(String path) {
		super(path);
	}

	/** The farm's items with their plan state (confirmStatus null, "N" or "Y") for the year. */
	public static void requestFarmProdList(Context context, JsonCallback callback, String message, String farmNo, int year) {
		new FarmProdApi("/yongmun/app/prod/farmProdList.do").param("farmNo", farmNo).param("year", year)
				.type("farmprodlist.list", FarmProd.class).start(context, callback, message);
	}

	/** An empty plan form for an item not yet planned in the year, with each month's remaining quantity. */
	public static void requestFarmProdPlanReg(Context context, JsonCallback callback, String message, int year, String prodCode, String farmNo) {
		new FarmProdApi("/yongmun/app/prod/farmProdPlanReg.do").param("year", year).param("prodCode", prodCode)
				.param("farmNo", farmNo).type("farmprodplanreg", FarmProdPlan.class).start(context, callback, message);
	}

	/** The item's plan for the year, with each month's remaining quantity. */
	public static void requestFarmProdPlanView(Context context, JsonCallback callback, String message, int year, String prodCode, String farmNo) {
		new FarmProdApi("/yongmun/app/prod/farmProdPlanView.do").param("year", year).param("prodCode", prodCode)
				.param("farmNo", farmNo).type("farmprodplanview", FarmProdPlan.class).start(context, callback, message);
	}

	/** Registers the item's plan: area in pyeong, "하우스" or "노지", and the 12 monthly quantities. */
	public static void requestFarmProdPlanRegProc(Context context, JsonCallback callback, String message, String year, String prodCode,
			int area, String shape, int[] qty, String farmNo) {
		// Sends the same fields as requestFarmProdPlanModify and only the endpoint differs, so a
		// change to the sent fields belongs in plan.
		plan("/yongmun/app/prod/farmProdPlanRegProc.do", year, prodCode, area, shape, qty, farmNo).start(context, callback, message);
	}

	/** Modifies the item's plan, as registered. */
	public static void requestFarmProdPlanModify(Context context, JsonCallback callback, String message, String year, String prodCode,
			int area, String shape, int[] qty, String farmNo) {
		plan("/yongmun/app/prod/farmProdPlanModifyProc.do", year, prodCode, area, shape, qty, farmNo).start(context, callback, message);
	}

	/**
	 * Returns the unstarted request so each caller picks its endpoint and calls start itself.
	 */
	private static ApiRequest plan(String path, String year, String prodCode, int area, String shape, int[] qty, String farmNo) {
		ApiRequest request = new FarmProdApi(path).param("year", year).param("prodCode", prodCode).param("area", area)
				.param("shape", shape).param("farmNo", farmNo);
		// The qty fields are repeated in array order: qty {10, 0, 5} sends qty=10, qty=0 and
		// qty=5. An empty array sends none, and a null array throws NullPointerException here
		// before anything is sent.
		for (int q : qty) request.param("qty", q);
		return request;
	}
}
