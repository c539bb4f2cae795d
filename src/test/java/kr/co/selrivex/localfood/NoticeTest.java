/*
 * Tests of the notice screens: the paged list, one notice with its attachments, and the popup the
 * main menu opens. Downloads go through the DownloadManager shadow, which keeps the requests made.
 * opensOwnDownload drives the completion broadcast to check that only the right finished download
 * opens. Destroying a screen must unregister its download-complete receiver.
 */
package kr.co.selrivex.localfood;

import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.InputStream;
import java.net.URL;

import app.model.Notice;
import kr.co.selrivex.localfood.activity.MainMenuActivity;
import kr.co.selrivex.localfood.activity.NoticeListActivity;
import kr.co.selrivex.localfood.activity.NoticePopupActivity;
import kr.co.selrivex.localfood.activity.NoticeViewActivity;
import kr.co.selrivex.localfood.yongmun.R;

/** Notices: the paged list, one notice with an attachment download, and the daily popup on the main menu. */
public class NoticeTest extends AppTestBase {

	/** Newest first, "more" loads the rest; a notice shows its attachments and a tap downloads one from the server. */
	@Test
	public void browseReadAndDownload() throws Exception {
		MainMenuActivity main = login("1001", "1234");
		main.onClickNotice(null);
		NoticeListActivity list = next(main, NoticeListActivity.class);
		ListView view = list.getListView();
		// One footer row: more notices remain after the first page.
		assertEquals(1, view.getFooterViewsCount());
		list.onClickMore(null);
		waitFor(() -> view.getFooterViewsCount() == 0);
		// Seven notices in all, newest at position 0 and oldest at 6.
		assertEquals(7, view.getCount());
		assertEquals("겨울철 출하 시간 조정 안내", ((Notice) view.getItemAtPosition(0)).getTitle());
		assertEquals("2026년 조합원 정기총회 개최 안내", ((Notice) view.getItemAtPosition(6)).getTitle());

		shadowOf(view).performItemClick(2);
		NoticeViewActivity notice = next(list, NoticeViewActivity.class);
		assertEquals("유기질 비료 지원사업 신청 안내", text(notice, R.id.text_view_title));
		assertEquals("2026.04.02", text(notice, R.id.text_view_reg_date));
		ViewGroup files = (ViewGroup) notice.findViewById(R.id.layout_attachment_file);
		assertEquals(2, files.getChildCount());
		files.getChildAt(0).performClick();
		DownloadManager downloads = (DownloadManager) notice.getSystemService(Context.DOWNLOAD_SERVICE);
		// Request 0 is the first download made in this test; its URL is built from the server's
		// port.
		Uri uri = shadowOf(shadowOf(downloads).getRequest(0)).getUri();
		assertEquals("http://127.0.0.1:" + server.getPort() + "/yongmun/upload/notice/fertilizer_form.pdf", uri.toString());
		// Fetching the same URL checks that the server really serves the file: "%PDF" is how every
		// PDF file begins.
		try (InputStream in = new URL(uri.toString()).openStream()) {
			assertEquals("%PDF", new String(in.readNBytes(4), "UTF-8"));
		}
		opensOwnDownload(notice);
		getInstrumentation().callActivityOnDestroy(notice);
		// After destruction, no receiver for completed downloads remains.
		assertFalse(shadowOf(notice.getApplication()).hasReceiverForIntent(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)));
	}

	/** The popup notice shows on entering the main menu, and not again that day once "don't show today" was ticked. */
	@Test
	public void popupUntilTickedToday() {
		// Marks the notice at index 4 for the popup before logging in; it is the one titled below.
		server.table("notices").get(4).getAsJsonObject().addProperty("popupYn", "Y");
		MainMenuActivity first = login("1001", "1234");
		NoticePopupActivity popup = next(first, NoticePopupActivity.class);
		// Drops the intents seen so far, so the check at the end sees only the new menu's.
		shadowOf(first).clearNextStartedActivities();
		assertEquals("유기질 비료 지원사업 신청 안내", text(popup, R.id.text_view_title));
		opensOwnDownload(popup);
		((CheckBox) popup.findViewById(R.id.check_box_today)).setChecked(true);
		// Closing with the box ticked keeps the popup from showing again that day.
		popup.onClickCloseButton(null);
		getInstrumentation().callActivityOnDestroy(popup);
		assertFalse(shadowOf(popup.getApplication()).hasReceiverForIntent(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)));

		MainMenuActivity main = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		main.onClickNotice(null);
		next(main, NoticeListActivity.class);
		// The notice list's intent was the only one started, so no popup opened this time.
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	/** Of the attachments tapped, only the second one's last download opens, once it has succeeded, by a content URI. */
	private static void opensOwnDownload(Activity screen) {
		// As on a device, the public folders lie in external storage.
		ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
		ViewGroup files = (ViewGroup) screen.findViewById(R.id.layout_attachment_file);
		files.getChildAt(0).performClick();
		files.getChildAt(1).performClick();
		// Tapping the second attachment twice makes the last request its second download; only
		// that one may open.
		files.getChildAt(1).performClick();
		DownloadManager downloads = (DownloadManager) screen.getSystemService(Context.DOWNLOAD_SERVICE);
		// Requests are read by index from 0, so the last is count - 1, e.g. 4 requests in the
		// browse test give id 3.
		long id = shadowOf(downloads).getRequestCount() - 1;
		Intent done = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id);
		// The download has not succeeded yet, so nothing may open.
		screen.sendBroadcast(done);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(screen).getNextStartedActivity());
		shadowOf(shadowOf(downloads).getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
		screen.sendBroadcast(done);
		shadowOf(Looper.getMainLooper()).idle();
		// The started intent carries the viewing intent in EXTRA_INTENT.
		Intent view = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		// A content URI, not a file path, typed as text.
		assertEquals("content text/*", view.getScheme() + " " + view.getType());
		// Only one screen opened, for the latest download.
		assertNull(shadowOf(screen).getNextStartedActivity());
	}
}
