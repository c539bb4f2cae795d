package farmserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in server's diary endpoints: a farm's crop items (periods yyyyMM) and the diary entries
 * of each (work date yyyyMMdd) with their photos. Uploaded photos are kept in memory and served at
 * the image paths the entries name.
 */
class DiaryEndpoints {

	private static final String[] CULT_FIELDS = {"itemName", "itemTypeName", "cultStartYm", "cultEndYm", "location", "lotNumber", "lotArea"};
	private static final String[] DIARY_FIELDS = {"workDate", "contents", "materialsInfo", "materialsPurpose", "whereToBuy", "shipmentCount"};

	static void register(FarmServer server) {
		Map<String, byte[]> photos = new HashMap<>();
		int[] lastImageId = {0};

		server.on("/yongmun/app/diary/cultItemList.do", request -> {
			List<JsonObject> items = new ArrayList<>();
			for (JsonElement e : server.table("cultItems")) {
				JsonObject c = e.getAsJsonObject();
				if (!c.get("farmNo").getAsString().equals(request.get("farmNo"))) continue;
				JsonObject row = new JsonObject();
				row.add("red", c.get("cultItemNo"));
				row.add("blue", c.get("itemName"));
				row.add("green", c.get("itemTypeName"));
				row.addProperty("alpha", dotted(c, "cultStartYm") + " ~ " + dotted(c, "cultEndYm"));
				items.add(row);
			}
			if (items.isEmpty()) return Reply.fail(1000, "등록된 품목이 없습니다.");
			items.sort(Comparator.comparing(row -> row.get("blue").getAsString()));
			return Reply.ok().put("cultitemlist.list", items);
		});
		server.on("/yongmun/app/diary/cultItemView.do", request -> {
			JsonObject c = cultItem(server, request);
			if (c == null) return Reply.fail(100, "없는 품목입니다.");
			JsonObject view = new JsonObject();
			view.add("finish", c.get("cultItemNo"));
			view.add("size", c.get("itemName"));
			view.add("shape", c.get("itemTypeName"));
			view.addProperty("style", dotted(c, "cultStartYm"));
			view.addProperty("brand", dotted(c, "cultEndYm"));
			view.add("color", c.get("location"));
			view.add("model", c.get("lotNumber"));
			view.add("material", c.get("lotArea"));
			view.add("serial", c.get("planCnt"));
			return Reply.ok().put("cultitemview", view);
		});
		server.on("/yongmun/app/diary/cultItemRegProc.do", request -> {
			JsonObject c = new JsonObject();
			c.addProperty("cultItemNo", String.valueOf(lastId(server.table("cultItems"), "cultItemNo") + 1));
			c.addProperty("farmNo", request.get("farmNo"));
			setCultItem(c, request);
			server.table("cultItems").add(c);
			return Reply.ok();
		});
		server.on("/yongmun/app/diary/cultItemModifyProc.do", request -> {
			JsonObject c = cultItem(server, request);
			if (c == null) return Reply.fail(100, "없는 품목입니다.");
			setCultItem(c, request);
			return Reply.ok();
		});
		server.on("/yongmun/app/diary/cultItemDelProc.do", request -> {
			JsonObject c = cultItem(server, request);
			if (c == null) return Reply.fail(100, "없는 품목입니다.");
			for (JsonElement e : server.table("diaries").deepCopy()) {
				if (e.getAsJsonObject().get("cultItemNo").equals(c.get("cultItemNo"))) deleteDiary(server, e.getAsJsonObject(), photos);
			}
			server.table("cultItems").remove(c);
			return Reply.ok();
		});

		server.on("/yongmun/app/diary/diaryList.do", request -> {
			JsonObject c = cultItem(server, request);
			if (c == null) return Reply.fail(100, "없는 품목입니다.");
			List<JsonObject> rows = new ArrayList<>();
			for (JsonElement e : server.table("diaries")) {
				JsonObject d = e.getAsJsonObject();
				if (!d.get("cultItemNo").equals(c.get("cultItemNo"))) continue;
				JsonObject row = new JsonObject();
				row.add("diaryId", d.get("diaryId"));
				row.add("workDate", d.get("workDate"));
				row.add("contents", d.get("contents"));
				rows.add(row);
			}
			if (rows.isEmpty()) return Reply.fail(1000, "작성된 영농일지가 없습니다.");
			rows.sort(Comparator.comparing((JsonObject row) -> row.get("workDate").getAsString()).reversed());
			return Reply.ok().put("diarylist.list", rows);
		});
		server.on("/yongmun/app/diary/diaryView.do", request -> {
			JsonObject d = diary(server, request);
			if (d == null) return Reply.fail(102, "삭제되었거나 없는 영농일지입니다.");
			return Reply.ok().put("diaryview", d);
		});
		server.on("/yongmun/app/diary/diaryRegProc.do", request -> {
			JsonObject c = cultItem(server, request);
			if (c == null) return Reply.fail(100, "없는 품목입니다.");
			JsonObject d = new JsonObject();
			d.addProperty("diaryId", String.valueOf(lastId(server.table("diaries"), "diaryId") + 1));
			d.add("cultItemNo", c.get("cultItemNo"));
			d.add("images", new JsonArray());
			setDiary(d, request, photos, lastImageId);
			server.table("diaries").add(d);
			return Reply.ok();
		});
		server.on("/yongmun/app/diary/diaryModifyProc.do", request -> {
			JsonObject d = diary(server, request);
			if (d == null) return Reply.fail(102, "삭제되었거나 없는 영농일지입니다.");
			for (JsonElement image : d.getAsJsonArray("images").deepCopy()) {
				if (request.all("deleteImageId").contains(image.getAsJsonObject().get("imageId").getAsString())) {
					photos.remove(image.getAsJsonObject().get("imagePath").getAsString());
					d.getAsJsonArray("images").remove(image);
				}
			}
			setDiary(d, request, photos, lastImageId);
			return Reply.ok();
		});
		server.on("/yongmun/app/diary/diaryDelProc.do", request -> {
			JsonObject d = diary(server, request);
			if (d == null) return Reply.fail(102, "삭제되었거나 없는 영농일지입니다.");
			deleteDiary(server, d, photos);
			return Reply.ok();
		});
		server.on("/yongmun/upload/diary/", request ->
				photos.containsKey(request.path) ? Reply.file(photos.get(request.path), "image/jpeg") : null);
	}

	/** The requested crop item if it is the requesting farm's, or null. */
	private static JsonObject cultItem(FarmServer server, Request request) {
		for (JsonElement e : server.table("cultItems")) {
			JsonObject c = e.getAsJsonObject();
			if (c.get("cultItemNo").getAsString().equals(request.get("cultItemNo"))
					&& c.get("farmNo").getAsString().equals(request.get("farmNo"))) return c;
		}
		return null;
	}

	/** The requested diary entry if its crop item is the requesting farm's, or null. */
	private static JsonObject diary(FarmServer server, Request request) {
		for (JsonElement e : server.table("diaries")) {
			JsonObject d = e.getAsJsonObject();
			if (!d.get("diaryId").getAsString().equals(request.get("diaryId"))) continue;
			for (JsonElement c : server.table("cultItems")) {
				if (c.getAsJsonObject().get("cultItemNo").equals(d.get("cultItemNo"))
						&& c.getAsJsonObject().get("farmNo").getAsString().equals(request.get("farmNo"))) return d;
			}
		}
		return null;
	}

	private static void setCultItem(JsonObject c, Request request) {
		for (String field : CULT_FIELDS) c.addProperty(field, request.get(field));
		c.addProperty("planCnt", request.get("planCnt") == null ? "" : request.get("planCnt"));
	}

	/** Sets the entry's fields (absent ones empty) and adds the uploaded photos. */
	private static void setDiary(JsonObject d, Request request, Map<String, byte[]> photos, int[] lastImageId) {
		for (String field : DIARY_FIELDS) d.addProperty(field, request.get(field) == null ? "" : request.get(field));
		for (byte[] photo : request.files("photo")) {
			JsonObject image = new JsonObject();
			image.addProperty("imageId", String.valueOf(++lastImageId[0]));
			image.addProperty("imagePath", "/yongmun/upload/diary/" + lastImageId[0] + ".jpg");
			photos.put(image.get("imagePath").getAsString(), photo);
			d.getAsJsonArray("images").add(image);
		}
	}

	private static void deleteDiary(FarmServer server, JsonObject d, Map<String, byte[]> photos) {
		for (JsonElement image : d.getAsJsonArray("images")) photos.remove(image.getAsJsonObject().get("imagePath").getAsString());
		server.table("diaries").remove(d);
	}

	private static int lastId(JsonArray table, String key) {
		int last = 0;
		for (JsonElement e : table) last = Math.max(last, e.getAsJsonObject().get(key).getAsInt());
		return last;
	}

	/** A yyyyMM field as yyyy.MM. */
	private static String dotted(JsonObject c, String key) {
		String ym = c.get(key).getAsString();
		return ym.substring(0, 4) + "." + ym.substring(4);
	}
}
