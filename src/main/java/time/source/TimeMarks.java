package time.source;

/**
 * Time marks that hold a raw reading in nanoseconds.
 */
public final class TimeMarks {

    private TimeMarks() {
    }

    public static final class ValueMark implements TimeMark {
        private final long reading;

        private ValueMark(long reading) {
            this.reading = reading;
        }

        /**
         * Wraps a reading as a mark.
         */
        public static ValueMark box(long reading) {
            return new ValueMark(reading);
        }

        /**
         * The reading a mark of this value carries: the value itself.
         */
        public static long of(long reading) {
            return reading;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof ValueMark && ((ValueMark) o).reading == reading;
        }

        @Override
        public int hashCode() {
            return Long.hashCode(reading);
        }

        @Override
        public String toString() {
            return "ValueMark(reading=" + reading + ")";
        }
    }
}
