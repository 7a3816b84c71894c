// Working replacement of the app's reader server, for tests and the start command: a refused request, answered as status + msg.
package stubserver;

/**
 * Thrown by handlers and the store to refuse a request. The message is Chinese text the app can
 * show to the user.
 */
public class Failure extends RuntimeException {

    private static final long serialVersionUID = 1L;

    final int status;

    public Failure(int status, String msg) {
        super(msg);
        this.status = status;
    }
}
