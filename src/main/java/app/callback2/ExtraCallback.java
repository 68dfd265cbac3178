/*
 * Marker type that adds no members to HttpClientPlugin and only tags implementing classes.
 */
package app.callback2;

import http.client.HttpClientPlugin;

public interface ExtraCallback extends HttpClientPlugin {
}
