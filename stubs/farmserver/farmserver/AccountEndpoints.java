package farmserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.UUID;

/** The stand-in server's account endpoints: login. */
class AccountEndpoints {

	static void register(FarmServer server) {
		server.on("/yongmun/app/login/login.do", request -> {
			JsonObject farm = farm(server, request.get("farmNo"));
			if (farm == null) return Reply.fail(100, "등록되지 않은 농가번호입니다.");
			if (!farm.get("password").getAsString().equals(request.get("password"))) {
				return Reply.fail(101, "비밀번호가 일치하지 않습니다.");
			}
			farm.addProperty("pushToken", request.get("token"));
			JsonObject session = farm.getAsJsonObject("session").deepCopy();
			session.addProperty("token", UUID.randomUUID().toString());
			farm.addProperty("token", session.get("token").getAsString());
			return Reply.ok().put("login", session);
		});
	}

	/** The farm with that number, or null. */
	static JsonObject farm(FarmServer server, String farmNo) {
		for (JsonElement e : server.table("farms")) {
			if (e.getAsJsonObject().get("farmNo").getAsString().equals(farmNo)) return e.getAsJsonObject();
		}
		return null;
	}
}
