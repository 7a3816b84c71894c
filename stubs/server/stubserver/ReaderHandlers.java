// Working replacement of the app's reader server, for tests and the start command: reading (funids 24, 23, 22, 94, 71, 81) and the whole-book zip.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * A book's directory with the user's purchase state, chapter texts, buying chapters with coins,
 * reading coupons, the reading report and nearby readers. A chapter is readable when it is free,
 * bought, or unlocked for the user (a reading coupon on the book until its expiry, or VIP on a
 * for_vip book); the directory's purchase mark says so, and the app shows a paid chapter not
 * marked only as its 100-character preview with the buy panel. Chapter texts are sent whole, as
 * the app stores what it fetches ahead and counts a stored chapter as downloaded. Buying "all"
 * gives a zip of the book's chapter files, named as the app stores them (pid + ".txt").
 */
public final class ReaderHandlers {

    /** The app's ReaderUtils.desEncrypt key and IV: chapter text is AES/CBC/NoPadding, zero-padded, Base64. */
    static final byte[] KEY = "Qz7rDk2mVb9xLp4T".getBytes(StandardCharsets.US_ASCII);
    static final byte[] IV = "nW3eH8sYc6Ju1fGa".getBytes(StandardCharsets.US_ASCII);
    /** A reading coupon makes its book free for this many days (the app's coupon dialog says 7). */
    static final int COUPON_DAYS = 7;
    /** Members pay this share of the coins on books that are not for_vip (BookDirsActivity shows 8折). */
    static final double VIP_SHARE = 0.8;
    static final int LOW_BALANCE = 5;
    /** GET path of a bought book's zip: ZIP_PATH + token + ".zip". */
    static final String ZIP_PATH = "/zip/";

    private ReaderHandlers() {
    }

    static void register(Map<String, Handler> funids) {
        funids.put("24", ReaderHandlers::directory);
        funids.put("23", ReaderHandlers::content);
        funids.put("22", ReaderHandlers::buy);
        funids.put("94", ReaderHandlers::useCoupon);
        funids.put("71", ReaderHandlers::readReport);
        funids.put("81", ReaderHandlers::nearby);
    }

    /** funid 24: bookid, uuid, [session_id]. purchase "1" = the user may read the paid chapter. */
    static JsonObject directory(Request request, Store store) {
        Store.Account user = store.optionalUser(request);
        Catalog.Book book = book(request, store);
        JsonArray dirs = new JsonArray();
        for (Catalog.Chapter chapter : book.chapters) {
            JsonObject o = new JsonObject();
            o.addProperty("pid", chapter.pid);
            o.addProperty("pname", chapter.title);
            o.addProperty("price", chapter.price);
            o.addProperty("pcount", text(chapter).length());
            o.addProperty("purchase", chapter.price > 0 && readable(store, user, book, chapter) ? "1" : "0");
            dirs.add(o);
        }
        JsonObject reply = Reply.ok();
        reply.addProperty("bookid", Integer.parseInt(book.book_id));
        reply.add("dirs", dirs);
        return reply;
    }

    /** funid 23: bookid, chapter_ids (comma list), uuid, [session_id]. */
    static JsonObject content(Request request, Store store) {
        store.optionalUser(request); // an ended session is refused, as for every call
        Catalog.Book book = book(request, store);
        JsonArray chapters = new JsonArray();
        for (String pid : request.require("chapter_ids").split(",")) {
            Catalog.Chapter chapter = chapter(book, pid.trim());
            chapters.add(chapterReply(chapter, text(chapter)));
        }
        JsonObject reply = Reply.ok();
        reply.add("chapters", chapters);
        return reply;
    }

    /**
     * funid 22: session_id, uuid, bookid, chapter_ids (comma list, or "all" for the whole book).
     * The chapters not yet readable are charged (members 80%, rounded up); too few coins is status
     * 5. The reply has the balance and the asked chapters' texts, or for "all" the book's zip.
     */
    static JsonObject buy(Request request, Store store) {
        Store.Account user = store.requireUser(request);
        Catalog.Book book = book(request, store);
        String ids = request.require("chapter_ids");
        List<Catalog.Chapter> asked = new ArrayList<>();
        if ("all".equals(ids)) {
            asked.addAll(book.chapters);
        } else {
            for (String pid : ids.split(",")) {
                asked.add(chapter(book, pid.trim()));
            }
        }
        List<String> toBuy = new ArrayList<>();
        int fee = 0;
        for (Catalog.Chapter chapter : asked) {
            if (!readable(store, user, book, chapter)) {
                toBuy.add(chapter.pid);
                fee += chapter.price;
            }
        }
        if (store.isVip(user)) {
            fee = (int) Math.ceil(fee * VIP_SHARE);
        }
        if (fee > user.coin) {
            JsonObject refused = Reply.fail(LOW_BALANCE, "余额不足");
            refused.addProperty("coin", user.coin);
            return refused;
        }
        user.coin -= fee;
        store.addPurchases(user, book.book_id, toBuy);
        for (String pid : toBuy) {
            store.addRecord(user, 2, book.book_id, pid, 0);
        }

        JsonArray chapters = new JsonArray();
        if (!"all".equals(ids)) {
            for (Catalog.Chapter chapter : asked) {
                chapters.add(chapterReply(chapter, text(chapter)));
            }
        }
        JsonObject reply = Reply.ok();
        reply.addProperty("coin", user.coin);
        reply.add("chapters", chapters);
        if ("all".equals(ids)) {
            reply.addProperty("download_url", store.catalog.settings.base_url + ZIP_PATH
                    + store.addDownload(book.book_id) + ".zip");
        }
        return reply;
    }

    /** funid 94: session_id, uuid, bookid. Spends one coupon: the book is readable for COUPON_DAYS. */
    static JsonObject useCoupon(Request request, Store store) {
        Store.Account user = store.requireUser(request);
        Catalog.Book book = book(request, store);
        Store.Coupon coupon = store.unusedCoupon(user);
        if (coupon == null) {
            throw new Failure(Reply.FAILED, "没有可用的畅读券");
        }
        if (store.couponUntil(user, book.book_id) > store.now()) {
            throw new Failure(Reply.FAILED, "本书的畅读券尚未过期");
        }
        user.coupon_read--;
        long until = store.now() + COUPON_DAYS * Catalog.DAY;
        coupon.book_id = book.book_id;
        coupon.expires = until;
        store.addRecord(user, 2, book.book_id, null, COUPON_DAYS);
        JsonObject reply = Reply.ok();
        reply.addProperty("coupon_read", user.coupon_read);
        reply.addProperty("expiration", DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")
                .format(Instant.ofEpochSecond(until).atZone(ZoneId.of(store.catalog.settings.time_zone))));
        reply.addProperty("msg", "使用成功");
        return reply;
    }

    /** funid 71: BookId, ChapterId, uuid, [session_id]. The book becomes the user's latest read. */
    static JsonObject readReport(Request request, Store store) {
        Store.Account user = store.optionalUser(request);
        String bookId = request.require("BookId");
        if (user != null && store.catalog.book(bookId) != null) {
            user.read.remove(bookId);
            user.read.add(bookId);
            user.records.removeIf(r -> r.type == 1 && bookId.equals(r.book_id));
            store.addRecord(user, 1, bookId, null, 0);
        }
        return Reply.ok();
    }

    /** funid 81: session_id, uuid, channel. Other readers with a known place, nearest first (km). */
    static JsonObject nearby(Request request, Store store) {
        Store.Account user = store.requireUser(request);
        List<Store.Account> others = new ArrayList<>();
        if (user.lat != null && user.lng != null) {
            for (Store.Account other : store.accounts.values()) {
                if (other != user && other.lat != null && other.lng != null) {
                    others.add(other);
                }
            }
        }
        others.sort((a, b) -> Double.compare(km(user, a), km(user, b)));
        JsonArray data = new JsonArray();
        for (Store.Account other : others) {
            JsonObject o = new JsonObject();
            o.addProperty("uid", other.suserid);
            o.addProperty("distance", String.format(Locale.ROOT, "%.2f", km(user, other)));
            data.add(o);
        }
        JsonObject reply = Reply.ok();
        reply.add("data", data);
        return reply;
    }

    /** The zip of a download token (token + ".zip"): each chapter's encrypted text as pid + ".txt"; null if unknown. */
    static byte[] bookZip(String name, Store store) {
        String bookId = store.downloads.get(name.replace(".zip", ""));
        if (bookId == null) {
            return null;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Catalog.Chapter chapter : store.catalog.book(bookId).chapters) {
                zip.putNextEntry(new ZipEntry(chapter.pid + ".txt"));
                zip.write(encrypt(text(chapter)).getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return bytes.toByteArray();
    }

    static boolean readable(Store store, Store.Account user, Catalog.Book book, Catalog.Chapter chapter) {
        if (chapter.price <= 0) {
            return true;
        }
        if (user == null) {
            return false;
        }
        List<String> bought = user.purchases.get(book.book_id);
        return bought != null && bought.contains(chapter.pid)
                || store.couponUntil(user, book.book_id) > store.now()
                || book.for_vip == 1 && store.isVip(user);
    }

    /** The chapter's text as the reader pages it: one paragraph a line. */
    static String text(Catalog.Chapter chapter) {
        return String.join("\n", chapter.paragraphs);
    }

    /** The UTF-8 text zero-padded to the AES block, encrypted with KEY and IV, as Base64. */
    public static String encrypt(String text) {
        byte[] plain = text.getBytes(StandardCharsets.UTF_8);
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
            int blocks = (plain.length + cipher.getBlockSize() - 1) / cipher.getBlockSize();
            return Base64.getEncoder().encodeToString(
                    cipher.doFinal(Arrays.copyOf(plain, blocks * cipher.getBlockSize())));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject chapterReply(Catalog.Chapter chapter, String text) {
        JsonObject o = new JsonObject();
        o.addProperty("pid", chapter.pid);
        o.addProperty("content", encrypt(text));
        return o;
    }

    private static Catalog.Book book(Request request, Store store) {
        Catalog.Book book = store.catalog.book(request.require("bookid"));
        if (book == null) {
            throw new Failure(Reply.FAILED, "书籍不存在");
        }
        return book;
    }

    private static Catalog.Chapter chapter(Catalog.Book book, String pid) {
        for (Catalog.Chapter chapter : book.chapters) {
            if (chapter.pid.equals(pid)) {
                return chapter;
            }
        }
        throw new Failure(Reply.FAILED, "章节不存在");
    }

    /** Great-circle distance between two readers' places, in km. */
    private static double km(Store.Account a, Store.Account b) {
        double dLat = Math.toRadians(b.lat - a.lat);
        double dLng = Math.toRadians(b.lng - a.lng);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a.lat))
                * Math.cos(Math.toRadians(b.lat)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }
}
