/*
 * Stand-in for the messenger core's StoriesController: the stand-in core loads no stories, so no
 * dialog has any.
 */
package org.telegram.ui.Stories;

public class StoriesController {

    public boolean hasStories(long dialogId) {
        return false;
    }
}
