/*
 * Builds the job board requests. The list and view are lookups parsed into ParcelWide, while
 * register and modify share post, which sets the eight post fields so the two stay in step; modify
 * then appends jobNo to name the post it changes. Deletion sends only farmNo and jobNo and
 * declares no result type.
 */
package app.farm.api;

import android.content.Context;

import app.json.JsonCallback;
import app.model.ParcelWide;

/**
 * Requests of the job board: the paged list of posts, one post, and register, modify and delete of the farm's own post.
 */
public class JobParser extends ApiRequest {

	/**
	 * Private, so requests come only from the static methods.
	 */
	private JobParser(String path) {
		super(path);
	}

	/** One page of posts, newest first, as "joblist" with "totRecordCount", "pageUnit" and "pageIndex"; 1000 when there is none. */
	public static void requestJobList(Context context, JsonCallback callback, String message, String farmNo, int pageIndex) {
		// pageIndex goes as an int; the paging fields of the reply give the page count, e.g.
		// totRecordCount 45 with pageUnit 10 makes five pages.
		new JobParser("/yongmun/app/job/jobList.do.do").param("farmNo", farmNo).param("pageIndex", pageIndex)
				.type("joblist", ParcelWide.class).start(context, callback, message);
	}

	/** One post, as "jobview". */
	public static void requestJobView(Context context, JsonCallback callback, String message, String farmNo, String jobNo) {
		new JobParser("/yongmun/app/job/jobView.do").param("farmNo", farmNo).param("jobNo", jobNo)
				.type("jobview", ParcelWide.class).start(context, callback, message);
	}

	/** Registers a post of the farm; the period is yyyyMMdd. */
	public static void registerJob(Context context, JsonCallback callback, String message, String farmNo, String title,
			String contents, String place, String job, String people, String period, String telephone) {
		post("/yongmun/app/job/jobRegProc.do", farmNo, title, contents, place, job, people, period, telephone)
				.start(context, callback, message);
	}

	/** Saves the farm's changes to its post. */
	public static void modifyJob(Context context, JsonCallback callback, String message, String farmNo, String title,
			String contents, String place, String job, String people, String period, String telephone, String jobNo) {
		// post returns the request unstarted, so modify can add jobNo before start; register sends
		// the same fields without it.
		post("/yongmun/app/job/jobModifyProc.do", farmNo, title, contents, place, job, people, period, telephone)
				.param("jobNo", jobNo).start(context, callback, message);
	}

	/** Deletes the farm's post. */
	public static void deleteJob(Context context, JsonCallback callback, String message, String farmNo, String jobNo) {
		new JobParser("/yongmun/app/job/jobDelProc.do").param("farmNo", farmNo).param("jobNo", jobNo)
				.start(context, callback, message);
	}

	/**
	 * Shared by register and modify; every field goes through as given, with no trimming and no
	 * check for null or empty values here.
	 */
	private static ApiRequest post(String path, String farmNo, String title, String contents, String place, String job,
			String people, String period, String telephone) {
		return new JobParser(path).param("farmNo", farmNo).param("title", title).param("contents", contents)
				.param("place", place).param("job", job).param("people", people).param("period", period)
				.param("telephone", telephone);
	}
}
