package app.validation;

import androidx.car.app.model.CarIconSpan;
import androidx.car.app.model.CarText;
import androidx.car.app.model.ClickableSpan;
import androidx.car.app.model.DistanceSpan;
import androidx.car.app.model.DurationSpan;
import androidx.car.app.model.ForegroundCarColorSpan;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/** Validates {@link CarText}s with spans. */
public final class CarTextSpanValidator {
  /** A validator that disallows adding any span. */
  public static final CarTextSpanValidator none = new CarTextSpanValidator(Collections.emptyList());

  /** A validator that allows all the span types to be added. */
  public static final CarTextSpanValidator all = new CarTextSpanValidator(
      Arrays.asList(
          CarIconSpan.class,
          ClickableSpan.class,
          DistanceSpan.class,
          DurationSpan.class,
          ForegroundCarColorSpan.class));

  /** A validator that only allows adding ClickableSpans, DistanceSpans or DurationSpans. */
  public static final CarTextSpanValidator noIcons = new CarTextSpanValidator(
      Arrays.asList(
          ClickableSpan.class,
          DistanceSpan.class,
          DurationSpan.class));

  /** A validator that only allows adding ForegroundCarColorSpans. */
  public static final CarTextSpanValidator colorOnly = new CarTextSpanValidator(
      Arrays.asList(
          ForegroundCarColorSpan.class));

  /** A validator that only allows adding DistanceSpans or DurationSpans. */
  public static final CarTextSpanValidator distanceDuration = new CarTextSpanValidator(
      Arrays.asList(
          DistanceSpan.class,
          DurationSpan.class));

  /** A validator that only allows adding DistanceSpans, DurationSpans or CarIconSpans. */
  public static final CarTextSpanValidator distanceDurationIcon = new CarTextSpanValidator(
      Arrays.asList(
          DistanceSpan.class,
          DurationSpan.class,
          CarIconSpan.class));

  /** A validator that only allows adding DistanceSpans, DurationSpans or ForegroundCarColorSpans. */
  public static final CarTextSpanValidator distanceDurationColor = new CarTextSpanValidator(
      Arrays.asList(
          DistanceSpan.class,
          DurationSpan.class,
          ForegroundCarColorSpan.class));

  /**
   * A validator that only allows adding DistanceSpans, DurationSpans, ForegroundCarColorSpans or
   * CarIconSpans.
   */
  public static final CarTextSpanValidator distanceDurationColorIcon = new CarTextSpanValidator(
      Arrays.asList(
          DistanceSpan.class,
          DurationSpan.class,
          ForegroundCarColorSpan.class,
          CarIconSpan.class));

  /** Allowed span types. */
  private final HashSet<Class> allowedSpanTypes;

  /** Creates a validator that allows the given span types. */
  private CarTextSpanValidator(List<Class> allowedSpanTypes) {
    // Copies the list into a set, so later changes to the passed list do not affect the validator.
    // Duplicate classes collapse into one entry.
    this.allowedSpanTypes = new HashSet(allowedSpanTypes);
  }

  /** Checks if the given list of spans only contain allowed span types. */
  private void checkSpans(List<CarText.SpanWrapper> spans) {
    // An empty span list passes. With an empty allowed set, as in the none validator, plain text
    // passes, but any span throws.
    for (CarText.SpanWrapper span : spans) {
      // Matching is on the exact runtime class, so a subclass of an allowed span type is rejected.
      Class<?> clazz = span.getCarSpan().getClass();
      if (!allowedSpanTypes.contains(clazz)) {
        throw new IllegalArgumentException("CarSpan type is not allowed: " + clazz.getSimpleName());
      }
    }
  }

  /**
   * Validates a {@link CarText}.
   *
   * @throws IllegalArgumentException if the text's spans are not allowed
   */
  public void validate(CarText carText) {
    // The main text's spans are checked first, then each variant's. The first disallowed span
    // found in any of them throws, and no later span is examined.
    checkSpans(carText.getSpans());
    for (List<CarText.SpanWrapper> spans : carText.getSpansForVariants()) {
      checkSpans(spans);
    }
  }
}
