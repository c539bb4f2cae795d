/*
 * Builds the payment requests: a list over a date range and channel, one payment's summary, and
 * that payment's lines, each parsed under its own JSON key. The lines come back as ShipmentPlan,
 * the type that ShipmentAdapter shows.
 */
package app.farm.api;

import android.content.Context;

import app.json.JsonCallback;
import app.model.PaymentDetail;
import app.model.PaymentItem;
import app.model.ShipmentPlan;

/**
 * Requests of the farm's payments (settlements): the list over a period, one payment's summary and
 * its sale and cancellation lines.
 */
public class PaymentParser extends ApiRequest {

	private PaymentParser(String path) {
		super(path);
	}

	/** The payments from dateFrom to dateTo (yyyyMMdd) in a channel, as "paymentlist.list". */
	public static void requestPaymentList(Context context, JsonCallback callback, String message, String farmNo,
			String dateFrom, String dateTo, String saleChnnCd) {
		// The channel is sent as saleChnnCd, spelled differently from SaleApi's saleChnlCd, and
		// each spelling has to match the field name the server reads.
		new PaymentParser("/yongmun/app/payment/paymentList.do").param("farmNo", farmNo).param("dateFrom", dateFrom)
				.param("dateTo", dateTo).param("saleChnnCd", saleChnnCd)
				.type("paymentlist.list", PaymentItem.class).start(context, callback, message);
	}

	/** One payment's settlement summary, as "paymentdetail". */
	public static void requestPaymentDetail(Context context, JsonCallback callback, String message, String farmNo,
			String paymentNo, String seq) {
		// Mind the argument order: here paymentNo comes before seq, while requestPaymentDetList
		// takes seq before paymentNo, and since both are Strings a swap still compiles.
		new PaymentParser("/yongmun/app/payment/paymentDetail.do").param("farmNo", farmNo).param("paymentNo", paymentNo)
				.param("seq", seq).type("paymentdetail", PaymentDetail.class).start(context, callback, message);
	}

	/** One payment's lines, as "paymentdetlist.list": flag null all, "0" sales, "1" cancellations. */
	public static void requestPaymentDetList(Context context, JsonCallback callback, String message, String farmNo,
			String seq, String paymentNo, String flag) {
		// The same farmNo, seq and paymentNo as the summary, plus flag, select the lines.
		new PaymentParser("/yongmun/app/payment/paymentDetList.do").param("farmNo", farmNo).param("seq", seq)
				.param("paymentNo", paymentNo).param("flag", flag)
				.type("paymentdetlist.list", ShipmentPlan.class).start(context, callback, message);
	}
}
