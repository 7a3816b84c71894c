// Working replacement of the app's reader server, for tests and the start command: the user centre's records, profile, messages and reading club (funids 91, 15, 12, 77).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** What the signed-in user did, the profile changes, and the books of the readers they chat with. */
public final class UserCentreHandlers {

    static final int PAGE_SIZE = 10;
    static final int NICKNAME_MAX = 14;

    private UserCentreHandlers() {
    }

    static void register(Map<String, Handler> funids) {
        funids.put("91", UserCentreHandlers::records);
        funids.put("15", UserCentreHandlers::updatePerson);
        funids.put("12", UserCentreHandlers::messagePage);
        funids.put("77", UserCentreHandlers::chatUserBooks);
    }

    /** funid 91: session_id, uuid, type (1 read, 2 buy, 3 charge), curr_page (from 1); newest first. */
    static JsonObject records(Request request, Store store) {
        Store.Account user = store.requireUser(request);
        int type = request.requireInt("type");
        int page = request.requireInt("curr_page");
        if (type < 1 || type > 3 || page < 1) {
            throw new Failure(Reply.FAILED, "参数错误");
        }
        List<Store.Record> found = new ArrayList<>();
        for (int i = user.records.size() - 1; i >= 0; i--) {
            if (user.records.get(i).type == type) {
                found.add(user.records.get(i));
            }
        }
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(found.size(), page * PAGE_SIZE); i++) {
            list.add(record(store, found.get(i)));
        }
        JsonObject reply = Reply.ok();
        reply.add("list", list);
        return reply;
    }

    /** ReadHistory.ReadRecord for type 1, Record (event, amount) for the others. */
    private static JsonObject record(Store store, Store.Record r) {
        JsonObject o = new JsonObject();
        o.addProperty("date", store.format(r.time, "yyyy-MM-dd HH:mm"));
        if (r.type == 1) {
            o.addProperty("book", store.catalog.book(r.book_id).book_name);
            o.addProperty("bookid", r.book_id);
        } else if (r.type == 2 && r.coupon_days > 0) {
            o.addProperty("event", "畅读券");
            o.addProperty("amount", store.format(r.time + r.coupon_days * Catalog.DAY, "yyyy-MM-dd"));
        } else if (r.type == 2) {
            Catalog.Book book = store.catalog.book(r.book_id);
            for (Catalog.Chapter chapter : book.chapters) {
                if (chapter.pid.equals(r.pid)) {
                    o.addProperty("event", book.book_name + " " + chapter.title);
                    o.addProperty("amount", String.valueOf(chapter.price));
                }
            }
        } else {
            for (Catalog.Payment payment : store.catalog.settings.pay_set) {
                if (payment.cny == r.cny) {
                    o.addProperty("event", payment.vip_days > 0 ? "包月会员" : "充值");
                    o.addProperty("amount", String.valueOf(payment.vip_days > 0 ? payment.vip_days / 30 : payment.coin));
                }
            }
        }
        return o;
    }

    /** funid 15: session_id, uuid, sex ("0" male, "1" female) or nickname. */
    static JsonObject updatePerson(Request request, Store store) {
        Store.Account user = store.requireUser(request);
        String sex = request.param("sex");
        String nickname = request.param("nickname");
        if (sex == null && nickname == null) {
            throw new Failure(Reply.FAILED, "缺少参数 sex 或 nickname");
        }
        if (sex != null && !sex.equals("0") && !sex.equals("1")) {
            throw new Failure(Reply.FAILED, "性别不正确");
        }
        if (nickname != null && nickname.length() > NICKNAME_MAX) {
            throw new Failure(Reply.FAILED, "昵称不能超过" + NICKNAME_MAX + "个字");
        }
        if (sex != null) {
            user.sex = sex;
        }
        if (nickname != null) {
            user.nickname = nickname;
        }
        return Reply.ok();
    }

    /** funid 12: session_id, uuid. Notices from the user's state and books not yet on the shelf or read. */
    static JsonObject messagePage(Request request, Store store) {
        Store.Account user = store.requireUser(request);
        String today = store.format(store.now(), "yyyy-MM-dd");
        JsonArray messages = new JsonArray();
        if (store.isVip(user)) {
            messages.add(message("包月会员", "您的包月会员将于" + store.format(user.duedate, "yyyy-MM-dd") + "到期", today));
        }
        if (user.coupon_read > 0) {
            messages.add(message("畅读券", "您有" + user.coupon_read + "张畅读券可用", today));
        }
        JsonArray books = new JsonArray();
        for (Catalog.Book book : store.catalog.books) {
            boolean known = user.read.contains(book.book_id);
            for (Store.ShelfEntry entry : user.shelf) {
                known |= entry.book_id.equals(book.book_id);
            }
            if (!known) {
                books.add(book(store, book));
            }
        }
        JsonObject reply = Reply.ok();
        reply.add("messages", messages);
        reply.add("books", books);
        return reply;
    }

    private static JsonObject message(String title, String content, String date) {
        JsonObject o = new JsonObject();
        o.addProperty("title", title);
        o.addProperty("content", content);
        o.addProperty("date", date);
        return o;
    }

    /** funid 77: session_id, uuid, uid (the reader chatted with), amount: the books that reader read last. */
    static JsonObject chatUserBooks(Request request, Store store) {
        store.requireUser(request);
        Store.Account reader = store.accounts.get(request.requireInt("uid"));
        if (reader == null) {
            throw new Failure(Reply.FAILED, "用户不存在");
        }
        int amount = request.requireInt("amount");
        JsonArray books = new JsonArray();
        for (int i = reader.read.size() - 1; i >= 0 && books.size() < amount; i--) {
            books.add(book(store, store.catalog.book(reader.read.get(i))));
        }
        JsonObject reply = Reply.ok();
        reply.add("books", books);
        return reply;
    }

    private static JsonObject book(Store store, Catalog.Book book) {
        JsonObject o = new JsonObject();
        o.addProperty("book_id", book.book_id);
        o.addProperty("book_name", book.book_name);
        o.addProperty("author", book.author);
        o.addProperty("cover", store.catalog.contentUrl(book.cover));
        return o;
    }
}
