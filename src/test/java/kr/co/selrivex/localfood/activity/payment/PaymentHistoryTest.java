/*
 * Checks the payment history screens against the server's payments for farm 1001. payments() sets
 * the from-date so exactly four payments show. The list view has a header row, so counts subtract
 * one and payment n sits at position n. The detail screen is opened from a row, and its sale,
 * cancel and all-lines lists, its empty-list notices and its Excel export are read back. message()
 * scans the shown dialogs backwards because a reload's progress dialog can be the latest one.
 */
package kr.co.selrivex.localfood.activity.payment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.widget.ListView;
import android.widget.Spinner;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

import app.model.PaymentItem;
import app.model.ShipmentPlan;
import kr.co.selrivex.localfood.AppTestBase;
import kr.co.selrivex.localfood.activity.MainMenuActivity;
import kr.co.selrivex.localfood.yongmun.R;

/** Payment history: the list by period and channel, one payment's summary, its lines and the Excel download. */
public class PaymentHistoryTest extends AppTestBase {

	/** The payments from 2026.11.01 on, in every channel. */
	private static PaymentHistoryListActivity payments() {
		MainMenuActivity main = login("1001", "1234");
		main.onClickPaymentHistory(null);
		PaymentHistoryListActivity list = next(main, PaymentHistoryListActivity.class);
		// The month is passed as on the calendar: 11 here is the eleventh month, matching the
		// from-date in the doc comment.
		pick(list, R.id.button_date_from, 2026, 11, 1);
		waitFor(() -> count(list) == 4);
		return list;
	}

	private static int count(PaymentHistoryListActivity list) {
		// getCount includes the header row, so one is subtracted; four payments make the list view
		// count five.
		return ((ListView) list.findViewById(R.id.listView)).getCount() - 1;
	}

	/** Taps the payment at that row (the header is row 0) and opens its summary. */
	private static PaymentHistoryDetailActivity open(PaymentHistoryListActivity list, int row) {
		shadowOf((ListView) list.findViewById(R.id.listView)).performItemClick(row);
		return next(list, PaymentHistoryDetailActivity.class);
	}

	/** The message of the last notice shown; a reload's progress dialog may have come after it. */
	private static String message() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			// ProgressDialog extends AlertDialog, so it is excluded explicitly. Dialogs without a
			// message are skipped as well, and null means no notice was shown.
			if (shown.get(i) instanceof AlertDialog && !(shown.get(i) instanceof ProgressDialog)
					&& shadowOf((AlertDialog) shown.get(i)).getMessage() != null) {
				return shadowOf((AlertDialog) shown.get(i)).getMessage().toString();
			}
		}
		return null;
	}

	/** Newest first over the period; a channel narrows the list; a to-date before the from-date is refused. */
	@Test
	public void listByPeriodAndChannel() {
		// Position 1 is the first payment after the header. Its fields are joined into one string
		// so a single assertion checks the period, channel and quantity.
		PaymentHistoryListActivity list = payments();
		PaymentItem first = (PaymentItem) ((ListView) list.findViewById(R.id.listView)).getItemAtPosition(1);
		assertEquals("20261201 20261215 학교급식 -8740", first.getStartDate() + " " + first.getEndDate() + " " + first.getType() + " " + first.getQty());
		((Spinner) list.findViewById(R.id.spinner_channel)).setSelection(1);
		// Spinner position 1 selects a single channel, which leaves two payments.
		waitFor(() -> count(list) == 2);
		// A to-date one day before the from-date is refused with the period notice.
		pick(list, R.id.button_date_to, 2026, 10, 31);
		assertEquals(list.getString(R.string.message_check_period), message());
	}

	/** The settlement summary of the first half of November at the store. */
	@Test
	public void settlementSummary() {
		PaymentHistoryDetailActivity detail = open(payments(), 3);
		assertEquals("2026.11.01 ~ 2026.11.15", text(detail, R.id.text_view_payment_date_title));
		int[] ids = {R.id.text_view_payment_item_qty, R.id.text_view_payment_sale_total_qty, R.id.text_view_payment_sale_total_amount,
				R.id.text_view_payment_cancel, R.id.text_view_payment_charge, R.id.text_view_payment_real_amount};
		// The figures agree with each other: 230,000 − 18,000 cancelled − 31,800 charge − 6,000
		// barcode charge = 174,200 paid.
		String[] values = {"3", "45", "230,000", "18,000", "31,800", "174,200"};
		for (int i = 0; i < ids.length; i++) assertEquals(values[i], text(detail, ids[i]));
		assertEquals("6,000 원\n(총 출력개수 : 120 개)", text(detail, R.id.text_view_payment_barcode_charge));
	}

	/** Sale, cancellation and all lines of a payment; a payment without cancellations, one without sales. */
	@Test
	public void saleCancelAndAllLines() {
		// The payment at row 3 has three sale lines and one cancellation, four lines in all. Row 4
		// has no cancellations and row 1 has no sales, so those lists answer with notices instead.
		PaymentHistoryListActivity list = payments();
		PaymentHistoryDetailActivity detail = open(list, 3);
		detail.onClickSaleList(null);
		assertEquals(3, next(detail, PaymentHistoryDetailListActivity.class).getListView().getCount());
		detail.onClickCancelList(null);
		ListView cancels = next(detail, PaymentHistoryDetailListActivity.class).getListView();
		assertEquals(1, cancels.getCount());
		// Cancellation amounts are stored as negative values.
		assertEquals(-18000, ((ShipmentPlan) cancels.getItemAtPosition(0)).getAmount());
		detail.onClickDetailView(null);
		assertEquals(4, next(detail, PaymentHistoryDetailListActivity.class).getListView().getCount());
		open(list, 4).onClickCancelList(null);
		assertEquals(list.getString(R.string.message_no_amount_cancle), message());
		open(list, 1).onClickSaleList(null);
		assertEquals(list.getString(R.string.message_no_amount_sold), message());
	}

	/** The Excel download saves the payment's lines as a workbook. */
	@Test
	public void excelDownload() throws Exception {
		PaymentHistoryDetailActivity detail = open(payments(), 3);
		detail.onClickExcelDownload(null);
		waitFor(() -> detail.getString(R.string.label_file_downloaded).equals(message()));
		try (XSSFWorkbook book = new XSSFWorkbook(new File(detail.getFilesDir(), "수수료정산_상세.xlsx"))) {
			Sheet sheet = book.getSheetAt(0);
			// getLastRowNum is zero-based, so 4 means rows 0 to 4: five rows for the payment's
			// four lines, with the cancellation in the last one.
			assertEquals(4, sheet.getLastRowNum());
			Row cancel = sheet.getRow(4);
			assertEquals("20261112 설향딸기 -2 -18000", cancel.getCell(0).getStringCellValue() + " " + cancel.getCell(1).getStringCellValue()
					+ " " + (int) cancel.getCell(2).getNumericCellValue() + " " + (int) cancel.getCell(3).getNumericCellValue());
		}
	}
}
