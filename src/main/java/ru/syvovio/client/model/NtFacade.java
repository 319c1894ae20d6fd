/*
 * Serves as the client's single gateway to the broadcaster's JSON API. Each public method builds a
 * request URL from the constants below with makeString and fetches it through RequestUtil. It then
 * wraps the response, usually its "data" object, in a value type. Many methods first check
 * Settings for an active network and store a good result through DbClient. When offline, or when
 * the fetch throws or yields nothing, they read the same kind of object back from DbClient
 * instead. The rest are network only and return null or false on failure. The comment and message
 * calls also read the signed-in profile's token from SocialManager.
 */
package ru.syvovio.client.model;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.syvovio.client.model.db.DbClient;
import ru.syvovio.client.model.value.NtArchive;
import ru.syvovio.client.model.value.NtBroadcast;
import ru.syvovio.client.model.value.NtCommentsContainer;
import ru.syvovio.client.model.value.NtFaceContainer;
import ru.syvovio.client.model.value.NtHomeLine;
import ru.syvovio.client.model.value.NtLinked;
import ru.syvovio.client.model.value.NtLive;
import ru.syvovio.client.model.value.NtMe;
import ru.syvovio.client.model.value.NtNews;
import ru.syvovio.client.model.value.NtObjectList;
import ru.syvovio.client.model.value.NtObjectWithComments;
import ru.syvovio.client.model.value.NtPhotoGallery;
import ru.syvovio.client.model.value.NtProgram;
import ru.syvovio.client.model.value.NtSearch;
import ru.syvovio.client.model.value.NtStatusMessage;
import ru.syvovio.client.model.value.NtTag;
import ru.syvovio.client.model.value.NtToken;
import ru.syvovio.client.model.value.NtTown;
import ru.syvovio.client.model.value.NtTr;
import ru.syvovio.client.model.value.NtVideo;
import ru.syvovio.client.model.value.NtVideoGallery;
import ru.syvovio.client.model.value.NtWidgetData;
import ru.syvovio.client.social.SocialManager;
import ru.syvovio.client.utils.L;
import ru.syvovio.client.utils.RequestUtil;
import ru.syvovio.client.utils.Utils;

/**
 * Holds no mutable state: every member is a static constant or a static method, and each call
 * rebuilds its URL from scratch.
 */
public class NtFacade {
    // cdn info
    public static final String NTA_CDN_RESOLVE = "http://userapi.ngenix.net/v1/resolv.js?jsonp=fff&name=live-stream.cdn.example";

    //Default request values
    public static final int DEFAULT_LIMIT = 30;
    /**
     * Used both when a caller passes no offset and to replace any negative offset; zero is kept as
     * passed, because the guards below only test for values under zero.
     */
    public static final int DEFAULT_OFFSET = 1;
    private static final boolean NEED_SEND_ERROR_API = false;
    //Default API
    public static final String API_PHONE_VERSION = "v7";
    public static final String API_TABLET_VERSION = "v3";
    /**
     * Resolved once, when the class loads, from Utils.isTablet(). A phone gets "m/v7" and a tablet
     * "tb/v3", so every URL derived from NTA_MAIN below follows the device type and these two
     * version constants.
     */
    private static final String API_POSTFIX = Utils.isTablet() ? "tb/" + API_TABLET_VERSION : "m/" + API_PHONE_VERSION;
    //Default part request URL
    private static final String NTA_MAIN = "https://www.broadcaster.example/" + API_POSTFIX;
    /**
     * NTA_MAIN has no trailing slash, so this adds one; the home timeline page is appended to it.
     */
    private static final String NTA_HOMELINE = NTA_MAIN + "/";
    private static final String NTA_HOME_TIMELINE = NTA_HOMELINE + "index_timed.jsp";
    private static final String NTA_BROADCAST = NTA_MAIN + "/pr/";
    private static final String NTA_PR = NTA_MAIN + "/pr/vlist.jsp";
    private static final String NTA_TAGS = NTA_MAIN + "/t/";
    private static final String NTA_VIDEO_BY_CATEGORY = NTA_MAIN + "/v/";
    private static final String NTA_PHOTO_GALS = NTA_MAIN + "/p/";
    private static final String NTA_NEWS = NTA_MAIN + "/n/";
    private static final String NTA_PROGRAM = NTA_MAIN + "/s/";
    /**
     * Already ends in the date parameter name, so getProgram appends the date value straight after
     * it and then adds the other parameters with "&".
     */
    private static final String NTA_PROGRAM_BY_DAY = NTA_PROGRAM + "list.jsp?dt=";
    private static final String NTA_COMMENTS = NTA_MAIN + "/c/";
    private static final String NTA_SEARCH = NTA_MAIN + "/f/";
    private static final String NTA_TOWNS = NTA_MAIN + "/s/towns.jsp";
    private static final String NTA_ADD_MESSAGE = NTA_MAIN + "/c/addMessage.jsp";
    private static final String NTA_LAST_COMMENTED = NTA_MAIN + "/n/lastCommented.jsp";
    /**
     * Unlike the constants above, the live stream, me and push endpoints below use a fixed path,
     * not API_POSTFIX, so they are the same for phones and tablets.
     */
    private static final String NTA_WIDGET_DATA = NTA_MAIN + "/widget/android/";

    // live stream
    private static final String NTA_LIVESTREAM = "http://www.broadcaster.example/services/m/";
    private static final String NTA_BUILDINGSTREAM = "http://www.broadcaster.example/services/m/cam.jsp";

    // me
    private static final String NTA_ME = "https://www.broadcaster.example/services/m/me.jsp";

    // gcm
    private static final String NTA_GCM_LINK = "http://www.broadcaster.example/services/m/android/";

    // Part for request URL
    private static final String NTA_PARAM_DATE = "dt=";
    /**
     * Every parameter constant carries its own "=", so a value follows it directly; callers supply
     * the "?" before the first parameter and "&" between the others.
     */
    private static final String NTA_PARAM_OFFSET = "offset=";
    private static final String NTA_PARAM_LIMIT = "limit=";
    private static final String NTA_PARAM_SORT = "sort=";
    private static final String NTA_PARAM_ZONE_ID = "zone_id=";
    private static final String NTA_PARAM_MSK_DELTA = "msk_delta=";
    private static final String NTA_PARAM_OID = "oid=";
    private static final String NTA_PARAM_EID = "eid=";
    private static final String NTA_PARAM_KEYTEXT = "keytext=";
    private static final String NTA_PARAM_MKEY = "mkey=";
    private static final String NTA_PARAM_PLEVEL = "plevel=";
    private static final String NTA_PARAM_TXT = "txt=";
    private static final String NTA_PARAM_EETOKEN = "EETOKEN=";
    private static final String NTA_PARAM_FILTER = "filter=";

    // Category links
    public static final String NTA_LINK_LINKED = "/linked";
    /**
     * Also fixed at class load by device type. The other link constants start with a slash, so
     * appending one straight after NTA_MAIN yields a path such as ".../m/v7/sport.jsp".
     */
    public static final String NTA_LINK_CHP = Utils.isTablet() ? "/chp.jsp" : "/t/theme/15836";
    public static final String NTA_LINK_TOPNEWS = "/topnews.jsp";
    public static final String NTA_LINK_SOS = "/sos.jsp";
    public static final String NTA_LINK_EXCLUSIVE = "/exclusive.jsp/";
    public static final String NTA_LINK_SPORT = "/sport.jsp";
    public static final String NTA_LINK_AUTO = "/auto.jsp";
    public static final String NTA_LINK_NAUKA = "/nauka.jsp";
    public static final String NTA_LINK_ECONOMICS = "/economics.jsp";

    /**
     * Fetches the first page by delegating with DEFAULT_OFFSET.
     */
    public static NtNews[] getNews() {
        return getNews(DEFAULT_OFFSET);
    }

    /**
     * Fetches one page of the news list, parses it with parseNews and caches it, else reads that
     * page from the cache. For example, offset 2 on a phone requests ".../m/v7/n/?offset=2".
     */
    public static NtNews[] getNews(int offset) {
        if (offset < 0) {
            offset = DEFAULT_OFFSET;
        }

        NtNews[] returnObjects = null;
        // When the network is inactive, the whole block is skipped and the cache read at the end
        // is the only source.
        if (Settings.getInst().isNetworkActive()) {
            String request = null;

            try {
                request = makeString(NTA_NEWS, "?",
                        NTA_PARAM_OFFSET, String.valueOf(offset)
                );

                String result = RequestUtil.requestToString(request);
                returnObjects = parseNews(result);
            } catch (Exception e) {
                L.e("error", e);
            }

            // A null result and an empty array are both treated as failure: only a non-empty page
            // is stored and returned.
            if (returnObjects != null && returnObjects.length > 0) {
                // Both trailing arguments are null here, while getTagConcrete passes its link in
                // the second slot and getPrItemNews passes its link in the third.
                DbClient.instance.putListNews(returnObjects, null, null);
                return returnObjects;
            }
        }
        returnObjects = DbClient.instance.getNews(offset);
        return returnObjects;
    }

    /**
     * Maps type to a filter query: 1 is "peredacha", 2 "serial", 3 "archive" and 4 "kino". For
     * example, type 2 requests NTA_BROADCAST + "?filter=serial". Any other type sends no query at
     * all.
     */
    public static NtBroadcast getBroadcast(int type) {
        NtBroadcast returnObject = null;
        if (Settings.getInst().isNetworkActive()) {
            String request = null;
            String params = null;

            try {
                switch (type) {
                    case 1:
                        params = makeString("?",
                                NTA_PARAM_FILTER, "peredacha"
                        );
                        break;
                    case 2:
                        params = makeString("?",
                                NTA_PARAM_FILTER, "serial"
                        );
                        break;
                    case 3:
                        params = makeString("?",
                                NTA_PARAM_FILTER, "archive"
                        );
                        break;
                    case 4:
                        params = makeString("?",
                                NTA_PARAM_FILTER, "kino"
                        );
                        break;
                    default:
                        break;
                }

                // params stays null for an unknown type, and makeString would append a null as the
                // text "null", so it is replaced by an empty string.
                request = makeString(NTA_BROADCAST, (params == null ? "" : params));
                String result = RequestUtil.requestToString(request);
                JSONObject json = new JSONObject(result);
                JSONObject jsonBroadcast = json.getJSONObject("data");
                returnObject = new NtBroadcast(jsonBroadcast);
            } catch (Exception e) {
                L.e("error", e);
            }

            // Only a successfully built object is stored; the JSON parse and the "data" lookup
            // throw before this point if the response is malformed.
            if (returnObject != null) {
                DbClient.instance.put(returnObject);
                return returnObject;
            }
        }
        // This cache read takes no type argument, so offline it returns whatever broadcast object
        // DbClient holds.
        returnObject = DbClient.instance.getBroadcast();
        return returnObject;
    }

    /**
     * link is appended raw to NTA_MAIN, so it must begin with "/". For example, "/n/10.jsp"
     * becomes ".../m/v7/n/10.jsp".
     */
    public static NtNews getNewsConcrete(String link) {
        NtNews returnObject = null;
        if (Settings.getInst().isNetworkActive()) {
            String request = null;

            try {
                request = makeString(NTA_MAIN, link);
                String result = RequestUtil.requestToString(request);
                JSONObject json = new JSONObject(result);
                JSONObject jsonNews = json.getJSONObject("data");
                returnObject = new NtNews(jsonNews);
            } catch (Exception e) {
                L.e("error", e);
            }

            if (returnObject != null) {
                DbClient.instance.put(returnObject);
                return returnObject;
            }
        }
        // The fallback is keyed by the same link string that built the request.
        returnObject = DbClient.instance.getNewsConcrete(link);
        return returnObject;
    }


    /**
     * Delegates with DEFAULT_LIMIT and DEFAULT_OFFSET, which is limit 30, offset 1.
     */
    public static NtPhotoGallery[] getPhotoGallerys() {
        return getPhotoGallerys(DEFAULT_LIMIT, DEFAULT_OFFSET);
    }

    /**
     * Reads the "gals" array under "data" and builds one NtPhotoGallery per element. With the
     * defaults, the URL is NTA_PHOTO_GALS + "?limit=30&offset=1". A limit below 1 or a negative
     * offset is replaced by its default.
     */
    public static NtPhotoGallery[] getPhotoGallerys(int limit, int offset) {
        if (limit < 1) {
            limit = DEFAULT_LIMIT;
        }
        if (offset < 0) {
            offset = DEFAULT_OFFSET;
        }

        NtPhotoGallery[] returnObjects = null;
        NtPhotoGallery currentDay;

        if (Settings.getInst().isNetworkActive()) {
            String request = null;

            try {
                request = makeString(NTA_PHOTO_GALS, "?",
                        NTA_PARAM_LIMIT, String.valueOf(limit),
                        "&",
                        NTA_PARAM_OFFSET, String.valueOf(offset)
                );

                String result = RequestUtil.requestToString(request);
                JSONObject json = new JSONObject(result);
                JSONArray jsonGallerys = json.getJSONObject("data").getJSONArray("gals");

                if (jsonGallerys != null && jsonGallerys.length() > 0) {
                    returnObjects = new NtPhotoGallery[jsonGallerys.length()];
                    // The array is sized to the JSON array up front and then filled by index, so
                    // each position matches the response order.
                    for (int i = 0; i < jsonGallerys.length(); i++) {
                        currentDay = new NtPhotoGallery(jsonGallerys.optJSONObject(i));
                        returnObjects[i] = currentDay;
                    }
                }
            } catch (Exception e) {
                L.e("error", e);
                // The reset discards an array that was only partly filled when an element's
                // constructor threw mid-loop, so a partial page is never cached.
                returnObjects = null;
            }

            if (returnObjects != null && returnObjects.length > 0) {
                DbClient.instance.putListPhotoGallery(returnObjects);
                return returnObjects;
            }
        }
        // The cache is queried with the same normalised limit and offset that the request used.
        returnObjects = DbClient.instance.getPhotoGallerys(limit, offset);
        return returnObjects;
    }

    /**
     * Fetches one gallery by link and unwraps its "data" object.
     */
    public static NtPhotoGallery getPhotoGalleryConcrete(String link) {
        NtPhotoGallery returnObject = null;
        if (Settings.getInst().isNetworkActive()) {
            String request = null;

            try {
                request = makeString(NTA_MAIN, link);
                String result = RequestUtil.requestToString(request);
                JSONObject json = new JSONObject(result);
                JSONObject jsonGallery = json.getJSONObject("data");
                returnObject = new NtPhotoGallery(jsonGallery);
            } catch (Exception e) {
                L.e("error", e);
            }

            // A gallery that parsed but carries no photos is not cached; the method falls back to
            // the stored copy instead.
            if (returnObject != null && returnObject.photos != null && returnObject.photos.length > 0) {
                DbClient.instance.put(returnObject);
                return returnObject;
            }
        }
        returnObject = DbClient.instance.getPhotoGalleryConcrete(link);
        return returnObject;
    }

    /**
     * Merges two tag lists into one array: first every "sobytie" entry, built with second argument
     * 1, then every "theme" entry, built with 0. Both lengths are counted first so the array can
     * be sized exactly. currEventInd is one cursor shared by both loops. For example, 3 events and
     * 2 themes give 5 slots: indexes 0 to 2 hold events and 3 to 4 hold themes.
     */
    public static NtTag[] getTags() {
        NtTag[] returnObjects = null;
        int events = 0;
        int themes = 0;
        int all = 0;
        int currEventInd = 0;
        NtTag currEvent;

        if (Settings.getInst().isNetworkActive()) {
            String request = null;

            try {
                request = NTA_TAGS;
                String result = RequestUtil.requestToString(request);
                JSONObject json = new JSONObject(result);
                JSONObject jsonEvents = json.getJSONObject("data");

                // isNull is true both for a missing key and for a JSON null, so an absent section
                // counts as zero entries.
                if (!jsonEvents.isNull("sobytie"))
                    events = jsonEvents.getJSONArray("sobytie").length();
                if (!jsonEvents.isNull("theme"))
                    themes = jsonEvents.getJSONArray("theme").length();

                all = events + themes;

                // When both sections are absent or empty, all is 0, returnObjects stays null and
                // the cache read below is used.
                if (all > 0) {
                    returnObjects = new NtTag[all];

                    if (!jsonEvents.isNull("sobytie")) {
                        JSONArray jsonSobytie = jsonEvents.getJSONArray("sobytie");
                        for (int i = 0; i < jsonSobytie.length(); i++) {
                            currEvent = new NtTag(jsonSobytie.optJSONObject(i), 1);
                            returnObjects[currEventInd++] = currEvent;
                        }
                    }

                    if (!jsonEvents.isNull("theme")) {
                        JSONArray jsonTheme = jsonEvents.getJSONArray("theme");
                        for (int i = 0; i < jsonTheme.length(); i++) {
                            currEvent = new NtTag(jsonTheme.optJSONObject(i), 0);
                            returnObjects[currEventInd++] = currEvent;
                        }
                    }
                }
            } catch (Exception e) {
                L.e("error", e);
                // Drops a partly filled array if a tag constructor throws, so it is never cached.
                returnObjects = null;
            }

            if (returnObjects != null && returnObjects.length > 0) {
                DbClient.instance.putListTag(returnObjects);
                return returnObjects;
            }
        }
        returnObjects = DbClient.instance.getTags();
        return returnObjects;
    }

    /**
     * Network only: requests just the "sobytie" tags and builds them with second argument 1, as in
     * getTags. Nothing is written to or read from DbClient. It returns null when offline, on any
     * error, or when the list is missing or empty.
     */
    public static NtTag[] getTagsSobytie() {
        NtTag[] returnObjects = null;

        if (Settings.getInst().isNetworkActive()) {
            String request = null;

            try {
                request = makeString(NTA_TAGS, "?", NTA_PARAM_FILTER, "sobytie");
                String result = RequestUtil.requestToString(request);
                JSONObject json = new JSONObject(result);
                JSONObject jsonEvents = json.getJSONObject("data");

                if (!jsonEvents.isNull("sobytie")) {
                    JSONArray jsonSobytie = jsonEvents.getJSONArray("sobytie");
                    returnObjects = new NtTag[jsonSobytie.length()];
                    for (int i = 0; i < jsonSobytie.length(); i++) {
                        NtTag currEvent = new NtTag(jsonSobytie.optJSONObject(i), 1);
                        returnObjects[i] = currEvent;
                    }
                }
            } catch (Exception e) {
                L.e("error", e);
                returnObjects = null;
            }

            if (returnObjects != null && returnObjects.length > 0)
                return returnObjects;
        }

        return null;
    }

    /**
     * Same as getTagsSobytie but for the "theme" list, built with second argument 0; it also
     * returns null offline, on error, or on an empty list.
     */
    public static NtTag[] getTagsTheme() {
        NtTag[] returnObjects = null;

        if (Settings.getInst().isNetworkActive()) {
            String request = null;

            try {
                request = makeString(NTA_TAGS, "?", NTA_PARAM_FILTER, "theme");
                String result = RequestUtil.requestToString(request);
                JSONObject json = new JSONObject(result);
                JSONObject jsonEvents = json.getJSONObject("data");

                if (!jsonEvents.isNull("theme")) {
                    JSONArray jsonTheme = jsonEvents.getJSONArray("theme");
                    returnObjects = new NtTag[jsonTheme.length()];
                    for (int i = 0; i < jsonTheme.length(); i++) {
                        NtTag currEvent = new NtTag(jsonTheme.optJSONObject(i), 0);
                        returnObjects[i] = currEvent;
                    }
                }
            } catch (Exception e) {
                L.e("error", e);
                returnObjects = null;
            }

            if (returnObjects != null && returnObjects.length > 0)
                return returnObjects;
        }

        return null;
    }

    /**
     * Delegates with DEFAULT_LIMIT and DEFAULT_OFFSET.
     */
    public static NtNews[] getTagConcrete(String link) {
        return getTagConcrete(link, DEFAULT_LIMIT, DEFAULT_OFFSET);
    }

    /**
     * Fetches a paged news list for a tag or category link. The key holding the list differs
     * between responses, so the branches below pick the first one present.
     */
    public static NtNews[] getTagConcrete(String link, int limit, int offset) {
        if (limit < 1) {
            limit = DEFAULT_LIMIT;
        }
        if (offset < 0) {
            offset = DEFAULT_OFFSET;
        }

        NtNews[] returnObjects = null;
        NtNews currNews;

        if (Settings.getInst().isNetworkActive()) {
            String request = null;

            try {
                request = makeString(NTA_MAIN, link, "?",
                        NTA_PARAM_LIMIT, String.valueOf(limit),
                        "&",
                        NTA_PARAM_OFFSET, String.valueOf(offset)
                );

                String result = RequestUtil.requestToString(request);
                JSONObject json = new JSONObject(result);
                JSONObject jsonTags = json.getJSONObject("data");
                JSONArray jsonNews = null;

                // "news" is checked first, and it may hold the list directly or an object whose
                // "newslist" holds it.
                if (!jsonTags.isNull("news")) {
                    try {
                        // getJSONArray throws JSONException when "news" is an object rather than
                        // an array, which sends control to the nested form below.
                        jsonNews = jsonTags.getJSONArray("news");
                    } catch (JSONException e) {
                        JSONObject jsonSubNews = jsonTags.getJSONObject("news");
                        jsonNews = jsonSubNews.getJSONArray("newslist");
                    }
                } else if (!jsonTags.isNull("chp")) {
                    jsonNews = jsonTags.getJSONArray("chp");
                } else if (!jsonTags.isNull("exclusive")) {
                    jsonNews = jsonTags.getJSONArray("exclusive");
                } else if (!jsonTags.isNull("sport")) {
                    jsonNews = jsonTags.getJSONArray("sport");
                } else if (!jsonTags.isNull("topnews")) {
                    jsonNews = jsonTags.getJSONArray("topnews");
                } else if (!jsonTags.isNull("sos")) {
                    jsonNews = jsonTags.getJSONArray("sos");
                } else if (!jsonTags.isNull("economics")) {
                    jsonNews = jsonTags.getJSONArray("economics");
                }

                // If none of the keys matched, jsonNews is still null here; the call throws, the
                // catch below logs it and the method falls back to the cache.
                returnObjects = new NtNews[jsonNews.length()];
                for (int i = 0; i < jsonNews.length(); i++) {
                    currNews = new NtNews(jsonNews.optJSONObject(i));
                    returnObjects[i] = currNews;
                }
            } catch (Exception e) {
                L.e("error", e);
                returnObjects = null;
            }

            if (returnObjects != null && returnObjects.length > 0) {
                // Stored with link in the tag slot, so the cache can later return this list for
                // the same link.
                DbClient.instance.putListNews(returnObjects, link, null);
                return returnObjects;
            }
        }
        returnObjects = DbClient.instance.getTagConcrete(link, DEFAULT_LIMIT, DEFAULT_OFFSET);
        return returnObjects;
    }

    /**
     * Delegates with DEFAULT_LIMIT and DEFAULT_OFFSET.
     */
    public static NtVideo[] getVideoByType(int type) {
        return getVideoByType(type, DEFAULT_LIMIT, DEFAULT_OFFSET);
    }

    /**
     * Maps type to a "sel" value. Type 0 is "last", and only it sends limit and offset, e.g.
     * ".../v/?sel=last&limit=30&offset=1". Types 1 to 4 are "popular", "selected", "announce" and
     * "issue", without paging. Any other type leaves json null, so the dereference after the
     * switch throws and the method falls back to the cache.
     */
    public static NtVideo[] getVideoByType(int type, int limit, int offset) {
        if (limit < 1) {
            limit = DEFAULT_LIMIT;
        }
        if (offset < 0) {
            offset = DEFAULT_OFFSET;
        }


        NtVideo[] returnObjects = null;
        NtVideo currDay;

        if (Settings.getInst().isNetworkActive()) {
            String request = null;

            try {
                JSONObject json = null;
                switch (type) {
                    case 0:
                        String params = makeString("?", "sel=", "last");
                        request = makeString(NTA_VIDEO_BY_CATEGORY,
                                params,
                                "&",
                                NTA_PARAM_LIMIT, String.valueOf(limit),
                                "&",
                                NTA_PARAM_OFFSET, String.valueOf(offset)
                        );
                        String before = RequestUtil.requestToString(request);
                        json = new JSONObject(before);
                        break;
                    case 1:
                        request = makeString(NTA_VIDEO_BY_CATEGORY,
                                "?sel=", "popular"
                        );
                        String popular = RequestUtil.requestToString(request);
                        json = new JSONObject(popular);
                        break;
                    case 2:
                        request = makeString(NTA_VIDEO_BY_CATEGORY,
                                "?sel=", "selected"
                        );
                        String selected = RequestUtil.requestToString(request);
                        json = new JSONObject(selected);
                        break;
                    case 3:
                        request = makeString(NTA_VIDEO_BY_CATEGORY,
                                "?sel=", "announce"
                        );
                        String announce = RequestUtil.requestToString(request);
                        json = new JSONObject(announce);
                        break;
                    case 4:
                        request = makeString(NTA_VIDEO_BY_CATEGORY,
                                "?sel=", "issue"
                        );
                        String issue = RequestUtil.requestToString(request);
                        json = new JSONObject(issue);
                        break;
                }

                // Each selection's response carries its list under "data" then "videos"; a missing
                // key throws and leads to the cache read.
                JSONArray jsonVideos = json.getJSONObject("data").getJSONArray("videos");

                // An empty array leaves returnObjects null, so the non-null check below also
                // rejects empty lists.
                if (jsonVideos != null && jsonVideos.length() > 0) {
                    returnObjects = new NtVideo[jsonVideos.length()];
                    for (int i = 0; i < jsonVideos.length(); i++) {
                        currDay = new NtVideo(jsonVideos.optJSONObject(i));
                        returnObjects[i] = currDay;
                    }
                }
            } catch (Exception e) {
                L.e("error", e);
                returnObjects = null;
            }

            if (returnObjects != null) {
                // Stored under the type, which the cache read below uses to find it again together
                // with limit and offset.
                DbClient.instance.putListVideo(returnObjects, type);
                return returnObjects;
            }
        }
        returnObjects = DbClient.instance.getVideosByType(type, limit, offset);
        return returnObjects;
    }

    /**
     * Network only: requests NTA_VIDEO_BY_CATEGORY + id + "/linked", e.g. ".../v/42/linked" for id
     * 42. It returns the wrapped "data" object, or null offline or on error.
     */
    public static NtLinked getVideoLinked(long id) {
        NtLinked returnObject = null;
        if (Settings.getInst().isNetworkActive()) {
            String request = null;

            try {
                request = makeString(NTA_VIDEO_BY_CATEGORY,
                        String.valueOf(id),
                        NTA_LINK_LINKED
                );

                String result = RequestUtil.requestToString(request);
                JSONObject json = new JSONObject(result);
                JSONObject jsonLinked = json.getJSONObject("data");
                returnObject = new NtLinked(jsonLinked);
            } catch (Exception e) {
                L.e("error", e);
            }

            if (returnObject != null) {
                return returnObject;
            }
        }
        return null;
    }

    /**
     * Fetches a paged video gallery by link and unwraps "data" then "videogallery". Limit and
     * offset are normalised to their defaults as elsewhere. The result is stored without its
     * paging values, while the cache read passes link, limit and offset.
     */
    public static NtVideoGallery getVideoGalleryConcrete(String link, int limit, int offset) {
        if (limit < 1) {
            limit = DEFAULT_LIMIT;
        }
        if (offset < 0) {
            offset = DEFAULT_OFFSET;
        }
        NtVideoGallery returnObject = null;
        if (Settings.getInst().isNetworkActive()) {
            String request = null;

            try {
                request = makeString(NTA_MAIN, link, "?",
                        NTA_PARAM_LIMIT, String.valueOf(limit),
                        "&",
                        NTA_PARAM_OFFSET, String.valueOf(offset)
                );
                String result = RequestUtil.requestToString(request);
                JSONObject json = new JSONObject(result);
                JSONObject jsonVideoGallery = json.getJSONObject("data");
                jsonVideoGallery = jsonVideoGallery.getJSONObject("videogallery");
                returnObject = new NtVideoGallery(jsonVideoGallery);
            } catch (Exception e) {
                L.e("error", e);
            }

            if (returnObject != null) {
                DbClient.instance.put(returnObject);
                return returnObject;
            }
        }
        returnObject = DbClient.instance.getVideoGallery(link, limit, offset);
        return returnObject;
    }

    /**
     * Fetches the schedule for one date and town. A null date sends an empty "dt" value. town is
     * dereferenced inside the try, so a null town is caught like any other failure and leads to
     * the cache read. For date d, zone 5 and delta 2, the URL is ".../s/list.jsp?dt=" + d +
     * "&zone_id=5&msk_delta=2".
     */
    public static NtProgram[] getProgram(String date, NtTown town) {
        NtProgram[] returnObjects = null;
        NtProgram currEvent;

        if (Settings.getInst().isNetworkActive()) {
            String request = null;

            try {
                request = makeString(NTA_PROGRAM_BY_DAY, (date == null ? "" : date),
                        "&",
                        NTA_PARAM_ZONE_ID, String.valueOf(town.id),
                        "&",
                        NTA_PARAM_MSK_DELTA, String.valueOf(town.mskDelta)
                );

                String result = RequestUtil.requestToString(request);
                JSONObject json = new JSONObject(result);
                // Here "data" is itself the array, not an object wrapping one.
                JSONArray jsonEvents = json.getJSONArray("data");

                if (jsonEvents != null && jsonEvents.length() > 0) {
                    returnObjects = new NtProgram[jsonEvents.length()];

                    for (int i = 0; i < jsonEvents.length(); i++) {
                        currEvent = new NtProgram(jsonEvents.optJSONObject(i));
                        returnObjects[i] = currEvent;
                    }
                }
            } catch (Exception e) {
                L.e("error", e);
                returnObjects = null;
            }

            // Only non-null is checked, but an empty array is never allocated above, so an empty
            // schedule also falls through to the cache.
            if (returnObjects != null) {
                DbClient.instance.putListProgram(returnObjects, date);
                return returnObjects;
            }
        }
        // The cache is keyed by date alone; the town's id and delta are not passed.
        returnObjects = DbClient.instance.getProgramByDay(date);
        return returnObjects;
    }

    /**
     * Requests the API root, NTA_MAIN with its trailing slash, and wraps its "data" object.
     */
    public static NtHomeLine getHomeByCategory() {
        NtHomeLine returnObject = null;
        if (Settings.getInst().isNetworkActive()) {
            String request = null;

            try {
                request = NTA_HOMELINE;
                String result = RequestUtil.requestToString(request);
                JSONObject json = new JSONObject(result);
                JSONObject jsonHomeByCategory = json.getJSONObject("data");
                returnObject = new NtHomeLine(jsonHomeByCategory);
            } catch (Exception e) {
                L.e("error", e);
            }

            if (returnObject != null) {
                DbClient.instance.put(returnObject);
                return returnObject;
            }
        }
        returnObject = DbClient.instance.getHomeLine();
        return returnObject;
    }

    /**
     * Requests the timed index page and wraps "data" in an NtObjectList, which has its own
     * putHomeTimeline store.
     */
    public static NtObjectList getHomeTimeLine() {
        NtObjectList returnObject = null;
        if (Settings.getInst().isNetworkActive()) {
            String request = null;

            try {
                request = NTA_HOME_TIMELINE;

                String result = RequestUtil.requestToString(request);
                JSONObject json = new JSONObject(result);
                JSONObject jsonHomeByCategory = json.getJSONObject("data");
                returnObject = new NtObjectList(jsonHomeByCategory);
            } catch (Exception e) {
                L.e("error", e);
            }

            if (returnObject != null) {
                DbClient.instance.putHomeTimeline(returnObject);
                return returnObject;
            }
        }
        returnObject = DbClient.instance.getHomeTimeLine();
        return returnObject;
    }

    /**
     * Network only, with no cache. Unlike most calls, the whole response object is handed to
     * NtLive rather than its "data" member. It returns null offline or on error.
     */
    public static NtLive getLivestream() {
        NtLive returnObject = null;
        if (Settings.getInst().isNetworkActive()) {
            String request = null;

            try {
                request = NTA_LIVESTREAM;
                String result = RequestUtil.requestToString(request);
                JSONObject json = new JSONObject(result);
                returnObject = new NtLive(json);
            } catch (Exception e) {
                L.e("error", e);
            }
        }

        return returnObject;
    }

    /**
     * Same request shape as getLivestream, but for the camera endpoint.
     */
    public static NtLive getBuildingStream() {
        NtLive returnObject = null;
        if (Settings.getInst().isNetworkActive()) {
            String request = null;

            try {
                request = NTA_BUILDINGSTREAM;
                String result = RequestUtil.requestToString(request);
                JSONObject json = new JSONObject(result);
                returnObject = new NtLive(json);
                // The flag is set after construction so callers can tell this stream from the main
                // one. It is reached only when the constructor succeeded, so returnObject is never
                // null here.
                returnObject.isBuildingStream = true;
            } catch (Exception e) {
                L.e("error", e);
            }
        }

        return returnObject;
    }

    /**
     * Fetches one program page by link and wraps "data". It is stored and read back under that
     * same link.
     */
    public static NtProgram getPrProgramConcrete(String link) {
        NtProgram returnObject = null;

        if (Settings.getInst().isNetworkActive()) {
            String request = null;

            try {
                request = makeString(NTA_MAIN, link);

                String result = RequestUtil.requestToString(request);
                JSONObject json = new JSONObject(result);
                JSONObject jsonEventGesk = json.getJSONObject("data");
                returnObject = new NtProgram(jsonEventGesk);
            } catch (Exception e) {
                L.e("error", e);
            }

            if (returnObject != null) {
                DbClient.instance.put(returnObject, link);
                return returnObject;
            }
        }
        returnObject = DbClient.instance.getPrProgramConcrete(link);
        return returnObject;
    }

    /**
     * Fetches a paged archive by link and unwraps "data" then "archive".
     */
    public static NtArchive getPrProgramArchive(String link, int limit, int offset) {
        if (limit < 1) {
            limit = DEFAULT_LIMIT;
        }
        if (offset < 0) {
            offset = DEFAULT_OFFSET;
        }

        NtArchive returnObject = null;

        if (Settings.getInst().isNetworkActive()) {
            String request = null;

            try {
                request = makeString(NTA_MAIN, link, "?",
                        NTA_PARAM_LIMIT, String.valueOf(limit),
                        "&",
                        NTA_PARAM_OFFSET, String.valueOf(offset)
                );

                String result = RequestUtil.requestToString(request);
                JSONObject json = new JSONObject(result);
                JSONObject jsonEventGesk = json.getJSONObject("data");
                jsonEventGesk = jsonEventGesk.getJSONObject("archive");
                returnObject = new NtArchive(jsonEventGesk);
            } catch (Exception e) {
                // Unlike the other methods, a failure here returns null at once, without logging
                // and without reaching the cache read below; the cache is used only when the
                // network is inactive.
                return returnObject;
            }

            if (returnObject != null) {
                DbClient.instance.put(returnObject, link);
                return returnObject;
            }
        }
        returnObject = DbClient.instance.getPrProgramArchive(link, limit, offset);
        return returnObject;
    }

    /**
     * Fetches a program's people by link, unwrapping "data" then "faces". It is cached and read
     * back by link.
     */
    public static NtFaceContainer getPrProgramFaces(String link) {
        NtFaceContainer returnObject = null;

        if (Settings.getInst().isNetworkActive()) {
            String request = null;

            try {
                request = makeString(NTA_MAIN, link);

                String result = RequestUtil.requestToString(request);
                JSONObject json = new JSONObject(result);
                JSONObject jsonGesk = json.getJSONObject("data");
                jsonGesk = jsonGesk.getJSONObject("faces");
                returnObject = new NtFaceContainer(jsonGesk);
            } catch (Exception e) {
                L.e("error", e);
            }

            if (returnObject != null) {
                DbClient.instance.put(returnObject, link);
                return returnObject;
            }
        }
        returnObject = DbClient.instance.getPrProgramFaces(link);
        return returnObject;
    }

    /**
     * Fetches a program's paged news by link and parses it with parseNews, so the response must
     * carry "newslist" either under "data" or under "data" then "news".
     */
    public static NtNews[] getPrItemNews(String link, int limit, int offset) {
        if (limit < 1) {
            limit = DEFAULT_LIMIT;
        }

        if (offset < 0) {
            offset = DEFAULT_OFFSET;
        }

        NtNews[] returnObjects = null;

        if (Settings.getInst().isNetworkActive()) {
            String request = null;

            try {
                request = makeString(NTA_MAIN, link, "?",
                        NTA_PARAM_LIMIT, String.valueOf(limit),
                        "&",
                        NTA_PARAM_OFFSET, String.valueOf(offset)
                );

                String result = RequestUtil.requestToString(request);
                returnObjects = parseNews(result);
            } catch (Exception e) {
                L.e("error", e);
            }

            if (returnObjects != null && returnObjects.length > 0) {
                // Stored with link in the program slot, the third argument, unlike the tag slot
                // that getTagConcrete uses.
                DbClient.instance.putListNews(returnObjects, null, link);
                return returnObjects;
            }
        }
        returnObjects = DbClient.instance.getPrItemNews(link, limit, offset);
        return returnObjects;
    }

    // Social

    public static NtObjectWithComments[] getLastCommented(int limit, int offset) {
        // getLastCommented pages through recently commented objects:
        // ".../n/lastCommented.jsp?limit=30&offset=1" with the defaults. The list is read from
        // "data" as a bare array. A non-empty list is cached; otherwise the cache serves the same
        // limit and offset.
        if (limit < 1) {
            limit = DEFAULT_LIMIT;
        }
        if (offset < 0) {
            offset = DEFAULT_OFFSET;
        }

        NtObjectWithComments[] returnObjects = null;
        NtObjectWithComments currDay;

        if (Settings.getInst().isNetworkActive()) {
            String request = null;

            try {
                request = makeString(NTA_LAST_COMMENTED, "?",
                        NTA_PARAM_LIMIT, String.valueOf(limit),
                        "&",
                        NTA_PARAM_OFFSET, String.valueOf(offset)
                );

                String result = RequestUtil.requestToString(request);
                JSONObject json = new JSONObject(result);
                JSONArray jsonEvents = json.getJSONArray("data");

                if (jsonEvents != null && jsonEvents.length() > 0) {
                    returnObjects = new NtObjectWithComments[jsonEvents.length()];
                    for (int i = 0; i < jsonEvents.length(); i++) {
                        currDay = new NtObjectWithComments(jsonEvents.optJSONObject(i));
                        returnObjects[i] = currDay;
                    }
                }
            } catch (Exception e) {
                L.e("error", e);
                // Discards a partly filled array when a constructor throws mid-loop.
                returnObjects = null;
            }

            if (returnObjects != null && returnObjects.length > 0) {
                DbClient.instance.putListObjectWithComments(returnObjects);
                return returnObjects;
            }
        }
        returnObjects = DbClient.instance.getLastCommented(limit, offset);
        return returnObjects;
    }

    /**
     * Fetches the comments of one object, identified by the oid and eid pair. For oid 7 and eid 3
     * with nobody signed in, the URL is ".../c/?oid=7&eid=3". The result is not stored, but the
     * cache is read when offline or on failure.
     */
    public static NtCommentsContainer getComments(long oid, long eid) {
        NtCommentsContainer returnObject = null;

        if (Settings.getInst().isNetworkActive()) {
            String request = null;
            try {
                String token = "";
                // The token segment carries its own leading "&", so it stays an empty string when
                // the user is not signed in and the URL is left unchanged.
                if (SocialManager.getsInstance().isAuthorised()) {
                    NtMe currentProfile = SocialManager.getsInstance().getCurrentProfile();
                    token = "&" + NTA_PARAM_EETOKEN + currentProfile.token.token;
                }

                request = makeString(NTA_COMMENTS, "?",
                        NTA_PARAM_OID, String.valueOf(oid),
                        "&",
                        NTA_PARAM_EID, String.valueOf(eid),
                        token
                );

                String result = RequestUtil.requestToString(request);
                JSONObject json = new JSONObject(result);
                JSONObject jsonContainer = json.getJSONObject("data");
                returnObject = new NtCommentsContainer(jsonContainer);
            } catch (Exception e) {
                L.e("error", e);
            }

            if (returnObject != null) {
                return returnObject;
            }
        }
        returnObject = DbClient.instance.getComments(oid, eid);
        return returnObject;
    }

    /**
     * Passes category -1, which adds no category filter.
     */
    public static NtSearch search(String text, int sort, int limit, int offset) {
        return search(text, sort, -1, limit, offset);
    }

    /**
     * Network only. Category 0 to 3 adds "&cat=NEWS", "VIDEO", "PROGRAM" or "PERSON"; -1 or any
     * other value adds nothing. The text is URL-encoded as UTF-8, so "a b" with category 1 and
     * default paging sends "keytext=a+b&cat=VIDEO&limit=30&offset=1" followed by the sort string
     * from NtSearch.sortToString.
     */
    public static NtSearch search(String text, int sort, int category, int limit, int offset) {
        if (limit < 1) {
            limit = DEFAULT_LIMIT;
        }
        if (offset < 0) {
            offset = DEFAULT_OFFSET;
        }

        NtSearch returnObject = null;
        boolean networkActive = Settings.getInst().isNetworkActive();

        try {
            if (networkActive) {

                String request = null;
                String cat = "";
                if (category != -1) {
                    switch (category) {
                        case 0:
                            cat = "&cat=NEWS";
                            break;
                        case 1:
                            cat = "&cat=VIDEO";
                            break;
                        case 2:
                            cat = "&cat=PROGRAM";
                            break;
                        case 3:
                            cat = "&cat=PERSON";
                            break;
                    }
                }
                request = makeString(NTA_SEARCH, "?",
                        NTA_PARAM_KEYTEXT, URLEncoder.encode(text, "UTF-8"),
                        cat,
                        "&",
                        NTA_PARAM_LIMIT, String.valueOf(limit),
                        "&",
                        NTA_PARAM_OFFSET, String.valueOf(offset),
                        "&",
                        NTA_PARAM_SORT, NtSearch.sortToString(sort)
                );

                String response = RequestUtil.requestToString(request);
                JSONObject json = new JSONObject(response);
                JSONObject jsonSearch = json.getJSONObject("data");
                returnObject = new NtSearch(jsonSearch);

                // Both branches return directly, so nothing after the try is reached.
                return returnObject;
            } else {
                return returnObject;
            }

        } catch (Exception e) {
            // Any failure, including a null text, on which URLEncoder.encode throws, returns null
            // without logging.
            return returnObject;
        }

    }

    /**
     * Network only. It fetches a link, unwraps "data" then "tr", and returns null offline or on
     * any error, silently.
     */
    public static NtTr getTr(String link) {
        NtTr returnObject = null;
        if (Settings.getInst().isNetworkActive()) {
            try {
                String request = makeString(NTA_MAIN, link);

                String response = RequestUtil.requestToString(request);
                JSONObject json = new JSONObject(response);
                JSONObject jsonTr = json.getJSONObject("data");
                jsonTr = jsonTr.getJSONObject("tr");
                returnObject = new NtTr(jsonTr);
            } catch (Exception e) {
            }
        }

        return returnObject;
    }

    /**
     * Posts a comment with the signed-in profile's token. It returns the server's status only when
     * that status carries a token, and null otherwise. With no profile, the token dereference
     * throws and the outer catch returns null.
     */
    public static NtStatusMessage addMessage(String mkey, int plevel, String text) {
        boolean networkActive = Settings.getInst().isNetworkActive();
        try {
            if (networkActive) {
                NtMe currentProfile = SocialManager.getsInstance().getCurrentProfile();
                NtToken newToken = currentProfile.token;
                NtStatusMessage statusMessage = null;
                try {
                    // text is URL-encoded because it is free user input; mkey, plevel and the
                    // token are appended as they are.
                    String request = makeString(NTA_ADD_MESSAGE, "?",
                            NTA_PARAM_MKEY, mkey,
                            "&",
                            NTA_PARAM_PLEVEL, String.valueOf(plevel),
                            "&",
                            NTA_PARAM_TXT, URLEncoder.encode(text, "UTF-8"),
                            "&",
                            NTA_PARAM_EETOKEN, newToken.token
                    );

                    String result = RequestUtil.requestToString(request);

                    JSONObject json = new JSONObject(result);
                    // The whole response object is parsed into NtStatusMessage, not a "data"
                    // member.
                    statusMessage = new NtStatusMessage(json);
                } catch (Exception e) {
                    L.e("error", e);
                }
                // A status that parsed but carries no token is treated as failure and falls
                // through to the null return.
                if (statusMessage != null && statusMessage.token != null) {
                    NtToken token = statusMessage.token;
                    // An invalid token signs the user out, but the status is still returned to the
                    // caller below.
                    if (!token.valid) {
                        L.e("token invalid! logout()");
                        SocialManager.getsInstance().logout();
                    }

                    // This check is independent of the validity one, so a token can trigger both a
                    // logout and a token update in the same call.
                    if (token.updated) {
                        SocialManager.getsInstance().updateToken(token);
                    }

                    return statusMessage;
                }
            }
        } catch (Exception e) {
            L.e("error", e);
        }

        return null;
    }

    /**
     * Looks up the profile for the given token and wraps the whole response in NtMe. It returns
     * null offline or on any error, without logging.
     */
    public static NtMe getMe(String token) {
        NtMe returnObject = null;

        if (Settings.getInst().isNetworkActive()) {
            try {
                String request = makeString(NTA_ME, "?",
                        NTA_PARAM_EETOKEN, token
                );
                String result = RequestUtil.requestToString(request);

                JSONObject json = new JSONObject(result);
                returnObject = new NtMe(json);

            } catch (Exception e) {
            }
        }

        return returnObject;
    }

    //Widget

    /**
     * Get widget data
     *
     * @return obj
     */

    public static NtWidgetData getWidgetData() {
        // Network only. It wraps the response's "data" object for the widget and returns null
        // offline or on any error, silently.
        NtWidgetData returnObject = null;
        if (Settings.getInst().isNetworkActive()) {

            try {
                String request = NTA_WIDGET_DATA;
                String result = RequestUtil.requestToString(request);
                JSONObject json = new JSONObject(result);
                returnObject = new NtWidgetData(json.getJSONObject("data"));
            } catch (Exception e) {
            }
        }

        return returnObject;
    }


    ///////////////// GCM //////////////////

    public static boolean gcmRegister(String uuid) {
        // Sends the register operation for uuid, with no network check. The result is the
        // response's boolean "status"; any failure, including a missing key, yields false.
        boolean status = false;
        try {
            String request = makeString(NTA_GCM_LINK, "?op=register&uuid=", uuid);
            String result = RequestUtil.requestToString(request);
            JSONObject json = new JSONObject(result);
            status = json.getBoolean("status");
        } catch (Exception e) {
        }
        return status;
    }

    public static boolean gcmUnregister(String uuid) {
        // Mirror of gcmRegister with the unregister operation and the same false-on-failure rule.
        boolean status = false;
        try {
            String request = makeString(NTA_GCM_LINK, "?op=unregister&uuid=", uuid);
            String result = RequestUtil.requestToString(request);
            JSONObject json = new JSONObject(result);
            status = json.getBoolean("status");
        } catch (Exception e) {
        }
        return status;
    }


    //Util

    private static String makeString(String... params) {
        // Joins the pieces in order with no separator. StringBuilder.append turns a null piece
        // into the text "null", which is why callers replace null dates and params with empty
        // strings first.
        StringBuilder stb = new StringBuilder();
        for (String str : params) {
            stb.append(str);
        }
        return stb.toString();
    }

    /**
     * Unwraps "data", and then "news" when that is present and not null, before reading
     * "newslist". A "news" that is an array makes getJSONObject throw, unlike the handling in
     * getTagConcrete. An empty list gives null, and malformed JSON throws JSONException to the
     * caller.
     */
    private static NtNews[] parseNews(String json) throws JSONException {
        NtNews currNews;
        NtNews[] retObj = null;

        JSONObject result = new JSONObject(json);
        JSONObject data = result.getJSONObject("data");

        if (!data.isNull("news")) {
            data = data.getJSONObject("news");
        }

        JSONArray jsonNews = data.getJSONArray("newslist");

        if (jsonNews != null && jsonNews.length() > 0) {
            retObj = new NtNews[jsonNews.length()];
            for (int i = 0; i < jsonNews.length(); i++) {
                currNews = new NtNews(jsonNews.optJSONObject(i));
                retObj[i] = currNews;
            }
        }

        return retObj;
    }
}
