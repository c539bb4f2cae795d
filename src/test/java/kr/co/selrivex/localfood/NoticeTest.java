package kr.co.selrivex.localfood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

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

	/** H1, H2: newest first, "more" loads the rest; a notice shows its attachments and a tap downloads one from the server. */
	@Test
	public void browseReadAndDownload() throws Exception {
		MainMenuActivity main = login("1001", "1234");
		main.onClickNotice(null);
		NoticeListActivity list = next(main, NoticeListActivity.class);
		ListView view = list.getListView();
		assertEquals(1, view.getFooterViewsCount());
		list.onClickMore(null);
		waitFor(() -> view.getFooterViewsCount() == 0);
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
		Uri uri = shadowOf(shadowOf(downloads).getRequest(0)).getUri();
		assertEquals("http://127.0.0.1:" + server.getPort() + "/yongmun/upload/notice/fertilizer_form.pdf", uri.toString());
		try (InputStream in = new URL(uri.toString()).openStream()) {
			assertEquals("%PDF", new String(in.readNBytes(4), "UTF-8"));
		}
	}

	/** B2: the popup notice shows on entering the main menu, and not again that day once "don't show today" was ticked. */
	@Test
	public void popupUntilTickedToday() {
		server.table("notices").get(6).getAsJsonObject().addProperty("popupYn", "Y");
		MainMenuActivity first = login("1001", "1234");
		NoticePopupActivity popup = next(first, NoticePopupActivity.class);
		shadowOf(first).clearNextStartedActivities();
		assertEquals("겨울철 출하 시간 조정 안내", text(popup, R.id.text_view_title));
		((CheckBox) popup.findViewById(R.id.check_box_today)).setChecked(true);
		popup.onClickCloseButton(null);

		MainMenuActivity main = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		main.onClickNotice(null);
		next(main, NoticeListActivity.class);
		assertNull(shadowOf(main).getNextStartedActivity());
	}
}
