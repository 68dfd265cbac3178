/*
 * Stand-in for the AppMetrica SDK's JsonParser: parses an input to an output; parseOrNull gives null where
 * parse throws.
 */
package io.appmetrica.analytics.coreapi.internal.data;

public interface JsonParser<I, O> {

    O parse(I input);

    O parseOrNull(I input);

    final class DefaultImpls {
        private DefaultImpls() {
        }

        public static <I, O> O parseOrNull(JsonParser<I, O> parser, I input) {
            try {
                return parser.parse(input);
            } catch (Throwable e) {
                return null;
            }
        }
    }
}
