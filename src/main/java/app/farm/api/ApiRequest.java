package app.farm.api;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.json.JsonCallback;
import app.json.JsonLoader;
import app.log.FileUtils;
import app.log.Logger;

/**
 * One request to the farm server and its reply. send() posts the parameters (multipart when files are
 * attached) to the path on the server that ServerConfig names, and parses the JSON reply
 * {"resultCode", "resultMessage", "result": {key: value}} into the HTTP status, result code, message
 * and a result map. A value whose key has a registered model type becomes that model (a JSON array a
 * list of them), filled through its setters: JSON key "name" goes to setName(...).
 * send() never throws: a failure leaves an HTTP status other than 200.
 */
public class ApiRequest {

	private static final String BOUNDARY = "----FarmAppBoundary";

	private final String path;
	private final List<String[]> params = new ArrayList<String[]>();
	private final List<Object[]> files = new ArrayList<Object[]>();
	private final Map<String, Class<?>> types = new HashMap<String, Class<?>>();

	private int httpStatus;
	private int resultCode;
	private String resultMessage;
	private final Map<String, Object> result = new HashMap<String, Object>();

	protected ApiRequest(String path) {
		this.path = path;
	}

	/** Adds a parameter; null values are left out, arrays and lists repeat the name. */
	protected ApiRequest param(String name, Object value) {
		if (value instanceof Object[]) {
			for (Object v : (Object[]) value) param(name, v);
		} else if (value instanceof List) {
			for (Object v : (List<?>) value) param(name, v);
		} else if (value != null) {
			params.add(new String[]{name, String.valueOf(value)});
		}
		return this;
	}

	/** Attaches a JPEG file under the given part name. */
	protected ApiRequest file(String name, byte[] data) {
		files.add(new Object[]{name, data});
		return this;
	}

	/** The model that the value under this result key is parsed into. */
	protected ApiRequest type(String key, Class<?> model) {
		types.put(key, model);
		return this;
	}

	/** Sends this request through a JsonLoader; the callback gets it back with the reply. */
	protected void start(Context context, JsonCallback callback, String message) {
		new JsonLoader(context, callback, message).start(this);
	}

	public void send() {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(ServerConfig.getBaseUrl() + path).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			byte[] body = files.isEmpty() ? formBody() : multipartBody();
			conn.setRequestProperty("Content-Type", files.isEmpty()
					? "application/x-www-form-urlencoded; charset=UTF-8"
					: "multipart/form-data; boundary=" + BOUNDARY);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			httpStatus = conn.getResponseCode();
			if (httpStatus == HttpURLConnection.HTTP_OK) {
				parse(new String(FileUtils.readAll(conn.getInputStream()), "UTF-8"));
			}
		} catch (Exception e) {
			Logger.logError("ApiRequest " + path + " : " + e);
			httpStatus = -1;
		} finally {
			if (conn != null) conn.disconnect();
		}
	}

	private byte[] formBody() throws Exception {
		StringBuilder sb = new StringBuilder();
		for (String[] p : params) {
			if (sb.length() > 0) sb.append('&');
			sb.append(URLEncoder.encode(p[0], "UTF-8")).append('=').append(URLEncoder.encode(p[1], "UTF-8"));
		}
		return sb.toString().getBytes("UTF-8");
	}

	private byte[] multipartBody() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (String[] p : params) {
			out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + p[0] + "\"\r\n\r\n"
					+ p[1] + "\r\n").getBytes("UTF-8"));
		}
		for (int i = 0; i < files.size(); i++) {
			out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + files.get(i)[0]
					+ "\"; filename=\"photo" + i + ".jpg\"\r\nContent-Type: image/jpeg\r\n\r\n").getBytes("UTF-8"));
			out.write((byte[]) files.get(i)[1]);
			out.write("\r\n".getBytes("UTF-8"));
		}
		out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
		return out.toByteArray();
	}

	private void parse(String text) throws Exception {
		JSONObject reply = new JSONObject(text);
		resultCode = reply.optInt("resultCode");
		resultMessage = reply.optString("resultMessage");
		JSONObject values = reply.optJSONObject("result");
		if (values == null) return;
		for (java.util.Iterator<String> it = values.keys(); it.hasNext(); ) {
			String key = it.next();
			Object value = values.get(key);
			Class<?> model = types.get(key);
			if (model == null) {
				result.put(key, value == JSONObject.NULL ? null : value);
			} else if (value instanceof JSONArray) {
				result.put(key, toList((JSONArray) value, model));
			} else {
				result.put(key, convert(value, model));
			}
		}
	}

	private static ArrayList<Object> toList(JSONArray array, Type element) throws Exception {
		ArrayList<Object> list = new ArrayList<Object>();
		for (int i = 0; i < array.length(); i++) list.add(convert(array.get(i), element));
		return list;
	}

	/** Converts a JSON value to the type a setter takes: text, numbers, arrays, lists or a model. */
	private static Object convert(Object value, Type type) throws Exception {
		if (value == JSONObject.NULL) return null;
		if (type instanceof ParameterizedType) {
			return toList((JSONArray) value, ((ParameterizedType) type).getActualTypeArguments()[0]);
		}
		Class<?> c = (Class<?>) type;
		if (c == String.class) return String.valueOf(value);
		if (c == int.class || c == Integer.class) return Integer.valueOf(String.valueOf(value));
		if (c == int[].class) {
			JSONArray array = (JSONArray) value;
			Object out = java.lang.reflect.Array.newInstance(c.getComponentType(), array.length());
			for (int i = 0; i < array.length(); i++) {
				java.lang.reflect.Array.set(out, i, convert(array.get(i), c.getComponentType()));
			}
			return out;
		}
		Object model = c.newInstance();
		JSONObject object = (JSONObject) value;
		for (Method m : c.getMethods()) {
			String name = m.getName();
			if (name.length() > 3 && name.startsWith("set") && m.getParameterTypes().length == 1) {
				String key = Character.toLowerCase(name.charAt(3)) + name.substring(4);
				if (object.has(key)) m.invoke(model, convert(object.get(key), m.getGenericParameterTypes()[0]));
			}
		}
		return model;
	}

	public int getHttpStatus() {
		return httpStatus;
	}

	public int getResultCode() {
		return resultCode;
	}

	public String getResultMessage() {
		return resultMessage;
	}

	/** The server path of this request, e.g. /yongmun/app/sale/saleChnlList.do. */
	public String getPath() {
		return path;
	}

	public Map<String, Object> getResult() {
		return result;
	}
}
