/*
 * Body that Gson serializes for the auth server's login call; fields left null are omitted.
 */
package com.wellaren.data.login;

import java.util.UUID;

/** What the auth server's login takes. */
public final class LoginRequest {
	public UUID applicationId;
	public String provider;
	public String token;
	public String name;
	public String email;
	public String clientId;
}
