/*
 * Holds the auth session string and a Retrofit client for the auth server's login endpoint. The
 * login call is synchronous and blocks its thread, so it has to run off the main thread.
 */
package com.wellaren.context;

import com.wellaren.data.login.LoginRequest;
import com.wellaren.data.login.LoginResponse;

import retrofit.RestAdapter;
import retrofit.http.Body;
import retrofit.http.POST;

/** The app's session with the auth server. */
public final class AuthManager {
	public interface Service {
		@POST("/login")
		LoginResponse login(@Body LoginRequest request);
	}

	public String session;
	public final Service service;

	AuthManager(String serverUrl) {
		service = new RestAdapter.Builder().setEndpoint(serverUrl).build().create(Service.class);
	}
}
