/*
 * Builds request URLs for a news and TV mobile API, fetches JSON through RequestHelper and turns
 * the response into Nt value objects by handing each type's PARSER to NtObject.create. Most
 * methods follow one path: append a path to BASE_URL (or to the root for the services endpoints),
 * call requestToJsonData or requestToJson with an optional cache behaviour, pick out a child
 * object or array, and parse it. Several then adjust the parsed result by marking the main live
 * stream, appending an archive genre, setting parent screen names, or writing the orbit title into
 * the shared OrbitHolder singleton. The object holds no state besides its constants.
 */
package ru.syvovio.client.model.network_old

import org.json.JSONArray
import org.json.JSONObject
import ru.syvovio.client.BuildConfig
import ru.syvovio.client.model.OrbitHolder
import ru.syvovio.client.model.network_old.NtConstants.NewsFilter
import ru.syvovio.client.model.network_old.RequestHelper.RequestBehavior.CACHE_ONLY
import ru.syvovio.client.model.network_old.RequestHelper.RequestBehavior.PREFER_CACHE
import ru.syvovio.client.model.network_old.RequestHelper.RequestBehavior.PREFER_INET
import ru.syvovio.client.model.network_old.RequestHelper.requestToJson
import ru.syvovio.client.model.network_old.RequestHelper.requestToJsonData
import ru.syvovio.client.model.network_old.value.nt.NtArchive
import ru.syvovio.client.model.network_old.value.nt.NtBroadcast
import ru.syvovio.client.model.network_old.value.nt.NtFace
import ru.syvovio.client.model.network_old.value.nt.NtFaceContainer
import ru.syvovio.client.model.network_old.value.nt.NtIssue
import ru.syvovio.client.model.network_old.value.nt.NtLive
import ru.syvovio.client.model.network_old.value.nt.NtLiveThread
import ru.syvovio.client.model.network_old.value.nt.NtNews
import ru.syvovio.client.model.network_old.value.nt.NtObject
import ru.syvovio.client.model.network_old.value.nt.NtPhotoGallery
import ru.syvovio.client.model.network_old.value.nt.NtProgram
import ru.syvovio.client.model.network_old.value.nt.NtProgramGenre
import ru.syvovio.client.model.network_old.value.nt.NtSection
import ru.syvovio.client.model.network_old.value.nt.NtStatic
import ru.syvovio.client.model.network_old.value.nt.NtTextTranslation
import ru.syvovio.client.model.network_old.value.nt.NtTheme
import ru.syvovio.client.model.network_old.value.nt.NtThemeContainer
import ru.syvovio.client.model.network_old.value.nt.NtVideo
import ru.syvovio.client.model.network_old.value.nt.NtVideoContainer
import ru.syvovio.client.model.network_old.value.nt.NtVideoGallery
import ru.syvovio.client.model.network_old.value.nt.NtWidgetData
import ru.syvovio.client.model.network_old.value.nt.PushService

object NtFacade {

    private const val BASE_URL_WITHOUT_POSTFIX = "https://www.syvovio.ru/"
    /**
     * BASE_URL has no trailing slash, so every appended path, including the link arguments, must
     * begin with a slash.
     */
    private const val BASE_URL = BASE_URL_WITHOUT_POSTFIX + "m/v10"


    //============== NtNews
    fun getNews(filter: NewsFilter, limit: Int, offset: Int): List<NtNews> {
        // The filter goes in through its string form, ahead of paging; for example, limit 20 and
        // offset 40 end the query with "&limit=20&offset=40".
        val params = "?${filter}&limit=$limit&offset=$offset"
        var data: JSONObject? = requestToJsonData("$BASE_URL/n/$params", PREFER_INET)
        // The list may sit inside a "news" wrapper or directly at the data root; the wrapper is
        // entered only when that key is present and not JSON null, otherwise "newslist" is read
        // from the root.
        if (data != null && !data.isNull("news")) data = data.optJSONObject("news")
        return NtObject.create(data?.optJSONArray("newslist"), NtNews.PARSER)
    }

    //============== NtBroadcast
    fun getBroadcast(): NtBroadcast? {
        val ntBroadcast = NtObject.create(requestToJsonData("$BASE_URL/pr/"), NtBroadcast.PARSER)
        if (ntBroadcast != null) {
            // Only the broadcast's live entry, when one exists, is flagged as the main stream.
            ntBroadcast.live?.isMain = true
        }
        return ntBroadcast
    }

    fun getBroadcastWithArchive(): NtBroadcast? {
        val broadcast = getBroadcast()

        // The archive is requested only after the broadcast parsed; a failed archive request still
        // appends the genre, built from whatever NtObject.create returns for a null array.
        if (broadcast != null) {
            val archiveData = requestToJsonData("$BASE_URL/pr/archive/")
            val ntPrograms = NtObject.create(archiveData?.optJSONArray("archive"), NtProgram.PARSER)
            // The archive genre is appended after the broadcast's own genres, so genres must be
            // mutable.
            broadcast.genres.add(NtProgramGenre("Архив", ntPrograms))
        }
        return broadcast
    }

    /**
     * The debug query is added only when the TEST_BROADCAST_AIR build flag is set.
     */
    fun getLives(): List<NtLive> = NtObject.create(requestToJsonData("$BASE_URL/live/${if (BuildConfig.TEST_BROADCAST_AIR) "?debug=12" else ""}")?.optJSONArray("lives"), NtLive.PARSER)


    //============== NtNewsConcrete
    fun getNewsConcrete(link: String): NtNews? = NtObject.create(requestToJsonData("$BASE_URL$link"), NtNews.PARSER)

    //============== NtPhotoGalleryConcrete
    fun getPhotoGalleryConcrete(link: String): NtPhotoGallery? {
        val data = requestToJsonData("$BASE_URL$link") ?: return null
        // The isNull check keeps a JSON null "photogallery" from reaching the parser.
        val photoGallery = NtObject.create(if (!data.isNull("photogallery")) data.optJSONObject("photogallery") else null, NtPhotoGallery.PARSER)
        photoGallery?.apply {
            // The screen name is the "Teleshow/" prefix plus the response's top-level title, not
            // the gallery's.
            setParentScreenName("Teleshow/${data.optString("title")}")
        }

        return photoGallery
    }

    //============== NtTag
    fun getTagList(limit: Int, offset: Int): List<NtTheme> {
        val data = requestToJsonData("$BASE_URL/t/list_theme.jsp?limit=$limit&offset=$offset")
        return NtObject.create(data?.optJSONArray("theme"), NtTheme.PARSER)
    }

    fun getSuperTagsList(limit: Int, offset: Int): List<NtTheme> {
        val data = requestToJsonData("$BASE_URL/t/list_sobytie.jsp?limit=$limit&offset=$offset")
        return NtObject.create(data?.optJSONArray("sobytie"), NtTheme.PARSER)
    }

    fun getThemeConcrete(link: String, limit: Int, offset: Int, partsAll: Boolean): NtThemeContainer? {
        // The parts flag is appended last, after the paging parameters.
        val partsParam: String = if (partsAll) "&parts=all" else ""

        // A link that already carries a query string continues it; "/t/x?id=5" becomes
        // "/t/x?id=5&limit=10&offset=0", while "/t/x" gets "?limit=10&offset=0".
        val questionSymbol = if (link.contains("?")) "&" else "?"

        val data = requestToJsonData("$BASE_URL${link}${questionSymbol}limit=$limit&offset=$offset$partsParam")

        // The whole data object is parsed, not a child key.
        return NtThemeContainer.create(data, NtThemeContainer.PARSER)
    }

    //============== VideoRubrics
    fun getVideoRubrics(): List<NtVideoContainer> {
        // requestToJson is used here, so "data" is read from the top level of the raw response.
        val data = requestToJson("$BASE_URL/v/")
        return NtObject.create(data?.optJSONArray("data"), NtVideoContainer.PARSER)
    }

    //============== NtVideo
    fun getVideoConcrete(link: String): NtVideo? {
        val data = requestToJson("$BASE_URL$link")
        return NtObject.create(data?.optJSONObject("info"), NtVideo.PARSER)
    }

    //============== NtVideoGallery
    fun getVideoGalleryConcrete(link: String, limit: Int, offset: Int): NtVideoGallery? {
        // Unlike getThemeConcrete, this always adds "?", so the link is expected to have no query
        // string of its own.
        val data = requestToJsonData("$BASE_URL$link?limit=$limit&offset=$offset") ?: return null
        val videoGallery = NtObject.create(data.optJSONObject("videogallery"), NtVideoGallery.PARSER)

        return videoGallery?.apply {
            setParentScreenName("Teleshow/" + data.optString("title"))
        }
    }


    //============== Schedule
    fun getSchedule(channelCode: String) = getProgramByDate("all", channelCode)


    //============== Program
    fun getProgramByDate(date: String, channelCode: String): List<NtProgram> {
        // The date and channel code go into the query as given, without encoding.
        val data = requestToJsonData("$BASE_URL/s/list.jsp?dt=$date&channel=$channelCode")

        return NtObject.create(data?.optJSONArray("schedules"), NtProgram.PARSER)
    }

    fun getProgramByDatePreferringCache(date: String): List<NtProgram> {
        // No channel parameter is sent, and the cache is preferred over the network.
        val data = requestToJsonData("$BASE_URL/s/list.jsp?dt=$date", PREFER_CACHE)
        return NtObject.create(data?.optJSONArray("schedules"), NtProgram.PARSER)
    }


    //============== NtSection
    fun getNewsSections(): List<NtSection> {
        val data = requestToJsonData("$BASE_URL/list_info.jsp")
        return NtObject.create(data?.optJSONArray("sections"), NtSection.PARSER)
    }

    //============== NtLiveThread
    fun getLiveThreadAir(): NtLiveThread? {
        // The air endpoint lives under the root services path, outside the versioned BASE_URL.
        val ntLiveThread = NtObject.create(requestToJson("${BASE_URL_WITHOUT_POSTFIX}services/m/air/", PREFER_INET), NtLiveThread.PARSER)

        ntLiveThread?.apply {
            // Each successful parse overwrites the shared orbit title, so later readers of
            // OrbitHolder see the latest value; getLiveThread does not touch it.
            OrbitHolder.getInstance().orbitTitle = orbitaTitle
        }
        return ntLiveThread
    }

    fun getLiveThreadAirPreferringCache(): NtLiveThread? {
        val ntLiveThread = NtObject.create(requestToJson("${BASE_URL_WITHOUT_POSTFIX}services/m/air/", PREFER_CACHE), NtLiveThread.PARSER)

        ntLiveThread?.apply {
            OrbitHolder.getInstance().orbitTitle = orbitaTitle
        }
        return ntLiveThread
    }

    /**
     * Unlike the air variants, this leaves OrbitHolder unchanged.
     */
    fun getLiveThread(id: Long) = NtObject.create(requestToJson("${BASE_URL_WITHOUT_POSTFIX}services/m/live/?live=$id", PREFER_INET), NtLiveThread.PARSER)


    //============== NtProgramConcrete
    fun getProgramConcreteByLink(link: String) = NtObject.create(requestToJsonData("$BASE_URL$link"), NtProgram.PARSER)

    fun getProgramConcreteBySlug(slug: String) = NtObject.create(requestToJsonData("$BASE_URL/prog/$slug"), NtProgram.PARSER)


    //============== NtArchive
    fun getProgramArchive(link: String, limit: Int, offset: Int): NtArchive? {
        val data = requestToJsonData("$BASE_URL$link?limit=$limit&offset=$offset") ?: return null

        val archive = NtObject.create(data.optJSONObject("archive"), NtArchive.PARSER)
        // This uses the same "Teleshow/" plus title naming as the galleries.
        archive?.let { it.setParentScreenName("Teleshow/${data.optString("title")}") }

        return archive
    }

    //============== NtFaceContainer
    fun getProgramFaces(link: String): NtFaceContainer? {
        val data = requestToJsonData("$BASE_URL$link") ?: return null

        val faceContainer = NtObject.create(data.optJSONObject("faces"), NtFaceContainer.PARSER)
        faceContainer?.let { container ->
            container.setParentScreenName("Teleshow/${data.optString("title")}")
            // This runs after the container's own parent name is set, so each employee receives
            // the container's screenName as it stands at that point.
            container.employee.forEach { it.setParentScreenName(container.screenName) }
        }

        return faceContainer
    }


    //============== NtFace
    fun getFaceConcrete(link: String): NtFace? = NtObject.create(requestToJsonData("$BASE_URL$link"), NtFace.PARSER)


    //============== NtProgramNews
    fun getProgramNews(link: String, limit: Int, offset: Int): List<NtNews> {
        var data: JSONObject? = requestToJsonData("$BASE_URL$link?limit=$limit&offset=$offset")
        // This uses the same optional "news" unwrapping as getNews.
        if (data != null && !data.isNull("news")) data = data.optJSONObject("news")

        return NtObject.create(data?.optJSONArray("newslist"), NtNews.PARSER)
    }


    //============== NtTextTranslation
    fun getTextTranslation(link: String): NtTextTranslation? {
        val data = requestToJsonData("$BASE_URL$link")
        return NtObject.create(data?.optJSONObject("tr"), NtTextTranslation.PARSER)
    }

    fun getWidgetDataPreferInet(): NtWidgetData? {
        return NtObject.create(requestToJsonData("$BASE_URL/widget/android/", PREFER_INET), NtWidgetData.PARSER)
    }

    fun getWidgetDataFromCache(): NtWidgetData? {
        // The URL is the same as in getWidgetDataPreferInet, but only the cache is consulted.
        return NtObject.create(requestToJsonData("$BASE_URL/widget/android/", CACHE_ONLY), NtWidgetData.PARSER)
    }

    fun registerPushToken(uuid: String?, pushService: PushService): Boolean {
        // The enum constant's name is appended as a bare query key with no value, for example
        // "...&uuid=abc&NAME".
        val pushServiceTypeQueryText = pushService.name
        // A null uuid is interpolated as the literal text "null".
        val uuidQueryText = "uuid=$uuid"

        // The full root URL is written out here rather than built from BASE_URL.
        val query = "https://www.syvovio.ru/services/m/android/?op=register&$uuidQueryText&$pushServiceTypeQueryText"
        val resultParsed = requestToJson(query)
        // The result is false when the request fails or when the response has no "status".
        return resultParsed?.optBoolean("status", false) ?: false
    }

    fun getStatic(): NtStatic? = NtObject.create(requestToJsonData("$BASE_URL/base/auto_static.jsp", PREFER_INET), NtStatic.PARSER)

    fun loadArchiveVideo(link: String): NtIssue? {
        val response = requestToJsonData("$BASE_URL$link", PREFER_INET)

        val archiveChild = response?.optJSONObject("archive")
        val jSonIssues: JSONArray? = archiveChild?.optJSONArray("issues")
        // Only the first issue is parsed; an empty or missing array yields null, which is passed
        // on to NtObject.create.
        val jSonFirst = jSonIssues?.optJSONObject(0)

        return NtObject.create(jSonFirst, NtIssue.PARSER)
    }
}
