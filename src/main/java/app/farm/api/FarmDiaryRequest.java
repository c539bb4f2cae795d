/*
 * Builds the farm diary's POST requests. Each public method makes a new request for one server
 * path, adds its parameters through param (null values are dropped), and for reads registers the
 * model that a result key is parsed into. It then hands the request to a JsonLoader, which sends
 * it and returns it to the callback. The two shared helpers collect the fields that registering
 * and modifying have in common, and the modify variants add the record's id on top. Attached
 * photos switch the body from form encoding to multipart.
 */
package app.farm.api;

import android.content.Context;

import java.util.ArrayList;

import app.json.JsonCallback;
import app.model.FarmDiary;
import app.model.FarmDiaryItem;
import app.model.ParcelFour;
import app.model.ParcelRecord;

/**
 * Requests of the farm diary: the farm's crop items (cultivation periods yyyyMM) and the diary
 * entries of a crop item (work date yyyyMMdd), whose photos go up as JPEG files.
 */
public class FarmDiaryRequest extends ApiRequest {

	/**
	 * Private, so requests of this kind are only built by the static methods below.
	 */
	private FarmDiaryRequest(String path) {
		super(path);
	}

	/** The farm's crop items. */
	public static void listCultItems(Context context, JsonCallback callback, String message, String farmNo) {
		// The type key must equal a key of the reply's result object exactly, because parse looks
		// the type up by the whole key string. A JSON array under it becomes a list of ParcelFour
		// models; a single object becomes one model.
		new FarmDiaryRequest("/yongmun/app/diary/cultItemList.do").param("farmNo", farmNo)
				.type("cultitemlist.list", ParcelFour.class).start(context, callback, message);
	}

	/** One crop item in full. */
	public static void viewCultItem(Context context, JsonCallback callback, String message, String farmNo, String cultItemNo) {
		new FarmDiaryRequest("/yongmun/app/diary/cultItemView.do").param("farmNo", farmNo).param("cultItemNo", cultItemNo)
				.type("cultitemview", ParcelRecord.class).start(context, callback, message);
	}

	/** Deletes a crop item with its diary entries. */
	public static void deleteCultItem(Context context, JsonCallback callback, String message, String farmNo, String cultItemNo) {
		// No type is registered, so any result values come back as raw JSON values or null.
		new FarmDiaryRequest("/yongmun/app/diary/cultItemDelProc.do").param("farmNo", farmNo).param("cultItemNo", cultItemNo)
				.start(context, callback, message);
	}

	public static void registerCultItem(Context context, JsonCallback callback, String message, String farmNo, String itemName,
			String itemTypeName, String cultStartYm, String cultEndYm, String location, String lotNumber, String lotArea, String planCnt) {
		// Optional fields may be passed as null: param leaves them out of the body instead of
		// sending an empty value.
		cultItem(new FarmDiaryRequest("/yongmun/app/diary/cultItemRegProc.do"), farmNo, itemName, itemTypeName, cultStartYm,
				cultEndYm, location, lotNumber, lotArea, planCnt).start(context, callback, message);
	}

	public static void modifyCultItem(Context context, JsonCallback callback, String message, String farmNo, String cultItemNo,
			String itemName, String itemTypeName, String cultStartYm, String cultEndYm, String location, String lotNumber,
			String lotArea, String planCnt) {
		// This sends the same fields as registering plus cultItemNo. Parameters go into the body
		// in the order they were added.
		cultItem(new FarmDiaryRequest("/yongmun/app/diary/cultItemModifyProc.do"), farmNo, itemName, itemTypeName, cultStartYm,
				cultEndYm, location, lotNumber, lotArea, planCnt).param("cultItemNo", cultItemNo).start(context, callback, message);
	}

	/**
	 * Returns the same request object, so callers can keep chaining param and start on it.
	 */
	private static ApiRequest cultItem(ApiRequest request, String farmNo, String itemName, String itemTypeName,
			String cultStartYm, String cultEndYm, String location, String lotNumber, String lotArea, String planCnt) {
		return request.param("farmNo", farmNo).param("itemName", itemName).param("itemTypeName", itemTypeName)
				.param("cultStartYm", cultStartYm).param("cultEndYm", cultEndYm).param("location", location)
				.param("lotNumber", lotNumber).param("lotArea", lotArea).param("planCnt", planCnt);
	}

	/** The diary entries of a crop item. */
	public static void listDiary(Context context, JsonCallback callback, String message, String farmNo, String cultItemNo) {
		new FarmDiaryRequest("/yongmun/app/diary/diaryList.do").param("farmNo", farmNo).param("cultItemNo", cultItemNo)
				.type("diarylist.list", FarmDiaryItem.class).start(context, callback, message);
	}

	/** One diary entry with its photos. */
	public static void viewDiary(Context context, JsonCallback callback, String message, String farmNo, String diaryId) {
		new FarmDiaryRequest("/yongmun/app/diary/diaryView.do").param("farmNo", farmNo).param("diaryId", diaryId)
				.type("diaryview", FarmDiary.class).start(context, callback, message);
	}

	public static void deleteDiary(Context context, JsonCallback callback, String message, String farmNo, String diaryId) {
		new FarmDiaryRequest("/yongmun/app/diary/diaryDelProc.do").param("farmNo", farmNo).param("diaryId", diaryId)
				.start(context, callback, message);
	}

	/** Writes an entry for the crop item, with its photos. */
	public static void registerDiary(Context context, JsonCallback callback, String message, String farmNo, String cultItemNo,
			String workDate, String contents, String materialsInfo, String materialsPurpose, String whereToBuy,
			String shipmentCount, ArrayList<byte[]> photos) {
		// With an empty photo list the body is form-encoded; with any photo it becomes multipart.
		diary(new FarmDiaryRequest("/yongmun/app/diary/diaryRegProc.do"), farmNo, workDate, contents, materialsInfo,
				materialsPurpose, whereToBuy, shipmentCount, photos).param("cultItemNo", cultItemNo).start(context, callback, message);
	}

	/** Changes an entry: new photos are added, the photos of the given image ids removed. */
	public static void modifyDiary(Context context, JsonCallback callback, String message, String farmNo, String diaryId,
			String workDate, String contents, String materialsInfo, String materialsPurpose, String whereToBuy,
			String shipmentCount, ArrayList<byte[]> photos, ArrayList<String> deletedImageIds) {
		// Each id in deletedImageIds becomes its own deleteImageId parameter. A null or empty list
		// adds none.
		diary(new FarmDiaryRequest("/yongmun/app/diary/diaryModifyProc.do"), farmNo, workDate, contents, materialsInfo,
				materialsPurpose, whereToBuy, shipmentCount, photos).param("diaryId", diaryId)
				.param("deleteImageId", deletedImageIds).start(context, callback, message);
	}

	private static ApiRequest diary(ApiRequest request, String farmNo, String workDate, String contents, String materialsInfo,
			String materialsPurpose, String whereToBuy, String shipmentCount, ArrayList<byte[]> photos) {
		// photos must not be null, or the loop throws before the request is built. Every photo
		// shares the part name "photo"; multipartBody tells them apart by file name, photo0.jpg,
		// photo1.jpg and so on, following list order.
		for (byte[] photo : photos) request.file("photo", photo);
		// Files are kept apart from parameters, so attaching the photos before adding the fields
		// does not change the body. multipartBody always writes all parameters before any file.
		return request.param("farmNo", farmNo).param("workDate", workDate).param("contents", contents)
				.param("materialsInfo", materialsInfo).param("materialsPurpose", materialsPurpose)
				.param("whereToBuy", whereToBuy).param("shipmentCount", shipmentCount);
	}
}
