/*
 * Builds request URLs for a news and broadcast service and turns the JSON replies into typed value
 * objects through each type's PARSER. init must run first: it builds the base address from the
 * configuration's suffix and derives most endpoints from it, and every method reads those static
 * fields. Each method joins fragments with makeString, fetches through the inherited requestToJson
 * or requestToJsonData, with a RequestBehavior for cache-only or network-preferred reads where one
 * is passed, then picks the nested key that holds the payload before calling NtObject.create. A
 * null URL piece makes the whole URL null, so callers should pass non-null links, tokens and
 * identifiers.
 */
package ru.syvovio.client.common.network;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.syvovio.client.common.network.value.NtArchive;
import ru.syvovio.client.common.network.value.NtBlog;
import ru.syvovio.client.common.network.value.NtBlogAuthor;
import ru.syvovio.client.common.network.value.NtBroadcast;
import ru.syvovio.client.common.network.value.NtCommentsContainer;
import ru.syvovio.client.common.network.value.NtFace;
import ru.syvovio.client.common.network.value.NtFaceContainer;
import ru.syvovio.client.common.network.value.NtHomeLine;
import ru.syvovio.client.common.network.value.NtLinked;
import ru.syvovio.client.common.network.value.NtLive;
import ru.syvovio.client.common.network.value.NtLiveThread;
import ru.syvovio.client.common.network.value.NtMe;
import ru.syvovio.client.common.network.value.NtNews;
import ru.syvovio.client.common.network.value.NtObject;
import ru.syvovio.client.common.network.value.NtObjectList;
import ru.syvovio.client.common.network.value.NtObjectWithComments;
import ru.syvovio.client.common.network.value.NtPhotoGallery;
import ru.syvovio.client.common.network.value.NtProgram;
import ru.syvovio.client.common.network.value.NtProgramGenre;
import ru.syvovio.client.common.network.value.NtSearch;
import ru.syvovio.client.common.network.value.NtSection;
import ru.syvovio.client.common.network.value.NtStatic;
import ru.syvovio.client.common.network.value.NtStatusComment;
import ru.syvovio.client.common.network.value.NtSubsResponse;
import ru.syvovio.client.common.network.value.NtSubscriptionItem;
import ru.syvovio.client.common.network.value.NtTextTranslation;
import ru.syvovio.client.common.network.value.NtTheme;
import ru.syvovio.client.common.network.value.NtTown;
import ru.syvovio.client.common.network.value.NtVideo;
import ru.syvovio.client.common.network.value.NtVideoGallery;
import ru.syvovio.client.common.network.value.NtWidgetData;

/**
 * All state and methods are static. The request and parsing helpers and RequestBehavior come from
 * RequestHelper.
 */
public class NtFacade extends RequestHelper {

    // Текущая конфигурация API
    public static ApiConfiguration configuration;

	/**
	 * Public path fragments for callers. Within this class only PR_ARCHIVE and LINKED are used.
	 */
	public static final String NTA_LINK_LIVE = "/live/";
	public static final String NTA_LINK_PR_ARCHIVE = "/pr/archive/";
	public static final String NTA_LINK_EXCLUSIVE = "/exclusive.jsp/";
	public static final String NTA_LINK_LINKED = "/linked";
	public static final String NTA_LINK_CHP = "/chp.jsp";
	public static final String NTA_LINK_SOS = "/sos.jsp";
	public static final String NTA_LINK_AUTO = "/auto.jsp";
	public static final String NTA_LINK_SPORT = "/sport.jsp";
	public static final String NTA_LINK_NAUKA = "/nauka.jsp";
	public static final String NTA_LINK_POLITICS = "/politics.jsp";
	public static final String NTA_LINK_ECONOMICS = "/economics.jsp";

	/**
	 * The fields without an initializer stay null until init runs. Any method that reads one
	 * before then passes null to makeString and gets a null URL.
	 */
	private static String NTA_HOMELINE;
    private static String NTA_HOME_TIMELINE;
	private static String NTA_BROADCAST;
	private static String NTA_LIVES;
	private static String NTA_PROG_GENRES;
	private static String NTA_PROG_LAST;
	private static String NTA_TAGS;
	private static String NTA_TAGS_LIST;
	private static String NTA_SUPERTAGS_LIST;
	private static String NTA_VIDEO_BY_CATEGORY;
	private static String NTA_PHOTO_GALS;
	private static String NTA_NEWS;
	private static String NTA_PROGRAM_BY_DAY;
	private static String NTA_COMMENTS;
	private static String NTA_SEARCH;
	private static String NTA_ADD_MESSAGE;
	/**
	 * The endpoints written out in full are final and do not depend on init. Because of that,
	 * getMe, getBuildingStream, getLivestream, gcmRegister, gcmUnregister and the subscribe,
	 * unsubscribe, clear, check, change, onlogin and onlogout calls work without it.
	 */
	private static final String NTA_ME = "https://www.broadcaster.example/services/m/me.jsp";
	private static final String NTA_BUILDINGSTREAM = "http://www.broadcaster.example/services/m/cam.jsp";
	private static String NTA_MAIN;
    private static String NTA_TOPNEWS;
	private static final String NTA_MAIN_WITHOUT_POSTFIX = "https://www.broadcaster.example/";
	private static final String NTA_MAIN_PUBLIC = "http://www.broadcaster.example/";
	private static final String NTA_MAIN_D9 = "http://d9.broadcaster.example/";
	
	private static String NTA_LAST_COMMENTED;
	private static final String NTA_LIVESTREAM = "http://www.broadcaster.example/services/m/";
    private static final String NTA_GCM_LINK = "http://www.broadcaster.example/services/m/android/";
	private static String NTA_WIDGET_DATA;
	private static final String NTA_SERVICE_SUBS = "https://www.broadcaster.example/services/m/subs/";
	private static String NTA_SUB;
	private static String NTA_STATIC;
	private static String NTA_BLOG;
	private static String NTA_BLOG_AUTHORS;
	private static String NTA_SECTIONS;
    private static String NTA_SECTIONS_NEWS;

	/**
	 * Each prefix already ends in '=', so its value is appended straight after it with no
	 * separator.
	 */
	private final static String NTA_PARAM_DATE = "dt=";
	/**
	 * This is a complete name=value pair. The message and subscription requests append it
	 * unchanged as their last parameter.
	 */
	private final static String NTA_PARAM_DT_ANDROID = "dt=2";
	private final static String NTA_PARAM_UUID = "uuid=";
	private final static String NTA_PARAM_TZ = "tz=";
	private final static String NTA_PARAM_MASK = "mask=";
	private final static String NTA_PARAM_OFFSET = "offset=";
	private final static String NTA_PARAM_LIMIT = "limit=";
	private static final String NTA_PARAM_ZONE_ID = "zone_id=";
	private static final String NTA_PARAM_MSK_DELTA = "msk_delta=";
	private static final String NTA_PARAM_EETOKEN = "EETOKEN=";
	private static final String NTA_PARAM_TXT = "txt=";
	private static final String NTA_PARAM_PLEVEL = "plevel=";
	private static final String NTA_PARAM_MKEY = "mkey=";
	private static final String NTA_PARAM_SORT = "sort=";
	private static final String NTA_PARAM_FILTER = "filter=";
	private static final String NTA_PARAM_KEYTEXT = "keytext=";
	private static final String NTA_PARAM_EID = "eid=";
	private static final String NTA_PARAM_OID = "oid=";

    /**
     * Stores the configuration and rebuilds every derived endpoint from it, overwriting the old
     * values. Call it again whenever the suffix changes.
     */
    public static void init(@NonNull ApiConfiguration configuration_) {
        configuration = configuration_;
        // Every derived endpoint below starts from this base, so the suffix returned by
        // generateApiSuffics moves all of them together.
        NTA_MAIN = NTA_MAIN_WITHOUT_POSTFIX + configuration.generateApiSuffics();
        NTA_HOMELINE = NTA_MAIN + "/";
        NTA_HOME_TIMELINE = NTA_HOMELINE + "index_timed.jsp";
        NTA_BROADCAST = NTA_MAIN + "/pr/";
        NTA_LIVES = NTA_MAIN + "/live/";
        NTA_PROG_GENRES = NTA_MAIN + "/prog/genres.jsp";
        NTA_PROG_LAST = NTA_MAIN + "/prog/last.jsp";
        NTA_TAGS = NTA_MAIN + "/t/";
        NTA_TAGS_LIST = NTA_MAIN + "/t/list_theme.jsp";
        NTA_SUPERTAGS_LIST = NTA_MAIN + "/t/list_sobytie.jsp";
        NTA_VIDEO_BY_CATEGORY = NTA_MAIN + "/v/";
        NTA_PHOTO_GALS = NTA_MAIN + "/p/";
        NTA_NEWS = NTA_MAIN + "/n/";
        // This endpoint ends with the date key, so getProgramByDate only has to append the date
        // value itself.
        NTA_PROGRAM_BY_DAY = NTA_MAIN + "/s/list.jsp?" + NTA_PARAM_DATE;
        NTA_COMMENTS = NTA_MAIN + "/c/";
        NTA_SEARCH = NTA_MAIN + "/f/";
        NTA_ADD_MESSAGE = NTA_MAIN + "/c/addMessage.jsp";
        NTA_LAST_COMMENTED = NTA_MAIN + "/n/lastCommented.jsp";
        NTA_WIDGET_DATA = NTA_MAIN + "/widget/android/";
        NTA_SUB = NTA_MAIN + "/sub/";
        NTA_STATIC = NTA_MAIN + "/base/static.jsp";
        NTA_BLOG = NTA_MAIN + "/blog/";
        NTA_BLOG_AUTHORS = NTA_MAIN + "/blog/top/";
        NTA_SECTIONS = NTA_MAIN + "/toplist_info.jsp";
        NTA_SECTIONS_NEWS = NTA_MAIN + "/list_info.jsp";
        // The URL already carries a query string, so getTopnews adds its paging parameters with
        // '&' rather than '?'.
        NTA_TOPNEWS = NTA_MAIN + "/list.jsp?sel=lasttopnews";
    }

	//*****************************************************************************
	// Main
	//*****************************************************************************

    @NonNull
    public static ArrayList<NtNews> getTopnewsFromCache() {
        // checkLimit(-1) gives 30 and checkOffset(-1) gives 0. The URL therefore matches the one
        // getNews builds for TOPNEWS with limit 30 and offset 0, and the request reads from the
        // cache only.
        String url = makeString(NTA_NEWS, "?", NtConstants.NewsFilter.TOPNEWS
                .toString(), "&", NTA_PARAM_LIMIT, Integer.toString(checkLimit(-1)),
                "&", NTA_PARAM_OFFSET, Integer.toString(checkOffset(-1)));
        JSONObject object = requestToJsonData(url, RequestBehavior.CACHE_ONLY);

        // Accepts both {news:{newslist:[...]}} and a flat {newslist:[...]}. If "news" is present
        // but is not an object, optJSONObject returns null and no array is read.
        if (object != null && !object.isNull("news")) {
            object = object.optJSONObject("news");
        }
        JSONArray array = null;
        if (object != null) {
            array = object.optJSONArray("newslist");
        }
        return NtObject.create(array, NtNews.PARSER);
    }

	@NonNull
	public static ArrayList<NtNews> getNews(@NonNull NtConstants.NewsFilter filter,
                                            int limit, int offset) {
		// The filter's string forms the first query item by itself. limit and offset are sent as
		// given, because this method does not pass them through checkLimit or checkOffset.
		final String url = makeString(NTA_NEWS, "?", filter.toString(), "&", NTA_PARAM_LIMIT, Integer
				.toString(limit), "&", NTA_PARAM_OFFSET, Integer
				.toString(offset));
		JSONObject object = requestToJsonData(url);
        // Unwraps the nested reply the same way as getTopnewsFromCache.
        if (object != null && !object.isNull("news")) {
            object = object.optJSONObject("news");
        }
        JSONArray array = null;
        if (object != null) {
            array = object.optJSONArray("newslist");
        }
		return NtObject.create(array, NtNews.PARSER);
	}

    @NonNull
    public static ArrayList<NtNews> getTopnews(int limit, int offset) {
        // Paging values go through unchecked. The array is read directly from the top-level
        // "newslist" key, with no "news" wrapper.
        final String url = makeString(NTA_TOPNEWS, "&", NTA_PARAM_LIMIT, Integer
                .toString(limit), "&", NTA_PARAM_OFFSET, Integer
                .toString(offset));
        final JSONObject object = requestToJsonData(url);
        JSONArray array = null;
        if (object != null) {
            array = object.optJSONArray("newslist");
        }
        return NtObject.create(array, NtNews.PARSER);
    }
	
	@Nullable
	public static NtBroadcast getBroadcast() {
		// With a single argument, makeString returns the endpoint unchanged, or null if init has
		// not run.
		final String url = makeString(NTA_BROADCAST);

		NtBroadcast broadcast = NtObject.create(requestToJsonData(url), NtBroadcast.PARSER);

		// Only when the schedule parses does this method make a second request for the archive,
		// adding it as an extra genre titled "Архив" at the end of the genre list.
		if (broadcast != null) {
			// Пунктик "Архив"
			NtProgramGenre archive = new NtProgramGenre(
					"Архив",
					getBroadcastArchive());

			if (archive != null) {
				broadcast.getGenres().add(archive);
			}
		}
		
		return broadcast;
	}
	
	@NonNull
	public static ArrayList<NtLive> getLives() {
		// Lives come from the top-level "lives" array.
		final JSONObject object = requestToJsonData(NTA_LIVES);
        JSONArray array = null;
        if (object != null) {
            array = object.optJSONArray("lives");
        }
		return NtObject.create(array, NtLive.PARSER);
	}
	
	@NonNull
	public static ArrayList<NtProgram> getBroadcastArchive() {
		// The archive path is a fixed fragment appended to the base address.
		String url = makeString(NTA_MAIN, NTA_LINK_PR_ARCHIVE);
		
		JSONObject object = requestToJsonData(url);
        JSONArray array = null;
        if (object != null) {
            array = object.optJSONArray("archive");
        }
		return NtObject.create(array, NtProgram.PARSER);
	}

	@Nullable
	public static NtBroadcast getBroadcastCache() {
		// Reads the same endpoint as getBroadcast, but from the cache only. Unlike getBroadcast,
		// it does not add the archive genre.
		final JSONObject object = requestToJsonData(NTA_BROADCAST,
                RequestBehavior.CACHE_ONLY);
		return NtObject.create(object, NtBroadcast.PARSER);
	}
	
	@NonNull
	public static ArrayList<NtProgramGenre> getProgramsByGenre() {
		final JSONObject object = requestToJsonData(NTA_PROG_GENRES);
        JSONArray array = null;
        if (object != null) {
            array = object.optJSONArray("genres");
        }
		return NtObject.create(array, NtProgramGenre.PARSER);
	}
	
	@Nullable
	public static NtNews getNewsConcrete(@Nullable String link) {
		// The link is a path relative to the base address. A null link gives a null URL.
		final String url = makeString(NTA_MAIN, link);
		JSONObject object = requestToJsonData(url);
		return NtObject.create(object, NtNews.PARSER);
	}

	//*****************************************************************************
	// Photo gallery
	//*****************************************************************************

	@NonNull
	public static ArrayList<NtPhotoGallery> getPhotoGallerys(int limit,
                                                             int offset) {
		// Paging uses the checked values. For example, limit 0 becomes 30 and offset -5 becomes 0.
		String url = makeString(NTA_PHOTO_GALS, "?", NTA_PARAM_LIMIT, Integer
				.toString(checkLimit(limit)), "&", NTA_PARAM_OFFSET, Integer
				.toString(checkOffset(offset)));

		JSONObject object = requestToJsonData(url);
		JSONArray array = null;
        if (object != null) {
            array = object.optJSONArray("gals");
        }
		return NtObject.create(array, NtPhotoGallery.PARSER);
	}
	
	@Nullable 
	public static NtPhotoGallery getPhotoGalleryConcrete(@Nullable String link) {
		final String url = makeString(NTA_MAIN, link);
		
		JSONObject object = requestToJsonData(url);
		
		// The gallery is usually nested under "photogallery". If that key is missing or null, the
		// whole reply is parsed instead.
		if (object != null && !object.isNull("photogallery")) {
			object = object.optJSONObject("photogallery");
		}

		return NtObject.create(object, NtPhotoGallery.PARSER);
	}
	
	//*****************************************************************************
	// Themes
	//*****************************************************************************
	
	@NonNull
	public static ArrayList<NtTheme> getThemes(@NonNull NtConstants.ThemeFilter filter) {
		// Sends one filter and reads two arrays from the same reply.
		final String url = makeString(NTA_TAGS, "?", NTA_PARAM_FILTER, filter
				.toString());
		
		final JSONObject object = requestToJsonData(url);
        JSONArray array = null;
        if (object != null) {
            array = object.optJSONArray("sobytie");
        }
		// Items from "sobytie" come first in the result, followed by the "theme" items appended
		// after them.
		final ArrayList<NtTheme> sobytie = NtObject.create(array, NtTheme.PARSER);

        JSONArray array1 = null;
        if (object != null) {
            array1 = object.optJSONArray("theme");
        }
		sobytie.addAll(NtObject.create(array1, NtTheme.PARSER));
		
		return sobytie;
	}
	
	@NonNull
	public static ArrayList<NtTheme> getTagList(int limit, int offset) {
		// Only the "theme" array is read. getSupertagsList reads "sobytie" from its own endpoint
		// instead.
		final String url = makeString(NTA_TAGS_LIST, "?", 
				NTA_PARAM_LIMIT, Integer.toString(checkLimit(limit)), "&",
				NTA_PARAM_OFFSET, Integer.toString(checkOffset(offset)));
		
		final JSONObject object = requestToJsonData(url);
        JSONArray array = null;
        if (object != null) {
            array = object.optJSONArray("theme");
        }
		return NtObject.create(array, NtTheme.PARSER);
	}

    @NonNull
    public static ArrayList<NtTheme> getSupertagsList(int limit, int offset) {
        final String url = makeString(NTA_SUPERTAGS_LIST, "?",
                NTA_PARAM_LIMIT, Integer.toString(checkLimit(limit)), "&",
                NTA_PARAM_OFFSET, Integer.toString(checkOffset(offset)));

        final JSONObject object = requestToJsonData(url);
        JSONArray array = null;
        if (object != null) {
            array = object.optJSONArray("sobytie");
        }
        return NtObject.create(array, NtTheme.PARSER);
    }
	
	@NonNull
	public static ArrayList<NtNews> getThemeConcrete(@NonNull String link, int limit, int offset) {
		// Picks the joiner from the link. For example, "/t/a.jsp?id=5" becomes
		// "...?id=5&limit=30&offset=0" when limit is 0 and offset is 0, while "/t/a.jsp" gets '?'
		// instead.
		final String url = makeString(NTA_MAIN, link, (link.contains("?")) ? "&" : "?",
				NTA_PARAM_LIMIT, Integer.toString(checkLimit(limit)), "&",
				NTA_PARAM_OFFSET, Integer.toString(checkOffset(offset)));

		JSONObject object = requestToJsonData(url);
        JSONArray array = null;
        if (object != null) {
            // "news" can hold the list directly or wrap it as an object with "newslist". The array
            // form is tried first.
            if (!object.isNull("news")) { // Сам тэг
                array = object.optJSONArray("news");
                if (array == null){
                    object = object.optJSONObject("news");
                    array = object.optJSONArray("newslist");
                }
            } else if (!object.isNull("newslist")) {
                array = object.optJSONArray("newslist");
            } else if (!object.isNull("chp")) {
                array = object.optJSONArray("chp"); // Дела полицейские
            } else if (!object.isNull("exclusive")) { // Дайджесты
                array = object.optJSONArray("exclusive");
            } else if (!object.isNull("sport")) { // Спорт
                array = object.optJSONArray("sport");
            } else if (!object.isNull("topnews")) {
                array = object.optJSONArray("topnews"); // Новости
            } else if (!object.isNull("sos")) {
                array = object.optJSONArray("sos");
            }
            // "events" is the fallback, looked up on whichever object is current at this point.
            // After unwrapping "news", that is the inner object.
            if (array == null){
                array = object.optJSONArray("events"); // События
            }
        }
		return NtObject.create(array, NtNews.PARSER);
	}
	
	//*****************************************************************************
	// Video gallery
	//*****************************************************************************
	
	@NonNull
	public static ArrayList<NtVideo> getVideoByType(NtConstants.VideoFilter type,
                                                    int limit, int offset) {
		// The type's string comes directly after the category path.
		String url = makeString(NTA_VIDEO_BY_CATEGORY, type.toString());
		
		// Only LAST receives paging. The pair is joined with '&' and no '?' is added here, so for
		// every other type limit and offset are ignored.
		if (type == NtConstants.VideoFilter.LAST) {
			url += makeString("&",
					NTA_PARAM_LIMIT, Integer.toString(checkLimit(limit)),
					"&", NTA_PARAM_OFFSET, Integer.toString(checkOffset(offset)));
		}
		
		JSONObject object = requestToJsonData(url);
        JSONArray array = null;
        if (object != null) {
            array = object.optJSONArray("videos");
        }
		return NtObject.create(array, NtVideo.PARSER);
	}

	@Nullable
	public static NtLinked getVideoLinked(long id) {
		// Builds the category path, then the numeric id, then "/linked".
		String url = makeString(NTA_VIDEO_BY_CATEGORY, Long.toString(id),
                NTA_LINK_LINKED);

		return NtObject.create(requestToJsonData(url), NtLinked.PARSER);
	}
	
	@Nullable
	public static NtVideo getVideoConcrete(String link) {
		final String url = makeString(NTA_MAIN, link);
		
		// Uses requestToJson rather than requestToJsonData, then parses only the "info" object. A
		// reply without "info" leaves null for the parser.
		JSONObject json = requestToJson(url);
		
		if (json != null) {
			json = json.optJSONObject("info");
		}
		
		return NtObject.create(json, NtVideo.PARSER);
	}

	@Nullable
	public static NtVideoGallery getVideoGalleryConcrete(@Nullable String link,
                                                         int limit,
                                                         int offset) {
		// Always joins with '?', even if the link already has a query, unlike getThemeConcrete.
		final String url = makeString(NTA_MAIN, link, "?", NTA_PARAM_LIMIT,
				Integer.toString(checkLimit(limit)), "&", NTA_PARAM_OFFSET,
                Integer.toString(checkOffset(offset)));
		
		JSONObject json = requestToJsonData(url);
		
		if (json != null) {
			// Unlike getPhotoGalleryConcrete, there is no fallback to the whole reply when
			// "videogallery" is missing.
			json = json.optJSONObject("videogallery");
		}
		
		return NtObject.create(json, NtVideoGallery.PARSER);
	}

	//*****************************************************************************
	// Programs
	//*****************************************************************************
	
	@NonNull
	public static ArrayList<NtProgram> getProgramByDate(@Nullable String date,
                                                        @NonNull NtTown town) {
		// A null date becomes an empty value, giving "dt=&zone_id=..". The town supplies the zone
		// id and the offset from Moscow time.
		final String url = makeString(NTA_PROGRAM_BY_DAY, (date == null) ? "" : date, "&",
                NTA_PARAM_ZONE_ID, String.valueOf(town.getZoneId()), "&",
                NTA_PARAM_MSK_DELTA, String.valueOf(town.getMskDelta()));
		
		// The programme list is the top-level "data" array of the raw reply.
		final JSONObject json = requestToJson(url);
        JSONArray array = null;
        if (json != null) {
            array = json.optJSONArray("data");
        }
		return NtObject.create(array, NtProgram.PARSER);
	}
	
	//*****************************************************************************
	// Home and external links
	//*****************************************************************************
	
	@Nullable
	public static NtHomeLine getHomeByCategory() {
		// The whole reply is parsed as one home-line object.
		return NtObject.create(requestToJsonData(NTA_HOMELINE), NtHomeLine.PARSER);
	}

    @Nullable
    public static NtObjectList getHomeTimeLine() {
        return NtObject.create(requestToJsonData(NTA_HOME_TIMELINE), NtObjectList.PARSER);
    }
	
	@Nullable
	public static NtObject getAnyItemsList(@NonNull String link) {
		// The result is typed as NtObject but is parsed with the list parser.
		final String url = makeString(NTA_MAIN, link);
		JSONObject object = requestToJsonData(url);
		return NtObject.create(object, NtObjectList.PARSER);
	}
	
	@NonNull
	public static ArrayList<NtSection> getSections() {
		// getSections, getNewsSections and getSectionsCache all read a top-level "sections" array.
		// Only the endpoint and the cache mode differ.
		final JSONObject object = requestToJsonData(NTA_SECTIONS);
        JSONArray array = null;
        if (object != null) {
            array = object.optJSONArray("sections");
        }
		return NtObject.create(array, NtSection.PARSER);
	}

    @NonNull
    public static ArrayList<NtSection> getNewsSections() {
        final JSONObject object = requestToJsonData(NTA_SECTIONS_NEWS);
        JSONArray array = null;
        if (object != null) {
            array = object.optJSONArray("sections");
        }
        return NtObject.create(array, NtSection.PARSER);
    }
	
	@NonNull
	public static ArrayList<NtSection> getSectionsCache() {
		// Uses the same endpoint as getSections, but only a cached reply is used.
		final JSONObject object = requestToJsonData(NTA_SECTIONS,
                RequestBehavior.CACHE_ONLY);
        JSONArray array = null;
        if (object != null) {
            array = object.optJSONArray("sections");
        }
		return NtObject.create(array, NtSection.PARSER);
	}
	
	@Nullable
	public static NtLiveThread getLivestream() {
		// The no-argument form uses the fixed stream endpoint.
		return NtObject.create(
				requestToJson(NTA_LIVESTREAM), NtLiveThread.PARSER);
	}
	
	@Nullable
	public static NtLiveThread getLivestream(@NonNull String link) {
		// The link here is a complete URL and is not prefixed with the base address.
		return NtObject.create(
				requestToJson(link), NtLiveThread.PARSER);
	}
	
	@Nullable
	public static NtLiveThread getBuildingStream() {
		return NtObject.create(
				requestToJson(NTA_BUILDINGSTREAM), NtLiveThread.PARSER);
	}
	
	@Nullable
	public static NtProgram getProgramConcrete(@Nullable String link) {
		final String url = makeString(NTA_MAIN, link);
		final JSONObject json = requestToJsonData(url);
		
		return NtObject.create(json, NtProgram.PARSER);
	}

	@Nullable
	public static NtArchive getProgramArchive(@Nullable String link, int limit,
                                             int offset) {
		// The archive is a paged request whose payload sits under "archive".
		final String url = makeString(NTA_MAIN, link, "?", NTA_PARAM_LIMIT,
				Integer.toString(checkLimit(limit)), "&", NTA_PARAM_OFFSET,
				Integer.toString(checkOffset(offset)));
		
		JSONObject json = requestToJsonData(url);
		
		if (json != null) {
			json = json.optJSONObject("archive");
		}
		
		return NtObject.create(json, NtArchive.PARSER);
	}
	
	@Nullable
	public static NtFaceContainer getProgramFaces(@Nullable String link) {
		final String url = makeString(NTA_MAIN, link);
		JSONObject json = requestToJsonData(url);
		
		if (json != null) {
			// If "faces" is missing, optJSONObject yields null and the parser receives null.
			json = json.optJSONObject("faces");
		}
		
		return NtObject.create(json, NtFaceContainer.PARSER);
	}
	
	@Nullable
	public static NtFace getFaceConcrete(@NonNull String link) {
		final String url = makeString(NTA_MAIN, link);
        JSONObject object = requestToJsonData(url);
        return NtObject.create(object, NtFace.PARSER);
	}

	@NonNull
	public static ArrayList<NtNews> getProgramNews(@Nullable String link,
                                                   int limit,
                                                   int offset) {
		final String url = makeString(NTA_MAIN, link, "?", NTA_PARAM_LIMIT,
				Integer.toString(checkLimit(limit)), "&", NTA_PARAM_OFFSET,
				Integer.toString(checkOffset(offset)));
		
		JSONObject object = requestToJsonData(url);
		if (object != null && !object.isNull("news")) {
			object = object.optJSONObject("news");
		}
        JSONArray array = null;
        if (object != null) {
            array = object.optJSONArray("newslist");
        }
		return NtObject.create(array, NtNews.PARSER);
	}
	
	@NonNull
	public static ArrayList<NtProgram> getProgramLast10ForAtv() {
		final JSONObject object = requestToJsonData(NTA_PROG_LAST);
		// The reply nests two levels deep: the "last" object holds the "programs" array. If either
		// level is missing, the array stays null.
		JSONObject object1 = null;
        if (object != null) {
            object1 = object.optJSONObject("last");
        }
        JSONArray array = null;
        if (object1 != null) {
            array = object1.optJSONArray("programs");
        }
		return NtObject.create(array, NtProgram.PARSER);
	}
	
	@NonNull
	public static ArrayList<NtObjectWithComments> getLastCommented(int limit,
                                                                   int offset) {
		String url = makeString(NTA_LAST_COMMENTED, "?", NTA_PARAM_LIMIT,
				Integer.toString(checkLimit(limit)), "&", NTA_PARAM_OFFSET,
				Integer.toString(checkOffset(offset)));

		// The reply is read raw, and the items are in its "data" array.
		JSONObject object = requestToJson(url);
		JSONArray array = null;
        if (object != null) {
            array = object.optJSONArray("data");
        }
		return NtObject.create(array, NtObjectWithComments.PARSER);
	}

	@Nullable 
	public static NtSearch search(@Nullable String text, @NonNull NtSearch.Sort sort,
                                  NtConstants.SearchCategory category, int limit,
                                  int offset) {
		// The text is URL-encoded as UTF-8 so that spaces and reserved characters survive the
		// query. Java guarantees UTF-8 support, so the ignored exception does not occur in
		// practice.
		if (text != null) {
			try {
				text = URLEncoder.encode(text, "UTF-8");
			} catch (UnsupportedEncodingException ignored) {
			}
		}

		// The category's string is appended straight after the encoded text, with no '&' inserted
		// here. A null text makes the whole URL null.
		String url = makeString(NTA_SEARCH, "?", NTA_PARAM_KEYTEXT, text,
                category.toString(), "&",
                NTA_PARAM_LIMIT, Integer.toString(checkLimit(limit)), "&",
				NTA_PARAM_OFFSET, Integer.toString(checkOffset(offset)), "&",
				NTA_PARAM_SORT, sort.toString());

		return NtObject.create(requestToJsonData(url), NtSearch.PARSER);
	}
	
	// Getting comments
    @Nullable
    public static NtCommentsContainer getComments(@Nullable String eetoken,
                                                  long oid,
                                                  long eid) {
        // The token is optional here: when it is null, the whole "&EETOKEN=" part is left out.
        // Elsewhere, a null token nulls the entire URL.
        String token = eetoken != null ? "&" + NTA_PARAM_EETOKEN + eetoken : "";
        String url = makeString(NTA_COMMENTS, "?",
                NTA_PARAM_OID, String.valueOf(oid), "&",
                NTA_PARAM_EID, String.valueOf(eid), token);
        return NtObject.create(requestToJsonData(url), NtCommentsContainer.PARSER);
    }
	
	@Nullable
	public static NtTextTranslation getTextTranslation(@Nullable String link) {
		final String url = makeString(NTA_MAIN, link);
		JSONObject object = requestToJsonData(url);
		
		// The translation payload is the "tr" object.
		if (object != null) {
			object = object.optJSONObject("tr");
		}
		
		return NtObject.create(object, NtTextTranslation.PARSER);
	}
	
	@Nullable
	public static NtStatusComment addMessage(@Nullable String mkey, int plevel,
                                             @Nullable String text,
                                             @Nullable String eetoken,
                                             @Nullable String uuid) {
		// The message text is encoded the same way as the search text.
		if (text != null) {
			try {
				text = URLEncoder.encode(text, "UTF-8");
			} catch (UnsupportedEncodingException ignored) {
			}
		}
		
		// mkey, text, eetoken and uuid are all required in practice, because a null in any of them
		// makes makeString return null.
		final String url = makeString(NTA_ADD_MESSAGE, "?", NTA_PARAM_MKEY, mkey, "&",
				NTA_PARAM_PLEVEL, String.valueOf(plevel), "&", NTA_PARAM_TXT,
				text, "&", NTA_PARAM_EETOKEN, eetoken, "&",
				NTA_PARAM_UUID, uuid, "&", NTA_PARAM_DT_ANDROID);
		return NtObject.create(requestToJson(url), NtStatusComment.PARSER);
	}
	
	@Nullable public static NtMe getMe(@Nullable String eetoken) {
		// A null token makes the URL null.
		final String url = makeString(NTA_ME, "?", NTA_PARAM_EETOKEN, eetoken);
		final JSONObject object = requestToJson(url);
		return NtObject.create(object, NtMe.PARSER);
	}
	
	@Nullable
	public static NtWidgetData getWidgetData(boolean preferCache) {
		// When preferCache is true, only the cache is used. Otherwise the network is preferred.
		return NtObject.create(
				requestToJsonData(NTA_WIDGET_DATA, preferCache
						? RequestBehavior.CACHE_ONLY
                        : RequestBehavior.PREFER_INET), NtWidgetData.PARSER);
	}
	
	//*****************************************************************************
	// GCM
	//*****************************************************************************
	
	public static boolean gcmRegister(@Nullable String uuid) {
		// The operation is given as a literal query item before the uuid. A null uuid gives a null
		// URL.
		final String url = makeString(NTA_GCM_LINK, "?op=register&",
                NTA_PARAM_UUID, uuid);
		
		final JSONObject json = requestToJson(url);
		
		// Returns true only when a reply arrived and its "status" is true. A missing or
		// non-boolean status counts as failure.
		return json != null && json.optBoolean("status", false);
	}
	
	public static boolean gcmUnregister(@Nullable String uuid) {
		final String url = makeString(NTA_GCM_LINK, "?op=unregister&",
                NTA_PARAM_UUID, uuid);
		
		final JSONObject json = requestToJson(url);
		
		// Uses the same success rule as gcmRegister.
		return json != null && json.optBoolean("status", false);
	}

	//*****************************************************************************
	// Static
	//*****************************************************************************
	
	@Nullable public static NtStatic getStatic() {
		// Static data is parsed from the whole reply.
		return NtObject.create(requestToJsonData(NTA_STATIC), NtStatic.PARSER);
	}
	
	//*****************************************************************************
	// Blogs
	//*****************************************************************************
	
	@NonNull public static ArrayList<NtBlogAuthor> getBlogAuthors() {
		// The author list is the top-level "authorlist" array.
		final JSONObject object = requestToJsonData(NTA_BLOG_AUTHORS);
        JSONArray array = null;
        if (object != null) {
            array = object.optJSONArray("authorlist");
        }
		return NtObject.create(array, NtBlogAuthor.PARSER);
	}
	
	@NonNull public static ArrayList<NtBlog> getBlogs(int limit, int offset) {
		// Blog entries are read from "messagelist".
		String url = makeString(NTA_BLOG, "?", NTA_PARAM_LIMIT,
				Integer.toString(checkLimit(limit)), "&", NTA_PARAM_OFFSET,
				Integer.toString(checkOffset(offset)));
		
		final JSONObject object = requestToJsonData(url);
        JSONArray array = null;
        if (object != null) {
            array = object.optJSONArray("messagelist");
        }
		return NtObject.create(array, NtBlog.PARSER);
	}
	
	@NonNull public static ArrayList<NtBlog> getBlogsByLink(@Nullable String link,
                                                            int limit,
                                                            int offset) {
		String url = makeString(NTA_MAIN, link, "?", NTA_PARAM_LIMIT,
				Integer.toString(checkLimit(limit)), "&", NTA_PARAM_OFFSET,
				Integer.toString(checkOffset(offset)));
		
		// One request returns both the author object and that author's messages.
		final JSONObject object = requestToJsonData(url);
		
		JSONArray blogs = null;
        if (object != null) {
            blogs = object.optJSONArray("messagelist");
        }
		JSONObject authorJson = null;
        if (object != null) {
            authorJson = object.optJSONObject("author");
        }
		// The author is parsed once and that same instance is set on every blog in the list.
		NtBlogAuthor author = NtObject.create(authorJson, NtBlogAuthor.PARSER);
		
		final ArrayList<NtBlog> list = NtObject.create(blogs, NtBlog.PARSER);
		
		for (NtBlog blog : list) {
			blog.setAuthor(author);
		}
		
		return list;
	}
	
	@Nullable
	public static NtBlog getBlogConcrete(@Nullable String link) {
		final String url = makeString(NTA_MAIN, link);
		JSONObject object = requestToJsonData(url);
		return NtObject.create(object, NtBlog.PARSER);
	}

    //*************************************************************
    // Subscriptions
    //*************************************************************

    public static NtSubsResponse subscriptionsAdd(long eid, long oid,
                                                  int zoneDelta,
                                                  @Nullable String eetoken,
                                                  @Nullable String uuid) {
        // The subscription endpoint is fixed and does not need init. A null token or uuid makes
        // the URL null. zoneDelta is sent as tz.
        String url = makeString(NTA_SERVICE_SUBS, "?op=subscribe&", NTA_PARAM_EID,
                String.valueOf(eid), "&", NTA_PARAM_OID, String.valueOf(oid),
                "&", NTA_PARAM_EETOKEN, eetoken, "&", NTA_PARAM_UUID, uuid,
                "&", NTA_PARAM_TZ, String.valueOf(zoneDelta), "&", NTA_PARAM_DT_ANDROID);
        // Every subscription change prefers a network reply over the cache.
        return NtObject.create(requestToJson(url, RequestBehavior.PREFER_INET),
                NtSubsResponse.PARSER);
    }

    public static NtSubsResponse subscriptionsRemove(long eid, long oid,
                                                     @Nullable String eetoken) {
        // Removal sends the same eid and oid pair as the add, but without uuid or tz.
        String url = makeString(NTA_SERVICE_SUBS, "?op=unsubscribe&",
                NTA_PARAM_EID, String.valueOf(eid), "&", NTA_PARAM_OID,
                String.valueOf(oid), "&", NTA_PARAM_EETOKEN, eetoken, "&",
                NTA_PARAM_DT_ANDROID);
        return NtObject.create(requestToJson(url, RequestBehavior.PREFER_INET),
                NtSubsResponse.PARSER);
    }

    public static NtSubsResponse subscriptionsReset(long eid, long oid,
                                                    @Nullable String eetoken,
                                                    @NonNull NtConstants.SubscriptionResetType source) {
        // The reset source is sent under a literal "source=" key, using its string form.
        String url = makeString(NTA_SERVICE_SUBS, "?op=clear&",
                NTA_PARAM_EID, String.valueOf(eid), "&", NTA_PARAM_OID,
                String.valueOf(oid), "&", NTA_PARAM_EETOKEN, eetoken, "&", "source=",
                source.toString(), "&", NTA_PARAM_DT_ANDROID);
        return NtObject.create(requestToJson(url, RequestBehavior.PREFER_INET),
                NtSubsResponse.PARSER);
    }

    @NonNull
    public static ArrayList<NtSubscriptionItem> subscriptionsGetLast(@Nullable String eetoken,
                                                                     int limit) {
        // The list endpoint is derived from the base address, so unlike the other subscription
        // calls it requires init.
        String url = makeString(NTA_SUB, "?",
                "op=last&", NTA_PARAM_EETOKEN, eetoken, "&",
                NTA_PARAM_LIMIT, Integer.toString(
                        checkLimit(limit)));
        JSONObject object = requestToJsonData(url, RequestBehavior.PREFER_INET);
        JSONArray array = null;
        if (object != null) {
            // Items are read from the "list" array.
            array = object.optJSONArray("list");
        }
        return NtObject.create(array,
                NtSubscriptionItem.PARSER);
    }

    @NonNull
    public static ArrayList<NtSubscriptionItem> subscriptionsGetByType(@Nullable String eetoken,
                                                                       long eid,
                                                                       int limit,
                                                                       int offset) {
        // This call pages by type. The limit and offset are checked, and the token comes last.
        String url = makeString(NTA_SUB, "?",
                "op=type", "&", NTA_PARAM_EID, String.valueOf(eid), "&",
                NTA_PARAM_LIMIT, Integer.toString(
                        checkLimit(limit)), "&",
                NTA_PARAM_OFFSET, Integer.toString(
                        checkOffset(offset)), "&",
                NTA_PARAM_EETOKEN, eetoken);
        JSONObject object = requestToJsonData(url, RequestBehavior.PREFER_INET);
        JSONArray array = null;
        if (object != null) {
            array = object.optJSONArray("list");
        }
        return NtObject.create(array,
                NtSubscriptionItem.PARSER);
    }

    public static NtSubsResponse subscriptionsCheck(@Nullable String eetoken,
                                                    long eid,
                                                    long oid) {
        // The literal "&oid=" produces the same text as the OID prefix.
        String url = makeString(NTA_SERVICE_SUBS, "?op=check&", NTA_PARAM_EETOKEN,
                eetoken, "&", NTA_PARAM_EID, String.valueOf(eid), "&oid=",
                String.valueOf(oid), "&", NTA_PARAM_DT_ANDROID);
        return NtObject.create(requestToJson(url, RequestBehavior.PREFER_INET),
                NtSubsResponse.PARSER);
    }

    public static NtSubsResponse subscriptionsChangeNotification(@Nullable String eetoken,
                                                                 @NonNull String uuid,
                                                                 int zoneDelta,
                                                                 int mask) {
        // The notification mask is sent as a decimal integer.
        String url = makeString(NTA_SERVICE_SUBS, "?op=change&", NTA_PARAM_EETOKEN,
                eetoken, "&", NTA_PARAM_UUID, uuid, "&", NTA_PARAM_MASK, String.valueOf(mask),
                "&", NTA_PARAM_DT_ANDROID);
        return NtObject.create(requestToJson(url, RequestBehavior.PREFER_INET),
                NtSubsResponse.PARSER);
    }

    public static NtSubsResponse subscriptionOnLogin(@Nullable String eetoken,
                                                     @NonNull String uuid) {
        // Login and logout send the same token and uuid pair, differing only in op.
        String url = makeString(NTA_SERVICE_SUBS, "?op=onlogin&", NTA_PARAM_EETOKEN,
                eetoken, "&", NTA_PARAM_UUID, uuid, "&", NTA_PARAM_DT_ANDROID);
        return NtObject.create(requestToJson(url, RequestBehavior.PREFER_INET),
                NtSubsResponse.PARSER);
    }

    public static NtSubsResponse subscriptionOnLogout(@Nullable String eetoken,
                                                      @NonNull String uuid) {
        String url = makeString(NTA_SERVICE_SUBS, "?op=onlogout&", NTA_PARAM_EETOKEN,
                eetoken, "&", NTA_PARAM_UUID, uuid, "&", NTA_PARAM_DT_ANDROID);
        return NtObject.create(requestToJson(url, RequestBehavior.PREFER_INET),
                NtSubsResponse.PARSER);
    }

	//*****************************************************************************
	// Helpers
	//*****************************************************************************
    @Nullable
	private static String makeString(@NonNull String... string) {
		// Concatenates the pieces in order. For example, ("a", "?", "x=", "1") gives "a?x=1", and
		// no arguments give an empty string.
		final StringBuilder sb = new StringBuilder();
		for (String s : string) {
			// A single null piece aborts the build and returns null, instead of inserting the text
			// "null". Callers pass that null on as the request URL.
			if (s == null) {
				return null;
			}
			sb.append(s);
		}
		return sb.toString();
	}

    private static int checkLimit(int limit) {
        // Values below 1 fall back to 30. For example, 0 and -1 both give 30, while 12 stays 12.
        return limit < 1 ? 30 : limit;
    }

    private static int checkOffset(int offset) {
        // Negative offsets are clamped to 0. All other values are kept unchanged.
        return offset < 0 ? 0 : offset;
    }
}
