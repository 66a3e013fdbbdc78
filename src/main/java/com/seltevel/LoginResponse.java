/*
 * Read-only model that Gson fills from the login reply's data: a token string and a nested
 * UserInfo with id, username and role, each left null when its key is absent.
 */
package com.seltevel;

/**
 * The login reply's data: the token and the signed-in user.
 */
public class LoginResponse {
    private String token;
    private UserInfo userInfo;

    public String getToken() {
        return token;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public static class UserInfo {
        private Integer userId;
        private String username;
        private String role;

        public Integer getUserId() {
            return userId;
        }

        public String getUsername() {
            return username;
        }

        public String getRole() {
            return role;
        }
    }
}
