package com.lanvirex.stubs;

import com.fasterxml.jackson.databind.ObjectMapper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for an Appium server and the phone behind it (a device host, not rebuilt). It speaks W3C
 * WebDriver as java-client 7.6.0 sends it and keeps a headless Chromium session behind each of its
 * sessions, at the chromedriver URL it is given. The app under test is an HTML file standing for
 * the app's screen: the screen shows the page of the app in the foreground. Element, script, alert,
 * window and screenshot commands go to chromedriver (element location, size and attributes read the
 * page's live state, the window is the screen); touch actions and the iOS "mobile: swipe" and
 * "mobile: scroll" scripts become W3C pointer actions; the device endpoints (apps and their states,
 * lock, orientation, each session's context) are answered from the device this server keeps. An
 * app file's id is its file name without the extension.
 * Start: java -cp ... com.lanvirex.stubs.AppiumServer PORT CHROMEDRIVER_URL
 */
public class AppiumServer {

	private static final ObjectMapper MAPPER = new ObjectMapper();
	private static final String ELEMENT = "element-6066-11e4-a52e-4f735466cecf";
	/**
	 * The context list is fixed. Switching changes only what GET context answers, whereas in
	 * Appium a WEBVIEW context sends later commands to that webview.
	 */
	private static final List<String> CONTEXTS = Arrays.asList("NATIVE_APP", "WEBVIEW_1");
	private static final Pattern TYPE_STRING = Pattern.compile("keyboard\\(\\)\\.typeString\\('(.*)'\\)");
	/**
	 * An attribute of an element on the screen reads its live state: the property when it has one;
	 * text is the element's text, or what a field holds.
	 */
	private static final String ATTRIBUTE = "var e = arguments[0], n = arguments[1], p = n !== 'text' ? e[n]"
			+ " : /^(INPUT|TEXTAREA)$/.test(e.tagName) ? e.value : e.innerText;"
			+ " return p === undefined || p === null || typeof p === 'object' || typeof p === 'function'"
			+ " ? e.getAttribute(n) : String(p);";
	private static final String SCREEN = "return {x: 0, y: 0, width: window.innerWidth, height: window.innerHeight};";
	private static final int NOT_INSTALLED = 0;
	private static final int NOT_RUNNING = 1;
	/**
	 * State 2, suspended in the background, is never given here, though Appium defines it.
	 */
	private static final int RUNNING_IN_BACKGROUND = 3;
	private static final int RUNNING_IN_FOREGROUND = 4;

	private final String chromeDriver;
	private final HttpServer server;
	/** Installed apps: id to the URL of the page that is their screen. */
	private final Map<String, String> installed = new LinkedHashMap<>();
	private final Map<String, Integer> states = new HashMap<>();
	/** The app under test of each session. */
	private final Map<String, String> appUnderTest = new HashMap<>();
	private String foreground;
	private boolean locked;
	private String orientation = "PORTRAIT";
	/** The context of each session; a new session starts in NATIVE_APP. */
	private final Map<String, String> context = new HashMap<>();

	public AppiumServer(int port, String chromeDriver) throws IOException {
		this.chromeDriver = chromeDriver.replaceAll("/$", "");
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", this::handle);
	}

	public static void main(String[] args) throws IOException {
		new AppiumServer(Integer.parseInt(args[0]), args[1]).start();
	}

	public AppiumServer start() {
		server.start();
		return this;
	}

	public void stop() {
		server.stop(0);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Reply reply;
		try {
			byte[] body = read(exchange.getRequestBody());
			reply = path.contains("/session")
					? route(exchange.getRequestMethod(), path.substring(path.indexOf("/session")), body)
					: new Reply(404, error("unknown command", path));
		} catch (Exception e) {
			reply = new Reply(500, error("unknown error", String.valueOf(e.getMessage())));
		}
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(reply.status, reply.body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(reply.body);
		}
	}

	@SuppressWarnings("unchecked")
	private Reply route(String method, String route, byte[] body) throws IOException {
		String[] parts = route.split("/");
		Map<String, Object> json = body.length == 0 ? new HashMap<>() : MAPPER.readValue(body, Map.class);
		if (parts.length == 2) {
			return createSession(json);
		}
		String session = parts[2];
		String command = method + " " + String.join("/", Arrays.copyOfRange(parts, 3, parts.length));
		if (command.matches("GET element/[^/]+/(location|size|attribute/.*)")
				|| command.matches("GET window/(rect|[^/]+/(size|position))")) {
			return element(session, command, parts);
		}
		switch (command) {
		case "POST appium/device/install_app":
			install((String) json.get("appPath"));
			return value(null);
		case "POST appium/device/remove_app":
			states.remove(appId(json));
			return value(installed.remove(appId(json)) != null);
		case "POST appium/device/app_installed":
			return value(installed.containsKey(appId(json)));
		case "POST appium/device/activate_app":
			activate(session, appId(json));
			return value(null);
		case "POST appium/device/terminate_app":
			return value(terminate(session, appId(json)));
		case "POST appium/device/app_state":
			return value(states.getOrDefault(appId(json), NOT_INSTALLED));
		case "POST appium/app/launch":
			activate(session, appUnderTest.get(session));
			return value(null);
		case "POST appium/app/close":
			terminate(session, appUnderTest.get(session));
			return value(null);
		case "POST appium/app/reset":
			terminate(session, appUnderTest.get(session));
			activate(session, appUnderTest.get(session));
			return value(null);
		case "POST appium/device/is_locked":
			return value(locked);
		case "POST appium/device/lock":
			locked = true;
			return value(null);
		case "POST appium/device/unlock":
			locked = false;
			return value(null);
		case "GET orientation":
			return value(orientation);
		case "POST orientation":
			// Only the answer changes; the page is not rotated as Appium would rotate the device.
			orientation = ((String) json.get("orientation")).toUpperCase();
			return value(null);
		case "GET context":
			return value(context.getOrDefault(session, CONTEXTS.get(0)));
		case "GET contexts":
			return value(CONTEXTS);
		case "POST context":
			if (!CONTEXTS.contains(json.get("name"))) {
				return new Reply(404, error("no such context", String.valueOf(json.get("name"))));
			}
			context.put(session, (String) json.get("name"));
			return value(null);
		case "POST touch/perform":
			return perform(session, (List<Map<String, Object>>) json.get("actions"));
		case "POST touch/multi/perform":
			List<Object> fingers = new ArrayList<>();
			for (Object actions : (List<Object>) json.get("actions")) {
				fingers.add(pointer(session, "finger" + fingers.size(), (List<Map<String, Object>>) actions));
			}
			return forward("POST", "/session/" + session + "/actions", Collections.singletonMap("actions", fingers));
		default:
			break;
		}
		if (parts.length == 7 && route.contains("/appium/element/") && parts[6].equals("value")) {
			return forward("POST", "/session/" + session + "/element/" + parts[5] + "/value",
					Collections.singletonMap("text", String.valueOf(json.get("value"))));
		}
		if (route.endsWith("/execute/sync") && String.valueOf(json.get("script")).startsWith("mobile:")) {
			return mobile(session, (String) json.get("script"), ((List<Map<String, Object>>) json.get("args")).get(0));
		}
		Matcher typeString = TYPE_STRING.matcher(String.valueOf(json.get("script")));
		if (route.endsWith("/execute/sync") && typeString.find()) {
			return typeIntoFocused(session, typeString.group(1));
		}
		return forward(method, route, body.length == 0 ? null : json);
	}

	/**
	 * Element and window calls of a phone that chromedriver answers otherwise or not at all: location
	 * and size (from the rect), attributes (live state), and the window as the screen.
	 */
	@SuppressWarnings("unchecked")
	private Reply element(String session, String command, String[] parts) throws IOException {
		if (command.startsWith("GET window")) {
			return execute(session, SCREEN);
		}
		Map<String, Object> element = Collections.singletonMap(ELEMENT, parts[4]);
		if (command.contains("/attribute/")) {
			return execute(session, ATTRIBUTE, element, parts[6]);
		}
		Map<String, Object> rect = valueOf(forward("GET", "/session/" + session + "/element/" + parts[4] + "/rect", null));
		rect.keySet().retainAll(command.endsWith("/location") ? Arrays.asList("x", "y") : Arrays.asList("width", "height"));
		return value(rect);
	}

	private Reply execute(String session, String script, Object... args) throws IOException {
		Map<String, Object> body = new LinkedHashMap<>();
		body.put("script", script);
		body.put("args", Arrays.asList(args));
		return forward("POST", "/session/" + session + "/execute/sync", body);
	}

	@SuppressWarnings("unchecked")
	private Reply createSession(Map<String, Object> request) throws IOException {
		Map<String, Object> capabilities = new LinkedHashMap<>();
		Map<String, Object> w3c = (Map<String, Object>) request.getOrDefault("capabilities", new HashMap<>());
		List<Map<String, Object>> firstMatch = (List<Map<String, Object>>) w3c.getOrDefault("firstMatch",
				Collections.emptyList());
		for (Object part : Arrays.asList(request.get("desiredCapabilities"), w3c.get("alwaysMatch"),
				firstMatch.isEmpty() ? null : firstMatch.get(0))) {
			if (part != null) {
				((Map<String, Object>) part).forEach((key, value) -> capabilities.put(key.replace("appium:", ""), value));
			}
		}
		Map<String, Object> chrome = new HashMap<>();
		chrome.put("browserName", "chrome");
		chrome.put("goog:chromeOptions", Collections.singletonMap("args",
				Arrays.asList("--headless", "--no-sandbox", "--disable-gpu", "--disable-background-networking")));
		Reply created = forward("POST", "/session",
				Collections.singletonMap("capabilities", Collections.singletonMap("alwaysMatch", chrome)));
		if (created.status != 200) {
			return created;
		}
		String session = (String) valueOf(created).get("sessionId");
		if (capabilities.get("browserName") == null && capabilities.get("app") != null) {
			String app = install((String) capabilities.get("app"));
			appUnderTest.put(session, (String) capabilities.getOrDefault("appPackage", app));
			// the new session's screen is blank until its app is brought to the foreground
			foreground = null;
			activate(session, appUnderTest.get(session));
		}
		Map<String, Object> value = new LinkedHashMap<>();
		value.put("sessionId", session);
		value.put("capabilities", capabilities);
		return value(value);
	}

	private static String appId(Map<String, Object> json) {
		return (String) json.getOrDefault("appId", json.get("bundleId"));
	}

	/**
	 * Installs an app file (kept if already there, not running) and gives its id.
	 */
	private String install(String appPath) {
		String name = new File(appPath).getName();
		String id = name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
		// The path is only recorded. A missing file installs here, whereas Appium fails.
		installed.put(id, appPath.matches("^[a-z]+:.*") ? appPath : new File(appPath).toURI().toString());
		states.putIfAbsent(id, NOT_RUNNING);
		return id;
	}

	/**
	 * Brings an installed app to the foreground: its page becomes the screen.
	 */
	private void activate(String session, String id) throws IOException {
		if (!installed.containsKey(id)) {
			throw new IllegalStateException("App is not installed: " + id);
		}
		if (foreground != null && !foreground.equals(id) && states.containsKey(foreground)) {
			states.put(foreground, RUNNING_IN_BACKGROUND);
		}
		if (!id.equals(foreground) || states.get(id) != RUNNING_IN_FOREGROUND) {
			forward("POST", "/session/" + session + "/url", Collections.singletonMap("url", installed.get(id)));
		}
		states.put(id, RUNNING_IN_FOREGROUND);
		foreground = id;
	}

	/**
	 * Stops a running app; the screen goes blank when it was in the foreground.
	 */
	private boolean terminate(String session, String id) throws IOException {
		if (states.getOrDefault(id, NOT_INSTALLED) <= NOT_RUNNING) {
			return false;
		}
		states.put(id, NOT_RUNNING);
		if (id.equals(foreground)) {
			foreground = null;
			forward("POST", "/session/" + session + "/url", Collections.singletonMap("url", "about:blank"));
		}
		return true;
	}

	/**
	 * The iOS gestures as a finger's drag: "mobile: swipe" from start to end, "mobile: scroll" across
	 * the middle of the screen against its direction (down: the finger moves up); each over its duration.
	 */
	private Reply mobile(String session, String script, Map<String, Object> args) throws IOException {
		int[] drag;
		if (script.equals("mobile: swipe")) {
			drag = new int[] { number(args.get("startX")), number(args.get("startY")), number(args.get("endX")),
					number(args.get("endY")) };
		} else if (script.equals("mobile: scroll")) {
			Map<String, Object> screen = valueOf(execute(session, SCREEN));
			int width = number(screen.get("width")) / 4;
			int height = number(screen.get("height")) / 4;
			String direction = String.valueOf(args.get("direction"));
			int x = direction.equals("right") ? width : direction.equals("left") ? -width : 0;
			int y = direction.equals("down") ? height : direction.equals("up") ? -height : 0;
			drag = new int[] { 2 * width + x, 2 * height + y, 2 * width - x, 2 * height - y };
		} else {
			throw new IllegalArgumentException("Unknown mobile command " + script);
		}
		return perform(session, Arrays.asList(touch("press", "x", drag[0], "y", drag[1]), touch("moveTo", "x", drag[2],
				"y", drag[3], "duration", number(args.getOrDefault("duration", 0))), touch("release")));
	}

	private static int number(Object value) {
		return (int) Double.parseDouble(String.valueOf(value));
	}

	private static Map<String, Object> touch(String action, Object... options) {
		Map<String, Object> touch = new HashMap<>();
		Map<String, Object> values = new HashMap<>();
		for (int i = 0; i < options.length; i += 2) {
			values.put((String) options[i], options[i + 1]);
		}
		touch.put("action", action);
		touch.put("options", values);
		return touch;
	}

	private Reply perform(String session, List<Map<String, Object>> touches) throws IOException {
		return forward("POST", "/session/" + session + "/actions",
				Collections.singletonMap("actions", Collections.singletonList(pointer(session, "finger", touches))));
	}

	private Reply typeIntoFocused(String session, String text) throws IOException {
		String element = (String) valueOf(forward("GET", "/session/" + session + "/element/active", null)).get(ELEMENT);
		forward("POST", "/session/" + session + "/element/" + element + "/value", Collections.singletonMap("text", text));
		return value(null);
	}

	/**
	 * One finger's touch actions (press, longPress, tap, moveTo, wait, release) as a W3C pointer.
	 */
	@SuppressWarnings("unchecked")
	private Map<String, Object> pointer(String session, String id, List<Map<String, Object>> touches) throws IOException {
		List<Map<String, Object>> actions = new ArrayList<>();
		for (Map<String, Object> touch : touches) {
			Map<String, Object> options = (Map<String, Object>) touch.getOrDefault("options", new HashMap<>());
			switch ((String) touch.get("action")) {
			case "press":
				actions.add(move(session, options));
				actions.add(step("pointerDown"));
				break;
			case "longPress":
				actions.add(move(session, options));
				actions.add(step("pointerDown"));
				actions.add(pause(((Number) options.getOrDefault("duration", 1000)).longValue()));
				break;
			case "tap":
				for (int i = 0; i < ((Number) options.getOrDefault("count", 1)).intValue(); i++) {
					actions.add(move(session, options));
					actions.add(step("pointerDown"));
					actions.add(step("pointerUp"));
				}
				break;
			case "moveTo":
				actions.add(move(session, options));
				break;
			case "wait":
				actions.add(pause(((Number) options.getOrDefault("ms", 0)).longValue()));
				break;
			case "release":
				actions.add(step("pointerUp"));
				break;
			default:
				throw new IllegalArgumentException("Unknown touch action " + touch.get("action"));
			}
		}
		String lastButton = actions.stream().map(action -> (String) action.get("type"))
				.filter(type -> type.equals("pointerDown") || type.equals("pointerUp")).reduce((first, next) -> next).orElse("");
		if (lastButton.equals("pointerDown")) {
			// a finger still down when its gesture ends is lifted
			actions.add(step("pointerUp"));
		}
		Map<String, Object> pointer = new LinkedHashMap<>();
		pointer.put("type", "pointer");
		pointer.put("id", id);
		// Gestures reach Chromium as mouse pointer actions, not as the touch pointer Appium uses
		// on a phone.
		pointer.put("parameters", Collections.singletonMap("pointerType", "mouse"));
		pointer.put("actions", actions);
		return pointer;
	}

	/**
	 * A move to an element (its centre, or x/y from its top left corner) or to x/y on the screen, over
	 * its duration (none for a touch action).
	 */
	@SuppressWarnings("unchecked")
	private Map<String, Object> move(String session, Map<String, Object> options) throws IOException {
		Map<String, Object> move = step("pointerMove");
		int x = ((Number) options.getOrDefault("x", 0)).intValue();
		int y = ((Number) options.getOrDefault("y", 0)).intValue();
		Object element = options.get("element");
		if (element == null) {
			move.put("origin", "viewport");
		} else {
			move.put("origin", Collections.singletonMap(ELEMENT, element));
			if (options.containsKey("x") || options.containsKey("y")) {
				Map<String, Object> rect = valueOf(forward("GET", "/session/" + session + "/element/" + element + "/rect", null));
				x -= ((Number) rect.get("width")).intValue() / 2;
				y -= ((Number) rect.get("height")).intValue() / 2;
			}
		}
		move.put("x", x);
		move.put("y", y);
		move.put("duration", options.getOrDefault("duration", 0));
		return move;
	}

	private static Map<String, Object> step(String type) {
		Map<String, Object> step = new LinkedHashMap<>();
		step.put("type", type);
		if (!"pointerMove".equals(type)) {
			step.put("button", 0);
		}
		return step;
	}

	private static Map<String, Object> pause(long duration) {
		Map<String, Object> pause = new LinkedHashMap<>();
		pause.put("type", "pause");
		pause.put("duration", duration);
		return pause;
	}

	/**
	 * Sends a command to chromedriver and gives back its answer unchanged.
	 */
	private Reply forward(String method, String route, Object json) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(chromeDriver + route).openConnection();
		connection.setRequestMethod(method);
		if (json != null) {
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			try (OutputStream out = connection.getOutputStream()) {
				out.write(MAPPER.writeValueAsBytes(json));
			}
		}
		int status = connection.getResponseCode();
		InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
		return new Reply(status, in == null ? new byte[0] : read(in));
	}

	/**
	 * The "value" object of a chromedriver answer.
	 */
	@SuppressWarnings("unchecked")
	private static Map<String, Object> valueOf(Reply reply) throws IOException {
		return (Map<String, Object>) MAPPER.readValue(reply.body, Map.class).get("value");
	}

	private static Reply value(Object value) throws IOException {
		return new Reply(200, MAPPER.writeValueAsBytes(Collections.singletonMap("value", value)));
	}

	private static byte[] error(String error, String message) throws IOException {
		Map<String, Object> value = new LinkedHashMap<>();
		value.put("error", error);
		value.put("message", message);
		value.put("stacktrace", "");
		return MAPPER.writeValueAsBytes(Collections.singletonMap("value", value));
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static class Reply {
		private final int status;
		private final byte[] body;

		Reply(int status, byte[] body) {
			this.status = status;
			this.body = body;
		}
	}
}
