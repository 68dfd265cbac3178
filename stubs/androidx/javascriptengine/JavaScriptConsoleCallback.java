// Stand-in for androidx.javascriptengine (see JavaScriptSandbox): the isolate's console.* calls.
package androidx.javascriptengine;

public interface JavaScriptConsoleCallback {
    void onConsoleMessage(ConsoleMessage message);

    final class ConsoleMessage {
        private final int level;
        private final String message;

        public ConsoleMessage(int level, String message) {
            this.level = level;
            this.message = message;
        }

        /** 1 log, 2 debug, 4 info, 8 error, 16 warning. */
        public int getLevel() {
            return level;
        }

        public String getMessage() {
            return message;
        }
    }
}
