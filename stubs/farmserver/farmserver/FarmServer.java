package farmserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the cooperative's farm server, which can't be had here: a small HTTP server on this
 * machine answering the app's /yongmun/app/*.do requests. Its data lives in memory, seeded from the
 * JSON files in its data folder (each file's members become tables); every endpoint computes its
 * answer from that data and the request. Start: FarmServer [port] [data folder].
 */
public class FarmServer {

	/** One endpoint: computes the reply to a request. */
	public interface Endpoint {
		Reply handle(Request request) throws Exception;
	}

	private final Map<String, Endpoint> endpoints = new HashMap<>();
	private final JsonObject data = new JsonObject();
	private final HttpServer http;

	public FarmServer(int port, File dataDir) throws IOException {
		File[] files = dataDir.listFiles((dir, name) -> name.endsWith(".json"));
		for (File f : files) {
			JsonObject tables = JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
			for (Map.Entry<String, JsonElement> e : tables.entrySet()) data.add(e.getKey(), e.getValue());
		}
		AccountEndpoints.register(this);
		NoticeEndpoints.register(this);
		JobEndpoints.register(this);
		ShipEndpoints.register(this);
		ProdEndpoints.register(this);
		DiaryEndpoints.register(this);
		SaleEndpoints.register(this);
		PaymentEndpoints.register(this);
		PageEndpoints.register(this);
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::serve);
		http.start();
	}

	/** Registers an endpoint; a path ending in "/" serves every path below it. */
	public void on(String path, Endpoint endpoint) {
		endpoints.put(path, endpoint);
	}

	/** The table of that name from the data files. */
	public JsonArray table(String name) {
		return data.getAsJsonArray(name);
	}

	public JsonObject data() {
		return data;
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	private synchronized void serve(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Endpoint endpoint = endpoints.get(path);
		for (String p = path; endpoint == null && p.lastIndexOf('/') > 0; ) {
			p = p.substring(0, p.lastIndexOf('/'));
			endpoint = endpoints.get(p + "/");
		}
		Reply reply;
		try {
			reply = endpoint == null ? null : endpoint.handle(new Request(exchange));
		} catch (Exception e) {
			e.printStackTrace();
			reply = Reply.fail(9999, "서버 오류: " + e);
		}
		if (reply == null) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		exchange.getResponseHeaders().set("Content-Type", reply.contentType);
		exchange.sendResponseHeaders(200, reply.body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(reply.body);
		out.close();
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		File dir = new File(args.length > 1 ? args[1] : "stubs/farmserver/data");
		FarmServer server = new FarmServer(port, dir);
		System.out.println("Farm server stand-in on http://127.0.0.1:" + server.getPort());
	}
}
