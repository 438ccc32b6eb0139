// Stands in for com.umeng.socialize.shareboard.SnsPlatform (Umeng social share SDK, not served by any
// registry).
package com.umeng.socialize.shareboard;

/**
 * A platform entry of a share board; the app's board passes none and reads nothing from it.
 */
public class SnsPlatform {
}
