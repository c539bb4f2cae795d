package farmserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The stand-in server's notice endpoints: the paged list (newest first), one notice, the notice marked for
 * the popup, and the attachment files. A notice registered in the last seven days is new.
 */
class NoticeEndpoints {

	static void register(FarmServer server) {
		server.on("/yongmun/app/notice/noticeList.do", request -> {
			List<JsonObject> notices = new ArrayList<>();
			for (JsonElement e : server.table("notices")) notices.add(wire(e.getAsJsonObject()));
			notices.sort(Comparator.comparing((JsonObject n) -> n.get("regDate").getAsString())
					.thenComparing(n -> n.get("noticeId").getAsInt()).reversed());
			return Reply.page(request, "noticelist", notices);
		});
		server.on("/yongmun/app/notice/noticeView.do", request -> {
			boolean popup = "Y".equals(request.get("popupYn"));
			for (JsonElement e : server.table("notices")) {
				JsonObject n = e.getAsJsonObject();
				if (popup ? n.get("popupYn").getAsString().equals("Y") : n.get("noticeId").getAsString().equals(request.get("noticeId"))) {
					return Reply.ok().put("noticeview", wire(n));
				}
			}
			return Reply.fail(1000, popup ? "오늘의 공지가 없습니다." : "삭제되었거나 없는 공지사항입니다.");
		});
		server.on("/yongmun/upload/notice/", request -> {
			for (JsonElement e : server.table("noticeFiles")) {
				JsonObject f = e.getAsJsonObject();
				if (("/yongmun" + f.get("path").getAsString()).equals(request.path)) {
					return Reply.file(f.get("body").getAsString().getBytes(StandardCharsets.UTF_8),
							f.get("path").getAsString().endsWith(".pdf") ? "application/pdf" : "text/plain; charset=UTF-8");
				}
			}
			return null;
		});
	}

	/** The notice as the app reads it, with its new flag. */
	private static JsonObject wire(JsonObject notice) {
		JsonObject n = notice.deepCopy();
		String weekAgo = LocalDate.now().minusDays(7).format(DateTimeFormatter.BASIC_ISO_DATE);
		n.addProperty("newFlag", n.get("regDate").getAsString().compareTo(weekAgo) > 0 ? "Y" : "N");
		return n;
	}
}
