package app.validation;

import androidx.car.app.model.CarColor;

import java.util.HashSet;

/** Validates {@link CarColor}s. */
public final class CarColorValidator {
  /** A validator that allows any of the color types 0 to 7. */
  public static final CarColorValidator allTypes = create(
      new int[] {0, 1, 2, 3, 4, 5, 6, 7});

  /** A validator that allows the color types 1 to 7, but not type 0. */
  public static final CarColorValidator nonZeroTypes = create(
      new int[] {1, 2, 3, 4, 5, 6, 7});

  /* Allowed color types. */
  private final HashSet<Integer> allowedTypes = new HashSet<>();

  /**
   * Duplicate types collapse into one set entry. An empty array gives a validator that rejects
   * every color.
   */
  private CarColorValidator(int[] colorTypes) {
    for (int type : colorTypes) {
      allowedTypes.add(type);
    }
  }

  /** Creates a color validator that includes the given color types. */
  private static CarColorValidator create(int[] colorTypes) {
    return new CarColorValidator(colorTypes);
  }

  /**
   * Validates a {@link CarColor}.
   *
   * @throws IllegalArgumentException if the color's type is not in the allowed list
   */
  public void validate(CarColor color) {
    // A null color throws NullPointerException here, before the type check runs.
    int type = color.getType();
    if (!allowedTypes.contains(type)) {
      throw new IllegalArgumentException("Car color type is not allowed: " + color);
    }
  }
}
