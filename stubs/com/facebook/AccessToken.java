// Stand-in for the Facebook Login SDK (not served here): the signed-in user's token. Setting the current token
// tells every live AccessTokenTracker when the value changes.
package com.facebook;

import java.util.Date;

/**
 * This stub keeps only a user id and an expiry time. The public SDK's AccessToken also carries the
 * token string, the application id and the permissions.
 */
public final class AccessToken {

    private static AccessToken current;

    private final String userId;
    private final Date expires; // null: never expires

    public AccessToken(String userId, Date expires) {
        this.userId = userId;
        this.expires = expires == null ? null : new Date(expires.getTime());
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        AccessToken old;
        synchronized (AccessToken.class) {
            old = current;
            current = token;
        }
        if (old == null ? token != null : !old.equals(token)) {
            AccessTokenTracker.dispatch(old, token);
        }
    }

    public boolean isExpired() {
        return expires != null && !new Date().before(expires);
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AccessToken)) return false;
        AccessToken other = (AccessToken) o;
        return eq(userId, other.userId) && eq(expires, other.expires);
    }

    @Override
    public int hashCode() {
        return (userId == null ? 0 : userId.hashCode()) * 31 + (expires == null ? 0 : expires.hashCode());
    }

    @Override
    public String toString() {
        return "AccessToken{userId=" + userId + ", expires=" + (expires == null ? "never" : expires) + "}";
    }

    private static boolean eq(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
