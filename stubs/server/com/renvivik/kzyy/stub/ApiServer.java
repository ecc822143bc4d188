// Stand-in for the app's API server: answers the app's addresses by path from its own state and stubs/server/sample-data.json.
package com.renvivik.kzyy.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reached through the JVM's http proxy setting, so the host of the address is ignored. Every answer is built from
 * the users and archives it holds and from the sample data file (paths relative to the project root).
 */
public class ApiServer {
	private static final String DIR = "stubs/server/";
	private static final String JSON = "application/json; charset=utf-8";
	private static final String HTML = "text/html; charset=utf-8";
	private static final String NO_DATA = "暂时无数据";

	private final HttpServer server;
	private final JsonObject data;
	private final Gson gson = new Gson();
	private final Map<String, JsonObject> users = new LinkedHashMap<>();
	private final Map<String, JsonObject> myArchives = new HashMap<>();
	private final Map<String, List<JsonObject>> familyArchives = new HashMap<>();
	private int lastNumber = 100000;
	private final Map<String, String> fixedBodies = new HashMap<>();

	private ApiServer(int port) throws IOException {
		data = JsonParser.parseString(read(DIR + "sample-data.json")).getAsJsonObject();
		for (JsonElement user : data.getAsJsonArray("users")) {
			users.put(str(user.getAsJsonObject(), "Mobile"), user.getAsJsonObject());
		}
		for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("myArchives").entrySet()) {
			saveArchive(e.getKey(), e.getValue().getAsJsonObject(), false);
		}
		for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("familyArchives").entrySet()) {
			for (JsonElement archive : e.getValue().getAsJsonArray()) {
				saveArchive(e.getKey(), archive.getAsJsonObject(), true);
			}
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** Starts the server on 127.0.0.1; port 0 takes a free port. */
	public static ApiServer start(int port) throws IOException {
		return new ApiServer(port);
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** From now on answers this path with this body (status 200, as text), as a server that has gone wrong may. */
	public void answer(String path, String body) {
		fixedBodies.put(path, body);
	}

	private void handle(HttpExchange exchange) throws IOException {
		// A proxied request names the whole address; "News//Detail" and "News/" are the same paths as "News/Detail", "News".
		String path = exchange.getRequestURI().getPath().replaceAll("/+", "/").replaceAll("(.)/$", "$1");
		Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
		if (fixedBodies.containsKey(path)) {
			send(exchange, 200, HTML, fixedBodies.get(path).getBytes(StandardCharsets.UTF_8));
			return;
		}
		String type = JSON;
		Object answer;
		switch (path) {
		case "/AppApi/UserLogin":
			answer = login(q.get("mobile"), q.get("password"));
			break;
		case "/AppApi/Register":
			answer = register(q.get("mobile"), q.get("password"));
			break;
		case "/AppApi/UpdateUser":
			type = HTML;
			answer = changePassword(q.get("U_M_ID"), q.get("oldpassword"), q.get("password"));
			break;
		case "/AppApi/GetAllclock":
			answer = medicationRecords(q.get("mobile"));
			break;
		case "/AppApi/GetCockById":
			answer = medicationRecord(q.get("id"));
			break;
		case "/AppApi/GetHealth":
			answer = checkups(q.get("mobile"));
			break;
		case "/HealthArchives/MyArchives":
			answer = myArchives.get(q.get("m"));
			break;
		case "/HealthArchives/FamilyArchives":
			List<JsonObject> family = familyArchives.get(q.get("m"));
			answer = family == null || family.isEmpty() ? null : family;
			break;
		case "/HealthArchives/SaveMyArchives":
		case "/HealthArchives/SaveFamilyArchives":
			answer = saveArchive(q.get("m"), JsonParser.parseString(q.get("data")).getAsJsonObject(),
					path.contains("Family"));
			break;
		case "/HealthArchives/Delete":
			answer = deleteArchive(q.get("id"));
			break;
		case "/Index/Data":
			answer = home(q.get("m"));
			break;
		case "/News":
			type = HTML;
			answer = newsPage();
			break;
		case "/News/Detail":
			type = HTML;
			answer = newsDetailPage(q.get("id"));
			break;
		case "/comment":
			type = HTML;
			answer = communityPage();
			break;
		default:
			File picture = new File(DIR + "img", new File(path).getName());
			if (path.startsWith("/img/") && picture.isFile()) {
				send(exchange, 200, "image/png", Files.readAllBytes(picture.toPath()));
			} else {
				send(exchange, 404, HTML, "not found".getBytes(StandardCharsets.UTF_8));
			}
			return;
		}
		String body = answer instanceof String ? (String) answer : gson.toJson(answer);
		send(exchange, 200, type, body.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** The user's fields without the password, as UserInfo and RegisterInfo read them; the login ID is the phone. */
	private JsonObject userAnswer(JsonObject user) {
		JsonObject answer = user.deepCopy();
		answer.remove("password");
		answer.addProperty("ID", str(user, "Mobile"));
		answer.addProperty("status", "success");
		answer.addProperty("LoginTime", now());
		return answer;
	}

	private static JsonObject error(String info) {
		JsonObject answer = new JsonObject();
		answer.addProperty("status", "error");
		answer.addProperty("info", info);
		return answer;
	}

	private JsonObject login(String mobile, String password) {
		JsonObject user = users.get(mobile);
		if (user == null) {
			return error("用户不存在");
		}
		return str(user, "password").equals(password) ? userAnswer(user) : error("密码错误");
	}

	private JsonObject register(String mobile, String password) {
		if (users.containsKey(mobile)) {
			return error("该手机号已注册");
		}
		JsonObject user = new JsonObject();
		user.addProperty("Mobile", mobile);
		user.addProperty("password", password);
		user.addProperty("Sex", 2);
		user.addProperty("jf", 0);
		user.addProperty("Level", 0);
		users.put(mobile, user);
		return userAnswer(user);
	}

	private String changePassword(String id, String oldPassword, String password) {
		JsonObject user = users.get(id);
		if (user == null || !str(user, "password").equals(oldPassword)) {
			return "0";
		}
		user.addProperty("password", password);
		return "1";
	}

	/** The sample records belong to the users of the sample data file; a phone registered here has none yet. */
	private boolean hasSamples(String mobile) {
		for (JsonElement user : data.getAsJsonArray("users")) {
			if (str(user.getAsJsonObject(), "Mobile").equals(mobile)) {
				return true;
			}
		}
		return false;
	}

	/** Alarmbean: the sample medication records (Date, PName, ID) for a seeded phone. */
	private JsonObject medicationRecords(String mobile) {
		JsonObject answer = new JsonObject();
		if (!hasSamples(mobile)) {
			answer.addProperty("status", NO_DATA);
			return answer;
		}
		JsonArray items = new JsonArray();
		for (JsonElement record : data.getAsJsonArray("records")) {
			JsonObject item = new JsonObject();
			for (String key : new String[] {"Date", "PName", "ID"}) {
				item.add(key, record.getAsJsonObject().get(key));
			}
			items.add(item);
		}
		answer.addProperty("status", "success");
		answer.add("Alarmclock", items);
		return answer;
	}

	/** MedicineInfo: the whole sample record with that ID. */
	private JsonObject medicationRecord(String id) {
		for (JsonElement record : data.getAsJsonArray("records")) {
			if (str(record.getAsJsonObject(), "ID").equals(id)) {
				JsonObject answer = record.getAsJsonObject().deepCopy();
				answer.addProperty("status", "success");
				return answer;
			}
		}
		return error("没有该用药记录");
	}

	/** HealthResponse: the sample check-ups for a seeded phone. */
	private JsonObject checkups(String mobile) {
		JsonObject answer = new JsonObject();
		if (hasSamples(mobile)) {
			answer.addProperty("status", "success");
			answer.add("Health", data.getAsJsonArray("checkups"));
		} else {
			answer.addProperty("status", NO_DATA);
		}
		return answer;
	}

	/** Stores a personal archive (one a phone) or a family one (replacing the one with its HMA_Number). */
	private JsonObject saveArchive(String mobile, JsonObject archive, boolean family) {
		if (str(archive, "HMA_Number").isEmpty()) {
			archive.addProperty("HMA_Number", String.valueOf(++lastNumber));
			if (str(archive, "HMA_Date").isEmpty()) {
				archive.addProperty("HMA_Date", now());
			}
		}
		if (!family) {
			myArchives.put(mobile, archive);
			return archive;
		}
		List<JsonObject> list = familyArchives.computeIfAbsent(mobile, m -> new ArrayList<>());
		list.removeIf(a -> str(a, "HMA_Number").equals(str(archive, "HMA_Number")));
		list.add(archive);
		return archive;
	}

	private JsonObject deleteArchive(String number) {
		boolean deleted = myArchives.values().removeIf(a -> str(a, "HMA_Number").equals(number));
		for (List<JsonObject> list : familyArchives.values()) {
			deleted |= list.removeIf(a -> str(a, "HMA_Number").equals(number));
		}
		JsonObject answer = new JsonObject();
		answer.addProperty("IsMsg", deleted);
		return answer;
	}

	/** Home: banners, news and posts for all; the latest check-up (U_H_ keys) and the archives of that phone. */
	private JsonObject home(String mobile) {
		JsonObject home = new JsonObject();
		home.add("Banner", data.get("banners"));
		JsonArray health = new JsonArray();
		if (hasSamples(mobile)) {
			JsonObject latest = null;
			for (JsonElement c : data.getAsJsonArray("checkups")) {
				if (latest == null || str(c.getAsJsonObject(), "Date").compareTo(str(latest, "Date")) > 0) {
					latest = c.getAsJsonObject();
				}
			}
			JsonObject checkup = new JsonObject();
			for (Map.Entry<String, JsonElement> e : latest.entrySet()) {
				checkup.add("U_H_" + e.getKey(), e.getValue());
			}
			health.add(checkup);
		}
		home.add("health", health);
		JsonArray mine = new JsonArray();
		if (myArchives.containsKey(mobile)) {
			mine.add(myArchives.get(mobile));
		}
		home.add("myarchives", mine);
		home.add("familyarchives", gson.toJsonTree(familyArchives.getOrDefault(mobile, new ArrayList<>())));
		home.add("healthnews", data.get("healthnews"));
		home.add("community", data.get("community"));
		return home;
	}

	private String newsPage() {
		StringBuilder page = new StringBuilder("<html><body><h3>健康资讯</h3>");
		for (JsonElement n : data.getAsJsonArray("healthnews")) {
			page.append("<p><a href=\"/News/Detail?id=").append(str(n.getAsJsonObject(), "HN_ID")).append("\">")
					.append(str(n.getAsJsonObject(), "HN_Title")).append("</a></p>");
		}
		return page.append("</body></html>").toString();
	}

	private String newsDetailPage(String id) {
		for (JsonElement n : data.getAsJsonArray("healthnews")) {
			if (str(n.getAsJsonObject(), "HN_ID").equals(id)) {
				return "<html><body><h3>" + str(n.getAsJsonObject(), "HN_Title") + "</h3><p>"
						+ str(n.getAsJsonObject(), "HN_SubContent") + "</p></body></html>";
			}
		}
		return "<html><body>没有该资讯</body></html>";
	}

	/** The community page: each post with a link that dials its author and one that copies its title. */
	private String communityPage() throws IOException {
		StringBuilder page = new StringBuilder("<html><body><h3>社区互动</h3>");
		for (JsonElement p : data.getAsJsonArray("community")) {
			String title = str(p.getAsJsonObject(), "HC_Title");
			page.append("<p>").append(title).append("<br>").append(str(p.getAsJsonObject(), "HC_SubTitle"))
					.append("<br><a href=\"tel:").append(str(p.getAsJsonObject(), "HC_UserID")).append("\">联系作者</a> ")
					.append("<a href=\"copy:").append(URLEncoder.encode(title, "UTF-8")).append("\">复制标题</a></p>");
		}
		return page.append("</body></html>").toString();
	}

	private static Map<String, String> query(String raw) throws IOException {
		Map<String, String> map = new HashMap<>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return map;
	}

	private static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static String read(String file) throws IOException {
		return new String(Files.readAllBytes(new File(file).toPath()), StandardCharsets.UTF_8);
	}
}
