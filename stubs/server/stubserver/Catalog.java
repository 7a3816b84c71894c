// Working replacement of the app's reader server, for tests and the start command: the read-only data files (settings, books, types, posters, packages).
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * What the data files under stubs/server/data say. Times in the files are given as days before
 * the moment the files were loaded, so the data never goes stale.
 */
public class Catalog {

    static final long DAY = 86400L;

    static class Settings {
        int id;
        String base_url;
        String content_url;
        String update_url;
        String time_zone;
        int session_days;
        String launch_img;
        String activity_url;
        JsonObject baoyue_config;
        List<Integer> pay_types;
        List<Payment> pay_set;
        SignIn sign_in;
    }

    /** One purchasable amount; cny is in fen (1/100 yuan). Sent as is in pay_set. */
    static class Payment {
        int type_id;
        String title;
        int cny;
        int coin;
        int vip_days;
        int sms;
        /** The recharge lists (funid 72 typeid: 1 coins, 2 monthly VIP) that offer it. */
        List<Integer> lists;
    }

    /** A 16-character exchange code and what it grants. */
    static class ExchangeCode {
        String code;
        List<ExchangeItem> items;
    }

    /** type vip (amount months), coin (amount coins), read (amount coupons lasting days) or book (book_id). */
    static class ExchangeItem {
        String type;
        int amount;
        int days;
        String book_id;
    }

    static class SignIn {
        int coin;
        int streak_step;
        int streak_cap;
    }

    static class BookType {
        String type_id;
        String type_name;
        String ps;
    }

    static class Book {
        String book_id;
        String book_name;
        String author;
        String type_id;
        String cover;
        String detail;
        String end_type;
        String download_url;
        int is_special_price;
        int discount;
        int for_vip;
        List<Chapter> chapters;
    }

    static class Chapter {
        String pid;
        String title;
        int price;
        int days_ago;
        List<String> paragraphs;
    }

    static class Poster {
        int id;
        String place;
        int action_id;
        String action;
        String title;
        String tag;
        String img;
    }

    /** browse.json: the recommend tab's sections and the counts the rankings sort by. */
    static class Browse {
        List<Section> sections;
        Map<String, Integer> clicks;
        Map<String, Integer> sales;
    }

    static class Section {
        String type_id;
        String title;
        List<String> types;
        /** The chosen books, or null for the list the type_id names. */
        List<String> books;
    }

    static class UpdatePackage {
        String packageCode;
        int versionId;
        String versionName;
        long serialNo;
        int minVersionId;
        String configuration;
        /** The package file, next to the configuration. */
        String apk;
        String increased;
        String majorization;
    }

    final long loadedAt;
    Settings settings;
    List<BookType> types;
    List<Book> books;
    List<Poster> posters;
    List<UpdatePackage> packages;
    Browse browse;
    List<ExchangeCode> excodes;

    private Catalog(long loadedAt) {
        this.loadedAt = loadedAt;
    }

    static Catalog load(File dataDir, long now) {
        Catalog c = new Catalog(now);
        c.settings = read(new File(dataDir, "settings.json"), Settings.class);
        c.types = read(new File(dataDir, "types.json"), new TypeToken<List<BookType>>() { }.getType());
        c.books = read(new File(dataDir, "books.json"), new TypeToken<List<Book>>() { }.getType());
        for (Book book : c.books) {
            book.chapters = read(new File(dataDir, "books/" + book.book_id + ".json"),
                    new TypeToken<List<Chapter>>() { }.getType());
        }
        c.posters = read(new File(dataDir, "posters.json"), new TypeToken<List<Poster>>() { }.getType());
        c.packages = read(new File(dataDir, "update.json"), new TypeToken<List<UpdatePackage>>() { }.getType());
        c.browse = read(new File(dataDir, "browse.json"), Browse.class);
        c.excodes = read(new File(dataDir, "excodes.json"), new TypeToken<List<ExchangeCode>>() { }.getType());
        return c;
    }

    /** Reads a data file leniently, so its first-line "//" comment is skipped. */
    static <T> T read(File file, Type type) {
        try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            return Reply.GSON.fromJson(JsonParser.parseReader(in), type);
        } catch (IOException | JsonParseException e) {
            throw new IllegalStateException("cannot read " + file + ": " + e.getMessage(), e);
        }
    }

    /** A data path as a URL on the reader host; full URLs pass through. */
    String url(String path) {
        return path.startsWith("http") ? path : settings.base_url + "/data/" + path;
    }

    /** A data path (cover, banner image) as a URL on the content host. */
    String contentUrl(String path) {
        return path.startsWith("http") ? path : settings.content_url + "/data/" + path;
    }

    Book book(String bookId) {
        for (Book book : books) {
            if (book.book_id.equals(bookId)) {
                return book;
            }
        }
        return null;
    }

    String typeName(String typeId) {
        for (BookType type : types) {
            if (type.type_id.equals(typeId)) {
                return type.type_name;
            }
        }
        return "";
    }

    /** The whole book's price in coins: its paid chapters, discounted for special-price books. */
    int price(Book book) {
        int sum = 0;
        for (Chapter chapter : book.chapters) {
            sum += chapter.price;
        }
        return book.is_special_price == 1 ? sum * book.discount / 100 : sum;
    }

    Chapter newest(Book book) {
        Chapter newest = book.chapters.get(0);
        for (Chapter chapter : book.chapters) {
            if (chapter.days_ago < newest.days_ago) {
                newest = chapter;
            }
        }
        return newest;
    }

    long updated(Chapter chapter) {
        return loadedAt - chapter.days_ago * DAY;
    }

    List<Poster> posters(String place) {
        List<Poster> found = new ArrayList<>();
        for (Poster poster : posters) {
            if (poster.place.equals(place)) {
                found.add(poster);
            }
        }
        return found;
    }

    /** The third-party (not SMS) payment for an amount in fen, or null. */
    Payment payment(int cny) {
        for (Payment payment : settings.pay_set) {
            if (payment.sms == 0 && payment.cny == cny) {
                return payment;
            }
        }
        return null;
    }

    UpdatePackage newestPackage(String packageCode) {
        UpdatePackage newest = null;
        for (UpdatePackage p : packages) {
            if (p.packageCode.equals(packageCode) && (newest == null || p.versionId > newest.versionId)) {
                newest = p;
            }
        }
        return newest;
    }
}
