/*
 * Keeps cookies between OkHttp requests: each response saves its cookies under the request host,
 * and each later request to that host gets back the unexpired cookies that match its url.
 */
package com.calmerel.Http.cookie;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * HttpData builds a new CookieManger for every request, so the cookies live in a static map
 * (keyed by host) shared by all instances. They are kept in memory only, for the life of the
 * process.
 */
public class CookieManger implements CookieJar {
    private static final Map<String, List<Cookie>> COOKIES = new HashMap<>();

    /**
     * The context is ignored, because storage does not depend on it.
     */
    public CookieManger(Context context) {
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        // Locked because requests on different OkHttp threads may save and load at the same time.
        synchronized (COOKIES) {
            List<Cookie> saved = COOKIES.get(url.host());
            if (saved == null) {
                saved = new ArrayList<>();
                COOKIES.put(url.host(), saved);
            }
            // A response's cookies are applied in order, so if one response sets the same name,
            // domain and path twice, the later cookie wins.
            for (Cookie cookie : cookies) {
                // A new cookie replaces any saved one with the same name, domain and path.
                Iterator<Cookie> it = saved.iterator();
                while (it.hasNext()) {
                    Cookie old = it.next();
                    if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain())
                            && old.path().equals(cookie.path())) {
                        it.remove();
                    }
                }
                // Cookies that have already expired, such as one a server sends to clear a value,
                // are still stored here and are dropped on the next load.
                saved.add(cookie);
            }
        }
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        synchronized (COOKIES) {
            // Only cookies saved under exactly this host are looked at; cookies saved under
            // another host are never sent, even if their domain would match.
            List<Cookie> saved = COOKIES.get(url.host());
            if (saved == null) {
                return result;
            }
            long now = System.currentTimeMillis();
            Iterator<Cookie> it = saved.iterator();
            while (it.hasNext()) {
                Cookie cookie = it.next();
                // Loading also prunes stale entries; for example, a cookie expiring at 1000 ms is
                // removed once now reaches 1001.
                if (cookie.expiresAt() < now) {
                    it.remove();
                } else if (cookie.matches(url)) {
                    result.add(cookie);
                }
            }
        }
        return result;
    }
}
