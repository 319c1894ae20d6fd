/*
 * Signs up a new user whose favourites start empty. It then adds, looks up and deletes favourites
 * of several content types through the repository's cache. Finally onLogout drops that cache, so
 * the last read comes from the server again.
 */
package ru.syvovio.client.data.repository

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.syvovio.client.data.DataGraph
import ru.syvovio.client.data.network.data.ContentType
import ru.syvovio.client.data.signUpConfirmedUser

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FavoritesRepositoryTest {

    @Test
    fun favouritesAreAddedFoundAndRemovedThroughTheCache() = runBlocking {
        val graph = DataGraph(RuntimeEnvironment.getApplication())
        val favorites = graph.favoritesRepository
        graph.signUpConfirmedUser("Зритель")
        assertEquals(emptyList<Any>(), favorites.getFavorites())

        favorites.addToFavorites(3003, ContentType.SERIES)
        favorites.addToFavorites(304, ContentType.TAG)
        favorites.addToFavorites(2, ContentType.CHANNEL)
        // a programme counts as favourite under any programme type
        assertTrue(favorites.isFavorite(3003, ContentType.TV_SHOW))
        assertTrue(favorites.isFavorite(304, ContentType.TAG))

        // Deleting under MOVIE removes what was added as SERIES, by the same rule that lets the
        // lookup above match under TV_SHOW.
        favorites.deleteFromFavorites(3003, ContentType.MOVIE)
        assertFalse(favorites.isFavorite(3003, ContentType.SERIES))
        // read again from the server: tags are left out of the list
        favorites.onLogout()
        // Only the channel remains: the series was deleted, and the server list leaves the tag
        // out.
        assertEquals(listOf(2L), favorites.getFavorites().map { it.contentId })
    }
}
