/*
 * Builds SearchCountInfo from per-category search counts, copying each count and adding a computed
 * total.
 */
package ru.syvovio.client.data.repository.mapper

import javax.inject.Inject

import ru.syvovio.client.data.network.data.response.SearchCountInfoResponse
import ru.syvovio.client.model.SearchCountInfo

class SearchCountInfoResponseToSearchCountInfoMapper @Inject constructor(
) : ((SearchCountInfoResponse) -> SearchCountInfo) {

    /**
     * Sums the six category counts with Int addition, which wraps silently on overflow; for
     * example, 3 news and 2 videos with zeros elsewhere give 5.
     */
    private fun getAll(response: SearchCountInfoResponse): Int =
        response.newsCount + response.videosCount + response.programsCount + response.topicsCount + response.articlesCount + response.personsCount

    override fun invoke(response: SearchCountInfoResponse): SearchCountInfo {
        // The all value is derived here rather than read from the response, so it always equals
        // the sum of the six fields below.
        return SearchCountInfo(
            all = getAll(response),
            news = response.newsCount,
            videos = response.videosCount,
            programs = response.programsCount,
            persons = response.personsCount,
            topics = response.topicsCount,
            articles = response.articlesCount,
        )
    }
}
