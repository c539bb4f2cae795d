package app.json;

import app.farm.api.ApiRequest;

/**
 * Receives the outcome of a JsonLoader request: cancel, progress or result.
 */
public interface JsonCallback {

	/**
	 * 취소.
	 */
	public void onCancel();

	/**
	 * 완료.<br>
	 * 결과 객체를 전달받는다.
	 * @param response 결과 취득.
	 */
	public void onResult(ApiRequest response);

	/**
	 * 진행중.(요청 처리 상태 전달)<br>
	 * 진행중인 객체를 넘겨준다.(처리 상태를 판단할 정보)
	 * @param response 결과 객체
	 */
	public void onProgress(Object response);
}
