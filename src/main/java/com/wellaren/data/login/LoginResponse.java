/*
 * Body of the auth server's login answer, filled in by Gson.
 */
package com.wellaren.data.login;

/** What the auth server's login answers: its status, and the session on SUCCESS. */
public final class LoginResponse {
	public String status;
	public String session;
}
