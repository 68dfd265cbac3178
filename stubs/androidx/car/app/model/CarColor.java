/*
 * Stand-in for androidx.car.app's CarColor (the car app library is not served by the registry here):
 * a colour for a car screen, known by its type (0 custom, 1 default, 2 primary, 3 secondary, 4 red,
 * 5 green, 6 blue, 7 yellow).
 */
package androidx.car.app.model;

public final class CarColor {
    private final int type;

    public CarColor(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        return "[type: " + type + "]";
    }
}
