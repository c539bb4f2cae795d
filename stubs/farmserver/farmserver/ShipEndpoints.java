package farmserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

/**
 * The stand-in server's shipment endpoints. A schedule is a week, Sunday to Saturday, stored as its offset
 * from the current week; an order's date is stored as an offset in days from today. A farm item of a
 * schedule (shipItems) holds the farm's allocation per day and, once registered, its state ("N", or "Y"
 * when the cooperative confirmed it), shipment method, quantities per day and plan version (seq).
 */
class ShipEndpoints {

	private static final DateTimeFormatter YMD = DateTimeFormatter.ofPattern("yyyyMMdd");
	private static final DateTimeFormatter DOTS = DateTimeFormatter.ofPattern("yyyy.MM.dd");
	private static final DateTimeFormatter MD = DateTimeFormatter.ofPattern("M월 d일");
	/** The keys of the plan page's quantities and allocations, Sunday to Saturday. */
	private static final String[] QTY = {"width", "height", "left", "top", "right", "bottom", "padding"};
	private static final String[] LIMIT = {"spacing", "depth", "radius", "opacity", "scale", "rotation", "weight"};
	/** Code of the first day (Sunday) in code group 139. */
	private static final int SUNDAY = 1390001;

	static void register(FarmServer server) {
		server.on("/yongmun/app/ship/shipmentCodeList.do", request -> {
			List<JsonObject> codes = new ArrayList<>();
			for (JsonObject type : rows(server, "saleTypes")) {
				for (JsonObject order : rows(server, "orders")) {
					if (order.get("farmNo").getAsString().equals(request.get("farmNo")) && order.get("day").getAsInt() >= 0
							&& order.get("saleType").equals(type.get("key")) && !codes.contains(type)) codes.add(type);
				}
			}
			return Reply.ok().put("shipmentcodelist.list", codes);
		});
		server.on("/yongmun/app/ship/orderShipList.do", request -> {
			List<JsonObject> list = new ArrayList<>();
			JsonObject total = new JsonObject();
			int count = 0, sum = 0;
			for (JsonObject order : rows(server, "orders")) {
				if (order.get("farmNo").getAsString().equals(request.get("farmNo"))
						&& LocalDate.now().plusDays(order.get("day").getAsInt()).format(YMD).equals(request.get("date"))
						&& order.get("saleType").getAsString().equals(request.get("saleType"))
						&& order.get("itemName").getAsString().contains(request.get("searchWord"))) {
					JsonObject item = order.deepCopy();
					item.addProperty("orderCount", order.get("count").getAsString());
					item.addProperty("totalPrice", order.get("price").getAsInt() * order.get("count").getAsInt());
					count += order.get("count").getAsInt();
					sum += item.get("totalPrice").getAsInt();
					list.add(item);
				}
			}
			if (!list.isEmpty()) {
				total.addProperty("itemName", "전체");
				total.addProperty("packName", "");
				total.addProperty("packUnit", "");
				total.addProperty("shipmentName", "");
				total.addProperty("orderCount", String.valueOf(count));
				total.addProperty("totalPrice", sum);
				list.add(0, total);
			}
			return Reply.ok().put("ordershiplist.list", list);
		});
		server.on("/yongmun/app/ship/shipList.do", request ->
				Reply.ok().put("shiplist.list", schedules(server, request.get("farmNo"), 0)));
		server.on("/yongmun/app/ship/shipPastList.do", request ->
				Reply.ok().put("shippastlist.list", schedules(server, request.get("farmNo"), Integer.parseInt(request.get("year")))));
		server.on("/yongmun/app/ship/shipFarmItem.do", request -> {
			List<JsonObject> list = new ArrayList<>();
			for (JsonObject row : rows(server, "shipItems")) {
				if (row.get("farmNo").getAsString().equals(request.get("farmNo")) && row.get("planNo").getAsString().equals(request.get("planNo"))) {
					JsonObject item = new JsonObject();
					item.addProperty("title", row.get("itemName").getAsString());
					item.add("itemName", row.get("itemName"));
					item.add("status", row.get("state"));
					item.add("channel", row.get("channel"));
					item.add("channelName", row.get("channel"));
					item.add("site", row.get("site"));
					item.add("farmCode", row.get("farmNo"));
					item.add("shipNo", row.get("code"));
					item.add("shipmentCode", row.get("code"));
					item.add("itemCode", row.get("itemCode"));
					list.add(item);
				}
			}
			return Reply.ok().put("shipfarmitem.list", list);
		});
		server.on("/yongmun/app/ship/shipRegPage.do", request -> {
			JsonObject row = item(server, request.get("farmNo"), request.get("shipNo"));
			if (row == null || !row.get("itemCode").getAsString().equals(request.get("itemCode"))) return Reply.fail(300, "출하계획 대상 품목이 아닙니다.");
			if (state(row) != null) return Reply.fail(301, "이미 등록된 출하계획입니다.");
			return Reply.ok().put("shipregpage", plan(server, row));
		});
		server.on("/yongmun/app/ship/shipView.do", request -> {
			JsonObject row = item(server, request.get("farmNo"), request.get("shipNo"));
			if (row == null || state(row) == null) return Reply.fail(302, "등록된 출하계획이 없습니다.");
			return Reply.ok().put("shipview", plan(server, row));
		});
		server.on("/yongmun/app/ship/shipMtdList.do", request -> {
			List<JsonObject> list = new ArrayList<>();
			for (JsonObject code : rows(server, "shipMethods")) {
				if (code.get("group").getAsString().equals(request.get("groupCd"))) list.add(code);
			}
			return Reply.ok().put("shipmtdlist.list", list);
		});
		server.on("/yongmun/app/ship/shipReg.do", request -> save(server, request, null));
		server.on("/yongmun/app/ship/shipModify.do", request -> save(server, request, "N"));
		server.on("/yongmun/app/ship/shipViewItem.do", request -> {
			JsonObject row = item(server, request.get("farmNo"), request.get("shipmentCode"));
			int day = Integer.parseInt(request.get("dayCd")) - SUNDAY;
			if (row == null || !"Y".equals(state(row)) || !row.get("seq").getAsString().equals(request.get("seq")) || day < 0 || day > 6) {
				return Reply.fail(303, "확정된 출하계획이 없습니다.");
			}
			JsonObject item = row.getAsJsonObject("confirm").deepCopy();
			item.add("itemName", row.get("itemName"));
			item.addProperty("shipDate", start(server, row).plusDays(day).format(DOTS));
			item.add("shipmentMthdName", method(server, row.get("method").getAsString()).get("name"));
			item.add("channelName", row.get("channel"));
			int left = row.getAsJsonArray("qty").get(day).getAsInt();
			JsonArray packs = row.getAsJsonArray("packs");
			for (int p = 0; p < 5; p++) {
				JsonObject pack = p < packs.size() ? packs.get(p).getAsJsonObject() : null;
				int n = pack == null ? 0 : left / pack.get("kg").getAsInt();
				left -= pack == null ? 0 : n * pack.get("kg").getAsInt();
				item.addProperty("packingUnit0" + (p + 1), pack == null ? "" : pack.get("unit").getAsString());
				item.addProperty("qty0" + (p + 1), n);
			}
			return Reply.ok().put("shipviewitem", item);
		});
		server.on("/yongmun/app/ship/shipSetList.do", request -> {
			List<JsonObject> list = new ArrayList<>();
			for (JsonObject row : rows(server, "shipItems")) {
				if (!row.get("farmNo").getAsString().equals(request.get("farmNo")) || !"Y".equals(state(row))) continue;
				for (int day = 0; day < 7; day++) {
					String date = start(server, row).plusDays(day).format(YMD);
					int qty = row.getAsJsonArray("qty").get(day).getAsInt();
					if (qty > 0 && date.compareTo(request.get("fromDate")) >= 0 && date.compareTo(request.get("toDate")) <= 0) {
						JsonObject set = new JsonObject();
						set.add("tag", row.get("code"));
						set.addProperty("category", String.valueOf(SUNDAY + day));
						set.add("version", row.get("seq"));
						set.add("description", row.get("channel"));
						set.addProperty("name", date);
						set.addProperty("author", row.get("itemName").getAsString() + " " + qty + "kg");
						list.add(set);
					}
				}
			}
			list.sort(Comparator.comparing(set -> set.get("name").getAsString()));
			return Reply.ok().put("shipsetlist.list", list);
		});
	}

	/** Registers (from no state) or modifies (from state "N") a farm item's plan for the seven days. */
	private static Reply save(FarmServer server, Request request, String from) {
		JsonObject row = item(server, request.get("farmNo"), request.get("shipmentCode"));
		if (row == null || !row.get("itemCode").getAsString().equals(request.get("itemCode"))) return Reply.fail(300, "출하계획 대상 품목이 아닙니다.");
		if (!Objects.equals(state(row), from)) return Reply.fail(301, from == null ? "이미 등록된 출하계획입니다." : "확정된 출하계획은 수정할 수 없습니다.");
		JsonArray qty = new JsonArray();
		for (int day = 0; day < 7; day++) qty.add(Integer.parseInt(request.all("qty").get(day)));
		row.addProperty("state", "N");
		row.addProperty("method", request.get("mthdCode"));
		row.add("qty", qty);
		row.addProperty("seq", row.get("seq").getAsInt() + 1);
		if (from == null) row.addProperty("regUser", request.get("userId"));
		return Reply.ok();
	}

	/** The farm's schedules not yet ended (year 0), or the begun ones that end in the given year. */
	private static List<JsonObject> schedules(FarmServer server, String farmNo, int year) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject schedule : rows(server, "shipSchedules")) {
			LocalDate start = weekStart(schedule), end = start.plusDays(6);
			boolean wanted = year == 0 ? !end.isBefore(LocalDate.now()) : !start.isAfter(LocalDate.now()) && end.getYear() == year;
			boolean farms = false;
			for (JsonObject row : rows(server, "shipItems")) {
				farms |= row.get("farmNo").getAsString().equals(farmNo) && row.get("planNo").equals(schedule.get("planNo"));
			}
			if (wanted && farms) {
				JsonObject item = new JsonObject();
				item.add("planNo", schedule.get("planNo"));
				item.addProperty("title", start.format(MD) + " ~ " + end.format(MD) + " 출하계획");
				item.addProperty("period", start.format(DOTS) + " ~ " + end.format(DOTS));
				list.add(item);
			}
		}
		return list;
	}

	/** The plan page of a farm item: quantities, allocations and their total, version and method. */
	private static JsonObject plan(FarmServer server, JsonObject row) {
		JsonObject page = new JsonObject();
		int total = 0;
		for (int day = 0; day < 7; day++) {
			page.add(QTY[day], row.getAsJsonArray("qty").get(day));
			page.add(LIMIT[day], row.getAsJsonArray("limit").get(day));
			total += row.getAsJsonArray("limit").get(day).getAsInt();
		}
		page.addProperty("level", total);
		page.add("index", row.get("seq"));
		if (state(row) != null) {
			page.add("subtitle", row.get("method"));
			page.add("title", method(server, row.get("method").getAsString()).get("name"));
		}
		return page;
	}

	/** The farm's item of a schedule with that code, or null. */
	private static JsonObject item(FarmServer server, String farmNo, String code) {
		for (JsonObject row : rows(server, "shipItems")) {
			if (row.get("farmNo").getAsString().equals(farmNo) && row.get("code").getAsString().equals(code)) return row;
		}
		return null;
	}

	private static String state(JsonObject row) {
		return row.get("state").isJsonNull() ? null : row.get("state").getAsString();
	}

	private static JsonObject method(FarmServer server, String code) {
		for (JsonObject method : rows(server, "shipMethods")) {
			if (method.get("code").getAsString().equals(code)) return method;
		}
		return null;
	}

	/** The Sunday a schedule begins. */
	private static LocalDate weekStart(JsonObject schedule) {
		return LocalDate.now().with(TemporalAdjusters.previousOrSame(DayOfWeek.SUNDAY)).plusWeeks(schedule.get("week").getAsInt());
	}

	private static LocalDate start(FarmServer server, JsonObject row) {
		for (JsonObject schedule : rows(server, "shipSchedules")) {
			if (schedule.get("planNo").equals(row.get("planNo"))) return weekStart(schedule);
		}
		return null;
	}

	private static List<JsonObject> rows(FarmServer server, String table) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonElement e : server.table(table)) list.add(e.getAsJsonObject());
		return list;
	}
}
