/*
 * Gives each forum module its own lazily built Retrofit client, and all of those clients share one
 * session id and hash that an interceptor adds to every request. Sign-in and sign-up store the
 * returned session here and put the signed-in user on the module. The load methods fill module
 * fields or return the server's data. Every call blocks and throws RetrofitError on failure, so
 * callers run these calls on the task thread.
 */
package com.wellaren.context;

import com.google.gson.JsonObject;
import com.wellaren.data.model.ForumModule;
import com.wellaren.util.ExceptionLogger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * Talks to the forum servers of the modules. The session (one at a time) goes with each request
 * as the headers X-Session-Id and X-Session-Hash.
 */
public final class ForumManager {
	/**
	 * Retrofit synchronous interface: each method makes its HTTP call on the calling thread, and a
	 * non-2xx answer or a network failure throws RetrofitError.
	 */
	interface Service {
		@GET("/config") ForumModule.Config config();
		@GET("/user") ForumModule.User user();
		@POST("/signin") Session signIn(@Body Credentials credentials);
		@POST("/signup") Session signUp(@Body Credentials credentials);
		@DELETE("/session") Response signOut();
		@GET("/messages") List<Item> messages();
		@GET("/conversations") List<Item> conversations();
		@GET("/people") List<ForumModule.User> people();
		@GET("/statistics") JsonObject statistics();
		@GET("/search") List<Item> search(@Query("q") String query);
		@GET("/users/{id}") JsonObject profile(@Path("id") long userId);
	}

	/**
	 * Sign-in leaves email null, and Gson leaves null fields out of the request body.
	 */
	static final class Credentials {
		String userName;
		String email;
		String password;
	}

	static final class Session {
		String sessionId;
		String sessionHash;
		ForumModule.User user;
	}

	/** A message, conversation or thread: its title and who wrote it. */
	public static final class Item {
		public String title;
		public String author;

		@Override
		public String toString() {
			return title + " (" + author + ")";
		}
	}

	/**
	 * volatile because the interceptor reads these on the task thread while other threads may set
	 * them.
	 */
	public volatile String sessionId;
	public volatile String sessionHash;
	private final List<ForumModule> forums;
	/**
	 * Keyed by module id and guarded by the lock of service().
	 */
	private final Map<Long, Service> services = new HashMap<Long, Service>();

	ForumManager(List<ForumModule> forums) {
		this.forums = forums;
	}

	public ForumModule getForum(long id) {
		for (ForumModule forum : forums) {
			if (forum.id == id) {
				return forum;
			}
		}
		// The callers below dereference this result at once, so any id they get must belong to a
		// configured forum.
		return null;
	}

	/**
	 * synchronized so that two threads cannot build two clients for one module. The url is read
	 * only when the client is built, so a later change to forum.url does not reach that client.
	 */
	private synchronized Service service(long id) {
		Service service = services.get(id);
		if (service == null) {
			service = new RestAdapter.Builder().setEndpoint(getForum(id).url)
					.setRequestInterceptor(request -> {
						// The fields are read on every request, so a session set after the client
						// was built is still sent; with no session id, neither header is sent.
						String session = sessionId, hash = sessionHash;
						if (session != null) {
							request.addHeader("X-Session-Id", session);
							request.addHeader("X-Session-Hash", hash);
						}
					}).build().create(Service.class);
			services.put(id, service);
		}
		return service;
	}

	public void loadConfig(long id) {
		getForum(id).config = service(id).config();
	}

	public boolean hasSession() {
		return sessionId != null;
	}

	public void setSession(String sessionId, String sessionHash) {
		this.sessionId = sessionId;
		this.sessionHash = sessionHash;
	}

	/** Loads the user of the session; without a session there is none. */
	public void loadUser(long id) {
		// Without a session this skips the server and clears the user.
		getForum(id).user = hasSession() ? service(id).user() : null;
	}

	/** Ends the session on the server; false when the server could not be told. */
	public boolean signOut(long id) {
		try {
			// Only tells the server; sessionId and sessionHash keep their values here.
			service(id).signOut();
			return true;
		} catch (RetrofitError e) {
			ExceptionLogger.log(e);
			return false;
		}
	}

	public void signIn(long id, String userName, String password) {
		Credentials credentials = new Credentials();
		credentials.userName = userName;
		credentials.password = password;
		// A refusal throws RetrofitError before start() runs, so the previous session stays in
		// place.
		start(id, service(id).signIn(credentials));
	}

	public void signUp(long id, String userName, String email, String password) {
		Credentials credentials = new Credentials();
		credentials.userName = userName;
		credentials.email = email;
		credentials.password = password;
		start(id, service(id).signUp(credentials));
	}

	/**
	 * Replaces the one shared session, so signing in to one module changes the headers that every
	 * module's client sends.
	 */
	private void start(long id, Session session) {
		setSession(session.sessionId, session.sessionHash);
		getForum(id).user = session.user;
	}

	public List<Item> loadMessages(long id) {
		return service(id).messages();
	}

	public List<Item> loadConversations(long id) {
		return service(id).conversations();
	}

	public List<ForumModule.User> loadPeople(long id) {
		return service(id).people();
	}

	public JsonObject loadStatistics(long id) {
		return service(id).statistics();
	}

	public List<Item> search(long id, String query) {
		return service(id).search(query);
	}

	public JsonObject loadProfile(long id, long userId) {
		return service(id).profile(userId);
	}

	/** The reason that the server gave for a refusal, else the error's message. */
	public static String reason(Exception e) {
		// Only an HTTP answer has a body; a network failure has no response and falls through to
		// the message.
		if (e instanceof RetrofitError && ((RetrofitError) e).getResponse() != null) {
			try {
				// getBodyAs converts the body with the client's converter; a body that is not JSON
				// throws, and that exception is caught below.
				JsonObject body = (JsonObject) ((RetrofitError) e).getBodyAs(JsonObject.class);
				if (body != null && body.has("error")) {
					// Example: a refusal whose body is {"error":"Wrong password"} gives "Wrong
					// password"; a body without an "error" key falls through to the message.
					return body.get("error").getAsString();
				}
			} catch (RuntimeException ignored) {
				// not a JSON body: the message below
			}
		}
		return e.getMessage();
	}
}
