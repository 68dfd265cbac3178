/*
 * Holds a close code and a message. Code names the standard close codes, and Companion.getByCode
 * maps a number back to its constant.
 */
package app.websocket;

/**
 * Why a WebSocket connection closed: a close code (RFC 6455, section 7.4) and a message.
 */
public final class CloseReason {
    /**
     * The code is stored as a short; all standard codes fit below 32767.
     */
    private final short code;
    private final String message;

    public CloseReason(short code, String message) {
        this.code = code;
        this.message = message;
    }

    public CloseReason(Code code, String message) {
        // Delegates to the short constructor, so both constructors store the numeric code.
        this(code.getCode(), message);
    }

    public short getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public enum Code {
        NORMAL(1000),
        GOING_AWAY(1001),
        PROTOCOL_ERROR(1002),
        CANNOT_ACCEPT(1003),
        CLOSED_ABNORMALLY(1006),
        NOT_CONSISTENT(1007),
        VIOLATED_POLICY(1008),
        TOO_BIG(1009),
        NO_EXTENSION(1010),
        INTERNAL_ERROR(1011),
        SERVICE_RESTART(1012),
        TRY_AGAIN_LATER(1013);

        public static final Companion Companion = new Companion();

        private final short code;

        Code(int code) {
            // Narrowing to short is exact for the values listed here.
            this.code = (short) code;
        }

        public short getCode() {
            return code;
        }

        public static final class Companion {
            private Companion() {
            }

            /**
             * The known code with this number, or null.
             */
            public Code getByCode(short code) {
                // A linear scan over the twelve constants. A number without a constant, such as
                // 4000, returns null, which callers must handle.
                for (Code value : Code.values()) {
                    if (value.code == code) {
                        return value;
                    }
                }
                return null;
            }
        }
    }
}
