package farmserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.List;

/** A reply of the stand-in server: JSON {"resultCode", "resultMessage", "result"} or a file's bytes. */
public class Reply {

	private static final Gson GSON = new Gson();
	private static final int PAGE_UNIT = 5;

	final JsonObject json;
	byte[] body;
	String contentType;

	private Reply(JsonObject json, byte[] body, String contentType) {
		this.json = json;
		this.body = body;
		this.contentType = contentType;
	}

	/** Success, with no results yet. */
	public static Reply ok() {
		return fail(0, "");
	}

	/** A non-zero result code with the message the app shows. */
	public static Reply fail(int code, String message) {
		JsonObject json = new JsonObject();
		json.addProperty("resultCode", code);
		json.addProperty("resultMessage", message);
		json.add("result", new JsonObject());
		Reply reply = new Reply(json, null, "application/json; charset=UTF-8");
		reply.body = json.toString().getBytes(StandardCharsets.UTF_8);
		return reply;
	}

	/** A file download. */
	public static Reply file(byte[] body, String contentType) {
		return new Reply(null, body, contentType);
	}

	/** One page (the request's pageIndex, from 1) of five rows under the key, with the paging counts. */
	public static Reply page(Request request, String key, List<?> rows) {
		int page = request.get("pageIndex") == null ? 1 : Integer.parseInt(request.get("pageIndex"));
		int from = Math.min((page - 1) * PAGE_UNIT, rows.size());
		return ok().put(key, rows.subList(from, Math.min(from + PAGE_UNIT, rows.size())))
				.put("totRecordCount", rows.size()).put("pageUnit", PAGE_UNIT).put("pageIndex", page);
	}

	/** Adds a result under the key; any value that Gson can write (JsonElement, String, Number, lists). */
	public Reply put(String key, Object value) {
		json.getAsJsonObject("result").add(key, GSON.toJsonTree(value));
		body = json.toString().getBytes(StandardCharsets.UTF_8);
		return this;
	}
}
