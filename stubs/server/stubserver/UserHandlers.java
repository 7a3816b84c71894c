// Working replacement of the app's reader server, for tests and the start command: the current user, the person page and its read and bought books (funids 41, 11, 13, 14).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The User shape, shared with the logins, and the pages built on it. */
public final class UserHandlers {

    private UserHandlers() {
    }

    static void register(Map<String, Handler> funids) {
        funids.put("41", UserHandlers::updateUser);
        funids.put("11", UserHandlers::personPage);
        funids.put("13", UserHandlers::readList);
        funids.put("14", UserHandlers::boughtList);
    }

    /** funid 41: session_id, uuid. */
    static JsonObject updateUser(Request request, Store store) {
        Store.Account user = store.requireUser(request);
        return userReply(store, user, request.param("session_id"));
    }

    /** funid 11: session_id, uuid. */
    static JsonObject personPage(Request request, Store store) {
        Store.Account user = store.requireUser(request);
        JsonObject reply = Reply.ok();
        reply.add("user", userFields(store, user));
        reply.addProperty("shelf_count", user.shelf.size());
        reply.addProperty("buy_count", boughtBooks(user));
        reply.addProperty("read_count", user.read.size());
        return reply;
    }

    /** funid 13: session_id, uuid, curr_page: the books the user read, the last read first. */
    static JsonObject readList(Request request, Store store) {
        Store.Account user = store.requireUser(request);
        List<Catalog.Book> books = new ArrayList<>();
        for (int i = user.read.size() - 1; i >= 0; i--) {
            books.add(store.catalog.book(user.read.get(i)));
        }
        return BrowseHandlers.page(request, store.catalog, books);
    }

    /** funid 14: session_id, uuid, curr_page: the books the user bought chapters of. */
    static JsonObject boughtList(Request request, Store store) {
        Store.Account user = store.requireUser(request);
        List<Catalog.Book> books = new ArrayList<>();
        for (Map.Entry<String, List<String>> purchase : user.purchases.entrySet()) {
            if (!purchase.getValue().isEmpty()) {
                books.add(store.catalog.book(purchase.getKey()));
            }
        }
        return BrowseHandlers.page(request, store.catalog, books);
    }

    /** status 0, session_id and the User fields. */
    static JsonObject userReply(Store store, Store.Account user, String sessionId) {
        JsonObject reply = Reply.ok();
        reply.addProperty("session_id", sessionId);
        for (Map.Entry<String, JsonElement> field : userFields(store, user).entrySet()) {
            reply.add(field.getKey(), field.getValue());
        }
        return reply;
    }

    /** The fields of the app's User bean (Gson names = Java field names). */
    static JsonObject userFields(Store store, Store.Account user) {
        int vip = store.isVip(user) ? 1 : 0;
        JsonObject o = new JsonObject();
        o.addProperty("suserid", user.suserid);
        o.addProperty("user_name", user.nickname != null ? user.nickname : user.user_name);
        o.addProperty("sex", user.sex);
        o.addProperty("acc_type", user.acc_type);
        o.addProperty("vip", vip);
        o.addProperty("baoyue", vip);
        o.addProperty("duedate", String.valueOf(user.duedate));
        o.addProperty("coin", String.valueOf(user.coin));
        o.addProperty("coupon_read", user.coupon_read);
        o.addProperty("online", 0);
        JsonArray bought = new JsonArray();
        for (Map.Entry<String, List<String>> purchase : user.purchases.entrySet()) {
            JsonObject book = new JsonObject();
            book.addProperty("book_id", purchase.getKey());
            book.add("pids", Reply.GSON.toJsonTree(purchase.getValue()));
            bought.add(book);
        }
        o.add("buy_books", bought);
        return o;
    }

    private static int boughtBooks(Store.Account user) {
        int count = 0;
        for (List<String> pids : user.purchases.values()) {
            if (!pids.isEmpty()) {
                count++;
            }
        }
        return count;
    }
}
