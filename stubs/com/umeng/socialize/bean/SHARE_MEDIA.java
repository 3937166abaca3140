/*
 * Stand-in for the share SDK (not served by any registry here): the platforms the app names.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    /**
     * Only this platform exists here; the real enum lists many more.
     */
    WEIXIN
}
