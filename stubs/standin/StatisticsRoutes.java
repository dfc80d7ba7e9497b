// Part of the stand-in server (see StandInServer): the statistics and ad server's paths (StatisticsApi).
// Registration gives each account (third-party or device id) of a game one user id, name and token, the same on
// every later registration, and enters the token in the server's users table. Logins and starts are counted;
// the ad list of a game is the file adlist-<gameid>.json beside this file (none: empty lists), given only to a
// request signed as the client signs it; impressions are counted per ad. Answers are {code, msg, data}.
package standin;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

class StatisticsRoutes {

    /** gameid + account -> {user id, user name, token} */
    private final Map<String, String[]> accounts = new ConcurrentHashMap<>();
    /** gameid + what was counted (logins, starts, shows, shows of one ad) -> count */
    private final Map<String, AtomicLong> counts = new ConcurrentHashMap<>();
    private final AtomicLong nextUserId = new AtomicLong(10000);
    private final StandInServer server;

    private StatisticsRoutes(StandInServer server) {
        this.server = server;
    }

    static void add(StandInServer server) {
        StatisticsRoutes routes = new StatisticsRoutes(server);
        server.route("client.thirdreg.php", (p, body, type) -> routes.register(p.get("gameid"), "third:", p.get("thirdaccount")));
        server.route("client.quickreg.php", (p, body, type) -> routes.register(p.get("gameid"), "device:", p.get("deviceudid")));
        server.route("local.login.php", (p, body, type) -> {
            String userId = p.get("userid");
            if (userId == null || !userId.equals(server.users.get(String.valueOf(p.get("token"))))) {
                return answer(401, "unknown user or token", null);
            }
            return answer(200, "", "{\"userid\":" + userId + ",\"logins\":" + routes.count(p.get("gameid"), "logins") + "}");
        });
        server.route("client.starts.php", (p, body, type) ->
                answer(200, "", "{\"starts\":" + routes.count(p.get("gameid"), "starts") + "}"));
        server.route("client.getdata.php", (p, body, type) -> {
            String game = p.get("gameid");
            long users = routes.accounts.keySet().stream().filter(k -> k.startsWith(game + "/")).count();
            return answer(200, "", "{\"users\":" + users + ",\"logins\":" + routes.get(game, "logins")
                    + ",\"starts\":" + routes.get(game, "starts") + ",\"shows\":" + routes.get(game, "shows") + "}");
        });
        server.route("local.adlist.php", (p, body, type) -> {
            if (!md5(p.get("timestamp") + p.get("platform") + p.get("appversion")).equals(p.get("sign"))) {
                return answer(401, "bad sign", null);
            }
            String game = String.valueOf(p.get("gameid"));
            Path file = Paths.get("stubs", "standin", "adlist-" + game + ".json");
            return answer(200, "", game.matches("\\d+") && Files.exists(file)
                    ? new String(Files.readAllBytes(file), StandardCharsets.UTF_8)
                    : "{\"rewardnum\":0,\"reward\":[],\"interstitialnum\":0,\"interstitial\":[]}");
        });
        server.route("local.adshow.php", (p, body, type) -> {
            if (p.get("adid") == null || p.get("adid").isEmpty()) {
                return answer(400, "no adid", null);
            }
            routes.count(p.get("gameid"), "shows");
            return answer(200, "", "{\"shows\":" + routes.count(p.get("gameid"), "shows/" + p.get("source") + "/"
                    + p.get("type") + "/" + p.get("adid")) + "}");
        });
    }

    private String register(String game, String kind, String account) {
        if (account == null || account.isEmpty()) {
            return answer(400, "no account", null);
        }
        String[] user = accounts.computeIfAbsent(game + "/" + kind + account, k -> {
            long id = nextUserId.incrementAndGet();
            return new String[]{String.valueOf(id), "player" + id, UUID.randomUUID().toString()};
        });
        server.users.put(user[2], user[0]);
        return answer(200, "", "{\"userid\":" + user[0] + ",\"username\":\"" + user[1] + "\",\"token\":\"" + user[2] + "\"}");
    }

    private long count(String game, String what) {
        return counts.computeIfAbsent(game + "/" + what, k -> new AtomicLong()).incrementAndGet();
    }

    private long get(String game, String what) {
        AtomicLong n = counts.get(game + "/" + what);
        return n == null ? 0 : n.get();
    }

    private static String answer(int code, String msg, String data) {
        return "{\"code\":" + code + ",\"msg\":\"" + msg + "\"" + (data == null ? "" : ",\"data\":" + data) + "}";
    }

    private static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
