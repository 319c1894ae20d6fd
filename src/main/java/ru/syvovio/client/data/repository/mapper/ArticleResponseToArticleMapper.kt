/*
 * Converts a network article response into the Article model, delegating preview image selection
 * to AssetsResponseToPreviewImageUrlMapper and passing the other fields through.
 */
package ru.syvovio.client.data.repository.mapper

import javax.inject.Inject
import ru.syvovio.client.data.network.data.response.content.ArticleResponse
import ru.syvovio.client.model.content.Article

class ArticleResponseToArticleMapper @Inject constructor(
    private val assetsResponseToPreviewImageUrlMapper: AssetsResponseToPreviewImageUrlMapper
) : (ArticleResponse) -> Article {

    /**
     * A null annotation becomes an empty string, while a missing assets block or empty preview
     * list leaves previewImageUrl null.
     */
    override fun invoke(response: ArticleResponse): Article = Article(
        id = response.id,
        title = response.title,
        annotation = (response.annotation ?: ""),
        displayDate = response.displayDate,
        previewImageUrl = assetsResponseToPreviewImageUrlMapper(response.assets),
        restrictions = response.restrictions
    )
}
