/*
 * Marker type that adds no members to TargetModel and only tags implementing classes.
 */
package app.marker;

import target.TargetModel;

public interface Marker extends TargetModel {


}
