package farmserver;

import java.nio.charset.StandardCharsets;

/** The stand-in server's web pages that the app opens in its web view: weather (with a weekly page) and privacy policy. */
class PageEndpoints {

	static void register(FarmServer server) {
		server.on("/yongmun/app/weather.do", request -> page("날씨정보",
				"<h3>오늘의 날씨</h3><table border=\"1\"><tr><th>시간</th><th>날씨</th><th>기온</th><th>강수확률</th></tr>"
						+ "<tr><td>오전</td><td>맑음</td><td>12℃</td><td>10%</td></tr>"
						+ "<tr><td>오후</td><td>구름많음</td><td>19℃</td><td>30%</td></tr>"
						+ "<tr><td>내일</td><td>비</td><td>15℃</td><td>70%</td></tr></table>"
						+ "<button onclick=\"alert('내일은 비 소식이 있습니다. 수확물 관리에 유의하세요.')\">농작업 알림</button>"
						+ " <a href=\"/yongmun/app/weekWeather.do\">주간예보</a>"));
		server.on("/yongmun/app/weekWeather.do", request -> page("주간예보",
				"<h3>주간예보</h3><p>월 맑음 · 화 비 · 수 흐림 · 목 맑음 · 금 맑음</p><a href=\"/yongmun/app/weather.do\">오늘의 날씨</a>"));
		server.on("/yongmun/app/privacy.do", request -> page("개인정보처리방침",
				"<p>조합은 출하 및 정산 업무를 위하여 농가번호, 성명, 연락처, 계좌정보를 수집합니다.</p>"
						+ "<p>수집한 정보는 조합원 탈퇴 시까지 보관하며, 법령에 따른 경우 외에는 제3자에게 제공하지 않습니다.</p>"));
	}

	private static Reply page(String title, String body) {
		String html = "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>" + title + "</title></head><body>"
				+ body + "</body></html>";
		return Reply.file(html.getBytes(StandardCharsets.UTF_8), "text/html; charset=UTF-8");
	}
}
