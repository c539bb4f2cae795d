package farmserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Year;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in server's prod endpoints: the item catalogue (big and middle categories, items, keyword
 * search), registering catalogue items as a farm's items, and the farms' 12-month production plans by
 * year (confirmStatus "N" registered, "Y" confirmed by the cooperative and then read-only). A month's
 * remaining quantity is the cooperative's demand less what other farms planned for that item and year.
 */
class ProdEndpoints {

	private static final String[] FIELDS = {"bigCode", "bigName", "midCode", "midName", "itemCode", "itemName"};

	static void register(FarmServer server) {
		int thisYear = Year.now().getValue();
		// Seed plans are dated relative to this year so that the data stays current.
		for (JsonElement e : server.table("prodPlans")) {
			JsonObject plan = e.getAsJsonObject();
			plan.addProperty("year", thisYear - plan.remove("yearsAgo").getAsInt());
		}

		server.on("/yongmun/app/prod/getItem.do", request -> {
			String big = request.get("bigCd"), mid = request.get("midCd");
			int depth = big == null ? 2 : mid == null ? 4 : 6;
			Map<String, JsonObject> found = new LinkedHashMap<>();
			for (JsonElement e : server.table("foodItems")) {
				JsonObject item = e.getAsJsonObject();
				if ((big == null || big.equals(str(item, "bigCode"))) && (mid == null || mid.equals(str(item, "midCode")))) {
					found.putIfAbsent(str(item, FIELDS[depth - 2]), pick(item, depth));
				}
			}
			return Reply.ok().put("getitem.list", found.values());
		});

		server.on("/yongmun/app/prod/getItemSearch.do", request -> {
			String word = request.get("keyword") == null ? "" : request.get("keyword").trim();
			if (word.isEmpty()) return Reply.fail(200, "검색어를 입력해 주세요.");
			String big = request.get("bigCd"), mid = request.get("midCd");
			JsonArray found = new JsonArray();
			for (JsonElement e : server.table("foodItems")) {
				JsonObject item = e.getAsJsonObject();
				if (str(item, "itemName").contains(word) && (big == null || big.equals(str(item, "bigCode")))
						&& (mid == null || mid.equals(str(item, "midCode")))) {
					found.add(pick(item, 6));
				}
			}
			return Reply.ok().put("getitemsearch.list", found);
		});

		server.on("/yongmun/app/prod/farmProdReg.do", request -> {
			String farmNo = request.get("farmNo");
			List<String> codes = request.all("itemCode");
			for (String code : codes) {
				JsonObject item = item(server, code);
				if (farmHas(server, farmNo, code)) return Reply.fail(203, "이미 등록된 품목입니다: " + str(item, "itemName"));
			}
			for (String code : codes) {
				JsonObject farmItem = new JsonObject();
				farmItem.addProperty("farmNo", farmNo);
				farmItem.addProperty("itemCode", code);
				server.table("farmProds").add(farmItem);
			}
			return Reply.ok();
		});

		// This year: every item of the farm with its state; other years: the items planned that year.
		server.on("/yongmun/app/prod/farmProdList.do", request -> {
			String farmNo = request.get("farmNo");
			int year = Integer.parseInt(request.get("year"));
			JsonArray list = new JsonArray();
			for (JsonElement e : server.table("farmProds")) {
				String code = str(e.getAsJsonObject(), "itemCode");
				if (!farmNo.equals(str(e.getAsJsonObject(), "farmNo"))) continue;
				JsonObject plan = plan(server, farmNo, code, year);
				if (plan == null && year != thisYear) continue;
				JsonObject row = new JsonObject();
				row.addProperty("itemCode", code);
				row.addProperty("itemName", str(item(server, code), "itemName"));
				row.addProperty("confirmStatus", plan == null ? null : str(plan, "confirmStatus"));
				list.add(row);
			}
			return Reply.ok().put("farmprodlist.list", list);
		});

		server.on("/yongmun/app/prod/farmProdPlanReg.do", request -> {
			String farmNo = request.get("farmNo"), code = request.get("prodCode");
			int year = Integer.parseInt(request.get("year"));
			if (plan(server, farmNo, code, year) != null) return Reply.fail(211, "이미 등록된 생산계획입니다.");
			JsonObject form = form(server, farmNo, code, year);
			form.add("productionQuantities", new JsonArray());
			for (int m = 0; m < 12; m++) form.getAsJsonArray("productionQuantities").add(0);
			return Reply.ok().put("farmprodplanreg", form);
		});

		server.on("/yongmun/app/prod/farmProdPlanView.do", request -> {
			String farmNo = request.get("farmNo"), code = request.get("prodCode");
			int year = Integer.parseInt(request.get("year"));
			JsonObject plan = plan(server, farmNo, code, year);
			if (plan == null) return Reply.fail(1000, "등록된 생산계획이 없습니다.");
			JsonObject form = form(server, farmNo, code, year);
			form.add("productionQuantities", plan.get("qty"));
			form.addProperty("cultivatedArea", plan.get("area").getAsInt());
			form.addProperty("cultivationShape", str(plan, "shape"));
			return Reply.ok().put("farmprodplanview", form);
		});

		server.on("/yongmun/app/prod/farmProdPlanRegProc.do", request -> {
			String farmNo = request.get("farmNo"), code = request.get("prodCode");
			int year = Integer.parseInt(request.get("year"));
			if (plan(server, farmNo, code, year) != null) return Reply.fail(211, "이미 등록된 생산계획입니다.");
			JsonObject plan = new JsonObject();
			plan.addProperty("farmNo", farmNo);
			plan.addProperty("itemCode", code);
			plan.addProperty("year", year);
			plan.addProperty("confirmStatus", "N");
			fill(plan, request);
			server.table("prodPlans").add(plan);
			return Reply.ok();
		});

		server.on("/yongmun/app/prod/farmProdPlanModifyProc.do", request -> {
			JsonObject plan = plan(server, request.get("farmNo"), request.get("prodCode"), Integer.parseInt(request.get("year")));
			if (plan == null) return Reply.fail(1000, "등록된 생산계획이 없습니다.");
			fill(plan, request);
			return Reply.ok();
		});
	}

	/** Puts the request's area, shape and 12 monthly quantities in the plan. */
	private static void fill(JsonObject plan, Request request) {
		JsonArray months = new JsonArray();
		for (int m = 0; m < 12; m++) months.add(Integer.parseInt(request.all("qty").get(m)));
		plan.addProperty("area", Integer.parseInt(request.get("area")));
		plan.addProperty("shape", request.get("shape"));
		plan.add("qty", months);
	}

	/** A plan form with the year and each month's remaining quantity for this farm. */
	private static JsonObject form(FarmServer server, String farmNo, String code, int year) {
		JsonObject form = new JsonObject();
		form.addProperty("planYear", String.valueOf(year));
		form.add("remainingQuantities", remaining(server, farmNo, code, year));
		return form;
	}

	private static JsonArray remaining(FarmServer server, String farmNo, String code, int year) {
		int[] left = new int[12];
		JsonArray demand = item(server, code).getAsJsonArray("demand");
		for (int m = 0; m < 12; m++) left[m] = demand.get(m).getAsInt();
		for (JsonElement e : server.table("prodPlans")) {
			JsonObject p = e.getAsJsonObject();
			if (!farmNo.equals(str(p, "farmNo")) && code.equals(str(p, "itemCode")) && p.get("year").getAsInt() == year) {
				for (int m = 0; m < 12; m++) left[m] -= p.getAsJsonArray("qty").get(m).getAsInt();
			}
		}
		JsonArray out = new JsonArray();
		for (int m = 0; m < 12; m++) out.add(Math.max(0, left[m]));
		return out;
	}

	private static JsonObject plan(FarmServer server, String farmNo, String code, int year) {
		for (JsonElement e : server.table("prodPlans")) {
			JsonObject p = e.getAsJsonObject();
			if (str(p, "farmNo").equals(farmNo) && str(p, "itemCode").equals(code) && p.get("year").getAsInt() == year) return p;
		}
		return null;
	}

	private static boolean farmHas(FarmServer server, String farmNo, String code) {
		for (JsonElement e : server.table("farmProds")) {
			JsonObject f = e.getAsJsonObject();
			if (str(f, "farmNo").equals(farmNo) && str(f, "itemCode").equals(code)) return true;
		}
		return false;
	}

	private static JsonObject item(FarmServer server, String code) {
		for (JsonElement e : server.table("foodItems")) {
			if (str(e.getAsJsonObject(), "itemCode").equals(code)) return e.getAsJsonObject();
		}
		return null;
	}

	/** The item's first fields: big category (2), middle category (4) or the whole item (6). */
	private static JsonObject pick(JsonObject item, int fields) {
		JsonObject out = new JsonObject();
		for (int i = 0; i < fields; i++) out.add(FIELDS[i], item.get(FIELDS[i]));
		return out;
	}

	private static String str(JsonObject o, String key) {
		return o.get(key).getAsString();
	}
}
