// Working replacement of the app's reader server, for tests and the start command: browsing (funids 61, 60, 27, 32, 75, 29, 30).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The recommend and ranking tabs, the book lists they open, the boy/girl picks and search, all over
 * the catalogue and browse.json. Lists come in pages of 20 (curr_page counts from 1); a shorter
 * page is the last.
 */
public final class BrowseHandlers {

    static final int PAGE_SIZE = 20;
    /** A recommend section shows nine covers and three text rows. */
    static final int SECTION_BOOKS = 12;
    static final int HOT_KEYS = 8;
    /** In the top ranking one sale weighs as much as ten clicks. */
    static final int SALE_WEIGHT = 10;
    static final String FREE = "65503";
    static final String SPECIAL_PRICE = "65504";
    static final String MONTHLY = "65505";

    private BrowseHandlers() {
    }

    static void register(Map<String, Handler> funids) {
        funids.put("61", BrowseHandlers::recommendPage);
        funids.put("60", BrowseHandlers::rankPage);
        funids.put("27", BrowseHandlers::rankBooks);
        funids.put("32", BrowseHandlers::typeBooks);
        funids.put("75", BrowseHandlers::boyGirlBooks);
        funids.put("29", BrowseHandlers::searchPage);
        funids.put("30", BrowseHandlers::search);
    }

    /** funid 61: the carousel posters, the free section (free_books) and the other sections (recommends). */
    static JsonObject recommendPage(Request request, Store store) {
        Catalog c = store.catalog;
        JsonObject reply = Reply.ok();
        JsonArray posters = new JsonArray();
        for (Catalog.Poster poster : c.posters("recommend")) {
            JsonObject o = new JsonObject();
            o.addProperty("action_id", poster.action_id);
            o.addProperty("action", poster.action_id == 1 || poster.action_id == 7 ? c.url(poster.action) : poster.action);
            o.addProperty("img", c.contentUrl(poster.img));
            posters.add(o);
        }
        reply.add("posters", posters);
        JsonArray recommends = new JsonArray();
        for (Catalog.Section section : c.browse.sections) {
            JsonObject o = new JsonObject();
            o.addProperty("type_id", section.type_id);
            o.addProperty("title", section.title);
            JsonArray types = new JsonArray();
            for (String typeId : section.types) {
                JsonObject type = new JsonObject();
                type.addProperty("type_id", typeId);
                type.addProperty("type_name", c.typeName(typeId));
                types.add(type);
            }
            o.add("types", types);
            List<Catalog.Book> books = list(c, section.type_id);
            o.add("books", books(c, books.subList(0, Math.min(SECTION_BOOKS, books.size()))));
            if (FREE.equals(section.type_id)) {
                reply.add("free_books", o);
            } else {
                recommends.add(o);
            }
        }
        reply.add("recommends", recommends);
        return reply;
    }

    /** funid 60: the first page of the top, click and sale rankings. */
    static JsonObject rankPage(Request request, Store store) {
        JsonObject reply = Reply.ok();
        for (String ranking : new String[]{"top", "click", "sale"}) {
            List<Catalog.Book> books = ranking(store.catalog, ranking);
            reply.add(ranking, books(store.catalog, books.subList(0, Math.min(PAGE_SIZE, books.size()))));
        }
        return reply;
    }

    /** funid 27: typeid (top, click, sale, or the type id of a list, ranked by clicks), curr_page. */
    static JsonObject rankBooks(Request request, Store store) {
        return page(request, store.catalog, ranking(store.catalog, request.require("typeid")));
    }

    /** funid 32: typeid (a section, 65503 free, 65504 special price, 65505 monthly area, or a type), curr_page. */
    static JsonObject typeBooks(Request request, Store store) {
        return page(request, store.catalog, list(store.catalog, request.require("typeid")));
    }

    /** funid 75: sex ("boy" or "girl"), curr_page: the books of the types for those readers, most clicked first. */
    static JsonObject boyGirlBooks(Request request, Store store) {
        String sex = request.require("sex");
        if (!"boy".equals(sex) && !"girl".equals(sex)) {
            throw new Failure(Reply.FAILED, "参数 sex 只能是 boy 或 girl");
        }
        Catalog c = store.catalog;
        Set<String> typeIds = new HashSet<>();
        for (Catalog.BookType type : c.types) {
            if ("1".equals(type.ps) || type.ps.equals("boy".equals(sex) ? "2" : "3")) {
                typeIds.add(type.type_id);
            }
        }
        List<Catalog.Book> found = new ArrayList<>();
        for (Catalog.Book book : c.books) {
            if (typeIds.contains(book.type_id)) {
                found.add(book);
            }
        }
        return page(request, c, byClicks(c, found));
    }

    /** funid 29: the hot keys, the names of the most clicked books. */
    static JsonObject searchPage(Request request, Store store) {
        JsonArray keys = new JsonArray();
        for (Catalog.Book book : ranking(store.catalog, "click")) {
            if (keys.size() == HOT_KEYS) {
                break;
            }
            JsonObject key = new JsonObject();
            key.addProperty("name", book.book_name);
            keys.add(key);
        }
        JsonObject reply = Reply.ok();
        reply.add("searchkeys", keys);
        return reply;
    }

    /** funid 30: key, curr_page: the books whose name or author contains the key, most clicked first. */
    static JsonObject search(Request request, Store store) {
        String key = request.require("key").toLowerCase(Locale.ROOT);
        Catalog c = store.catalog;
        List<Catalog.Book> found = new ArrayList<>();
        for (Catalog.Book book : c.books) {
            if (book.book_name.toLowerCase(Locale.ROOT).contains(key) || book.author.toLowerCase(Locale.ROOT).contains(key)) {
                found.add(book);
            }
        }
        return page(request, c, byClicks(c, found));
    }

    /** The books a list's type id names: a section's chosen books in their order, else the matching books most clicked first. */
    static List<Catalog.Book> list(Catalog c, String typeId) {
        List<Catalog.Book> found = new ArrayList<>();
        for (Catalog.Section section : c.browse.sections) {
            if (section.type_id.equals(typeId) && section.books != null) {
                for (String bookId : section.books) {
                    found.add(c.book(bookId));
                }
                return found;
            }
        }
        for (Catalog.Book book : c.books) {
            if (FREE.equals(typeId) ? c.price(book) == 0
                    : SPECIAL_PRICE.equals(typeId) ? book.is_special_price == 1
                    : MONTHLY.equals(typeId) ? book.for_vip == 1
                    : book.type_id.equals(typeId)) {
                found.add(book);
            }
        }
        return byClicks(c, found);
    }

    /** A ranking of all books (top, click, sale), or a list ranked by clicks. */
    static List<Catalog.Book> ranking(Catalog c, String typeId) {
        if ("click".equals(typeId) || "top".equals(typeId) || "sale".equals(typeId)) {
            List<Catalog.Book> books = new ArrayList<>(c.books);
            books.sort(Comparator.comparingInt((Catalog.Book book) -> "click".equals(typeId) ? count(c.browse.clicks, book)
                    : "sale".equals(typeId) ? count(c.browse.sales, book)
                    : count(c.browse.clicks, book) + SALE_WEIGHT * count(c.browse.sales, book)).reversed());
            return books;
        }
        return byClicks(c, list(c, typeId));
    }

    static List<Catalog.Book> byClicks(Catalog c, List<Catalog.Book> books) {
        List<Catalog.Book> sorted = new ArrayList<>(books);
        sorted.sort(Comparator.comparingInt((Catalog.Book book) -> count(c.browse.clicks, book)).reversed());
        return sorted;
    }

    static int count(Map<String, Integer> counts, Catalog.Book book) {
        Integer n = counts.get(book.book_id);
        return n == null ? 0 : n;
    }

    /** The page curr_page asks for, as {status, books}. */
    static JsonObject page(Request request, Catalog c, List<Catalog.Book> books) {
        int page = request.requireInt("curr_page");
        if (page < 1) {
            throw new Failure(Reply.FAILED, "参数 curr_page 从 1 开始");
        }
        int from = Math.min((page - 1) * PAGE_SIZE, books.size());
        JsonObject reply = Reply.ok();
        reply.add("books", books(c, books.subList(from, Math.min(from + PAGE_SIZE, books.size()))));
        return reply;
    }

    /** Book list rows; end_type "0" is finished, "1" still appearing; words counts the chapters' text. */
    static JsonArray books(Catalog c, List<Catalog.Book> books) {
        JsonArray array = new JsonArray();
        for (Catalog.Book book : books) {
            int words = 0;
            for (Catalog.Chapter chapter : book.chapters) {
                for (String paragraph : chapter.paragraphs) {
                    words += paragraph.length();
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("book_id", book.book_id);
            o.addProperty("book_name", book.book_name);
            o.addProperty("author", book.author);
            o.addProperty("cover", c.contentUrl(book.cover));
            o.addProperty("detail", book.detail);
            o.addProperty("type_name", c.typeName(book.type_id));
            o.addProperty("end_type", "完结".equals(book.end_type) ? "0" : "1");
            o.addProperty("words", words);
            o.addProperty("for_vip", book.for_vip);
            array.add(o);
        }
        return array;
    }
}
