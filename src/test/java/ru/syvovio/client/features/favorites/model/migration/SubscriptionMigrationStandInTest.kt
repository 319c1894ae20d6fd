/*
 * Builds FavoritesRepository and SubscriptionMigration on StandInApi's api, auth, scope and
 * network module, then runs the migration in the order the sign-in flow takes: start the VK token
 * sign-in, start the migration with the same token, commit the authorisation, and suspend until
 * the migration finishes. Afterwards it reads the new favourites, and the old subscription list
 * through a separate Retrofit client for SubscriptionApiService.
 */
package ru.syvovio.client.features.favorites.model.migration

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import ru.syvovio.client.data.network.StandInApi
import ru.syvovio.client.data.repository.FavoritesRepository
import ru.syvovio.client.data.repository.mapper.FavoriteItemResponseToFavoriteItemMapper
import ru.syvovio.client.data.repository.mapper.StringToContentTypeMapper

/**
 * The old site's subscriptions of a VK account move into the new favourites through the stand-in's
 * old subscription service, and are gone from it afterwards.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SubscriptionMigrationStandInTest {

    @Test
    fun oldSubscriptionsMoveIntoTheFavourites() = runBlocking {
        val standIn = StandInApi()
        val favorites = FavoritesRepository(standIn.api, FavoriteItemResponseToFavoriteItemMapper(StringToContentTypeMapper()), standIn.auth)
        val migration = SubscriptionMigration(standIn.scope, favorites, standIn.network.provideLoggingInterceptor(),
            standIn.network.provideConverterFactory(standIn.moshi), standIn.router, standIn.auth)
        standIn.auth.authByVkToken("vk-token-anna")
        // Started before commitAuthorization, while the VK sign-in is still pending.
        migration.initMigrationByVkAccessToken("vk-token-anna")
        standIn.auth.commitAuthorization()
        // The checks below read the servers only after this returns.
        migration.suspendUntilMigrated()

        val moved = standIn.api.getFavorites().map { it.contentType to it.contentId }
        // containsAll, so other favourites may be present as well; the pairs use the content type
        // strings as the api returns them.
        assertTrue(moved.containsAll(listOf("tvshow" to 3002L, "tvshow" to 3003L, "topic" to 352L)))
        // nothing is left on the old server
        val old = Retrofit.Builder().baseUrl("https://www.syvovio.ru/")
            .addConverterFactory(standIn.network.provideConverterFactory(standIn.moshi)).build()
            .create(SubscriptionApiService::class.java)
        // The old service issues its own token for the same VK token, and that token reads the old
        // list.
        val eeToken = old.authByExternalService("vk", "vk-token-anna").token.token
        // orEmpty treats a missing list as empty.
        assertTrue(old.subscriptionsGetByEid(eeToken, 2, 50, 0).data.list.orEmpty().isEmpty())
    }
}
