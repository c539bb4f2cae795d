/*
 * Registers handlers on a FarmServer by path, each reading request parameters and reading or
 * changing the JSON tables it holds in memory. farm() is the shared lookup by farm number. The
 * photos map is shared by the modify handler, which stores the upload, and the photo handler,
 * which serves it.
 */
package farmserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The stand-in server's account endpoints: login, the manager's farm list, push receipts, my info
 * (with the profile photo, kept in memory and served below /yongmun/app/myInfo/photo/), managed
 * items, the push setting and the password.
 */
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

		server.on("/yongmun/app/mngr/farmList.do", request -> {
			String word = request.get("searchWord") == null ? "" : request.get("searchWord");
			JsonArray list = new JsonArray();
			for (JsonElement e : server.table("farms")) {
				JsonObject session = e.getAsJsonObject().getAsJsonObject("session");
				String key = "1".equals(request.get("searchType")) ? session.get("zip").getAsString() : session.get("address").getAsString();
				if (session.get("position").getAsString().equals("N") && key.contains(word)) {
					JsonObject row = new JsonObject();
					row.add("first", session.get("address"));
					row.add("second", session.get("zip"));
					list.add(row);
				}
			}
			return Reply.ok().put("farmlist", list);
		});

		server.on("/yongmun/app/push/pushReceivedYes.do", request -> {
			JsonObject receipt = new JsonObject();
			receipt.addProperty("pushId", request.get("pushId"));
			receipt.addProperty("farmNo", request.get("farmNo"));
			receipt.addProperty("token", request.get("token"));
			server.table("pushReceipts").add(receipt);
			return Reply.ok();
		});

		server.on("/yongmun/app/myInfo/myInfo.do", request -> {
			JsonObject farm = farm(server, request.get("farmNo"));
			return Reply.ok().put("myinfo", farm.get("myInfo"));
		});

		Map<String, byte[]> photos = new HashMap<>();
		server.on("/yongmun/app/myInfo/myInfoModifyProc.do", request -> {
			JsonObject farm = farm(server, request.get("farmNo"));
			String path = "/yongmun/app/myInfo/photo/" + request.get("farmNo") + ".jpg";
			photos.put(path, request.files("photo").get(0));
			farm.getAsJsonObject("myInfo").addProperty("token", path);
			return Reply.ok();
		});
		server.on("/yongmun/app/myInfo/photo/", request ->
				photos.containsKey(request.path) ? Reply.file(photos.get(request.path), "image/jpeg") : null);

		server.on("/yongmun/app/myInfo/farmItemOfBranchList.do", request -> {
			JsonArray list = new JsonArray();
			for (JsonElement e : server.table("farmItems")) {
				JsonObject item = e.getAsJsonObject().deepCopy();
				if (item.remove("farmNo").getAsString().equals(request.get("farmNo"))) {
					item.remove("view");
					list.add(item);
				}
			}
			return Reply.ok().put("farmitem.list", list);
		});

		server.on("/yongmun/app/myInfo/farmItemView.do", request -> {
			for (JsonElement e : server.table("farmItems")) {
				JsonObject item = e.getAsJsonObject();
				if (item.get("farmNo").getAsString().equals(request.get("farmNo"))
						&& item.get("suffix").getAsString().equals(request.get("itemCode"))) {
					return Reply.ok().put("farmitemview", item.get("view"));
				}
			}
			return Reply.fail(1000, "품목 정보가 없습니다.");
		});

		server.on("/yongmun/app/myInfo/myInfoPushYn.do", request -> {
			JsonObject farm = farm(server, request.get("farmNo"));
			farm.getAsJsonObject("session").addProperty("fullName", request.get("pushYn"));
			return Reply.ok();
		});

		server.on("/yongmun/app/myInfo/pwdModifyProc.do", request -> {
			JsonObject farm = farm(server, request.get("farmNo"));
			if (!farm.get("password").getAsString().equals(request.get("password"))) {
				return Reply.fail(101, "현재 비밀번호가 일치하지 않습니다.");
			}
			String password = request.get("newPassword");
			farm.addProperty("password", password);
			JsonObject session = farm.getAsJsonObject("session").deepCopy();
			session.add("token", farm.get("token"));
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
