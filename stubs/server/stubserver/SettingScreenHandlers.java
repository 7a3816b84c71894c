// Working replacement of the app's reader server, for tests and the start command: feedback from the feedback screens (funid 45).
package stubserver;

import com.google.gson.JsonObject;

import java.util.Map;

/** Feedback is kept with its sender (the user when logged in, always the device). */
public final class FeedbackHandlers {

    private FeedbackHandlers() {
    }

    static void register(Map<String, Handler> funids) {
        funids.put("45", FeedbackHandlers::feedback);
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
}
