package com.wellaren.activity.auth;

/** Marks the host of the auth fragments that a successful login concerns. */
public interface AuthOnLoginSuccessListener {
}
