// Working replacement of the app's reader server, for tests and the start command: recharge lists and orders, pay results, the monthly plan bought with coins, exchange codes and reading coupons (funids 72, 7, 8, 26, 25, 84, 95).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Payments. An order is paid only when the payment provider confirms it to the server; the
 * provider stand-ins never do, so a reported result is recorded but grants nothing.
 */
public final class PayHandlers {

    static final int COUPONS_PER_PAGE = 10;

    private PayHandlers() {
    }

    static void register(Map<String, Handler> funids) {
        funids.put("72", PayHandlers::rechargeList);
        funids.put("7", PayHandlers::payRequest);
        funids.put("8", PayHandlers::payResult);
        funids.put("26", PayHandlers::baoyueInfo);
        funids.put("25", PayHandlers::baoyue);
        funids.put("84", PayHandlers::exchange);
        funids.put("95", PayHandlers::coupons);
    }

    /** funid 72: session_id, uuid, typeid (1 coin plans, 2 monthly VIP plans). */
    static JsonObject rechargeList(Request request, Store store) {
        store.requireUser(request);
        int typeid = request.requireInt("typeid");
        JsonArray data = new JsonArray();
        for (Catalog.Payment payment : store.catalog.settings.pay_set) {
            if (payment.sms == 0 && payment.lists.contains(typeid)) {
                JsonObject o = new JsonObject();
                o.addProperty("amount", payment.cny);
                o.addProperty("title", payment.title);
                o.addProperty("intro", payment.vip_days > 0 ? payment.vip_days + "天会员畅读" : payment.coin + "阅读币");
                o.addProperty("bonusCoin", payment.vip_days > 0 ? payment.coin : payment.coin - payment.cny);
                data.add(o);
            }
        }
        JsonObject reply = Reply.ok();
        reply.add("data", data);
        return reply;
    }

    /** funid 7: session_id, uuid, amount (fen), paytype (5 Alipay, 6 WeChat), [channel]. */
    static JsonObject payRequest(Request request, Store store) {
        Store.Account user = store.requireUser(request);
        int amount = request.requireInt("amount");
        int paytype = request.requireInt("paytype");
        if (!store.catalog.settings.pay_types.contains(paytype)) {
            throw new Failure(Reply.FAILED, "不支持的支付方式");
        }
        Catalog.Payment payment = store.catalog.payment(amount);
        if (payment == null) {
            throw new Failure(Reply.FAILED, "充值金额不正确");
        }
        Store.Order order = store.addOrder(user, payment, paytype, request.param("channel"));

        JsonObject reply = Reply.ok();
        reply.addProperty("orderid", order.orderid);
        reply.addProperty("amount", order.amount);
        reply.addProperty("paytype", order.paytype);
        return reply;
    }

    /**
     * funid 8: session_id, uuid, paytype, orderid, amount, result. Records the outcome the app saw
     * and answers the user's coins; the order stays unpaid, as no provider confirmed it.
     */
    static JsonObject payResult(Request request, Store store) {
        Store.Account user = store.requireUser(request);
        Store.Order order = store.orders.get(request.require("orderid"));
        if (order == null || order.user_id != user.suserid) {
            throw new Failure(Reply.FAILED, "订单不存在");
        }
        if (order.amount != request.requireInt("amount") || order.paytype != request.requireInt("paytype")) {
            throw new Failure(Reply.FAILED, "订单信息不符");
        }
        order.result = request.requireInt("result");
        order.state = "unpaid";
        JsonObject reply = Reply.ok();
        reply.addProperty("orderid", order.orderid);
        reply.addProperty("state", order.state);
        reply.addProperty("coin", user.coin);
        return reply;
    }

    /** funid 26: session_id, uuid. The monthly plan's price in coins and its text. */
    static JsonObject baoyueInfo(Request request, Store store) {
        store.requireUser(request);
        JsonObject config = store.catalog.settings.baoyue_config;
        JsonObject reply = Reply.ok();
        reply.addProperty("coin", config.get("coin").getAsLong());
        reply.addProperty("content", config.get("content").getAsString());
        return reply;
    }

    /** funid 25: session_id, uuid. Buys the monthly plan with coins. */
    static JsonObject baoyue(Request request, Store store) {
        Store.Account user = store.requireUser(request);
        JsonObject config = store.catalog.settings.baoyue_config;
        int price = config.get("coin").getAsInt();
        if (user.coin < price) {
            throw new Failure(Reply.FAILED, "阅读币不足，还需要" + (price - user.coin) + "阅读币");
        }
        user.coin -= price;
        store.addVipDays(user, config.get("days").getAsInt());
        JsonObject reply = Reply.ok();
        reply.addProperty("duedate", user.duedate);
        reply.addProperty("coin", user.coin);
        return reply;
    }

    /** funid 84: session_id, uuid, excode. Each code of the data works once. */
    static JsonObject exchange(Request request, Store store) {
        Store.Account user = store.requireUser(request);
        String excode = request.require("excode");
        Catalog.ExchangeCode code = null;
        for (Catalog.ExchangeCode c : store.catalog.excodes) {
            if (c.code.equalsIgnoreCase(excode)) {
                code = c;
            }
        }
        if (code == null) {
            throw new Failure(Reply.FAILED, "兑换码不存在");
        }
        if (!store.usedCodes.add(code.code)) {
            throw new Failure(Reply.FAILED, "该兑换码已被使用");
        }
        JsonArray items = new JsonArray();
        for (Catalog.ExchangeItem item : code.items) {
            JsonObject o = new JsonObject();
            o.addProperty("type", item.type);
            if ("vip".equals(item.type)) {
                store.addVipDays(user, item.amount * 30);
                o.addProperty("value", String.valueOf(item.amount));
                o.addProperty("expiration", date(store, user.duedate));
            } else if ("coin".equals(item.type)) {
                user.coin += item.amount;
                o.addProperty("value", String.valueOf(item.amount));
            } else if ("read".equals(item.type)) {
                long expires = store.now() + item.days * Catalog.DAY;
                for (int i = 0; i < item.amount; i++) {
                    Store.Coupon coupon = new Store.Coupon();
                    coupon.expires = expires;
                    user.coupons.add(coupon);
                    user.coupon_read++;
                }
                o.addProperty("value", String.valueOf(item.amount));
                o.addProperty("expiration", date(store, expires));
            } else {
                Catalog.Book book = store.catalog.book(item.book_id);
                if (!onShelf(user, book.book_id)) {
                    Store.ShelfEntry entry = new Store.ShelfEntry();
                    entry.book_id = book.book_id;
                    entry.added = store.now();
                    user.shelf.add(entry);
                }
                List<String> pids = new ArrayList<>();
                for (Catalog.Chapter chapter : book.chapters) {
                    pids.add(chapter.pid);
                }
                user.purchases.put(book.book_id, pids);
                o.addProperty("value", book.book_name);
            }
            items.add(o);
        }
        JsonObject reply = Reply.ok();
        reply.add("items", items);
        return reply;
    }

    /** funid 95: session_id, uuid, curr_page (from 1). used: 0 unused, 1 in use, 2 expired. */
    static JsonObject coupons(Request request, Store store) {
        Store.Account user = store.requireUser(request);
        int page = request.requireInt("curr_page");
        JsonArray list = new JsonArray();
        int from = (page - 1) * COUPONS_PER_PAGE;
        for (int i = Math.max(from, 0); i < user.coupons.size() && i < from + COUPONS_PER_PAGE; i++) {
            Store.Coupon coupon = user.coupons.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("used", coupon.expires < store.now() ? 2 : coupon.book_id != null ? 1 : 0);
            o.addProperty("expiration", date(store, coupon.expires));
            if (coupon.book_id != null) {
                o.addProperty("book", store.catalog.book(coupon.book_id).book_name);
            }
            list.add(o);
        }
        JsonObject reply = Reply.ok();
        reply.add("list", list);
        return reply;
    }

    private static boolean onShelf(Store.Account user, String bookId) {
        for (Store.ShelfEntry entry : user.shelf) {
            if (entry.book_id.equals(bookId)) {
                return true;
            }
        }
        return false;
    }

    private static String date(Store store, long seconds) {
        return DateTimeFormatter.ofPattern("yyyy-MM-dd").format(
                Instant.ofEpochSecond(seconds).atZone(ZoneId.of(store.catalog.settings.time_zone)));
    }
}
