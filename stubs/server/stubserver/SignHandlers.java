// Working replacement of the app's reader server, for tests and the start command: daily sign-in (funids 74, 48).
package stubserver;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.Map;

/** One sign-in per calendar day (in the data's time zone); a streak of days earns more coins. */
public final class SignHandlers {

    private SignHandlers() {
    }

    static void register(Map<String, Handler> funids) {
        funids.put("74", SignHandlers::signStatus);
        funids.put("48", SignHandlers::signIn);
    }

    /** funid 74: uuid, [session_id]. signStatus 1 = signed today. */
    static JsonObject signStatus(Request request, Store store) {
        Store.Account user = store.optionalUser(request);
        LocalDate today = store.today();
        boolean signed = user != null && user.signedDays.contains(today);
        JsonObject reply = Reply.ok();
        reply.addProperty("signStatus", signed ? 1 : 0);
        reply.addProperty("sign_days", user == null ? 0 : store.streak(user, signed ? today : today.minusDays(1)));
        return reply;
    }

    /** funid 48: session_id, uuid. */
    static JsonObject signIn(Request request, Store store) {
        Store.Account user = store.requireUser(request);
        LocalDate today = store.today();
        if (user.signedDays.contains(today)) {
            throw new Failure(Reply.ALREADY_SIGNED, "今天已经签到过了，明天再来吧");
        }
        user.signedDays.add(today);
        int streak = store.streak(user, today);
        Catalog.SignIn rule = store.catalog.settings.sign_in;
        int coins = rule.coin + rule.streak_step * (Math.min(streak, rule.streak_cap) - 1);
        user.coin += coins;

        JsonObject reply = Reply.ok();
        reply.addProperty("send_coin", coins);
        reply.addProperty("coin", String.valueOf(user.coin));
        reply.addProperty("sign_days", streak);
        return reply;
    }
}
