/*
 * Collects string keys, paging defaults and integer type codes as interface fields, each
 * implicitly public, static and final.
 */
package ru.syvovio.client.utils;

@SuppressWarnings({"WeakerAccess", "EmptyClass", "unused"})
public interface Constants {
    long CACHE_LIFE_TIME = 5 * 1000;

    // значения по умолчанию
    int DEFAULT_LIMIT = 30;
    int DEFAULT_OFFSET = 0;

    String PREF_WIDGET_TYPE = "widget_type";

    // The producer and the reader of a bundle or intent extra must use the same key string, so
    // changing a value here breaks any data stored or passed under the old one.
    String KEY_TITLE = "title";
    String KEY_DATA = "data";
    String KEY_SHARE_LINK = "share_link";
    String KEY_IMAGE = "key_image";
    String KEY_POSITION = "position";
    String KEY_SAVE_STATE = "save_state";
    String KEY_TIME = "time";
    String KEY_THEME = "theme";

    String KEY_LINK = "link";
    String KEY_HTTP_LINK = "http_link";
    String KEY_EID = "eid";

    String KEY_OID = "oid";
    String KEY_TS = "key_ts";

    String KEY_BROADCAST_IMAGE = "br_image";
    String KEY_BROADCAST_TITLE = "br_title";
    String KEY_IS_PROMO = "br_is_promo";

    // ключ для обозначения, что плеер вызван из плеера избранного
    String KEY_FROM_FAVORITE = "from_favorite";
    // ключ для обозначения, что плеер вызван из пуша
    String KEY_FROM_PUSH = "from_push";

    String KEY_IS_VG = "is_vg";

    String KEY_TYPE = "type";

    // News type codes; these and the videoboard codes below reuse small integers (2 and 4 appear
    // in both groups), so a value only has meaning together with its group.
    int TYPE_NEWS_BR = 4;
    int TYPE_NEWS_SECTION = 5;
    int TYPE_NEWS_SECTION_CARDS = 6;
    // новости тем
    int TYPE_NEWS_THEME = 2;

    // типы в videoboard'е
    int VIDEO_LAST = 0;
    int VIDEO_POPULAR = 1;
    int VIDEO_SELECT = 2;
    int VIDEO_ANNOUNCE = 3;
    int VIDEO_ISSUE = 4;


    String NTV_CHANNEL_CODE = "ntv";

    String KEY_PARENT_SCREEN_NAME = "parent_screen_name";
}
