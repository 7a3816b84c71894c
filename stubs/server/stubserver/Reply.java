// Working replacement of the app's reader server, for tests and the start command: status codes and reply builders.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

/**
 * Status codes shared by all handlers and the two reply shapes: {@code {"status":0,...}} and
 * {@code {"status":n,"msg":"..."}}.
 */
public final class Reply {

    public static final int OK = 0;
    /** Missing or malformed parameter, unknown funid, refused business rule. */
    public static final int FAILED = 1;
    /** Unknown or expired session: the app logs the user out. */
    public static final int SESSION_INVALID = 2;
    /** LoginPresenter shows 帐号或密码错误 for this one. */
    public static final int WRONG_PASSWORD = 11;
    public static final int ALREADY_SIGNED = 12;

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private Reply() {
    }

    public static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("status", OK);
        return o;
    }

    public static JsonObject fail(int status, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("msg", msg);
        return o;
    }
}
