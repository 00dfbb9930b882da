package stubserver;

/** A business error, answered as HTTP 200 {code, error[, httpCode]}. */
class Fail extends RuntimeException {
    final String code;
    final int httpCode;

    Fail(String code, String error) {
        this(code, error, 0);
    }

    Fail(String code, String error, int httpCode) {
        super(error);
        this.code = code;
        this.httpCode = httpCode;
    }
}
