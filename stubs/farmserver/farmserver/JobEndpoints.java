package farmserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The stand-in server's job board: posts newest first and paged, one post, and register, modify and delete,
 * which only the farm that wrote a post may do to it. A post whose period has passed is closed ("D").
 */
class JobEndpoints {

	private static final String[] FIELDS = {"title", "place", "job", "people", "period", "telephone"};

	static void register(FarmServer server) {
		server.on("/yongmun/app/job/jobList.do.do", request -> {
			List<JsonObject> jobs = new ArrayList<>();
			for (JsonElement e : server.table("jobs")) jobs.add(wire(server, e.getAsJsonObject()));
			if (jobs.isEmpty()) return Reply.fail(1000, "등록된 구인 글이 없습니다.");
			jobs.sort(Comparator.comparing((JsonObject j) -> j.get("email").getAsString())
					.thenComparing(j -> j.get("city").getAsInt()).reversed());
			return Reply.page(request, "joblist", jobs);
		});
		server.on("/yongmun/app/job/jobView.do", request -> {
			JsonObject job = find(server, request.get("jobNo"));
			return job == null ? gone() : Reply.ok().put("jobview", wire(server, job));
		});
		server.on("/yongmun/app/job/jobRegProc.do", request -> {
			JsonObject job = new JsonObject();
			int no = 0;
			for (JsonElement e : server.table("jobs")) no = Math.max(no, e.getAsJsonObject().get("jobNo").getAsInt());
			job.addProperty("jobNo", String.valueOf(no + 1));
			job.addProperty("farmNo", request.get("farmNo"));
			job.addProperty("regDate", LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE));
			fill(job, request);
			server.table("jobs").add(job);
			return Reply.ok();
		});
		server.on("/yongmun/app/job/jobModifyProc.do", request -> {
			JsonObject job = find(server, request.get("jobNo"));
			if (job == null) return gone();
			if (!job.get("farmNo").getAsString().equals(request.get("farmNo"))) return Reply.fail(301, "본인이 작성한 글만 수정할 수 있습니다.");
			fill(job, request);
			return Reply.ok();
		});
		server.on("/yongmun/app/job/jobDelProc.do", request -> {
			JsonObject job = find(server, request.get("jobNo"));
			if (job == null) return gone();
			if (!job.get("farmNo").getAsString().equals(request.get("farmNo"))) return Reply.fail(302, "본인이 작성한 글만 삭제할 수 있습니다.");
			server.table("jobs").remove(job);
			return Reply.ok();
		});
	}

	private static JsonObject find(FarmServer server, String jobNo) {
		for (JsonElement e : server.table("jobs")) {
			if (e.getAsJsonObject().get("jobNo").getAsString().equals(jobNo)) return e.getAsJsonObject();
		}
		return null;
	}

	private static Reply gone() {
		return Reply.fail(300, "삭제되었거나 없는 글입니다.");
	}

	/** Copies the form into the post (contents may be empty). */
	private static void fill(JsonObject job, Request request) {
		for (String f : FIELDS) job.addProperty(f, request.get(f).trim());
		job.addProperty("contents", request.get("contents") == null ? "" : request.get("contents"));
	}

	/** The post as the app reads it (app.model.ParcelWide), with the writer's farm name and its state. */
	private static JsonObject wire(FarmServer server, JsonObject job) {
		String today = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);
		JsonObject w = new JsonObject();
		w.addProperty("city", job.get("jobNo").getAsString());
		w.addProperty("country", job.get("title").getAsString());
		w.addProperty("hobby", job.get("contents").getAsString());
		w.addProperty("job", job.get("place").getAsString());
		w.addProperty("kind", job.get("job").getAsString());
		w.addProperty("language", job.get("people").getAsString());
		w.addProperty("nickname", job.get("period").getAsString());
		w.addProperty("mobile", job.get("telephone").getAsString());
		w.addProperty("alias", job.get("farmNo").getAsString());
		w.addProperty("district", AccountEndpoints.farm(server, job.get("farmNo").getAsString()).getAsJsonObject("session").get("zip").getAsString());
		w.addProperty("email", job.get("regDate").getAsString());
		w.addProperty("group", job.get("period").getAsString().compareTo(today) < 0 ? "D" : "R");
		return w;
	}
}
