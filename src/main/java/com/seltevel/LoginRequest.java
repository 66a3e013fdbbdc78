/*
 * Holder of the credentials, which Gson writes out as the username and password keys of the login
 * body.
 */
package com.seltevel;

/**
 * Request body for auth/login. Fields are read by serialization.
 */
public class LoginRequest {
    private final String username;
    private final String password;

    public LoginRequest(String username, String password) {
        this.username = username;
        this.password = password;
    }
}
