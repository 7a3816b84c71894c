// Working replacement of the app's reader server, for tests and the start command: the settings screens' calls, feedback and password change (funids 45, 44).
package stubserver;

import com.google.gson.JsonObject;

import java.util.Map;

/** Feedback is kept with its sender (the user when logged in, always the device). */
public final class SettingScreenHandlers {

    private SettingScreenHandlers() {
    }

    static void register(Map<String, Handler> funids) {
        funids.put("45", SettingScreenHandlers::feedback);
        funids.put("44", SettingScreenHandlers::modifyPassword);
    }

    /** funid 45: uuid, [session_id], content, contact. */
    static JsonObject feedback(Request request, Store store) {
        Store.Account user = store.optionalUser(request);
        Store.Feedback feedback = new Store.Feedback();
        feedback.user_id = user == null ? 0 : user.suserid;
        feedback.uuid = request.require("uuid");
        feedback.content = request.require("content");
        feedback.contact = request.require("contact");
        feedback.created = store.now();
        store.feedbacks.add(feedback);
        JsonObject reply = Reply.ok();
        reply.addProperty("id", store.feedbacks.size());
        return reply;
    }

    /** funid 44: session_id, uuid, oldpassword, nickpassword (both MD5 hex, as the app sends them). */
    static JsonObject modifyPassword(Request request, Store store) {
        Store.Account user = store.requireUser(request);
        String old = request.require("oldpassword");
        String password = request.require("nickpassword");
        if (user.password == null || !user.password.equalsIgnoreCase(old)) {
            throw new Failure(Reply.WRONG_PASSWORD, "当前密码错误");
        }
        user.password = password.toLowerCase();
        return Reply.ok();
    }
}
