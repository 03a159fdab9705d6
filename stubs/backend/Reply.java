// Stand-in for the app's backend server, which can't be had here: a small in-memory replacement
// that answers the app's "api" actions so the client can be run and tested against something real.
package backend;

/**
 * What an action hands back. A success becomes {@code {"code":200,"status":"success","info":..,"result":..}};
 * a failure is thrown as {@link Failure} and becomes {@code {"code":400,"status":"error","info":..,"result":null}}.
 * Both are sent with HTTP 200, because the app reads failures from the body.
 */
public final class Reply {
    final String info;
    final Object result;

    private Reply(String info, Object result) {
        this.info = info == null ? "" : info;
        this.result = result;
    }

    public static Reply ok(Object result) {
        return new Reply("success", result);
    }

    public static Reply ok(String info, Object result) {
        return new Reply(info, result);
    }

    /** Use as {@code throw Reply.fail("why")}. */
    public static Failure fail(String info) {
        return new Failure(info);
    }

    /** A failure reply: code 400, status "error", result null, info = the message (never null). */
    public static final class Failure extends RuntimeException {
        private static final long serialVersionUID = 1L;

        public Failure(String info) {
            super(info == null ? "error" : info, null, false, false);
        }
    }
}
