/*
 * Holds the shared string keys and values for the network model, plus three enums. Implementers
 * can use the constants unqualified. Several keys map to the same text, so names that look
 * different can read the same field. The two filter enums turn into text through toString(), so
 * string concatenation inserts their text and not the constant name, while SocialService keeps the
 * default name-based behaviour.
 */
package ru.syvovio.client.model.network_old;

/**
 * Fields declared in an interface are implicitly public, static and final, so each entry is a
 * compile-time constant shared by every class that references or implements it.
 */
public interface NtConstants {
    String NT_ID = "id";
    String NT_RESULT = "result";
    String NT_ALLOWED = "allowed";
    String NT_ARCHIVE = "archive";
    String NT_VIDEOS = "videos";
    String NT_VIDEO_LIST = "video_list";
    String NT_SOCIALS = "socials";
    String NT_CHANNEL_CODE = "channel_code";
    String NT_VIDEO = "video";
    String NT_HLS = "hls";
    String NT_DASH = "dash";

    String NT_URL = "url";
    String NT_RTS = "rts";
    String NT_ORDER = "order";
    String NT_TITLE = "title";
    String NT_TYPE = "type";
    String NT_TS = "ts";
    String NT_TNS = "tns";
    String NT_V = "v";
    String NT_EXCLUSIVE = "exclusive";
    String NT_TIME = "time";
    String NT_TT = "tt";
    String NT_CNT = "cnt";
    String NT_PLAYBACK = "playback";
    String NT_NEWS = "news";
    String NT_PROGRAMS = "programs";
    String NT_NEWS_LIST = "newslist";
    String NT_PROGRAM_ID = "program_id";
    String NT_PROGRAM_TITLE = "program_title";
    String NT_HAS_VIDEO = "has_video";
    String NT_PROMO = "promo";
    String NT_IMAGE = "image";
    String NT_IS_COMMENTED = "is_commented";
    /**
     * Holds the same text as NT_TT, so both names address one field and a change to either value
     * splits them apart.
     */
    String NT_DURATION = "tt";
    String NT_SOS = "sos";
    String NT_TIMECODE = "timecode";
    String NT_PUIDS = "puids";
    String NT_PROMOTED = "promoted";
    String NT_WITH_ACTION = "with_action";
    String NT_NOADS = "noads";

    String NT_LINK = "link";

    //MenuInfo
    String NT_ICON = "icon";
    String NT_ICON_X = "android_icon_xhdpi";
    String NT_ICON_XX = "android_icon_xxhdpi";
    String NT_ZONE = "zone";
    String NT_CLASS = "class";
    String NT_CITY_ID = "city_id";
    String NT_NAME = "name";
    String NT_TR = "tr";
    /**
     * Keys are compared by exact text, so the leading capital must match the capital in the field
     * it is read from.
     */
    String NT_STREAM = "Stream";
    String NT_MAIN = "main";
    String NT_PREVIEW = "preview";
    String NT_LIVE = "live";
    String NT_LIVES = "lives";
    String NT_END = "end";


    String NT_PCOUNT = "pcount";
    String NT_SEC = "sec";
    String NT_MSK_DELTA = "msk_delta";
    String NT_CURRENCY = "currency";
    /**
     * These two are standard three-letter currency codes and may be used as nested key names under
     * NT_CURRENCY.
     */
    String NT_USD = "USD";
    String NT_EUR = "EUR";
    String NT_MENUS = "menus";

    //TimelineUrl
    String NT_LAST = "last";
    String NT_TSS = "tss";
    String NT_ARCHIVED = "archived";
    String NT_STOPPED = "stopped";

    //NewsFullGroup
    String NT_STAT_CALLBACK = "stat_callback";

    //RubricNews
    String NT_STARTED = "started";

    //BlockVideo
    String NT_ACTIVE = "active";
    String NT_DATA = "data";
    String NT_TIMECODES = "timecodes";
    String NT_REL_NEWS = "rel_news";


    //City

    String NT_ZONE_ID = "zone_id";
    String NT_ORBITA_ID = "orbita_id";

    //Episode/gallery Details/News Details
    String NT_ANNOUNCE = "announce";
    String NT_ANNOTATION = "annotation";
    String NT_TEXT = "text";
    String NT_THEMES = "themes";
    String NT_THEME = "theme";
    /**
     * Unlike most keys here, this one is camelCase; keys are matched literally, so its spelling
     * must stay exactly as the field is named.
     */
    String NT_IS_SERIAL = "isSerial";
    String NT_TOPNEWS = "topnews";
    String NT_CITY = "city";
    String NT_SELECTED = "selected";

    String NT_PHOTO_LIST = "photo_list";
    String NT_PHOTO_GALLERY_LIST = "photo_gallery_list";

    //Rc
    String NT_LAST_PAGE = "last_page";

    /**
     * camelCase like NT_IS_SERIAL, and likewise matched letter for letter.
     */
    String NT_IS_THEMATIC_CHANNEL = "isThematicChannel";

    String NT_TXT = "txt";
    String NT_TXTS = "txts";
    String NT_K = "k";
    String NT_R = "r";
    String NT_S = "s";
    String NT_T = "t";
    String NT_ST = "st";

    String NT_SECTIONS = "sections";
    String NT_LEAD = "lead";
    String NT_POPULAR = "popular";

    String NT_HEARTBEAT = "heartbeat";

    String NT_IMG = "img";
    String NT_THUMB = "thumb";
    String NT_PREVIEW_IMG = "previewImg";

    //live
    String NT_HD_VIDEO = "hd_video";
    String NT_HI_VIDEO = "hi_video";
    String NT_VIDEO_SOURCE = "video_source";
    String NT_SPORT_RUBRIC = "sport_rubric";
    String NT_DESCR = "descr";
    String NT_SUBTITLES = "subtitles";
    String NT_PHOTOS = "photos";
    String NT_BLOCKS = "blocks";
    String NT_MAIN_VIDEO = "main_video";
    String NT_IS_360_VIDEO = "is360Video";
    String NT_IS_360_LIVE = "is360Live";

    String NT_IS_VERT_LIVE = "isVertLive";
    String NT_IS_DVR = "isDvr";
    String NT_HLSS_DVR = "hlss_dvr";
    String NT_DASH_DVR = "dash_dvr";
    String NT_STATLINK = "statlink";
    String NT_SHARELINK = "sharelink";

    String NT_ISSUES = "issues";
    String NT_ISSUE_COUNT = "issue_count";
    String NT_PHOTO_GALLERY = "photogallery";
    String NT_VIDEO_GALLERY = "videogallery";
    String NT_LINK_NAME = "link_name";
    String NT_EVENTS = "events";
    String NT_IMAGE_AUTHOR = "image_author";
    String NT_IMAGE_SOURCE = "image_source";
    String NT_VIDEO_ID = "video_id";
    String NT_VC = "vc";
    String NT_TAGS = "tags";

    String NT_ORBITA_TITLE = "orbita_title";
    String NT_POSTS_COUNT = "posts_count";
    String NT_POSTS = "posts";
    String NT_POST = "post";
    String NT_PUBLISHER_ID = "publisher_id";

    String NT_POSTERS = "posters";
    String NT_FACES = "faces";
    String NT_EMPLOYEE = "employee";
    String NT_FULLNAME = "fullname";

    String NT_SPORT = "sport";
    String NT_CHP = "chp";
    String NT_CC = "cc";
    String NT_WEATHER = "weather";
    String NT_SOBYTIE = "sobytie";
    String NT_SHORTCAT = "shortcat";

    String NT_TRANSLATION = "translation";
    String NT_TREND = "trend";

    String NT_MIN = "min";
    String NT_ZONE_DELTA = "zone_delta";

    String NT_GENRES = "genres";
    String NT_OVERTIME = "overtime";
    String NT_OUTTIME = "outtime";
    String NT_SCHEDULES = "schedules";


    String NT_KEY = "key";
    String NT_VALUE = "value";
    /**
     * The NT_VALUE_* group are values rather than key names; NT_VALUE_LAST repeats the text of
     * NT_LAST.
     */
    String NT_VALUE_AIR = "onAir";
    String NT_VALUE_NEXT = "next";
    String NT_VALUE_LAST = "last";
    String NT_VALUE_OFF = "off";

    String NT_SHOW_IMAGE = "showImage";

    String NT_LINKED_ENTITIES = "linked_entities";
    String NT_LINKED_ISSUES = "linked_issues";
    String NT_LINKED_NEWS = "linked_news";
    String NT_RELATED = "related";

    String NT_APP_HW = "app_hw_store";
    String NT_APP_PLAY = "app_play";
    String NT_CARDS = "cards";
    String NT_CARD_LIST = "card_list";
    String NT_COMMAND_1 = "command1";
    String NT_COMMAND_2 = "command2";
    String NT_DETAILED = "detailed";
    String NT_EID = "eid";
    String NT_POSITION = "position";
    String NT_UPDATE = "update";


    /**
     * A plain enum without custom text, so name() and toString() both give the constant's own
     * identifier, and ordinal() follows declaration order.
     */
    enum SocialService {
        NONE, VKONTAKTE, GOOGLE, GOOGLE_PLUS, ODNOKLASSNIKI, MAILRU, TELEGRAM
    }


    /**
     * Each constant carries a text fragment. ALL carries empty text, so appending it adds nothing.
     * The other constants carry text in "sel=value" form, for example TOPNEWS yields sel=topnews.
     */
    enum NewsFilter {
        ALL(""), TOPNEWS("sel=topnews"), SPORT("sel=sport"), CHP("sel=chp"), AUTO("sel=auto"), NAUKA("sel=nauka"), ECONOMICS("sel=economics"), SOS("sel=sos");

        /**
         * Fixed at construction and never changed, so each constant's text is stable for the life
         * of the process.
         */
        private final String text;

        NewsFilter(final String text) {
            this.text = text;
        }

        /**
         * Returns the carried fragment instead of the constant name, so concatenating SPORT gives
         * sel=sport rather than SPORT.
         */
        @Override
        public String toString() {
            return text;
        }
    }

    /**
     * Unlike NewsFilter, the text carries no "sel=" prefix, so any key part must be added by the
     * code that uses it; ALL again yields empty text.
     */
    enum ThemeFilter {
        ALL(""), SUPERTAG("sobytie"), TAG("theme");

        private final String text;

        ThemeFilter(final String text) {
            this.text = text;
        }

        /**
         * Overridden so that string concatenation produces the carried text, for example SUPERTAG
         * yields sobytie.
         */
        @Override
        public String toString() {
            return text;
        }
    }
}
