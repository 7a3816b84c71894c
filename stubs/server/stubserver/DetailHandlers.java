// Working replacement of the app's reader server, for tests and the start command: the book detail page, adding to the shelf and comments (funids 33, 18, 34-38, 43).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** A book's page, putting it on the user's shelf, and the comments, replies and praises on it. */
public final class DetailHandlers {

    /** Comments per page of the comment list, as the app pages them. */
    static final int PAGE_SIZE = 20;
    /** Newest comments shown on the detail page. */
    static final int DETAIL_COMMENTS = 3;
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    private DetailHandlers() {
    }

    static void register(Map<String, Handler> funids) {
        funids.put("33", DetailHandlers::detail);
        funids.put("18", DetailHandlers::addToShelf);
        funids.put("38", DetailHandlers::comments);
        funids.put("37", DetailHandlers::comment);
        funids.put("34", DetailHandlers::reply);
        funids.put("36", DetailHandlers::replies);
        funids.put("35", DetailHandlers::praise);
        funids.put("43", DetailHandlers::cancelPraise);
    }

    /** funid 33: bookid, uuid, [session_id]. is_local tells whether the book is on the user's shelf. */
    static JsonObject detail(Request request, Store store) {
        Store.Account user = store.optionalUser(request);
        Catalog catalog = store.catalog;
        Catalog.Book book = book(request, store);
        Catalog.Chapter newest = catalog.newest(book);
        int words = 0;
        JsonArray chapters = new JsonArray();
        for (Catalog.Chapter chapter : book.chapters) {
            for (String paragraph : chapter.paragraphs) {
                words += paragraph.length();
            }
            JsonObject dir = new JsonObject();
            dir.addProperty("book_id", book.book_id);
            dir.addProperty("pid", chapter.pid);
            dir.addProperty("pname", chapter.title);
            dir.addProperty("price", chapter.price);
            chapters.add(dir);
        }
        List<Store.Comment> comments = topComments(store, book.book_id);

        JsonObject o = new JsonObject();
        o.addProperty("book_id", book.book_id);
        o.addProperty("book_name", book.book_name);
        o.addProperty("author", book.author);
        o.addProperty("cover", catalog.contentUrl(book.cover));
        o.addProperty("type_name", catalog.typeName(book.type_id));
        o.addProperty("words", words);
        o.addProperty("detail", book.detail);
        o.addProperty("newest_chapter", newest.title);
        o.addProperty("end_type", "完结".equals(book.end_type) ? "0" : "1");
        o.addProperty("update_time", String.valueOf(catalog.updated(newest) * 1000));
        o.addProperty("for_vip", book.for_vip);
        o.addProperty("is_special_price", book.is_special_price);
        o.addProperty("price", String.valueOf(catalog.price(book)));
        o.addProperty("download_url", book.download_url);
        o.addProperty("chapter_count", String.valueOf(book.chapters.size()));
        o.addProperty("is_local", user != null && onShelf(user, book.book_id) ? "1" : "0");
        o.add("comment", commentPage(store, user, comments, 0, DETAIL_COMMENTS));
        o.add("chapter_list", chapters);

        JsonArray sameType = new JsonArray();
        JsonArray others = new JsonArray();
        for (Catalog.Book other : catalog.books) {
            if (other == book) {
                continue;
            }
            if (other.type_id.equals(book.type_id)) {
                sameType.add(listBook(catalog, other));
            } else if (user == null || !onShelf(user, other.book_id)) {
                others.add(listBook(catalog, other));
            }
        }
        JsonArray banner = new JsonArray();
        for (Catalog.Poster poster : catalog.posters("detail")) {
            JsonObject p = new JsonObject();
            p.addProperty("action_id", poster.action_id);
            p.addProperty("action", poster.action);
            p.addProperty("img", catalog.contentUrl(poster.img));
            banner.add(p);
        }
        JsonObject reply = Reply.ok();
        reply.add("book", o);
        reply.add("category_books", sameType);
        reply.add("rec_books", others);
        reply.add("top_banner", banner);
        return reply;
    }

    /** funid 18: bookid, session_id, uuid. Answers the new shelf row (BookRack) with status 0. */
    static JsonObject addToShelf(Request request, Store store) {
        Store.Account user = store.requireUser(request);
        Catalog.Book book = book(request, store);
        if (onShelf(user, book.book_id)) {
            throw new Failure(Reply.FAILED, "该书已在书架中");
        }
        Store.ShelfEntry entry = new Store.ShelfEntry();
        entry.book_id = book.book_id;
        entry.added = store.now();
        user.shelf.add(entry);
        JsonObject reply = ShelfHandlers.shelfBook(store.catalog, user, entry, book);
        reply.addProperty("status", Reply.OK);
        return reply;
    }

    /** funid 38: bookid, curr_page (from 1), uuid, [session_id]. Newest first. */
    static JsonObject comments(Request request, Store store) {
        Store.Account user = store.optionalUser(request);
        Catalog.Book book = book(request, store);
        int page = Math.max(1, request.requireInt("curr_page"));
        JsonObject reply = commentPage(store, user, topComments(store, book.book_id), (page - 1) * PAGE_SIZE, PAGE_SIZE);
        reply.addProperty("status", Reply.OK);
        return reply;
    }

    /** funid 37: bookid, content, session_id, uuid. */
    static JsonObject comment(Request request, Store store) {
        Store.Account user = store.requireUser(request);
        Catalog.Book book = book(request, store);
        Store.Comment comment = add(store, user, book.book_id, null, request.require("content"));
        JsonObject reply = Reply.ok();
        reply.addProperty("comment_id", comment.comment_id);
        return reply;
    }

    /** funid 34: comment_id, content, session_id, uuid. */
    static JsonObject reply(Request request, Store store) {
        Store.Account user = store.requireUser(request);
        Store.Comment parent = findComment(request, store);
        Store.Comment reply = add(store, user, parent.book_id, parent.comment_id, request.require("content"));
        JsonObject o = Reply.ok();
        o.addProperty("comment_id", reply.comment_id);
        return o;
    }

    /** funid 36: comment_id, uuid, [session_id]. The replies, oldest first, in the comment list shape. */
    static JsonObject replies(Request request, Store store) {
        Store.Account user = store.optionalUser(request);
        Store.Comment parent = findComment(request, store);
        List<Store.Comment> replies = new ArrayList<>();
        for (Store.Comment c : store.comments) {
            if (parent.comment_id.equals(c.parent_id)) {
                replies.add(c);
            }
        }
        JsonObject reply = commentPage(store, user, replies, 0, replies.size());
        reply.addProperty("status", Reply.OK);
        return reply;
    }

    /** funid 35: comment_id, session_id, uuid. Once per user. */
    static JsonObject praise(Request request, Store store) {
        Store.Account user = store.requireUser(request);
        Store.Comment comment = findComment(request, store);
        if (!comment.praised.add(user.suserid)) {
            throw new Failure(Reply.FAILED, "您已经赞过了");
        }
        JsonObject reply = Reply.ok();
        reply.addProperty("praise_count", comment.praised.size());
        return reply;
    }

    /** funid 43: comment_id, session_id, uuid. Only a praise the user gave can be taken back. */
    static JsonObject cancelPraise(Request request, Store store) {
        Store.Account user = store.requireUser(request);
        Store.Comment comment = findComment(request, store);
        if (!comment.praised.remove(user.suserid)) {
            throw new Failure(Reply.FAILED, "您还没有赞过");
        }
        JsonObject reply = Reply.ok();
        reply.addProperty("praise_count", comment.praised.size());
        return reply;
    }

    private static Catalog.Book book(Request request, Store store) {
        Catalog.Book book = store.catalog.book(request.require("bookid"));
        if (book == null) {
            throw new Failure(Reply.FAILED, "书籍不存在");
        }
        return book;
    }

    private static Store.Comment findComment(Request request, Store store) {
        String id = request.require("comment_id");
        for (Store.Comment c : store.comments) {
            if (c.comment_id.equals(id)) {
                return c;
            }
        }
        throw new Failure(Reply.FAILED, "评论不存在");
    }

    private static boolean onShelf(Store.Account user, String bookId) {
        for (Store.ShelfEntry entry : user.shelf) {
            if (entry.book_id.equals(bookId)) {
                return true;
            }
        }
        return false;
    }

    private static Store.Comment add(Store store, Store.Account user, String bookId, String parentId, String content) {
        Store.Comment c = new Store.Comment();
        int next = 1;
        for (Store.Comment old : store.comments) {
            next = Math.max(next, Integer.parseInt(old.comment_id) + 1);
        }
        c.comment_id = String.valueOf(next);
        c.book_id = bookId;
        c.parent_id = parentId;
        c.user_id = user.suserid;
        c.content = content;
        c.time = store.now();
        store.comments.add(c);
        return c;
    }

    /** A book's comments (not replies), newest first. */
    private static List<Store.Comment> topComments(Store store, String bookId) {
        List<Store.Comment> found = new ArrayList<>();
        for (Store.Comment c : store.comments) {
            if (bookId.equals(c.book_id) && c.parent_id == null) {
                found.add(0, c);
            }
        }
        return found;
    }

    /** The BookComments shape: count of all and the comments from one index on. */
    private static JsonObject commentPage(Store store, Store.Account user, List<Store.Comment> all, int from, int size) {
        JsonArray list = new JsonArray();
        for (int i = from; i < all.size() && i < from + size; i++) {
            list.add(commentJson(store, user, all.get(i)));
        }
        JsonObject o = new JsonObject();
        o.addProperty("count", all.size());
        o.add("comments", list);
        return o;
    }

    private static JsonObject commentJson(Store store, Store.Account user, Store.Comment c) {
        Store.Account writer = store.accounts.get(c.user_id);
        int replies = 0;
        for (Store.Comment other : store.comments) {
            if (c.comment_id.equals(other.parent_id)) {
                replies++;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("comment_id", c.comment_id);
        o.addProperty("nickname", writer == null ? "" : writer.user_name);
        o.addProperty("content", c.content);
        o.addProperty("time", TIME.format(Instant.ofEpochSecond(c.time).atZone(store.zone)));
        o.addProperty("praise_count", c.praised.size());
        o.addProperty("is_praise", user != null && c.praised.contains(user.suserid) ? 1 : 0);
        o.addProperty("reply_count", replies);
        return o;
    }

    /** The fields the detail page's book rows read. */
    private static JsonObject listBook(Catalog catalog, Catalog.Book book) {
        JsonObject o = new JsonObject();
        o.addProperty("book_id", book.book_id);
        o.addProperty("book_name", book.book_name);
        o.addProperty("author", book.author);
        o.addProperty("cover", catalog.contentUrl(book.cover));
        return o;
    }
}
