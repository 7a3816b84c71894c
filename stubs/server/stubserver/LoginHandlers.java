// Working replacement of the app's reader server, for tests and the start command: password login and visitor login (funids 2, 79).
package stubserver;

import com.google.gson.JsonObject;

import java.util.Map;

/** Logins answer the User shape with a fresh session_id; a new login ends the older session. */
public final class LoginHandlers {

    private LoginHandlers() {
    }

    static void register(Map<String, Handler> funids) {
        funids.put("2", LoginHandlers::login);
        funids.put("79", LoginHandlers::visitorLogin);
    }

    /** funid 2: userid (phone number), nickpassword (MD5 hex of the password), uuid, channel. */
    static JsonObject login(Request request, Store store) {
        String userName = request.require("userid");
        String password = request.require("nickpassword");
        Store.Account user = store.account(userName);
        if (user == null || user.password == null || !user.password.equalsIgnoreCase(password)) {
            throw new Failure(Reply.WRONG_PASSWORD, "帐号或密码错误");
        }
        return UserHandlers.userReply(store, user, store.openSession(user));
    }

    /** funid 79: uuid, channel. The device's guest account is made on first use. */
    static JsonObject visitorLogin(Request request, Store store) {
        Store.Account guest = store.guest(request.require("uuid"));
        return UserHandlers.userReply(store, guest, store.openSession(guest));
    }
}
