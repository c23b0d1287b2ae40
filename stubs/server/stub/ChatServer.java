// 客服聊天库服务端的替代（replacement）：setRootHost 给的 api.calvodor.com:8080 上登录，登录应答里的 api 和 fdfs
// 也指向它，lps（推送）指向同名主机的 1883 端口上的 MqttBroker。做真事：企业 key 登录、分配客服（都忙时排队，
// 没有在线客服时让客户去留言）、消息按序号存下、历史分页、文件上传下载、留言、评价、结束会话（空出的客服接排队的人）。
// 客服说的话经推送通知客户，客户再来取。数据在同目录的 chat.json，改动只留在内存。
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public final class ChatServer implements AutoCloseable {
	static final String HOST = "api.calvodor.com";
	static final int HTTP_PORT = 8080, MQTT_PORT = 1883, MMS_MAX = 2 * 1024 * 1024;
	private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");

	/** 企业和客服（chat.json） */
	public final JsonObject db;
	/** 客户的留言 */
	public final JsonArray notes = new JsonArray();
	public final MqttBroker broker;
	private final HttpServer http;
	private final Map<String, Customer> customers = new HashMap<>();
	private final Map<String, Chat> chats = new HashMap<>();
	private final List<Chat> queue = new ArrayList<>();
	private final Map<String, byte[]> files = new HashMap<>();
	private int ids;
	private int serial;

	static final class Customer {
		String uid, ent, name, ss;
		final JsonArray inbox = new JsonArray();
		Chat chat;
	}

	static final class Chat {
		String id;
		Customer customer;
		JsonObject agent;
		int group, wanted, level;
		boolean open = true;
		final JsonArray msgs = new JsonArray();
	}

	static final class Fail extends RuntimeException {
		final int code;

		Fail(int code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	private ChatServer() throws IOException {
		db = Api.load("chat.json");
		InetAddress ip = InetAddress.getByName(System.getProperty("stub.ip", "127.0.0.1"));
		for (JsonElement a : db.getAsJsonArray("agents")) {
			files.put(avatar(a.getAsJsonObject()), png());
		}
		broker = new MqttBroker(ip, MQTT_PORT);
		http = HttpServer.create(new InetSocketAddress(ip, HTTP_PORT), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	public static ChatServer start() throws IOException {
		return new ChatServer();
	}

	private synchronized void handle(HttpExchange ex) throws IOException {
		byte[] out;
		int status = 200;
		String path = ex.getRequestURI().getPath().substring(1);
		if (path.startsWith("fdfs/")) {
			out = files.get(path);
			if (out == null) {
				status = 404;
				out = new byte[0];
			}
		} else {
			byte[] in = ex.getRequestBody().readAllBytes();
			Map<String, String> p = StubServer.parseForm(ex.getRequestURI().getRawQuery());
			Map<String, byte[]> upload = new HashMap<>();
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("multipart/form-data")) {
				multipart(in, type, p, upload);
			} else {
				p.putAll(StubServer.parseForm(new String(in, StandardCharsets.UTF_8)));
			}
			JsonObject o;
			try {
				o = answer(path.replaceAll("^mcs/|\\.do$", ""), p, upload);
			} catch (Fail f) {
				o = new JsonObject();
				o.addProperty("code", f.code);
				o.addProperty("msg", f.getMessage());
			}
			out = o.toString().getBytes(StandardCharsets.UTF_8);
		}
		ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	private JsonObject answer(String name, Map<String, String> p, Map<String, byte[]> upload) {
		switch (name) {
			case "custLogin":
				return login(p);
			case "custAllotAgent":
				return allot(customer(p), Api.num(p.get("groupid"), 0), Api.num(p.get("agentid"), 0));
			case "custGetWaitNumber":
				return ok("waitnum", queue.indexOf(chat(p)) + 1);
			case "getHisMessage":
				return history(chat(p), Api.num(p.get("sl"), 0), Api.num(p.get("lt"), 20));
			case "sendMessage":
			case "sendMms":
				return send(customer(p), p, upload.get("file"));
			case "getMessage": {
				Customer c = customer(p);
				JsonObject o = ok("msglist", c.inbox.deepCopy());
				while (c.inbox.size() > 0) c.inbox.remove(0);
				return o;
			}
			case "custCommentAgent": {
				int level = Api.num(p.get("level"), 0);
				if (level < 1 || level > 4) throw new Fail(1004, "没有这个评价");
				chat(p).level = level;
				return ok(null, null);
			}
			case "custNote":
				return note(p);
			case "custLogout":
				return logout(chat(p));
			default:
				throw new Fail(404, "没有这个接口：" + name);
		}
	}

	private static JsonObject ok(String key, Object value) {
		JsonObject o = new JsonObject();
		o.addProperty("code", 0);
		if (value instanceof JsonElement) o.add(key, (JsonElement) value);
		else if (value instanceof Number) o.addProperty(key, (Number) value);
		return o;
	}

	/** 企业 key 登录：具名客户按名字认，匿名客户按上次的 uid 认；每次登录发新会话 */
	private JsonObject login(Map<String, String> p) {
		JsonObject ent = Api.find(db.getAsJsonArray("enterprises"), "key", String.valueOf(p.get("key")));
		if (ent == null) throw new Fail(1002, "企业 key 无效");
		boolean anonymous = "1".equals(p.get("anonymous"));
		Customer c = null;
		for (Customer one : customers.values()) {
			if (one.ent.equals(p.get("key")) && (anonymous ? one.uid.equals(p.get("uid")) : one.name.equals(p.get("name")))) c = one;
		}
		if (c == null) {
			c = new Customer();
			c.uid = "c" + (++ids);
			c.ent = p.get("key");
			c.name = anonymous ? "" : p.get("name");
			customers.put(c.uid, c);
		}
		c.ss = UUID.randomUUID().toString().replace("-", "");
		JsonObject o = ent.deepCopy();
		o.remove("key");
		o.addProperty("code", 0);
		o.addProperty("api", HOST + ":" + HTTP_PORT);
		o.addProperty("fdfs", HOST + ":" + HTTP_PORT);
		o.addProperty("lps", HOST + ":" + MQTT_PORT);
		o.addProperty("ss", c.ss);
		o.addProperty("uid", c.uid);
		o.addProperty("mmsmax", MMS_MAX);
		return o;
	}

	private Customer customer(Map<String, String> p) {
		for (Customer c : customers.values()) {
			if (c.ss != null && c.ss.equals(p.get("ss"))) return c;
		}
		throw new Fail(1011, "会话已失效，请重新登录");
	}

	/** 本客户的会话 */
	private Chat chat(Map<String, String> p) {
		Chat chat = chats.get(p.get("chatid"));
		if (chat == null || chat.customer != customer(p)) throw new Fail(1003, "没有这个会话");
		return chat;
	}

	/** 分配客服：已在会话中就接着聊（3013），都忙时排队（3003），没有在线客服时去留言（3005） */
	private JsonObject allot(Customer c, int group, int wanted) {
		if (c.chat != null && c.chat.agent != null) return agentAnswer(3013, c.chat);
		if (c.chat != null) return waiting(c.chat);
		JsonObject free = null;
		boolean online = false;
		for (JsonElement e : db.getAsJsonArray("agents")) {
			JsonObject a = e.getAsJsonObject();
			if (a.get("ent").getAsString().equals(c.ent) && fits(a, group, wanted) && a.get("online").getAsBoolean()) {
				online = true;
				if (load(a) < a.get("max").getAsInt() && (free == null || load(a) < load(free))) free = a;
			}
		}
		if (!online) throw new Fail(3005, "没有在线客服，请留言");
		Chat chat = new Chat();
		chat.id = "chat" + (++ids);
		chat.customer = c;
		chat.group = group;
		chat.wanted = wanted;
		chats.put(chat.id, chat);
		c.chat = chat;
		if (free == null) {
			queue.add(chat);
			return waiting(chat);
		}
		chat.agent = free;
		return agentAnswer(0, chat);
	}

	private static boolean fits(JsonObject agent, int group, int wanted) {
		return (group == 0 || agent.get("group").getAsInt() == group) && (wanted == 0 || agent.get("id").getAsInt() == wanted);
	}

	private int load(JsonObject agent) {
		int n = 0;
		for (Chat chat : chats.values()) {
			if (chat.open && chat.agent == agent) n++;
		}
		return n;
	}

	private static String avatar(JsonObject agent) {
		return "fdfs/avatar" + agent.get("id").getAsInt() + ".png";
	}

	private JsonObject agentAnswer(int code, Chat chat) {
		JsonObject o = ok(null, null);
		o.addProperty("code", code);
		o.addProperty("chatid", chat.id);
		o.addProperty("agentid", chat.agent.get("id").getAsInt());
		o.addProperty("nick", chat.agent.get("nick").getAsString());
		o.addProperty("avatar", avatar(chat.agent));
		return o;
	}

	private JsonObject waiting(Chat chat) {
		JsonObject o = ok("waitnum", queue.indexOf(chat) + 1);
		o.addProperty("code", 3003);
		o.addProperty("chatid", chat.id);
		o.addProperty("sl", ++serial);
		o.addProperty("time", System.currentTimeMillis() / 1000);
		return o;
	}

	/** 历史：sl 为 0 时取最近 lt 条，否则取序号小于 sl 的最近 lt 条；旧的在前 */
	private JsonObject history(Chat chat, int sl, int lt) {
		List<JsonElement> older = new ArrayList<>();
		for (JsonElement m : chat.msgs) {
			if (sl == 0 || m.getAsJsonObject().get("sl").getAsInt() < sl) older.add(m);
		}
		JsonArray page = new JsonArray();
		older.subList(Math.max(0, older.size() - Math.max(1, lt)), older.size()).forEach(page::add);
		JsonObject o = ok("msglist", page);
		o.addProperty("new", chat.customer.inbox.size());
		return o;
	}

	/** 客户发文字或文件：会话要在进行中；同一 msgid 重发只存一次 */
	private JsonObject send(Customer c, Map<String, String> p, byte[] file) {
		Chat chat = chats.get(p.get("chatid"));
		if (chat == null || chat != c.chat || chat.agent == null) throw new Fail(2001, "会话未开始或已结束");
		for (JsonElement e : chat.msgs) {
			JsonObject m = e.getAsJsonObject();
			if (m.get("msgid").getAsString().equals(p.get("msgid"))) return sent(m);
		}
		JsonObject m = message(chat, c.uid, chat.agent.get("id").getAsString(), 1, p.get("msgid"));
		if (file == null) {
			String text = p.get("text");
			if (text == null || text.trim().isEmpty()) throw new Fail(1004, "消息不能为空");
			m.addProperty("type", "TXT");
			m.addProperty("text", text);
		} else {
			if (file.length > MMS_MAX) throw new Fail(2002, "文件太大");
			String fp = "fdfs/" + (++ids) + "_" + p.get("fname");
			files.put(fp, file);
			m.addProperty("type", "MMS");
			m.addProperty("mime", p.get("mime"));
			m.addProperty("fp", fp);
			m.addProperty("fpthumb", fp);
			m.addProperty("size", file.length);
			m.addProperty("duration", Api.num(p.get("duration"), 0));
			try {
				BufferedImage img = ImageIO.read(new ByteArrayInputStream(file));
				m.addProperty("width", img == null ? 0 : img.getWidth());
				m.addProperty("height", img == null ? 0 : img.getHeight());
			} catch (IOException e) {
				// 不是图片
			}
		}
		chat.msgs.add(m);
		return sent(m);
	}

	private static JsonObject sent(JsonObject m) {
		JsonObject o = ok("sl", m.get("sl").getAsInt());
		o.add("time", m.get("time"));
		return o;
	}

	private JsonObject message(Chat chat, String sender, String dest, int direct, String msgid) {
		JsonObject m = new JsonObject();
		m.addProperty("chatid", chat.id);
		m.addProperty("msgid", msgid);
		m.addProperty("sender", sender);
		m.addProperty("dest", dest);
		m.addProperty("direct", direct);
		m.addProperty("sl", ++serial);
		m.addProperty("time", System.currentTimeMillis() / 1000);
		return m;
	}

	private JsonObject note(Map<String, String> p) {
		if (blank(p.get("name")) || blank(p.get("content")) || blank(p.get("tel")) && blank(p.get("mail"))) {
			throw new Fail(1004, "请填写称呼、联系方式和留言内容");
		}
		JsonObject n = new JsonObject();
		for (String k : new String[] {"agentid", "name", "tel", "mail", "content"}) {
			if (p.get(k) != null) n.addProperty(k, p.get(k));
		}
		n.addProperty("uid", customer(p).uid);
		notes.add(n);
		return ok(null, null);
	}

	private static boolean blank(String s) {
		return s == null || s.trim().isEmpty();
	}

	/** 结束会话：空出的客服接排在最前的合适客户，其余排队的人收到新的位置 */
	private JsonObject logout(Chat chat) {
		chat.open = false;
		queue.remove(chat);
		chat.customer.chat = null;
		for (Chat next : new ArrayList<>(queue)) {
			if (chat.agent != null && load(chat.agent) < chat.agent.get("max").getAsInt()
					&& next.customer.ent.equals(chat.customer.ent) && fits(chat.agent, next.group, next.wanted)) {
				queue.remove(next);
				next.agent = chat.agent;
				JsonObject wec = agentAnswer(0, next);
				wec.remove("code");
				wec.add("sender", wec.remove("agentid"));
				wec.addProperty("type", "WEC");
				wec.addProperty("time", System.currentTimeMillis() / 1000);
				deliver(next.customer, wec);
			}
		}
		for (Chat still : queue) {
			JsonObject wat = waiting(still);
			wat.remove("code");
			wat.addProperty("type", "WAT");
			deliver(still.customer, wat);
		}
		return ok(null, null);
	}

	/** 放进客户的收件箱，推一条通知让它来取 */
	private void deliver(Customer c, JsonObject msg) {
		msg.addProperty("cat", 1);
		c.inbox.add(msg);
		broker.publish(c.uid, "NMN".getBytes(StandardCharsets.UTF_8), true);
	}

	/** 客服在这位客户进行中的会话里说一句（测试和示例用） */
	public synchronized JsonObject agentSay(String uid, String text) {
		Chat chat = customers.get(uid).chat;
		JsonObject m = message(chat, chat.agent.get("id").getAsString(), uid, 2, "a" + (serial + 1));
		m.addProperty("type", "TXT");
		m.addProperty("text", text);
		chat.msgs.add(m);
		deliver(chat.customer, m.deepCopy());
		return m;
	}

	/** 这位客户当前会话里存下的消息，按序 */
	public synchronized JsonArray messagesOf(String uid) {
		Chat chat = customers.get(uid).chat;
		return chat == null ? new JsonArray() : chat.msgs.deepCopy();
	}

	/** 客服全部上线或下线 */
	public synchronized void agentsOnline(boolean online) {
		for (JsonElement a : db.getAsJsonArray("agents")) a.getAsJsonObject().addProperty("online", online);
	}

	private static void multipart(byte[] body, String type, Map<String, String> p, Map<String, byte[]> files) {
		String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
		for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
			int head = part.indexOf("\r\n\r\n");
			Matcher m = NAME.matcher(head < 0 ? "" : part.substring(0, head));
			if (!m.find()) continue;
			byte[] value = part.substring(head + 4, Math.max(head + 4, part.length() - 2)).getBytes(StandardCharsets.ISO_8859_1);
			if (part.substring(0, head).contains("filename=")) files.put(m.group(1), value);
			else p.put(m.group(1), new String(value, StandardCharsets.UTF_8));
		}
	}

	/** 客服头像：一张小图 */
	private static byte[] png() throws IOException {
		BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	/** Robolectric 里的设备：外部存储挂上（聊天文件写进它的临时目录）；bindService 不起服务，起一个推送服务让库绑定时拿到 */
	public static void prepareDevice(android.app.Application app) {
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		android.os.IBinder binder = org.robolectric.Robolectric.setupService(com.calvodor.android.lps.LPSDaemonService.class).onBind(null);
		org.robolectric.Shadows.shadowOf(app).setComponentNameAndServiceForBindService(
				new android.content.ComponentName(app, com.calvodor.android.lps.LPSDaemonService.class), binder);
	}

	@Override
	public void close() throws IOException {
		http.stop(0);
		broker.close();
	}
}
