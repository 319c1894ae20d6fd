/*
 * Collects shared constants: numeric type ids for content kinds, plus the string keys and values
 * used when reading and building data. Classes that implement this interface can use them without
 * qualification. Interface fields are implicitly public, static and final, and each one here is a
 * compile-time constant. Its value is therefore copied into the classes that use it when they are
 * compiled, so changing one means recompiling those classes.
 */
package ru.syvovio.client.model;

public interface NtConstants {

    /**
     * The type ids are neither contiguous nor in declaration order: 1, 2 and 3, then values from
     * 100 to 122, then 201 and 301. All ten are distinct, so comparing an id against them selects
     * at most one, and a new id must avoid these values.
     */
    public static final long NT_EID_PROGRAM = 2;
    public static final long NT_EID_NEWS = 1;
    public static final long NT_EID_ISSUE = 3;
    public static final long NT_EID_PHOTO_GALLERY = 101;
    public static final long NT_EID_VIDEO_GALLERY = 102;
    public static final long NT_EID_NEWS_PHOTO = 201;
    public static final long NT_EID_NEWS_VIDEO = 301;
    public static final long NT_EID_TAG = 121;
    public static final long NT_EID_SUPER_TAG = 122;
    public static final long NT_EID_BLOG_MESSAGE = 100;

    /**
     * String keys are matched by their exact, case-sensitive value, so what counts is the string,
     * not the constant's name.
     */
    public static final String NT_ID = "id";
    public static final String NT_TOKEN = "token";
    public static final String NT_TITLE = "title";
    public static final String NT_ANNOUNCE = "announce";
    public static final String NT_EID = "eid";
    /**
     * NT_NEWS has the same value, "news", as NT_FILTER_NEWS below. Both are constants, so they
     * cannot both be case labels in one switch on a string, and a lookup by either finds the same
     * entry.
     */
    public static final String NT_NEWS = "news";
    public static final String NT_PHOTO_GALLERY = "photogallery";
    public static final String NT_VIDEO_GALLERY = "videogallery";
    public static final String NT_RESULT = "result";
    public static final String NT_RESULTS = "results";
    public static final String NT_LINK = "link";
    public static final String NT_DATA = "data";
    public static final String NT_INFO = "info";
    public static final String NT_CHILDS = "childs";
    public static final String NT_LAST_UPDATED = "last_updated";
    /**
     * NT_PREVIEW and NT_PREVIEW_IMG are separate keys, "preview" and "previewImg", and the second
     * is camel case, unlike most keys here.
     */
    public static final String NT_PREVIEW = "preview";
    public static final String NT_PREVIEW_IMG = "previewImg";

    public static final String NT_LEAD = "lead";
    /**
     * NT_TEXT and NT_TXT are distinct keys, "text" and "txt"; one cannot stand in for the other.
     */
    public static final String NT_TEXT = "text";
    public static final String NT_TXT = "txt";
    public static final String NT_SHARELINK = "sharelink";
    public static final String NT_FACES = "faces";
    public static final String NT_STATLINK = "statlink";
    /**
     * These two keys are camel case, "showImage" and "useRedirectAPI", and must keep that exact
     * spelling to match.
     */
    public static final String NT_SHOW_IMAGE = "showImage";
    public static final String NT_USE_REDIRECT_API = "useRedirectAPI";
    public static final String NT_IS_COMMENTED = "is_commented";
    public static final String NT_IMG = "img";
    public static final String NT_IMAGE_AUTHOR = "image_author";
    public static final String NT_IMAGE_SOURCE = "image_source";
    public static final String NT_TAGS = "tags";
    public static final String NT_LINKED_NEWS = "linked_news";
    public static final String NT_LINKED_PROGRAMS = "linked_programs";
    public static final String NT_VIDEO = "video";
    public static final String NT_TRANSLATION = "translation";
    public static final String NT_VIDEOS = "videos";
    public static final String NT_REL_NEWS = "rel_news";
    public static final String NT_TYPE = "type";
    public static final String NT_HLS = "hls";
    public static final String NT_VC = "vc";

    public static final String NT_PHOTOS = "photos";

    public static final String NT_URL = "url";
    public static final String NT_NAME = "name";
    public static final String NT_FULLNAME = "fullname";
    public static final String NT_ABOUT = "about";
    public static final String NT_ANNOTATION = "annotation";

    public static final String NT_KINO = "kino";
    public static final String NT_ECONOMICS = "economics";

    public static final String NT_TIME = "time";
    public static final String NT_END = "end";
    public static final String NT_SEC = "sec";
    public static final String NT_EVENTS = "events";

    public static final String NT_SUBTITLES = "subtitles";
    public static final String NT_EXCLUSIVE = "exclusive";

    public static final String NT_PERSON = "person";
    public static final String NT_PROFILE = "profile";
    public static final String NT_POSTERS = "posters";

    public static final String NT_RTMP = "rtmp";
    public static final String NT_RTSP = "rtsp";

    public static final String NT_TOPNEWS = "topnews";
    public static final String NT_VIDEO_LIST = "video_list";
    public static final String NT_NEWS_LIST = "newslist";
    public static final String NT_TOPTHEME = "toptheme";
    public static final String NT_TT = "tt";
    public static final String NT_SERIAL = "serial";
    public static final String NT_SORT = "sort";
    public static final String NT_ORDER = "order";
    public static final String NT_SOBYTIE = "sobytie";
    public static final String NT_PEREDACHA = "peredacha";
    public static final String NT_ISSUES = "issues";

    public static final String NT_EMPLOYEE = "employee";
    public static final String NT_LEVEL = "level";
    public static final String NT_RATE = "rate";
    public static final String NT_URATE = "urate";
    public static final String NT_POST = "post";

    public static final String NT_POSTS = "posts";
    public static final String NT_CNT = "cnt";
    public static final String NT_PCOUNT = "pcount";

    public static final String NT_MAIN = "main";
    public static final String NT_NOADS = "noads";

    public final static String NT_BANNED = "banned";
    public final static String NT_ALLOWED = "allowed";

    public final static String NT_COMMENTS = "comments";
    public final static String NT_IP = "ip";

    public final static String NT_RTS = "rts";

    /**
     * NT_PGALS and NT_GALS differ only in the leading letter and name separate keys.
     */
    public static final String NT_PGALS= "pgals";
    public static final String NT_GALS= "gals";

    public static final String NT_VIDEO_SOURCE = "video_source";
    public static final String NT_KEYTEXT = "keytext";

    /**
     * NT_EETOKEN is all upper case and differs from NT_TOKEN ("token") above; NT_CKEY, NT_KEY and
     * NT_MKEY are three separate keys.
     */
    public static final String NT_EETOKEN = "EETOKEN";
    public static final String NT_CKEY = "ckey";
    public static final String NT_KEY = "key";

    public static final String NT_POPULAR = "popular";

    public static final String NT_DELETED = "deleted";

    public static final String NT_OVERTIME = "overtime";

    public static final String NT_LIVE = "live";

    public static final String NT_PROGRAMS = "programs";
    public static final String NT_PROMOTED = "promoted";

    public static final String NT_DESCR = "descr";
    public static final String NT_SERVICE = "service";

    public static final String NT_TR = "tr";
    /**
     * NT_S and NT_V each hold one lowercase letter, as do NT_K and NT_R below, so each must match
     * that exact one-character key.
     */
    public static final String NT_S = "s";
    public static final String NT_V = "v";
    public static final String NT_COMMAND_1 = "command1";
    public static final String NT_COMMAND_2 = "command2";
    /**
     * NT_STREAM starts with a capital letter, "Stream", so "stream" would not match it.
     */
    public static final String NT_STREAM = "Stream";
    public static final String NT_HI_VIDEO = "hi_video";
    public static final String NT_HD_VIDEO = "hd_video";

    /**
     * NT_LAST and NT_VALUE_LAST are both "last": one sits with the keys, the other with the
     * NT_VALUE_ group, and either matches the same string.
     */
    public static final String NT_LAST = "last";
    public static final String NT_FOUNDED = "founded";
    public static final String NT_DETAILS = "details";

    public static final String NT_PHOTO_GALLERY_LIST = "photo_gallery_list";
    public static final String NT_MAIN_VIDEO = "main_video";

    public static final String NT_SCHEDULES = "schedules";
    /**
     * NT_UPDATED, NT_UPDATE and NT_LAST_UPDATED are three different strings, and only an exact
     * match counts.
     */
    public static final String NT_UPDATED = "updated";
    public static final String NT_UPDATE = "update";

    public static final String NT_BAN_TO = "ban_to";

    public static final String NT_CODE = "code";
    public static final String NT_STATUS = "status";
    public static final String NT_MSK_DELTA = "msk_delta";

    public static final String NT_ARCHIVE = "archive";
    public static final String NT_VALUE_LAST = "last";
    public static final String NT_VALUE_NEXT = "next";
    public static final String NT_VALUE_OFF = "off";
    public static final String NT_VALID = "valid";
    public static final String NT_ACTIVE = "active";
    public static final String NT_SELECTED = "selected";
    public static final String NT_OUTTIME = "outtime";

    public static final String NT_PUIDS = "puids";

    public static final String NT_HIDDEN = "hidden";

    public static final String NT_XHLS = "xhls";

    /**
     * NT_FILTER_NEWS equals NT_NEWS, and NT_FILTER_PHOTOGALLERY equals NT_PHOTO_GALLERY. A check
     * that must tell a filter from the key of the same name cannot rely on the string alone.
     */
    public static final String NT_FILTER_NEWS                       = "news";
    public static final String NT_FILTER_NEWS_WITH_VIDEO            = "news_with_video";
    public static final String NT_FILTER_PROGRAM_VIDEO              = "program_video";
    public static final String NT_FILTER_PROGRAM_VIDEO_ANNOUNCE     = "program_video_announce";
    public static final String NT_FILTER_SCHEDULE                   = "schedule";
    public static final String NT_FILTER_PHOTOGALLERY               = "photogallery";

    public static final String NT_SOS = "sos";
    public static final String NT_MIN = "min";

    public static final String NT_ZONE = "zone";
    public static final String NT_ZONE_ID = "zone_id";
    public static final String NT_ZONE_DELTA = "zone_delta";

    public static final String NT_SPORT_RUBRIC = "sport_rubric";
    public static final String NT_SPORT = "sport";

    public static final String NT_CC = "cc";
    public static final String NT_CHP = "chp";
    public static final String NT_K = "k";
    public static final String NT_MKEY = "mkey";
    public static final String NT_R = "r";

    public static final String NT_THEME = "theme";
    public static final String NT_THEMES = "themes";

    public static final String NT_ST = "st";
    public static final String NT_TS = "ts";
    public static final String NT_CAT = "cat";

    /**
     * NT_LIST is "list", which is distinct from the compound keys "video_list",
     * "photo_gallery_list" and "newslist" above.
     */
    public static final String NT_LIST = "list";

}
