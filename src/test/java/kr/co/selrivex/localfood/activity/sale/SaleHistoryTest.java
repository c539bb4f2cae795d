/*
 * Drives the sales history screens under Robolectric as farm 1001 and checks the rows the search
 * list shows after each change of day, period, channel or consonant filter. open() and rows() are
 * shared by both tests: open() leaves a search screen whose first load has finished, and rows()
 * turns the list into comparable strings. The second test follows a row tap into the detail screen
 * and checks it after a recreation.
 */
package kr.co.selrivex.localfood.activity.sale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import app.model.Sale;
import app.model.SaleDetail;
import kr.co.selrivex.localfood.AppTestBase;
import kr.co.selrivex.localfood.activity.MainMenuActivity;
import kr.co.selrivex.localfood.yongmun.R;

/** Sales history: the farm's sales summed by item over a day or a period and channel, and one item's sale lines. */
public class SaleHistoryTest extends AppTestBase {

	/**
	 * Logs in, taps sale history and waits for the first rows, so every test starts from a loaded
	 * list and not from an empty adapter.
	 */
	private static SaleHistorySearchActivity open() {
		MainMenuActivity main = login("1001", "1234");
		main.onClickSaleHistory(null);
		SaleHistorySearchActivity search = next(main, SaleHistorySearchActivity.class);
		waitFor(() -> rows(search).size() > 0);
		return search;
	}

	/** The list's rows as "category name". */
	private static List<String> rows(SaleHistorySearchActivity search) {
		// Row 0 is the total row ("전체"), so the first item sits at position 1, which is why the
		// tests read get(1) and click position 1.
		ListView list = (ListView) search.findViewById(R.id.listView);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getCount(); i++) {
			Sale sale = (Sale) list.getItemAtPosition(i);
			rows.add(sale.getCategory() + " " + sale.getName());
		}
		return rows;
	}

	/** Today, one day, a period (a to-date before the from-date refused), a channel, the consonant filter, then back to one day. */
	@Test
	public void searchByDayPeriodChannelAndConsonant() {
		SaleHistorySearchActivity search = open();
		// The total row sums the item rows: 8 + 10 = 18 and 78,000 + 25,000 = 103,000.
		assertEquals(List.of("전체 수량 18 / 103,000원", "딸기 수량 8 / 78,000원", "상추 수량 10 / 25,000원"), rows(search));

		// In one-day mode the picked day has a single item, so the list holds the total row and
		// that item.
		search.onClickSaleDate(null);
		pick(search, R.id.button_date_from, 2026, 11, 3);
		waitFor(() -> rows(search).size() == 2);
		assertEquals("딸기 수량 10 / 90,000원", rows(search).get(1));

		search.onClickSaleTerm(null);
		pick(search, R.id.button_date_to, 2026, 11, 30);
		waitFor(() -> rows(search).size() == 5);
		assertEquals("전체 수량 104 / 595,000원", rows(search).get(0));
		// A to-date before the from-date raises the message_check_period alert and leaves the
		// to-date button at its previous value.
		pick(search, R.id.button_date_to, 2026, 11, 2);
		assertEquals(search.getString(R.string.message_check_period), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals("2026.11.30", ((TextView) search.findViewById(R.id.button_date_to)).getText().toString());

		((Spinner) search.findViewById(R.id.spinner_channel)).setSelection(2);
		// Channel position 2 narrows the period to two items, and the total again sums them: 6 + 5
		// = 11 and 90,000 + 60,000 = 150,000.
		waitFor(() -> rows(search).size() == 3);
		assertEquals(List.of("전체 수량 11 / 150,000원", "고구마 수량 6 / 90,000원", "딸기 수량 5 / 60,000원"), rows(search));

		// The toggle that shows the consonant panel is the first child of the panel's grandparent.
		// After a consonant is tapped, the total row is gone and only the matching item is left.
		View consonants = search.findViewById(R.id.layout_consonant_button);
		((ViewGroup) consonants.getParent().getParent()).getChildAt(0).performClick();
		assertEquals(View.VISIBLE, consonants.getVisibility());
		assertFalse(search.findViewById(R.id.button_item_7).isEnabled());
		search.findViewById(R.id.button_item_1).performClick();
		assertEquals(List.of("고구마 수량 6 / 90,000원"), rows(search));

		// Back in one-day mode, the list shows the day picked earlier with channel 1 (10 /
		// 90,000), so the one-day date survives the switch to a period and back.
		search.onClickSaleDate(null);
		((Spinner) search.findViewById(R.id.spinner_channel)).setSelection(1);
		waitFor(() -> rows(search).equals(List.of("전체 수량 10 / 90,000원", "딸기 수량 10 / 90,000원")));
	}

	/** A tap on today's strawberry row shows its sale lines by channel and their total. */
	@Test
	public void oneItemsSaleLines() {
		SaleHistorySearchActivity search = open();
		// Position 1 is today's strawberry row, just below the total row.
		shadowOf((ListView) search.findViewById(R.id.listView)).performItemClick(1);
		waitFor(() -> shadowOf(search).peekNextStartedActivity() != null);
		// Turned, so the screen is recreated with the same intent.
		SaleHistoryListActivity details = Robolectric.buildActivity(SaleHistoryListActivity.class, shadowOf(search).getNextStartedActivity()).setup().recreate().get();
		// The detail total 78,000 equals the strawberry row's amount in the search list. The
		// online line works out as 2 × 12000 = 24000.
		assertEquals("78,000", ((TextView) details.findViewById(R.id.text_view_total_amount)).getText().toString());
		assertEquals(2, details.getListView().getCount());
		SaleDetail online = (SaleDetail) details.getListView().getItemAtPosition(0);
		assertEquals("온라인몰 설향딸기 2 12000 24000", online.getChannelName() + " " + online.getGoods() + " " + online.getQty()
				+ " " + online.getUnitPrice() + " " + online.getAmount());
	}
}
