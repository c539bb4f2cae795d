/*
 * Tests of the main menu and the screens it opens. Menu buttons are found by walking the view
 * tree, and each started screen is caught with next. The weather page is driven through the
 * WebView shadow's client objects and history. Push routing sets a view key and a record number on
 * the LocalFood application and then builds a fresh main menu, which reads and clears them.
 */
package kr.co.selrivex.localfood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import app.storage.ConfigStore;
import kr.co.selrivex.localfood.activity.JobListActivity;
import kr.co.selrivex.localfood.activity.JobViewActivity;
import kr.co.selrivex.localfood.activity.LoginActivity;
import kr.co.selrivex.localfood.activity.MainMenuActivity;
import kr.co.selrivex.localfood.activity.NoticeListActivity;
import kr.co.selrivex.localfood.activity.NoticeViewActivity;
import kr.co.selrivex.localfood.activity.WebViewActivity;
import kr.co.selrivex.localfood.activity.diary.DiaryProdListActivity;
import kr.co.selrivex.localfood.activity.myinfo.MyInfoMenuActivity;
import kr.co.selrivex.localfood.activity.myinfo.ReceivedMessageActivity;
import kr.co.selrivex.localfood.activity.payment.PaymentHistoryListActivity;
import kr.co.selrivex.localfood.activity.prodplan.ProductionPlanMenuActivity;
import kr.co.selrivex.localfood.activity.sale.SaleHistorySearchActivity;
import kr.co.selrivex.localfood.activity.shipment.ShipmentPlanByOrderListActivity;
import kr.co.selrivex.localfood.activity.shipment.ShipmentPlanMenuActivity;
import kr.co.selrivex.localfood.activity.shipment.ShipmentPlanTypeMenuActivity;
import kr.co.selrivex.localfood.model.LocalFood;
import kr.co.selrivex.localfood.yongmun.R;

/** The main menu, the navigation bar, the weather page and push-action routing. */
public class MainMenuTest extends AppTestBase {

	private static void buttons(View v, List<Button> out) {
		// Only plain Buttons without an id are collected, and in depth-first layout order, which
		// must match the order of the screens list in the test.
		if (v instanceof Button && v.getId() == View.NO_ID) out.add((Button) v);
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) buttons(((ViewGroup) v).getChildAt(i), out);
	}

	/** Each menu button opens its screen; the NEW badge shows for a farm whose session says so. */
	@Test
	public void buttonsOpenTheirScreens() {
		MainMenuActivity main = login("1001", "1234");
		// Farm 1001's session marks something new; farm 1002 in the logout test shows no badge.
		assertEquals(View.VISIBLE, main.findViewById(R.id.imageViewNew).getVisibility());
		List<Class<? extends Activity>> screens = List.of(WebViewActivity.class, ShipmentPlanTypeMenuActivity.class, ProductionPlanMenuActivity.class,
				DiaryProdListActivity.class, SaleHistorySearchActivity.class, PaymentHistoryListActivity.class,
				NoticeListActivity.class, JobListActivity.class, MyInfoMenuActivity.class);
		List<Button> buttons = new ArrayList<>();
		buttons(main.findViewById(android.R.id.content), buttons);
		// Equal counts ensure every button is paired with exactly one expected screen.
		assertEquals(screens.size(), buttons.size());
		for (int i = 0; i < screens.size(); i++) {
			buttons.get(i).performClick();
			// next removes the intent it reads, so each round sees only its own button's screen.
			next(main, screens.get(i));
		}
	}

	/** Logout asks first; "yes" logs a farm out to the login screen. */
	@Test
	public void logout() {
		MainMenuActivity main = login("1002", "5678");
		assertEquals(View.GONE, main.findViewById(R.id.imageViewNew).getVisibility());
		main.findViewById(R.id.image_button_logout).performClick();
		AlertDialog confirm = (AlertDialog) dialogAfter(null);
		// On this confirmation the negative button is the "yes" that logs out.
		confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// The logout first reopens the main menu, and that screen then starts the login screen.
		next(next(main, MainMenuActivity.class), LoginActivity.class);
		assertEquals("N", ConfigStore.getValue(main, "autoLogin"));
		// Logging out also forgets the stored farm number.
		assertEquals(null, ConfigStore.getValue(main, "farmNo"));
	}

	/** The weather page loads with its title, links stay in the view, Back goes back first, a JS alert is confirmed; Home returns to the menu. */
	@Test
	public void weatherPageThenHome() {
		MainMenuActivity main = login("1001", "1234");
		main.onClickWeatherInfo(null);
		WebViewActivity weather = next(main, WebViewActivity.class);
		WebView web = weather.findViewById(R.id.webView);
		String start = main.getString(R.string.url_weather);
		assertEquals(start, shadowOf(web).getLastLoadedUrl());
		assertEquals(main.getString(R.string.label_wether_info), text(weather, R.id.text_view_navigation_title));
		// The page may not load insecure content over a secure page.
		assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());

		String week = start.replace("weather.do", "weekWeather.do");
		// true means the client loaded the link itself, so it stays in this view as the last
		// loaded URL.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, week));
		assertEquals(week, shadowOf(web).getLastLoadedUrl());
		shadowOf(web).pushEntryToHistory(start); // the stand-in WebView keeps no history of its own
		shadowOf(web).pushEntryToHistory(week);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// With two history entries, Back goes back in the page rather than leaving the screen.
		weather.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertFalse(weather.isFinishing());
		// This Back finishes the screen instead, which the page can no longer go back.
		weather.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(weather.isFinishing());

		boolean[] confirmed = {false};
		// The receiver records whether the alert was confirmed or cancelled.
		JsResult result = new JsResult(r -> confirmed[0] = r.getResult());
		// true means the alert is handled by the app, which shows its own dialog, caught next.
		assertTrue(shadowOf(web).getWebChromeClient().onJsAlert(web, start, "내일은 비 소식이 있습니다.", result));
		((AlertDialog) dialogAfter(null)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Pressing OK must end in a confirmed result.
		waitFor(() -> confirmed[0]);

		weather.findViewById(R.id.image_button_home).performClick();
		Intent home = shadowOf(weather).getNextStartedActivity();
		assertEquals(MainMenuActivity.class.getName(), home.getComponent().getClassName());
		// Exactly these two flags: Home reuses the menu already in the task instead of stacking a
		// new one.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, home.getFlags());
	}

	/** Each push key opens its screen; keys 8 and 9 go on to the record the push names, other keys drop it. */
	@Test
	public void pushKeysOpenTheirScreens() {
		// The application holds the pending push target; each new main menu reads it.
		LocalFood app = (LocalFood) login("1001", "1234").getApplication();
		// The list is indexed by push key; key 0 is not tested, as the loop starts at 1.
		List<Class<? extends Activity>> screens = List.of(Activity.class, ShipmentPlanByOrderListActivity.class, ShipmentPlanMenuActivity.class,
				SaleHistorySearchActivity.class, PaymentHistoryListActivity.class, ProductionPlanMenuActivity.class,
				DiaryProdListActivity.class, WebViewActivity.class, NoticeListActivity.class, JobListActivity.class,
				MyInfoMenuActivity.class, ReceivedMessageActivity.class);
		for (int key = 1; key < screens.size(); key++) {
			app.setPushView(String.valueOf(key));
			// "2" is the number of the record the push names.
			app.setPushViewSeq("2");
			Activity screen = next(Robolectric.buildActivity(MainMenuActivity.class).setup().get(), screens.get(key));
			// After routing, the view key is reset to "-1", so the next menu opens with no push.
			assertEquals("-1", app.getPushView());
			// Key 8 goes from the notice list on to notice 2, and key 9 from the job list on to a
			// post; the others reset the record number too.
			if (key == 8) {
				assertEquals("설 명절 로컬푸드 직매장 휴무 안내", text(next(screen, NoticeViewActivity.class), R.id.text_view_title));
			} else if (key == 9) {
				next(screen, JobViewActivity.class);
			} else {
				assertEquals("-1", app.getPushViewSeq());
			}
		}
	}
}
