package target;

/**
 * A model that can be a target; Marker extends it. It declares nothing.
 */
public interface TargetModel {
}
