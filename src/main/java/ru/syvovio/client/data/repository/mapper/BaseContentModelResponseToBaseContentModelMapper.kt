/*
 * Dispatches a polymorphic content response to the mapper for its concrete kind, chosen by the
 * contentType string rather than by the runtime class. StringToContentTypeMapper turns that string
 * into a ContentType, and each branch casts the response to the subclass expected for that type
 * before delegating. Types with no branch, and any string the type mapper cannot resolve, produce
 * null, so callers must drop or skip null entries.
 */
package ru.syvovio.client.data.repository.mapper

import javax.inject.Inject
import ru.syvovio.client.data.network.data.ContentType
import ru.syvovio.client.data.network.data.response.content.ArticleResponse
import ru.syvovio.client.data.network.data.response.content.BaseContentModelResponse
import ru.syvovio.client.data.network.data.response.content.EpisodeResponse
import ru.syvovio.client.data.network.data.response.content.NewsResponse
import ru.syvovio.client.data.network.data.response.content.PersonResponse
import ru.syvovio.client.data.network.data.response.content.ProgramResponse
import ru.syvovio.client.data.network.data.response.content.ThemeResponse
import ru.syvovio.client.data.network.data.response.content.VideoResponse
import ru.syvovio.client.model.content.BaseContentModel

class BaseContentModelResponseToBaseContentModelMapper @Inject constructor(
    private val stringToContentTypeMapper: StringToContentTypeMapper,
    private val newsResponseToNewsMapper: NewsResponseToNewsMapper,
    private val articleResponseToArticleMapper: ArticleResponseToArticleMapper,
    private val episodeResponseToEpisodeMapper: EpisodeResponseToEpisodeMapper,
    private val personResponseToPersonMapper: PersonResponseToPersonMapper,
    private val programResponseToProgramMapper: ProgramResponseToProgramMapper,
    private val themeResponseToThemeMapper: ThemeResponseToThemeMapper,
    private val videoResponseToVideoMapper: VideoResponseToVideoMapper
) : (BaseContentModelResponse) -> BaseContentModel? {

    /**
     * Each cast trusts the contentType string: if it names one kind but the object is another
     * subclass, the as-cast throws ClassCastException instead of returning null.
     */
    override fun invoke(response: BaseContentModelResponse): BaseContentModel? =
        when (stringToContentTypeMapper(response.contentType)) {
            // TV shows, series and movies all go through the same program mapper.
            ContentType.TV_SHOW,
            ContentType.SERIES,
            ContentType.MOVIE -> {
                programResponseToProgramMapper(response as ProgramResponse)
            }
            ContentType.TAG,
            ContentType.SUPER_TAG -> {
                themeResponseToThemeMapper(response as ThemeResponse)
            }
            ContentType.NEWS -> {
                newsResponseToNewsMapper(response as NewsResponse)
            }
            ContentType.EPISODE -> episodeResponseToEpisodeMapper(response as EpisodeResponse)

            ContentType.VIDEO -> videoResponseToVideoMapper(response as VideoResponse)
            ContentType.PERSON -> personResponseToPersonMapper(response as PersonResponse)
            ContentType.ARTICLE -> articleResponseToArticleMapper(response as ArticleResponse)
            else -> null
        }
}
