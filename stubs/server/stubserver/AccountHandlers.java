// Working replacement of the app's reader server, for tests and the start command: SMS codes, registration, forgotten password, third-party, one-key and automatic accounts (funids 6, 4, 5, 1, 39, 59).
package stubserver;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Map;

/**
 * Accounts made or changed without a password login. There is no SMS gateway here: a code sent
 * to a phone is written to the server's log, and a registration or reset needs the last code
 * sent to that phone, once.
 */
public final class AccountHandlers {

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String AUTO = "Auto";

    private AccountHandlers() {
    }

    static void register(Map<String, Handler> funids) {
        funids.put("6", AccountHandlers::sendSmsCode);
        funids.put("4", AccountHandlers::registerPhone);
        funids.put("5", AccountHandlers::resetPassword);
        funids.put("1", AccountHandlers::thirdPartyLogin);
        funids.put("39", AccountHandlers::oneKeyLogin);
        funids.put("59", AccountHandlers::autoRegister);
    }

    /** funid 6: userid (phone number), uuid. */
    static JsonObject sendSmsCode(Request request, Store store) {
        String phone = phone(request);
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        store.smsCodes.put(phone, code);
        ReaderServer.log("SMS to " + phone + ": verification code " + code);
        return Reply.ok();
    }

    /**
     * funid 4: userid (phone, or an e-mail address, which needs no code), nickpassword (MD5 hex),
     * identifycode, [binding=1 with uuid], channel.
     */
    static JsonObject registerPhone(Request request, Store store) {
        boolean email = request.require("userid").contains("@");
        String phone = email ? request.require("userid") : phone(request);
        String password = request.require("nickpassword");
        if (store.account(phone) != null) {
            throw new Failure(Reply.FAILED, "该手机号已注册");
        }
        if (!email) {
            store.useSmsCode(phone, request.param("identifycode"));
        }
        Store.Account account = null;
        if ("1".equals(request.param("binding"))) {
            account = store.guest(request.require("uuid"));
            account.user_name = phone;
            account.acc_type = email ? "email" : "phone";
            account.uuid = null;
        } else {
            account = store.newAccount(phone, email ? "email" : "phone");
        }
        account.password = password;
        return Reply.ok();
    }

    /** funid 5: userid (phone), nickpassword (MD5 hex of the new password), identifycode. */
    static JsonObject resetPassword(Request request, Store store) {
        String phone = request.require("userid");
        String password = request.require("nickpassword");
        Store.Account account = store.account(phone);
        if (account == null || account.password == null) {
            throw new Failure(Reply.FAILED, "该帐号不存在");
        }
        store.useSmsCode(phone, request.param("identifycode"));
        account.password = password;
        return Reply.ok();
    }

    /** funid 1: userid (the platform's id), nickname, accounttype (wechat, qq, sina). */
    static JsonObject thirdPartyLogin(Request request, Store store) {
        String openid = request.require("userid");
        String type = request.require("accounttype");
        Store.Account account = null;
        for (Store.Account a : store.accounts.values()) {
            if (type.equals(a.acc_type) && openid.equals(a.openid)) {
                account = a;
            }
        }
        if (account == null) {
            String nickname = request.param("nickname");
            account = store.newAccount(nickname == null ? type + openid : nickname, type);
            account.openid = openid;
        }
        return UserHandlers.userReply(store, account, store.openSession(account));
    }

    /** funid 39: uuid, channel. Logs in the device's last automatic account, made if there is none. */
    static JsonObject oneKeyLogin(Request request, Store store) {
        String uuid = request.require("uuid");
        Store.Account account = null;
        for (Store.Account a : store.accounts.values()) {
            if (AUTO.equals(a.acc_type) && uuid.equals(a.uuid)) {
                account = a;
            }
        }
        if (account == null) {
            account = autoAccount(store, uuid, randomPassword());
        }
        return UserHandlers.userReply(store, account, store.openSession(account));
    }

    /** funid 59: uuid, channel. A new account for the device; answers its user_name and pass_word. */
    static JsonObject autoRegister(Request request, Store store) {
        String password = randomPassword();
        Store.Account account = autoAccount(store, request.require("uuid"), password);
        JsonObject reply = Reply.ok();
        reply.addProperty("user_name", account.user_name);
        reply.addProperty("pass_word", password);
        return reply;
    }

    private static Store.Account autoAccount(Store store, String uuid, String password) {
        Store.Account account = store.newAccount(null, AUTO);
        account.user_name = "r" + account.suserid;
        account.uuid = uuid;
        account.password = md5(password);
        return account;
    }

    private static String phone(Request request) {
        String phone = request.require("userid");
        if (!phone.matches("1\\d{10}")) {
            throw new Failure(Reply.FAILED, "手机号码格式不正确");
        }
        return phone;
    }

    private static String randomPassword() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            text.append("abcdefghijkmnpqrstuvwxyz23456789".charAt(RANDOM.nextInt(32)));
        }
        return text.toString();
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5")
                    .digest(text.getBytes(java.nio.charset.StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
