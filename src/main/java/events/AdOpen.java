package events;

import ad.model.AdInfo;

/**
 * Report data: a full-screen ad opened.
 */
public class AdOpen extends AdInfo {
}
