/*
 * Transition is a marker type with no methods, and its shared presets come from
 * Transition.FACTORY, which points at the single Presets object. Each preset is one anonymous
 * instance created once when Presets loads. Every accessor call returns that same object, so
 * presets can be compared by reference.
 */
package input;

public interface Transition {
    Transition.Presets FACTORY = Presets.INSTANCE;

    public static final class Presets {
        /**
         * The private constructor and this one instance make Presets reachable only through
         * FACTORY.
         */
        static final Presets INSTANCE = new Presets();
        private static final Transition none = new Transition() {
        };
        private static final Transition fade = new Transition() {
        };
        private static final Transition slide = new Transition() {
        };
        private static final Transition zoom = new Transition() {
        };
        private static final Transition bounce = new Transition() {
        };

        private Presets() {
        }

        public Transition noneTransition() {
            return none;
        }

        public Transition bounceTransition() {
            return bounce;
        }

        public Transition zoomTransition() {
            return zoom;
        }

        public Transition slideTransition() {
            return slide;
        }
    }



}
