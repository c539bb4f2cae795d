package farmserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in server's sale endpoints: the sale channels, the farm's stored sales summed by item and in
 * total over a period and channel, one item's sale lines, and today's sales for the widget. A stored sale
 * is one day's sale of an item in a channel (qty below 0 for a cancellation); the date "today" in the
 * data is today's date.
 */
class SaleEndpoints {

	static void register(FarmServer server) {
		String today = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);
		for (JsonElement e : server.table("sales")) {
			if (e.getAsJsonObject().get("date").getAsString().equals("today")) e.getAsJsonObject().addProperty("date", today);
		}
		server.on("/yongmun/app/sale/saleChnlList.do", request -> {
			return Reply.ok().put("salechnllist", server.table("saleChannels"));
		});
		server.on("/yongmun/app/sale/saleList.do", request -> {
			Map<String, int[]> sums = new LinkedHashMap<>();
			int[] total = new int[2];
			for (JsonObject s : sales(server, request.get("farmNo"), request.get("startDay"), request.get("endDay"), request.get("saleChnlCd"))) {
				int[] sum = sums.computeIfAbsent(s.get("itemCode").getAsString(), k -> new int[2]);
				for (int[] x : new int[][] {sum, total}) {
					x[0] += s.get("qty").getAsInt();
					x[1] += s.get("qty").getAsInt() * s.get("price").getAsInt();
				}
			}
			List<JsonObject> rows = new ArrayList<>();
			for (Map.Entry<String, int[]> e : sums.entrySet()) {
				JsonObject item = item(server, e.getKey());
				rows.add(saleRow(item.get("kind").getAsString(), e.getKey(), item.get("name").getAsString(), e.getValue()));
			}
			rows.sort(Comparator.comparing(r -> r.get("category").getAsString()));
			if (!rows.isEmpty()) rows.add(0, saleRow("", "", "전체", total));
			return Reply.ok().put("salelist.list", rows);
		});
		server.on("/yongmun/app/sale/saleDetList.do", request -> {
			List<JsonObject> rows = new ArrayList<>();
			int total = 0;
			for (JsonObject s : sales(server, request.get("farmNo"), request.get("startDay"), request.get("endDay"), request.get("saleChnlCd"))) {
				JsonObject item = item(server, s.get("itemCode").getAsString());
				if (!request.get("itemId").isEmpty() && !request.get("itemId").equals(s.get("itemCode").getAsString())
						|| !request.get("stYear1").isEmpty() && !request.get("stYear1").equals(item.get("kind").getAsString())) continue;
				JsonObject row = new JsonObject();
				row.addProperty("channelName", channelName(server, s.get("channel").getAsString()));
				row.addProperty("goods", item.get("goods").getAsString());
				row.addProperty("unit", item.get("unit").getAsString());
				row.add("qty", s.get("qty"));
				row.add("unitPrice", s.get("price"));
				row.addProperty("amount", s.get("qty").getAsInt() * s.get("price").getAsInt());
				row.addProperty("date", s.get("date").getAsString());
				rows.add(row);
				total += row.get("amount").getAsInt();
			}
			rows.sort(Comparator.comparing((JsonObject r) -> r.get("channelName").getAsString()).thenComparing(r -> r.get("date").getAsString()));
			return Reply.ok().put("saledetlist.list", rows).put("SALE_TOT_AMT", total);
		});
		server.on("/yongmun/app/sale/nowSaleList.do", request -> {
			Map<String, int[]> sums = new LinkedHashMap<>();
			int[] total = new int[2];
			for (JsonObject s : sales(server, request.get("farmNo"), today, today, "")) {
				String name = item(server, s.get("itemCode").getAsString()).get("name").getAsString();
				for (int[] x : new int[][] {sums.computeIfAbsent(name, k -> new int[2]), total}) {
					x[0]++;
					x[1] += s.get("qty").getAsInt() * s.get("price").getAsInt();
				}
			}
			sums.put("합계", total);
			List<JsonObject> rows = new ArrayList<>();
			for (Map.Entry<String, int[]> e : sums.entrySet()) {
				JsonObject row = new JsonObject();
				row.addProperty("name", e.getKey());
				row.addProperty("count", e.getValue()[0]);
				row.addProperty("amount", e.getValue()[1]);
				rows.add(row);
			}
			return Reply.ok().put("nowsalelist", rows);
		});
	}

	/** A row of the sale list: the item (or "전체") with its quantity and amount. */
	private static JsonObject saleRow(String code, String itemCode, String category, int[] sum) {
		JsonObject row = new JsonObject();
		row.addProperty("code", code);
		row.addProperty("itemCode", itemCode);
		row.addProperty("category", category);
		row.addProperty("name", String.format("수량 %,d / %,d원", sum[0], sum[1]));
		return row;
	}

	/** The farm's stored sales from one day to another (yyyyMMdd) in a channel ("" for every channel). */
	static List<JsonObject> sales(FarmServer server, String farmNo, String from, String to, String channel) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonElement e : server.table("sales")) {
			JsonObject s = e.getAsJsonObject();
			String date = s.get("date").getAsString();
			if (s.get("farmNo").getAsString().equals(farmNo) && date.compareTo(from) >= 0 && date.compareTo(to) <= 0
					&& (channel.isEmpty() || channel.equals(s.get("channel").getAsString()))) list.add(s);
		}
		return list;
	}

	static JsonObject item(FarmServer server, String itemCode) {
		for (JsonElement e : server.table("saleItems")) {
			if (e.getAsJsonObject().get("itemCode").getAsString().equals(itemCode)) return e.getAsJsonObject();
		}
		return null;
	}

	static String channelName(FarmServer server, String code) {
		for (JsonElement e : server.table("saleChannels")) {
			if (e.getAsJsonObject().get("code").getAsString().equals(code)) return e.getAsJsonObject().get("name").getAsString();
		}
		return null;
	}
}
