// Working replacement of the app's reader server, for tests and the start command: the user's shelf (funids 19, 17).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/** The shelf page (banner + the user's books) and removing books from it. */
public final class ShelfHandlers {

    private ShelfHandlers() {
    }

    static void register(Map<String, Handler> funids) {
        funids.put("19", ShelfHandlers::shelf);
        funids.put("17", ShelfHandlers::delete);
    }

    /** funid 19: uuid, [session_id]. Without a login the shelf is empty but the banner is sent. */
    static JsonObject shelf(Request request, Store store) {
        Store.Account user = store.optionalUser(request);
        JsonObject reply = Reply.ok();
        JsonArray posters = new JsonArray();
        for (Catalog.Poster poster : store.catalog.posters("shelf")) {
            posters.add(shelfPoster(store.catalog, poster));
        }
        reply.add("posters", posters);
        JsonArray books = new JsonArray();
        if (user != null) {
            for (Store.ShelfEntry entry : user.shelf) {
                Catalog.Book book = store.catalog.book(entry.book_id);
                if (book != null) {
                    books.add(shelfBook(store.catalog, user, entry, book));
                }
            }
        }
        reply.add("books", books);
        return reply;
    }

    /** funid 17: session_id, uuid, book_ids (book ids joined with "-", e.g. "1001-1003"). */
    static JsonObject delete(Request request, Store store) {
        Store.Account user = store.requireUser(request);
        List<String> ids = Arrays.asList(request.require("book_ids").split("-"));
        int deleted = 0;
        Iterator<Store.ShelfEntry> it = user.shelf.iterator();
        while (it.hasNext()) {
            if (ids.contains(it.next().book_id)) {
                it.remove();
                deleted++;
            }
        }
        JsonObject reply = Reply.ok();
        reply.addProperty("deleted", deleted);
        return reply;
    }

    /** The shelf splits action on "@" into action, title and tag. */
    static JsonObject shelfPoster(Catalog catalog, Catalog.Poster poster) {
        String action = poster.action_id == 1 || poster.action_id == 7 ? catalog.url(poster.action) : poster.action;
        JsonObject o = new JsonObject();
        o.addProperty("id", poster.id);
        o.addProperty("action_id", poster.action_id);
        o.addProperty("action", action + "@" + poster.title + "@" + poster.tag);
        o.addProperty("img", catalog.contentUrl(poster.img));
        return o;
    }

    /** One BookRack row. */
    static JsonObject shelfBook(Catalog catalog, Store.Account user, Store.ShelfEntry entry, Catalog.Book book) {
        Catalog.Chapter newest = catalog.newest(book);
        List<String> bought = user.purchases.get(book.book_id);
        JsonObject o = new JsonObject();
        o.addProperty("book_id", book.book_id);
        o.addProperty("book_name", book.book_name);
        o.addProperty("author", book.author);
        o.addProperty("cover", catalog.contentUrl(book.cover));
        o.addProperty("type", catalog.typeName(book.type_id));
        o.addProperty("can_give", bought != null && !bought.isEmpty() ? 1 : 0);
        o.addProperty("is_special_price", book.is_special_price);
        o.addProperty("price", String.valueOf(catalog.price(book)));
        o.addProperty("for_vip", book.for_vip);
        o.addProperty("download_url", book.download_url);
        o.addProperty("newest_chapter", newest.title);
        o.addProperty("update_time", String.valueOf(catalog.updated(newest)));
        o.addProperty("is_update", catalog.updated(newest) > entry.added ? 1 : 0);
        return o;
    }
}
