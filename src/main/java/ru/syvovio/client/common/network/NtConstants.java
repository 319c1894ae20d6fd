/*
 * Shared string constants for the network layer: JSON field names and values used when reading
 * responses and building request URLs, plus small enums whose toString gives the exact URL
 * fragment to append. Classes that implement the interface, as DbRequestCache does, use the
 * constants unqualified. Several constants share one value, so code that compares strings cannot
 * tell them apart.
 */
package ru.syvovio.client.common.network;

/**
 * Interface fields are implicitly public static final, and the nested enums are implicitly public
 * and static, so the interface holds no state.
 */
public interface NtConstants {

    // ===========================================================================================
    // GENERAL
    // ===========================================================================================

    String NT_ABOUT = "about";
    /**
     * org.json lookups are case-sensitive, so each value must match its key exactly, including the
     * upper or mixed case of values such as NT_EETOKEN, NT_STREAM, NT_EUR or NT_VALUE_AIR.
     */
    String NT_ACTIVE = "active";
    String NT_ALLOWED = "allowed";
    String NT_ANNOUNCE = "announce";
    String NT_ANNOTATION = "annotation";
    String NT_ARCHIVE = "archive";
    String NT_ARCHIVED = "archived";
    String NT_AUTHOR = "author";
    String NT_AUTHORLIST = "authorlist";
    String NT_AVATAR = "avatar";
    String NT_BANNED = "banned";
    String NT_BAN_TO = "ban_to";
    String NT_BLOG_MESSAGE_LIST = "blog_message_list";
    String NT_CAT = "cat";
    String NT_CC = "cc";
    String NT_CHILDS = "childs";
    String NT_CHP = "chp";
    String NT_CKEY = "ckey";
    String NT_CLASS = "class";
    String NT_CNT = "cnt";
    String NT_CODE = "code";
    String NT_COMMAND_1 = "command1";
    String NT_COMMAND_2 = "command2";
    String NT_COMMENTS = "comments";
    String NT_COMMENT_EVENT = "comment_event";
    String NT_COMMENT_EVENT_SINCE = "comment_event_since";
    String NT_CURRENCY = "currency";
    /**
     * The payload key that RequestHelper.requestToJsonData extracts, and also a column name in the
     * DbRequestCache table.
     */
    String NT_DATA = "data";
    String NT_DELETED = "deleted";
    String NT_DESCR = "descr";
    String NT_DETAILED = "detailed";
    /**
     * The value is activity_details, not details.
     */
    String NT_DETAILS = "activity_details";
    String NT_EETOKEN = "EETOKEN";
    String NT_EID = "eid";
    String NT_EMPLOYEE = "employee";
    String NT_END = "end";
    String NT_EUR = "EUR";
    String NT_EVENTS = "events";
    String NT_EXCLUSIVE = "exclusive";
    String NT_FACES = "faces";
    /**
     * The NT_FILTER_* values are raw words; NT_FILTER_ISSUE is the only one the enums below use,
     * in VideoFilter.ISSUE.
     */
    String NT_FILTER_BLOG = "blog";
    String NT_FILTER_ISSUE = "issue";
    String NT_FILTER_NEWS = "news";
    String NT_FILTER_NEWS_WITH_VIDEO = "news_with_video";
    String NT_FILTER_PHOTOGALLERY = "photogallery";
    String NT_FILTER_PROGRAM_VIDEO = "program_video";
    String NT_FILTER_PROGRAM_VIDEO_ANNOUNCE = "program_video_announce";
    String NT_FILTER_SCHEDULE = "schedule";
    String NT_FOUNDED = "founded";
    String NT_FULLNAME = "fullname";
    String NT_GALS = "gals";
    String NT_GENRES = "genres";
    String NT_HAS_VIDEO = "has_video";
    String NT_HD_VIDEO = "hd_video";
    String NT_HIDDEN = "hidden";
    String NT_HI_VIDEO = "hi_video";
    String NT_HLS = "hls";
    String NT_ICON = "icon";
    String NT_ID = "id";
    String NT_IMAGE_AUTHOR = "image_author";
    String NT_IMAGE_SOURCE = "image_source";
    String NT_IMG = "img";
    String NT_INFO = "info";
    String NT_IP = "ip";
    String NT_ISSUES = "issues";
    String NT_ISSUE_COUNT = "issue_count";
    String NT_IS_COMMENTED = "is_commented";
    String NT_K = "k";
    String NT_KEY = "key";
    String NT_KEYTEXT = "keytext";
    String NT_KINO = "kino";
    /**
     * NT_LAST and NT_VALUE_LAST both hold last; VideoFilter.LAST is built from this one.
     */
    String NT_LAST = "last";
    String NT_LAST_MESSAGE = "last_message";
    String NT_LAST_UPDATED = "last_updated";
    String NT_LEAD = "lead";
    String NT_LEVEL = "level";
    /**
     * Also the primary-key column of the request cache table.
     */
    String NT_LINK = "link";
    String NT_LINKED_ENTITIES = "linked_entities";
    String NT_LINKED_NEWS = "linked_news";
    String NT_LINKED_PROGRAMS = "linked_programs";
    String NT_LIST = "list";
    String NT_LIVE = "live";
    String NT_LIVES = "lives";
    String NT_MAIN = "main";
    String NT_MAIN_EVENT = "main_event";
    String NT_MAIN_EVENT_SINCE = "main_event_since";
    String NT_MAIN_VIDEO = "main_video";
    String NT_MESSAGELIST = "messagelist";
    String NT_MIN = "min";
    String NT_MKEY = "mkey";
    String NT_MSK_DELTA = "msk_delta";
    String NT_NAME = "name";
    String NT_NEWS = "news";
    String NT_NEWS_LIST = "newslist";
    String NT_NOADS = "noads";
    String NT_OID = "oid";
    String NT_ORDER = "order";
    String NT_OUTTIME = "outtime";
    String NT_OVERTIME = "overtime";
    String NT_PCOUNT = "pcount";
    String NT_PEREDACHA = "peredacha";
    String NT_PERSON = "person";
    String NT_PGALS = "pgals";
    String NT_PHOTOS = "photos";
    /**
     * Same value as NT_FILTER_PHOTOGALLERY.
     */
    String NT_PHOTO_GALLERY = "photogallery";
    String NT_PHOTO_GALLERY_LIST = "photo_gallery_list";
    String NT_POPULAR = "popular";
    String NT_POST = "post";
    String NT_POSTERS = "posters";
    String NT_POSTS = "posts";
    String NT_POSTS_COUNT = "posts_count";
    String NT_PREVIEW = "preview";
    String NT_PREVIEW_IMG = "previewImg";
    String NT_PROFILE = "profile";
    String NT_PROGRAMS = "programs";
    String NT_PROGRAM_ID = "program_id";
    String NT_PROGRAM_TITLE = "program_title";
    String NT_PROMOTED = "promoted";
    String NT_PUIDS = "puids";
    String NT_R = "r";
    String NT_RATE = "rate";
    String NT_RELATED = "related";
    String NT_REL_NEWS = "rel_news";
    String NT_RESULT = "result";
    String NT_RESULTS = "results";
    String NT_RTMP = "rtmp";
    String NT_RTS = "rts";
    String NT_RTSP = "rtsp";
    String NT_S = "s";
    String NT_SCHEDULES = "schedules";
    String NT_SEC = "sec";
    String NT_SECTIONS = "sections";
    String NT_SELECTED = "selected";
    String NT_SERIAL = "serial";
    String NT_SERVICE = "service";
    String NT_SHARELINK = "sharelink";
    String NT_SHOW_IMAGE = "showImage";
    String NT_SOBYTIE = "sobytie";
    String NT_SOCIALS = "socials";
    String NT_SORT = "sort";
    String NT_SOS = "sos";
    String NT_SPORT = "sport";
    String NT_SPORT_RUBRIC = "sport_rubric";
    String NT_ST = "st";
    String NT_STARTED = "started";
    String NT_STATLINK = "statlink";
    String NT_STATUS = "status";
    String NT_STAT_CALLBACK = "stat_callback";
    String NT_STOPPED = "stopped";
    String NT_STREAM = "Stream";
    String NT_SUBTITLES = "subtitles";
    String NT_SUBTYPE = "subtype";
    String NT_SUCCESS = "success";
    String NT_T = "t";
    String NT_TAGS = "tags";
    String NT_TEXT = "text";
    String NT_THEME = "theme";
    String NT_THEMES = "themes";
    String NT_TIME = "time";
    String NT_TITLE = "title";
    String NT_TOKEN = "token";
    String NT_TOPNEWS = "topnews";
    String NT_TOPTHEME = "toptheme";
    String NT_TR = "tr";
    String NT_TRANSLATION = "translation";
    String NT_TREND = "trend";
    /**
     * Column holding the millisecond store time that DbRequestCache.get compares against its
     * freshness bound.
     */
    String NT_TS = "ts";
    String NT_TT = "tt";
    String NT_TXT = "txt";
    String NT_TYPE = "type";
    String NT_UPDATE = "update";
    String NT_UPDATED = "updated";
    String NT_URATE = "urate";
    String NT_URL = "url";
    String NT_USD = "USD";
    String NT_USE_REDIRECT_API = "useRedirectAPI";
    String NT_V = "v";
    String NT_VALID = "valid";
    String NT_VALUE = "value";
    String NT_VALUE_AIR = "onAir";
    String NT_VALUE_LAST = "last";
    String NT_VALUE_NEXT = "next";
    String NT_VALUE_OFF = "off";
    String NT_VC = "vc";
    String NT_VIDEO = "video";
    String NT_VIDEOS = "videos";
    String NT_VIDEO_GALLERY = "videogallery";
    String NT_VIDEO_LIST = "video_list";
    String NT_VIDEO_SOURCE = "video_source";
    String NT_WEATHER = "weather";
    String NT_XHLS = "xhls";
    String NT_ZONE = "zone";
    String NT_ZONE_DELTA = "zone_delta";
    String NT_ZONE_ID = "zone_id";

    // ===========================================================================================
    // NEWS
    // ===========================================================================================

    enum NewsFilter {
        /**
         * Fragments carry no leading ? or &, so the caller supplies the separator; TOPNEWS becomes
         * sel=topnews and ALL adds nothing.
         */
        ALL("")
        , TOPNEWS("sel=" + NT_TOPNEWS)
        , SPORT("sel=" + NT_SPORT)
        , CHP("sel=" + NT_CHP)
        , AUTO("sel=auto")
        , NAUKA("sel=nauka")
        , ECONOMICS("sel=economics")
        , SOS("sel=" + NT_SOS)
        ;

        /**
         * Holds the exact fragment, so concatenating a constant into a URL string inserts the
         * fragment itself.
         */
        private final String text;

        NewsFilter(String text) {
            this.text = text;
        }

        /**
         * Overrides the default, which returns the constant name, so TOPNEWS prints as
         * sel=topnews.
         */
        @Override
        public String toString() {
            return text;
        }
    }

    // ===========================================================================================
    // VIDEO
    // ===========================================================================================

    enum VideoFilter {
        /**
         * Unlike NewsFilter, each fragment opens its own query string: ISSUE gives ?sel=issue, so
         * it must follow a URL that has no query yet.
         */
        LAST("?sel=" + NT_LAST)
        , POPULAR("?sel=" + NT_POPULAR)
        , SELECTED("?sel=" + NT_SELECTED)
        , ANNOUNCE("?sel=" + NT_ANNOUNCE)
        , ISSUE("?sel=" + NT_FILTER_ISSUE)
        , EXCLUSIVE("?sel=" + NT_EXCLUSIVE);

        private final String text;

        VideoFilter(String text) {
            this.text = text;
        }

        @Override
        public String toString() {
            return text;
        }
    }

    // ===========================================================================================
    // THEME
    // ===========================================================================================

    enum ThemeFilter {
        /**
         * Plain words with no parameter name or separator: SUPERTAG gives sobytie, TAG gives
         * theme, ALL the empty string, so the caller decides where they go in the URL.
         */
        ALL("")
        , SUPERTAG(NT_SOBYTIE)
        , TAG(NT_THEME);

        private final String text;

        ThemeFilter(String text) {
            this.text = text;
        }

        @Override
        public String toString() {
            return text;
        }
    }

    // ===========================================================================================
    // SEARCH
    // ===========================================================================================

    enum SearchCategory {
        /**
         * Each fragment starts with & and adds a cat parameter, for example NEWS gives &cat=NEWS,
         * so it must follow a URL that already has a query; ALL adds nothing.
         */
        ALL("")
        , NEWS("&" + NT_CAT + "=NEWS")
        , PERSON("&" + NT_CAT + "=PERSON")
        , PROG("&" + NT_CAT + "=PROGRAM")
        , VIDEO("&" + NT_CAT + "=VIDEO");

        private final String text;

        SearchCategory(String text) {
            this.text = text;
        }

        @Override
        public String toString() {
            return text;
        }
    }

    // ===========================================================================================
    // SUBSCRIPTION
    // ===========================================================================================

    enum SubscriptionResetType {
        /**
         * toString returns all, main or comments in lower case, while name() still returns the
         * upper-case constant name.
         */
        ALL("all")
        , MAIN("main")
        , COMMENTS("comments");

        private final String text;

        SubscriptionResetType(String text) {
            this.text = text;
        }

        @Override
        public String toString() {
            return text;
        }
    }

    // ===========================================================================================
    // SOCIAL
    // ===========================================================================================

    enum SocialService {
        /**
         * No text field here, so toString and name() both return the constant name exactly as
         * spelled, such as VKONTAKNE.
         */
        NONE
        , FACEBOOK
        , VKONTAKNE
        , GOOGLE
        , GOOGLE_PLUS
        , ODNOKLASSNIKI
        , TWITTER
        , MAILRU
        , INSTAGRAM
    }
}
