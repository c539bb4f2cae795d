/*
 * Builds the sale requests on ApiRequest, each parsed under its own JSON key. The list and line
 * requests share the date range, channel and dayType, and both send dayType under the lowercase
 * field daytype. The channel list and today's sales need only farmNo.
 */
package app.farm.api;

import android.content.Context;

import app.json.JsonCallback;
import app.model.NowSale;
import app.model.Sale;
import app.model.SaleChannel;
import app.model.SaleDetail;

/**
 * Requests of the farm's sales: the sale channels, sales summed by item over a period, one item's
 * sale lines, and today's sales for the widget. Dates are yyyyMMdd.
 */
public class SaleApi extends ApiRequest {

	/**
	 * Private, so only the static methods here build requests.
	 */
	private SaleApi(String path) {
		super(path);
	}

	/** The sale channels, "전체" first, as "salechnllist". */
	public static void requestSaleChnlList(Context context, JsonCallback callback, String message, String farmNo) {
		new SaleApi("/yongmun/app/sale/saleChnlList.do").param("farmNo", farmNo)
				.type("salechnllist", SaleChannel.class).start(context, callback, message);
	}

	/** The farm's sales from startDay to endDay in a channel, one row per item and a "전체" row, as "salelist.list". */
	public static void requestSaleList(Context context, JsonCallback callback, String message, String farmNo,
			String startDay, String endDay, String saleChnlCd, String dayType) {
		// The Java name dayType is sent as "daytype", and renaming that field string would change
		// what the server receives.
		new SaleApi("/yongmun/app/sale/saleList.do").param("farmNo", farmNo).param("startDay", startDay)
				.param("endDay", endDay).param("saleChnlCd", saleChnlCd).param("daytype", dayType)
				.type("salelist.list", Sale.class).start(context, callback, message);
	}

	/** One item's sale lines ("saledetlist.list") and their total "SALE_TOT_AMT"; empty codes mean every item. */
	public static void requestSaleDetList(Context context, JsonCallback callback, String message, String farmNo,
			String startDay, String endDay, String saleChnlCd, String stYear1, String itemId, String dayType) {
		// Adds stYear1 and itemId to the list request's fields under the same names, so one row of
		// salelist.list is drilled into by passing the same range and channel values.
		new SaleApi("/yongmun/app/sale/saleDetList.do").param("farmNo", farmNo).param("startDay", startDay)
				.param("endDay", endDay).param("saleChnlCd", saleChnlCd).param("stYear1", stYear1)
				.param("itemId", itemId).param("daytype", dayType)
				.type("saledetlist.list", SaleDetail.class).start(context, callback, message);
	}

	/** Today's sales of the farm by item with a "합계" row, as "nowsalelist". */
	public static void requestNowSaleList(Context context, JsonCallback callback, String message, String farmNo) {
		// No date is sent, so which day counts as today is left to the server.
		new SaleApi("/yongmun/app/sale/nowSaleList.do").param("farmNo", farmNo)
				.type("nowsalelist", NowSale.class).start(context, callback, message);
	}
}
