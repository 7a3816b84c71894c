// Working replacement of the app's reader server, for tests and the start command: one request's method, host, path and parameters.
package stubserver;

import java.util.Map;

/**
 * The parameters of a request: the form body of a POST merged with the query string. Empty values
 * count as missing (the app sends {@code session_id=""} when logged out).
 */
public class Request {

    final String method;
    final String host;
    final String path;
    final Map<String, String> params;

    Request(String method, String host, String path, Map<String, String> params) {
        this.method = method;
        this.host = host;
        this.path = path;
        this.params = params;
    }

    /** The value, trimmed, or null when absent or empty. */
    public String param(String name) {
        String value = params.get(name);
        if (value == null || value.trim().isEmpty()) {
            return null;
        }
        return value.trim();
    }

    public String require(String name) {
        String value = param(name);
        if (value == null) {
            throw new Failure(Reply.FAILED, "缺少参数 " + name);
        }
        return value;
    }

    public int requireInt(String name) {
        String value = require(name);
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new Failure(Reply.FAILED, "参数 " + name + " 不是数字");
        }
    }
}
