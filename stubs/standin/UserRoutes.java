// Part of the stand-in server (see StandInServer): the user API's paths (UserApi). login/guest/ issues a new guest
// token for a new guest user id and enters it in the server's users table; user/getOne/ answers the user it has
// for toUid. Answers are JSON {code, msg, data}, as GameRoutes writes them.
package standin;

import java.util.UUID;

class UserRoutes {

    /** ServerCodeUtil's "用户不存在" (no such user). */
    static final int NO_SUCH_USER = 1000;

    static void add(StandInServer server) {
        server.route("login/guest/", (params, body, contentType) -> {
            String token = UUID.randomUUID().toString();
            synchronized (server.users) {
                long uid = server.users.size() + 1;
                while (server.users.containsValue(String.valueOf(uid))) {
                    uid++;
                }
                server.users.put(token, String.valueOf(uid));
                return GameRoutes.ok(GameRoutes.obj("token", GameRoutes.str(token), "uid", "" + uid));
            }
        });
        server.route("user/getOne/", (params, body, contentType) -> {
            String token = params.get("token");
            if (token == null || !server.users.containsKey(token)) {
                return GameRoutes.answer(GameRoutes.TOKEN_FAILURE, "unknown token", null);
            }
            Long uid = GameRoutes.number(params.get("toUid"));
            if (uid == null || !server.users.containsValue(String.valueOf(uid))) {
                return GameRoutes.answer(NO_SUCH_USER, "no such user", null);
            }
            return GameRoutes.ok(GameRoutes.obj("uid", "" + uid));
        });
    }
}
