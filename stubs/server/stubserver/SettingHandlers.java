// Working replacement of the app's reader server, for tests and the start command: launch settings (funid 9).
package stubserver;

import com.google.gson.JsonObject;

import java.util.Map;

/** Launch report: the settings the app stores at start, plus the user's balance when logged in. */
public final class SettingHandlers {

    private SettingHandlers() {
    }

    static void register(Map<String, Handler> funids) {
        funids.put("9", SettingHandlers::launchReport);
    }

    /** funid 9: channel, uuid, imei, imsi, os, brand, resolution, versionName, versionCode, [session_id]. */
    static JsonObject launchReport(Request request, Store store) {
        Store.Account user = store.optionalUser(request);
        Catalog catalog = store.catalog;
        Catalog.Settings settings = catalog.settings;

        JsonObject reply = Reply.ok();
        reply.addProperty("id", settings.id);
        reply.addProperty("launch_img", catalog.url(settings.launch_img));
        reply.addProperty("activity_url", catalog.url(settings.activity_url));
        reply.addProperty("current_time", String.valueOf(store.now()));
        JsonObject baoyue = settings.baoyue_config.deepCopy();
        baoyue.addProperty("imgurl", catalog.contentUrl(baoyue.get("imgurl").getAsString()));
        reply.add("baoyue_config", baoyue);
        reply.add("pay_set", Reply.GSON.toJsonTree(settings.pay_set));
        if (user != null) {
            reply.addProperty("coin", String.valueOf(user.coin));
            reply.addProperty("vip", store.isVip(user) ? 1 : 0);
            reply.addProperty("coupon_read", user.coupon_read);
        }
        return reply;
    }
}
