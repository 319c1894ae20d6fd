/*
 * Declares Retrofit suspend calls that each build a GET request from their annotated parameters:
 * one authenticates through an external service, one lists subscriptions for an eid page by page,
 * and one unsubscribes a single oid.
 */
package ru.syvovio.client.features.favorites.model.migration

import retrofit2.http.GET
import retrofit2.http.Query

import ru.syvovio.client.features.favorites.model.migration.data.AuthByExternalServiceResponse
import ru.syvovio.client.features.favorites.model.migration.data.NtDataResponse
import ru.syvovio.client.features.favorites.model.migration.data.NtListResponse
import ru.syvovio.client.features.favorites.model.migration.data.NtObjectResponse

interface SubscriptionApiService {

    @GET("services/auth/")
    suspend fun authByExternalService(
        @Query("service") socialService: String,
        @Query("idToken") token: String
    ): AuthByExternalServiceResponse

    /**
     * The query already in the path is kept and the annotated parameters are added to it; limit
     * and offset page the results, and the reply nests the rows under data and then list.
     */
    @GET("m/v10/sub/?op=type&dt=2")
    suspend fun subscriptionsGetByEid(
        @Query("EETOKEN") eeToken: String,
        @Query("eid") eid: Long,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int
    ): NtDataResponse<NtListResponse<NtObjectResponse>>

    @GET("services/m/subs/?op=unsubscribe&dt=2")
    suspend fun subscriptionsRemove(
        @Query("EETOKEN") eeToken: String,
        @Query("eid") eid: Long,
        @Query("oid") oid: Long
    )
}
