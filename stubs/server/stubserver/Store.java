// Working replacement of the app's reader server, for tests and the start command: the in-memory state (accounts, sessions, shelves, purchases, orders, records).
package stubserver;

import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Everything that changes while the server runs, starting from users.json. Each account carries
 * its own shelf, purchases, read books and sign-in days.
 */
public class Store {

    static final String GUEST = "Guest";

    static class ShelfEntry {
        String book_id;
        int days_ago;
        /** When the book was put on the shelf, in seconds. */
        transient long added;
    }

    /** One thing the user did, listed by funid 91 under its type. */
    static class Record {
        /** 1 read, 2 buy, 3 charge. */
        int type;
        /** Read and buy: the book. */
        String book_id;
        /** Buy with coins: the chapter bought. */
        String pid;
        /** Buy with a reading coupon: the days the coupon frees the book for. */
        int coupon_days;
        /** Charge: the pay_set amount paid, in fen. */
        int cny;
        int days_ago;
        /** When it happened, in seconds. */
        transient long time;
    }

    /** A reading coupon: unused, in use on book_id, or expired once its end has passed. */
    static class Coupon {
        String book_id;
        int expires_in_days;
        /** End of the coupon in seconds. */
        transient long expires;
    }

    static class Account {
        int suserid;
        String user_name;
        /** The name shown instead of user_name once the user set one (funid 15). */
        String nickname;
        /** MD5 hex of the password text, as the app sends it; null for guests. */
        String password;
        String sex;
        String acc_type;
        int coin;
        int coupon_read;
        int vip_days;
        /** The device of a guest or auto-registered account. */
        String uuid;
        /** The platform's user id of a third-party account (acc_type wechat, qq or sina). */
        String openid;
        List<ShelfEntry> shelf;
        /** Book id to the chapter ids (pid) bought. */
        Map<String, List<String>> purchases;
        /** Book ids read, most recent last. */
        List<String> read;
        List<Integer> signed_days_ago;
        /** Oldest first. */
        List<Record> records;
        List<Coupon> coupons;
        /** Where the reader was last seen (degrees), for nearby readers; null when unknown. */
        Double lat;
        Double lng;
        /** End of the monthly subscription in seconds, 0 for none. */
        transient long duedate;
        transient Set<LocalDate> signedDays;
    }

    static class Session {
        final String id;
        final int userId;
        final long created;

        Session(String id, int userId, long created) {
            this.id = id;
            this.userId = userId;
            this.created = created;
        }
    }

    /** A comment on a book, or a reply to one (parent_id set). */
    static class Comment {
        String comment_id;
        String book_id;
        String parent_id;
        int user_id;
        String content;
        int days_ago;
        /** When it was written, in seconds. */
        transient long time;
        /** The users who praised it. */
        transient Set<Integer> praised = new HashSet<>();
    }

    static class Order {
        String orderid;
        int user_id;
        int amount;
        int paytype;
        int coin;
        int vip_days;
        String channel;
        String state;
        long created;
        /** The outcome the app reported (0 paid, 1 failed or cancelled, 2 WeChat error), -1 before. */
        int result = -1;
    }

    static class Feedback {
        int user_id;
        String uuid;
        String content;
        String contact;
        long created;
    }

    final Catalog catalog;
    final Map<Integer, Account> accounts = new LinkedHashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    /** Phone number to the last SMS code sent to it and not yet used. */
    final Map<String, String> smsCodes = new HashMap<>();
    /** Comments and replies, oldest first. */
    final List<Comment> comments = new ArrayList<>();
    final ZoneId zone;
    final Set<String> usedCodes = new HashSet<>();
    final List<Feedback> feedbacks = new ArrayList<>();
    /** Download token to the book id of a whole book bought. */
    final Map<String, String> downloads = new HashMap<>();
    /** When set, the update check fails as a server error (HTTP 500). */
    boolean updateCheckDown;
    private int orderCount;

    private Store(Catalog catalog) {
        this.catalog = catalog;
        this.zone = ZoneId.of(catalog.settings.time_zone);
    }

    static Store load(File dataDir) {
        Store store = new Store(Catalog.load(dataDir, System.currentTimeMillis() / 1000));
        List<Account> users = Catalog.read(new File(dataDir, "users.json"),
                new TypeToken<List<Account>>() { }.getType());
        for (Account account : users) {
            store.add(account);
        }
        List<Comment> comments = Catalog.read(new File(dataDir, "comments.json"),
                new TypeToken<List<Comment>>() { }.getType());
        for (Comment comment : comments) {
            comment.time = store.catalog.loadedAt - comment.days_ago * Catalog.DAY;
            store.comments.add(comment);
        }
        return store;
    }

    private void add(Account a) {
        if (a.shelf == null) {
            a.shelf = new ArrayList<>();
        }
        if (a.purchases == null) {
            a.purchases = new LinkedHashMap<>();
        }
        if (a.read == null) {
            a.read = new ArrayList<>();
        }
        if (a.signed_days_ago == null) {
            a.signed_days_ago = new ArrayList<>();
        }
        if (a.records == null) {
            a.records = new ArrayList<>();
        }
        for (Record record : a.records) {
            record.time = catalog.loadedAt - record.days_ago * Catalog.DAY;
        }
        if (a.coupons == null) {
            a.coupons = new ArrayList<>();
        }
        for (Coupon coupon : a.coupons) {
            coupon.expires = catalog.loadedAt + coupon.expires_in_days * Catalog.DAY;
        }
        a.duedate = a.vip_days > 0 ? catalog.loadedAt + a.vip_days * Catalog.DAY : 0;
        for (ShelfEntry entry : a.shelf) {
            entry.added = catalog.loadedAt - entry.days_ago * Catalog.DAY;
        }
        a.signedDays = new HashSet<>();
        for (int daysAgo : a.signed_days_ago) {
            a.signedDays.add(today().minusDays(daysAgo));
        }
        accounts.put(a.suserid, a);
    }

    long now() {
        return System.currentTimeMillis() / 1000;
    }

    LocalDate today() {
        return LocalDate.now(zone);
    }

    /** A time in seconds as text in the data's time zone. */
    String format(long seconds, String pattern) {
        return DateTimeFormatter.ofPattern(pattern).format(java.time.Instant.ofEpochSecond(seconds).atZone(zone));
    }

    boolean isVip(Account a) {
        return a.duedate > now();
    }

    Account account(String userName) {
        for (Account a : accounts.values()) {
            if (userName.equals(a.user_name)) {
                return a;
            }
        }
        return null;
    }

    /** The guest account of a device, made on its first visitor login. */
    Account guest(String uuid) {
        int nextId = 1;
        for (Account a : accounts.values()) {
            if (GUEST.equals(a.acc_type) && uuid.equals(a.uuid)) {
                return a;
            }
            nextId = Math.max(nextId, a.suserid + 1);
        }
        Account a = new Account();
        a.suserid = nextId;
        a.user_name = "游客" + nextId;
        a.sex = "1";
        a.acc_type = GUEST;
        a.uuid = uuid;
        add(a);
        return a;
    }

    /** A new account with the next free id. */
    Account newAccount(String userName, String accType) {
        int nextId = 1;
        for (Account a : accounts.values()) {
            nextId = Math.max(nextId, a.suserid + 1);
        }
        Account a = new Account();
        a.suserid = nextId;
        a.user_name = userName;
        a.sex = "0";
        a.acc_type = accType;
        add(a);
        return a;
    }

    /** Checks the SMS code sent to a phone and uses it up; a wrong or missing one is refused. */
    void useSmsCode(String phone, String code) {
        if (code == null || !code.equals(smsCodes.get(phone))) {
            throw new Failure(Reply.FAILED, "验证码错误或已失效");
        }
        smsCodes.remove(phone);
    }

    /** A new session for the account; any older session of the same account ends. */
    String openSession(Account a) {
        Iterator<Session> it = sessions.values().iterator();
        while (it.hasNext()) {
            if (it.next().userId == a.suserid) {
                it.remove();
            }
        }
        String id = UUID.randomUUID().toString().replace("-", "");
        sessions.put(id, new Session(id, a.suserid, now()));
        return id;
    }

    String sessionOf(Account a) {
        for (Session s : sessions.values()) {
            if (s.userId == a.suserid) {
                return s.id;
            }
        }
        return null;
    }

    /** The logged-in account, or null when no session_id was sent; a bad one is refused. */
    Account optionalUser(Request request) {
        String id = request.param("session_id");
        if (id == null) {
            return null;
        }
        Session session = sessions.get(id);
        if (session == null) {
            throw new Failure(Reply.SESSION_INVALID, "登录已失效，请重新登录");
        }
        if (session.created + catalog.settings.session_days * Catalog.DAY < now()) {
            sessions.remove(id);
            throw new Failure(Reply.SESSION_INVALID, "登录已过期，请重新登录");
        }
        return accounts.get(session.userId);
    }

    Account requireUser(Request request) {
        Account a = optionalUser(request);
        if (a == null) {
            throw new Failure(Reply.SESSION_INVALID, "请先登录");
        }
        return a;
    }

    /** Days signed in a row, counting back from the given day. */
    int streak(Account a, LocalDate from) {
        int days = 0;
        for (LocalDate d = from; a.signedDays.contains(d); d = d.minusDays(1)) {
            days++;
        }
        return days;
    }

    /** Lengthens the monthly subscription by days, from its end or, when over, from now. */
    void addVipDays(Account a, int days) {
        a.duedate = Math.max(a.duedate, now()) + days * Catalog.DAY;
    }

    Order addOrder(Account a, Catalog.Payment payment, int paytype, String channel) {
        Order order = new Order();
        orderCount++;
        order.orderid = LocalDateTime.now(zone).format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"))
                + String.format("%04d", orderCount);
        order.user_id = a.suserid;
        order.amount = payment.cny;
        order.paytype = paytype;
        order.coin = payment.coin;
        order.vip_days = payment.vip_days;
        order.channel = channel;
        order.state = "created";
        order.created = now();
        orders.put(order.orderid, order);
        return order;
    }

    /** Adds chapter ids (pid) to what the user bought of a book. */
    void addPurchases(Account a, String bookId, List<String> pids) {
        if (pids.isEmpty()) {
            return;
        }
        List<String> bought = a.purchases.computeIfAbsent(bookId, id -> new ArrayList<>());
        for (String pid : pids) {
            if (!bought.contains(pid)) {
                bought.add(pid);
            }
        }
    }

    /** When the user's reading coupon on a book ends, in seconds; 0 for none. */
    long couponUntil(Account a, String bookId) {
        long until = 0;
        for (Coupon coupon : a.coupons) {
            if (bookId.equals(coupon.book_id)) {
                until = Math.max(until, coupon.expires);
            }
        }
        return until;
    }

    /** The user's first coupon neither in use nor expired, or null. */
    Coupon unusedCoupon(Account a) {
        for (Coupon coupon : a.coupons) {
            if (coupon.book_id == null && coupon.expires > now()) {
                return coupon;
            }
        }
        return null;
    }

    /** Notes one thing the user did, for the records (funid 91). */
    void addRecord(Account a, int type, String bookId, String pid, int couponDays) {
        Record record = new Record();
        record.type = type;
        record.book_id = bookId;
        record.pid = pid;
        record.coupon_days = couponDays;
        record.time = now();
        a.records.add(record);
    }

    /** A new token for downloading a bought book's zip. */
    String addDownload(String bookId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        downloads.put(token, bookId);
        return token;
    }
}
