/*
 * Stand-in for the Pangle SDK's obfuscated class c_2: the media source a video player is given
 * (VideoPlayer.setDataSource). Nothing asks it for anything here.
 */
package com.bykv.vk.openvk.zmn.zmn.zmn.zn;

public class c_2 {
}
