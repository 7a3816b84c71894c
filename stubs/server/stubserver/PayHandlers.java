// Working replacement of the app's reader server, for tests and the start command: recharge orders (funid 7).
package stubserver;

import com.google.gson.JsonObject;

import java.util.Map;

/** Pay request: an order for one of the pay_set amounts, kept until the payment is reported. */
public final class PayHandlers {

    private PayHandlers() {
    }

    static void register(Map<String, Handler> funids) {
        funids.put("7", PayHandlers::payRequest);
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
}
