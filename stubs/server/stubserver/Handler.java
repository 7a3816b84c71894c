// Working replacement of the app's reader server, for tests and the start command: one funid (or path) answered from the store.
package stubserver;

import com.google.gson.JsonObject;

/**
 * Answers one request. A handler either returns the JSON reply or throws {@link Failure}, which
 * the server turns into {@code {"status": n, "msg": "..."}}. Handlers run one at a time, so they
 * may change the store without further locking.
 */
public interface Handler {

    JsonObject handle(Request request, Store store);
}
