// Stand-in for the app's auth server and its forum server, which can't be had here: one small
// HTTP server on 127.0.0.1 doing their work on the data of stubs/forum-data.json, kept in memory.
package com.wellaren.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class StubServer {
	private final HttpServer server;
	private final String base;
	private final JsonObject data;
	/** session id -> {sessionHash, userName} */
	private final Map<String, JsonObject> sessions = new HashMap<>();

	private static final class Refusal extends RuntimeException {
		final int status;

		Refusal(int status, String reason) {
			super(reason);
			this.status = status;
		}
	}

	/** Serves a fresh copy of the data on 127.0.0.1:port; run from the project's folder. */
	public static StubServer start(int port) throws IOException {
		return new StubServer(port);
	}

	private StubServer(int port) throws IOException {
		try (FileReader reader = new FileReader("stubs/forum-data.json")) {
			data = new JsonParser().parse(reader).getAsJsonObject();
		}
		base = "http://127.0.0.1:" + port;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		int status = 200;
		byte[] body;
		String type = "application/json; charset=utf-8";
		try {
			String path = exchange.getRequestURI().getPath();
			if (path.startsWith("/forum/avatar/")) {
				body = Files.readAllBytes(Paths.get("stubs/avatar.png"));
				type = "image/png";
			} else {
				body = answer(exchange, exchange.getRequestMethod() + " " + path).toString()
						.getBytes(StandardCharsets.UTF_8);
			}
		} catch (Refusal refusal) {
			status = refusal.status;
			JsonObject error = new JsonObject();
			error.addProperty("error", refusal.getMessage());
			body = error.toString().getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.getResponseHeaders().set("Connection", "close");
		exchange.sendResponseHeaders(status, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	private synchronized JsonElement answer(HttpExchange exchange, String route) {
		JsonObject body = route.startsWith("POST ") ? new JsonParser().parse(
				new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject() : null;
		JsonObject user = signedIn(exchange);
		JsonObject config = data.getAsJsonObject("config");
		switch (route) {
		case "POST /auth/login": {
			JsonObject answer = new JsonObject();
			boolean token = !text(body, "token").isEmpty();
			answer.addProperty("status", token ? "SUCCESS" : "REFUSED");
			if (token) {
				answer.addProperty("session", UUID.randomUUID().toString());
			}
			return answer;
		}
		case "GET /forum/config":
			return config;
		case "POST /forum/signin": {
			JsonObject found = find("users", "userName", text(body, "userName"));
			if (found == null || !text(found, "password").equals(text(body, "password"))) {
				throw new Refusal(403, "Wrong user name or password");
			}
			return session(found);
		}
		case "POST /forum/signup": {
			String name = text(body, "userName");
			if (!"1".equals(text(config, "signUpEnabled"))) {
				throw new Refusal(403, "Sign-up is closed");
			}
			if (name.isEmpty() || text(body, "email").isEmpty() || text(body, "password").isEmpty()) {
				throw new Refusal(400, "A user name, an email and a password are needed");
			}
			if (find("users", "userName", name) != null) {
				throw new Refusal(409, "The user name " + name + " is taken");
			}
			JsonObject created = new JsonObject();
			for (String field : new String[] {"userName", "email", "password"}) {
				created.add(field, body.get(field));
			}
			created.addProperty("userId", data.getAsJsonArray("users").size() + 1);
			created.addProperty("avatar", false);
			data.getAsJsonArray("users").add(created);
			return session(created);
		}
		case "GET /forum/user":
			return profile(need(user));
		case "DELETE /forum/session":
			sessions.remove(exchange.getRequestHeaders().getFirst("X-Session-Id"));
			return new JsonObject();
		case "GET /forum/messages":
			return filter("messages", "to", text(need(user), "userName"));
		case "GET /forum/conversations":
			return filter("conversations", "members", text(need(user), "userName"));
		case "GET /forum/people": {
			if (user == null && !"1".equals(text(config, "guestPeopleVisible"))) {
				throw new Refusal(403, "Sign in to see the members");
			}
			JsonArray people = new JsonArray();
			for (JsonElement each : data.getAsJsonArray("users")) {
				people.add(profile(each.getAsJsonObject()));
			}
			return people;
		}
		case "GET /forum/statistics": {
			JsonObject counts = new JsonObject();
			for (String list : new String[] {"users", "threads", "messages", "conversations"}) {
				counts.addProperty(list, data.getAsJsonArray(list).size());
			}
			return counts;
		}
		case "GET /forum/search":
			return filter("threads", "title", URLDecoder.decode(
					exchange.getRequestURI().getRawQuery().replaceFirst("^q=", ""), StandardCharsets.UTF_8));
		}
		if (route.startsWith("GET /forum/users/")) {
			JsonObject found = find("users", "userId", route.substring(route.lastIndexOf('/') + 1));
			if (found == null) {
				throw new Refusal(404, "No such user");
			}
			return profile(found);
		}
		throw new Refusal(404, "Not found: " + route);
	}

	private static String text(JsonObject object, String name) {
		JsonElement value = object.get(name);
		return value == null || value.isJsonNull() ? "" : value.getAsString();
	}

	private JsonObject find(String list, String field, String value) {
		for (JsonElement each : data.getAsJsonArray(list)) {
			if (text(each.getAsJsonObject(), field).equals(value)) {
				return each.getAsJsonObject();
			}
		}
		return null;
	}

	/** The items of the list whose field holds the value (a list field) or contains it, ignoring case (text). */
	private JsonArray filter(String list, String field, String value) {
		JsonArray found = new JsonArray();
		for (JsonElement each : data.getAsJsonArray(list)) {
			JsonElement held = each.getAsJsonObject().get(field);
			if (held.isJsonArray() ? held.getAsJsonArray().contains(new JsonPrimitive(value))
					: held.getAsString().toLowerCase().contains(value.toLowerCase())) {
				found.add(each);
			}
		}
		return found;
	}

	private JsonObject session(JsonObject user) {
		JsonObject session = new JsonObject();
		session.addProperty("sessionId", UUID.randomUUID().toString());
		session.addProperty("sessionHash", UUID.randomUUID().toString());
		JsonObject held = new JsonObject();
		held.add("sessionHash", session.get("sessionHash"));
		held.add("userName", user.get("userName"));
		sessions.put(text(session, "sessionId"), held);
		session.add("user", profile(user));
		return session;
	}

	private JsonObject signedIn(HttpExchange exchange) {
		JsonObject held = sessions.get(exchange.getRequestHeaders().getFirst("X-Session-Id"));
		if (held == null || !text(held, "sessionHash").equals(exchange.getRequestHeaders().getFirst("X-Session-Hash"))) {
			return null;
		}
		return find("users", "userName", text(held, "userName"));
	}

	private static JsonObject need(JsonObject user) {
		if (user == null) {
			throw new Refusal(401, "Not signed in");
		}
		return user;
	}

	/** What others may see of a user. */
	private JsonObject profile(JsonObject user) {
		JsonObject profile = new JsonObject();
		profile.add("userId", user.get("userId"));
		profile.add("userName", user.get("userName"));
		profile.addProperty("avatarUrl", user.get("avatar").getAsBoolean()
				? base + "/forum/avatar/" + text(user, "userId") : "");
		return profile;
	}
}
