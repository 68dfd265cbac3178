/*
 * Stand-in for the Pangle ad SDK's VideoDataSource (where a player reads a video from).
 */
package com.bykv.vk.openvk.media.player.source.api;

public interface VideoDataSource {
}
