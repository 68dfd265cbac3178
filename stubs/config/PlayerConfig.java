/*
 * Stand-in for the Pangle ad SDK's PlayerConfig (settings handed to a video player).
 */
package config;

public class PlayerConfig {
}
