/*
 * Stand-in for the branch's REST server (the app's own server, which cannot be had): a small HTTP
 * server on a loopback port that answers every request of RequestSetting.HttpHandleAddress the way
 * the request threads parse it, working on in-memory data loaded from seed.json in its base folder.
 * GETYANZHENGMA prints "SMS <phone> <code>" on the console in place of the SMS gateway. It also
 * stands in for the vendor's update server: POST /download/renewApk.mob answers the apks of appId.
 */
package com.example.hongshizi.server;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.fileupload.MultipartStream;

public class HongshiziServer {
	private static final String REST = "/RedCross/rest/";
	private static final String UPLOAD = "/RedCross/upload/";
	private static final String HOME_AREA = "47";
	private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping()
			.setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

	/** List requests: name, table, reply key, fields that filter, item keys. */
	private static final String[][] LISTS = {
			{ "huoqudiqu", "areas", "list", "fatherId", "id,name" },
			{ "huoquxiaoxi", "messages", "list", "userId,id,state", "id,title,details,state,time,type" },
			{ "yijianfankuilist", "feedbacks", "list", "userId", "id,title,details,state" },
			{ "yijianfankuihuifu", "replies", "list", "suggestId", "details" },
			{ "huoqunewstype", "newsTypes", "list", "areaId", "id,title" },
			{ "gonggaopingtailist", "news", "news", "areaId,typeId", "id,title,image" },
			{ "gonggaopingtai", "news", "list", "id", "id,title,details,image" },
			{ "xiangmutype", "projectTypes", "list", "areaId", "id,title" },
			{ "xiangmujuanzeng", "projects", "list", "areaId,typeId", "id,title,image" },
			{ "xiangmuxiangqing", "projects", "list", "id", "id,title,details,image" },
			{ "huoquzhiyuanduiwu", "teams", "list", "areaId", "id,title" },
			{ "peixunlist", "trainings", "list", "areaId", "id,title,details,image" },
			{ "onlinexuexi", "lessons", "learn", "areaId", "id,title,details,image,url" },
			{ "kepuzhishilist", "sciences", "kopp", "areaId", "id,title" },
			{ "zhiyuanfuwu", "services", "list", "areaId", "id,title,details,image" },
			{ "producttype", "productTypes", "list", "areaId", "id,name,details,image" },
			{ "product", "products", "list", "typeId", "id,title,score,price,details,image" },
			{ "jigoumingpian", "organisations", "list", "areaId", "address,webAddress,phone" },
			{ "iwantjuanwu", "goods", "list", "areaId", "phone,details" },
			{ "qiguanjuanzeng", "organs", "list", "areaId", "address,phone" },
			{ "jianjie", "introductions", "list", "areaId", "title,details" },
			{ "huoqulunboxiangqing", "carousels", "list", "imageId", "details" },
			{ "wodeqiuzhu", "helps", "list", "userId", "id,title" },
			{ "xiangqingqiuzhu", "helps", "list", "id", "id,title,details,imagea,imageb,imagec" } };
	/** Filter fields for which "0" means all. */
	private static final List<String> ZERO_ALL = Arrays.asList("typeId", "id", "state");

	private record Upload(String name, byte[] data) {
	}

	private final Path saved;
	private final Map<String, List<Map<String, Object>>> db;
	private final Map<String, String> codes = new HashMap<>();
	private final Random random = new Random();
	private final ExecutorService pool;
	private final HttpServer http;

	/** Starts a server on 127.0.0.1 (port 0: any free port) with the data of baseDir/seed.json. */
	public static HongshiziServer start(int port, String baseDir) throws IOException {
		return new HongshiziServer(port, Paths.get(baseDir));
	}

	private HongshiziServer(int port, Path base) throws IOException {
		try (Reader in = Files.newBufferedReader(base.resolve("seed.json"), UTF_8)) {
			db = GSON.fromJson(in, new TypeToken<Map<String, List<Map<String, Object>>>>() {
			}.getType());
		}
		saved = Files.createTempDirectory("hongshizi-upload");
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext(REST, this::rest);
		http.createContext(UPLOAD, ex -> file(ex, saved, base.resolve("upload")));
		http.createContext("/RedCross/download/", ex -> file(ex, base.resolve("download")));
		http.createContext("/download/renewApk.mob", this::renewApk);
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "hongshizi-server");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(pool);
		http.start();
	}

	public static void main(String[] args) throws IOException {
		HongshiziServer server = start(Integer.getInteger("hongshizi.port", 8080),
				args.length > 0 ? args[0] : "stubs/server");
		Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
		System.out.println("Hongshizi server on http://127.0.0.1:" + server.port() + "/RedCross/");
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** Stops the server and deletes the photos it saved. */
	public void stop() {
		http.stop(0);
		pool.shutdownNow();
		try (var files = Files.list(saved)) {
			for (Path f : (Iterable<Path>) files::iterator) {
				Files.delete(f);
			}
			Files.delete(saved);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** The live rows of one table of seed.json (users, teams, members, donations, ...). */
	public synchronized List<Map<String, Object>> table(String name) {
		return db.get(name);
	}

	/** The last SMS code made for this phone, or null. */
	public synchronized String lastCode(String phone) {
		return codes.get(phone);
	}

	private void rest(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			String name = path.substring(REST.length()).replaceFirst("\\.json$", "");
			Map<String, String> p = new LinkedHashMap<>();
			List<Upload> files = new ArrayList<>();
			form(ex.getRequestURI().getRawQuery(), p);
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("multipart/form-data")) {
				multipart(ex.getRequestBody(), type, p, files);
			} else {
				form(new String(ex.getRequestBody().readAllBytes(), UTF_8), p);
			}
			System.out.println(ex.getRequestMethod() + " " + path + " " + p
					+ (files.isEmpty() ? "" : " files " + files.size()));
			if (name.equals("getShareUrl")) {
				send(ex, 200, "text/html; charset=utf-8", share(p).getBytes(UTF_8));
				return;
			}
			Map<String, Object> reply;
			synchronized (this) {
				reply = answer(name, p, files);
			}
			if (reply == null) {
				send(ex, 404, "text/plain; charset=utf-8", ("no request " + name).getBytes(UTF_8));
			} else {
				send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain; charset=utf-8", e.toString().getBytes(UTF_8));
		}
	}

	/** The update server: a JSON array of {version, path} of the posted appId, [] for another. */
	private void renewApk(HttpExchange ex) throws IOException {
		Map<String, String> p = new LinkedHashMap<>();
		form(new String(ex.getRequestBody().readAllBytes(), UTF_8), p);
		System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI().getPath() + " " + p);
		List<Map<String, Object>> out = new ArrayList<>();
		synchronized (this) {
			for (Map<String, Object> row : match("apks", "appId", p.getOrDefault("appId", ""))) {
				out.add(pick(row, "version", "path"));
			}
		}
		send(ex, 200, "application/json; charset=utf-8", GSON.toJson(out).getBytes(UTF_8));
	}

	/** The reply to one request, or null when the server has no such request. */
	private Map<String, Object> answer(String name, Map<String, String> p, List<Upload> files)
			throws IOException {
		for (String[] list : LISTS) {
			if (list[0].equals(name)) {
				return list(list, p);
			}
		}
		String bad;
		switch (name) {
		case "getyanzhengma": {
			String phone = p.getOrDefault("phone", "");
			if (!phone.matches("\\d{11}")) {
				return result(false, "请输入正确的手机号！");
			}
			String code = String.format("%06d", random.nextInt(1000000));
			codes.put(phone, code);
			System.out.println("SMS " + phone + " " + code);
			return result(true, "验证码已发送");
		}
		case "zhuce": {
			String phone = p.getOrDefault("phone", "");
			if (codes.get(phone) == null || !codes.get(phone).equals(p.get("code"))) {
				return result(false, "验证码错误！");
			}
			List<Map<String, Object>> found = match("users", "phone", phone);
			Map<String, Object> user = found.isEmpty() ? null : found.get(0);
			if (user == null) {
				user = store("users", p, "phone");
				user.put("userName", phone);
				for (String k : new String[] { "name", "birthday", "gender", "address" }) {
					user.put(k, "");
				}
				user.put("score", 0L);
			}
			Map<String, Object> reply = result(true, "登录成功");
			reply.put("id", user.get("id"));
			reply.put("userName", user.get("userName"));
			return reply;
		}
		case "getrgerenxinxi": {
			Map<String, Object> user = find("users", p.get("id"));
			return one("user", user == null ? null
					: pick(user, "name", "birthday", "gender", "phone", "address"));
		}
		case "huoqujifen": {
			Map<String, Object> user = find("users", p.get("userId"));
			return one("score", user == null ? 0L : user.get("score"));
		}
		case "kepuzhishixiangqing":
			return one("details", field(find("sciences", p.get("id")), "details"));
		case "secondxiangqing":
			return one("details", field(find("seconds", p.get("id")), "details"));
		case "updategerenxinxi": {
			Map<String, Object> user = find("users", p.get("id"));
			bad = user == null ? "没有这个用户" : check(p, "name", "birthday", "gender", "address");
			if (bad != null) {
				return result(false, bad);
			}
			for (String k : new String[] { "name", "birthday", "gender", "phone", "address" }) {
				if (!p.getOrDefault(k, "").isEmpty()) {
					user.put(k, p.get(k));
				}
			}
			return result(true, "个人信息已保存");
		}
		case "updatemessage": {
			Map<String, Object> message = find("messages", p.get("id"));
			if (message == null) {
				return result(false, "没有这条消息");
			}
			boolean unread = "1".equals(message.get("state"));
			message.put("state", "2");
			return result(true, unread ? "消息已设为已读" : "消息已是已读");
		}
		case "yijianfankui":
			bad = check(p, "userId", "title", "details");
			if (bad != null) {
				return result(false, bad);
			}
			store("feedbacks", p, "userId", "userName", "title", "details").put("state", "1");
			return result(true, "意见已提交，我们会尽快回复");
		case "createduiwu": {
			bad = check(p, "userId", "title", "Phone", "Details");
			if (bad != null) {
				return result(false, bad);
			}
			Map<String, Object> team = store("teams", p, "userId", "title");
			team.put("areaId", HOME_AREA);
			team.put("phone", p.get("Phone"));
			team.put("details", p.get("Details"));
			return result(true, "队伍“" + p.get("title") + "”创建成功");
		}
		case "jiaruzhiyuanduiwu": {
			String[] fields = { "userId", "teamId", "name", "gender", "birthday", "IDNumber",
					"phone", "jobUnit", "address" };
			Map<String, Object> team = find("teams", p.get("teamId"));
			bad = check(p, fields);
			if (bad == null && team == null) {
				bad = "没有这支队伍";
			}
			if (bad == null && !match("members", "userId", p.get("userId"), "teamId", p.get("teamId")).isEmpty()) {
				bad = "您已经加入了这支队伍";
			}
			if (bad != null) {
				return result(false, bad);
			}
			store("members", p, fields);
			return result(true, "已加入“" + team.get("title") + "”");
		}
		case "danrenjiaru":
		case "tuantijiaru": {
			boolean alone = name.equals("danrenjiaru");
			String[] fields = alone
					? new String[] { "userId", "name", "gender", "birthday", "idNumber", "phone", "jobUnit", "address" }
					: new String[] { "userId", "unitName", "legalPerson", "unitNumber", "contact", "phone", "address" };
			bad = check(p, fields);
			if (bad == null && !match("applications", "userId", p.get("userId")).isEmpty()) {
				bad = "您已经提交过入会申请";
			}
			if (bad != null) {
				return result(false, bad);
			}
			Map<String, Object> row = store("applications", p, fields);
			row.put("type", alone ? "1" : "2");
			row.put("areaId", p.getOrDefault("areaId", ""));
			row.put("userName", p.getOrDefault("userName", ""));
			return result(true, alone ? "个人入会申请已提交，请等待审核" : "团体入会申请已提交，请等待审核");
		}
		case "peixunbaoming": {
			String[] fields = { "userId", "projectId", "name", "gender", "idNumber", "phone",
					"jobUnit", "address" };
			Map<String, Object> training = find("trainings", p.get("projectId"));
			bad = check(p, fields);
			if (bad == null && training == null) {
				bad = "没有这个培训项目";
			}
			if (bad == null && !match("signups", "userId", p.get("userId"), "projectId", p.get("projectId")).isEmpty()) {
				bad = "您已经报名了这个培训项目";
			}
			if (bad != null) {
				return result(false, bad);
			}
			store("signups", p, fields);
			return result(true, "已报名“" + training.get("title") + "”");
		}
		case "juanzeng": {
			Map<String, Object> project = "0".equals(p.get("projectId")) ? null : find("projects", p.get("projectId"));
			bad = check(p, "userId", "projectId", "money");
			if (bad == null && project == null && !"0".equals(p.get("projectId"))) {
				bad = "没有这个项目";
			}
			if (bad == null && !positive(p.get("money"))) {
				bad = "捐赠金额必须是正数";
			}
			if (bad != null) {
				return result(false, bad);
			}
			store("donations", p, "userId", "projectId", "money").put("time", System.currentTimeMillis() / 1000);
			return result(true, "感谢您为“" + (project == null ? "微公益" : project.get("title")) + "”捐赠"
					+ p.get("money") + "元！");
		}
		case "woyaoqiuzhu": {
			bad = check(p, "userId", "title", "address", "phone", "details");
			if (bad != null) {
				return result(false, bad);
			}
			Map<String, Object> help = store("helps", p, "userId", "userName", "areaId", "title",
					"address", "phone", "details");
			for (int i = 0; i < 3; i++) {
				String image = "";
				if (i < files.size()) {
					String fileName = files.get(i).name();
					String saveAs = "qiuzhu" + help.get("id") + "abc".charAt(i)
							+ (fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')) : ".jpg");
					Files.write(saved.resolve(saveAs), files.get(i).data());
					image = UPLOAD + saveAs;
				}
				help.put("image" + "abc".charAt(i), image);
			}
			return result(true, "求助已提交，共" + Math.min(files.size(), 3) + "张图片");
		}
		default:
			return null;
		}
	}

	/** Rows of a list request, filtered by the fields sent and paged by offset pageNo. */
	private Map<String, Object> list(String[] spec, Map<String, String> p) {
		List<Map<String, Object>> out = new ArrayList<>();
		rows: for (Map<String, Object> row : db.get(spec[1])) {
			for (String f : spec[3].split(",")) {
				String v = p.get(f);
				if (v != null && !(v.equals("0") && ZERO_ALL.contains(f)) && !v.equals(str(row.get(f)))) {
					continue rows;
				}
			}
			out.add(pick(row, spec[4].split(",")));
		}
		if (p.containsKey("pageNo")) {
			int from = Math.min(Integer.parseInt(p.get("pageNo")), out.size());
			int to = Math.min(from + Integer.parseInt(p.getOrDefault("pageSize", "10")), out.size());
			out = out.subList(from, to);
		}
		return one(spec[2], out);
	}

	/** The share page of a donation project (type xmjz) or a training project (type jhpx). */
	private synchronized String share(Map<String, String> p) {
		String table = "xmjz".equals(p.get("type")) ? "projects" : "jhpx".equals(p.get("type")) ? "trainings" : "";
		Map<String, Object> row = find(table, p.get("id"));
		String title = row == null ? "红十字会" : str(row.get("title"));
		String details = row == null ? "人道 博爱 奉献" : str(row.get("details"));
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
				+ "</title></head><body><h2>" + title + "</h2><p>" + details + "</p></body></html>";
	}

	/** The first empty field among the required ones, as a msg; also a userId must be a user. */
	private String check(Map<String, String> p, String... required) {
		for (String f : required) {
			if (p.getOrDefault(f, "").trim().isEmpty()) {
				return f.equals("userId") ? "请先登录" : "请填写完整信息（" + f + "）";
			}
			if (f.equals("userId") && find("users", p.get(f)) == null) {
				return "没有这个用户";
			}
		}
		return null;
	}

	/** Adds a row with the next id and the given fields as sent. */
	private Map<String, Object> store(String table, Map<String, String> p, String... fields) {
		List<Map<String, Object>> rows = db.get(table);
		long id = 0;
		for (Map<String, Object> row : rows) {
			id = Math.max(id, Long.parseLong(str(row.get("id"))));
		}
		Map<String, Object> row = new LinkedHashMap<>();
		row.put("id", String.valueOf(id + 1));
		for (String f : fields) {
			row.put(f, p.getOrDefault(f, ""));
		}
		rows.add(row);
		return row;
	}

	private Map<String, Object> find(String table, String id) {
		List<Map<String, Object>> found = match(table, "id", id);
		return found.isEmpty() ? null : found.get(0);
	}

	/** Rows whose fields equal the given values (pairs of field and value). */
	private List<Map<String, Object>> match(String table, String... pairs) {
		List<Map<String, Object>> out = new ArrayList<>();
		rows: for (Map<String, Object> row : db.getOrDefault(table, new ArrayList<>())) {
			for (int i = 0; i < pairs.length; i += 2) {
				if (!str(row.get(pairs[i])).equals(pairs[i + 1])) {
					continue rows;
				}
			}
			out.add(row);
		}
		return out;
	}

	private static Map<String, Object> pick(Map<String, Object> row, String... keys) {
		Map<String, Object> out = new LinkedHashMap<>();
		for (String k : keys) {
			out.put(k, row.get(k) == null ? "" : row.get(k));
		}
		return out;
	}

	private static Object field(Map<String, Object> row, String key) {
		return row == null ? null : row.get(key);
	}

	private static Map<String, Object> one(String key, Object value) {
		Map<String, Object> out = new LinkedHashMap<>();
		out.put(key, value);
		return out;
	}

	private static Map<String, Object> result(boolean success, String msg) {
		Map<String, Object> out = one("success", success);
		out.put("msg", msg);
		return out;
	}

	private static boolean positive(String money) {
		try {
			double d = Double.parseDouble(money);
			return d > 0 && !Double.isInfinite(d);
		} catch (NumberFormatException e) {
			return false;
		}
	}

	private static String str(Object o) {
		return o == null ? "" : o.toString();
	}

	private static void form(String s, Map<String, String> p) {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String pair : s.split("&")) {
			int i = pair.indexOf('=');
			p.putIfAbsent(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), UTF_8),
					i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), UTF_8));
		}
	}

	/** Text parts go into p, parts with a filename into files. */
	private static void multipart(InputStream in, String type, Map<String, String> p, List<Upload> files)
			throws IOException {
		String boundary = type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1");
		MultipartStream stream = new MultipartStream(in, boundary.getBytes(ISO_8859_1), 4096, null);
		stream.setHeaderEncoding("UTF-8");
		for (boolean more = stream.skipPreamble(); more; more = stream.readBoundary()) {
			String headers = stream.readHeaders();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			stream.readBodyData(body);
			String fileName = attribute(headers, "filename");
			if (fileName != null) {
				files.add(new Upload(fileName, body.toByteArray()));
			} else {
				p.put(attribute(headers, "name"), body.toString(UTF_8));
			}
		}
	}

	private static String attribute(String headers, String name) {
		Matcher m = Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(headers);
		return m.find() ? m.group(1) : null;
	}

	/** Serves a file of the first folder that has it, else 404. */
	private void file(HttpExchange ex, Path... dirs) throws IOException {
		String name = ex.getRequestURI().getPath().substring(ex.getHttpContext().getPath().length());
		for (Path dir : dirs) {
			Path f = dir.resolve(name);
			if (!name.contains("/") && !name.startsWith(".") && Files.isRegularFile(f)) {
				String type = URLConnection.guessContentTypeFromName(name);
				type = type == null ? "application/octet-stream" : type.startsWith("text/") ? type + "; charset=utf-8" : type;
				send(ex, 200, type, Files.readAllBytes(f));
				return;
			}
		}
		send(ex, 404, "text/plain; charset=utf-8", ("no file " + name).getBytes(UTF_8));
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			ex.getResponseBody().write(body);
		}
		ex.close();
	}
}
