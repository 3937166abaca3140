/*
 * Stand-in for the share SDK (not served by any registry here): one platform of the share board.
 */
package com.umeng.socialize.shareboard;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SnsPlatform {

    /**
     * Only the platform is kept here; the real SnsPlatform also carries the board entry's keyword,
     * label and icons.
     */
    public SHARE_MEDIA mPlatform;

    public SnsPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
    }
}
