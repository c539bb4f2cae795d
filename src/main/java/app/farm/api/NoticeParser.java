/*
 * Builds the notice requests on ApiRequest. The view and the popup share the VIEW endpoint and the
 * "noticeview" key and differ only in sending noticeId or popupYn "Y", so both replies parse into
 * the same Notice model.
 */
package app.farm.api;

import android.content.Context;

import app.json.JsonCallback;
import app.model.Notice;

/**
 * Requests of the cooperative's notices: the paged list, one notice, and the notice marked for the popup.
 */
public class NoticeParser extends ApiRequest {

	/**
	 * Held once because two requests post to it, so changing it moves both.
	 */
	private static final String VIEW = "/yongmun/app/notice/noticeView.do";

	private NoticeParser(String path) {
		super(path);
	}

	/** One page of notices, newest first, as "noticelist" with "totRecordCount", "pageUnit" and "pageIndex". */
	public static void requestNoticeList(Context context, JsonCallback callback, String message, String farmNo, int pageIndex) {
		new NoticeParser("/yongmun/app/notice/noticeList.do").param("farmNo", farmNo).param("pageIndex", pageIndex)
				.type("noticelist", Notice.class).start(context, callback, message);
	}

	/** One notice with its attachments, as "noticeview". */
	public static void requestNoticeView(Context context, JsonCallback callback, String message, String farmNo, String noticeId) {
		new NoticeParser(VIEW).param("farmNo", farmNo).param("noticeId", noticeId)
				.type("noticeview", Notice.class).start(context, callback, message);
	}

	/** The notice marked for the popup, as "noticeview" from noticeView.do; a non-zero code when there is none. */
	public static void requestNoticePopup(Context context, JsonCallback callback, String message, String farmNo) {
		// No noticeId is sent and the popup flag alone asks for the notice, so the reply's code,
		// not the Notice, tells whether one exists.
		new NoticeParser(VIEW).param("farmNo", farmNo).param("popupYn", "Y")
				.type("noticeview", Notice.class).start(context, callback, message);
	}
}
