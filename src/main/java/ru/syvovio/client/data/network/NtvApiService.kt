/*
 * Declares the Retrofit endpoints the client calls: search, accounts and sign-in, favorites,
 * comments and Valvoro channels. Each suspend method performs its request when called and returns
 * the decoded body, or Unit when none is declared. As Retrofit does for suspend methods, a non-2xx
 * status surfaces as a thrown exception rather than a returned value. Endpoints differ in how they
 * carry Authenticated: with its defaults, with required = false, with the refresh token type, or
 * not at all.
 */
package ru.syvovio.client.data.network

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import ru.syvovio.client.data.network.core.auth.Authenticated
import ru.syvovio.client.data.network.data.request.AddToFavoriteRequest
import ru.syvovio.client.data.network.data.request.AuthByEmailAndPasswordRequest
import ru.syvovio.client.data.network.data.request.CommitAuthorizationRequest
import ru.syvovio.client.data.network.data.request.ConfirmEmailByLetterCodeRequest
import ru.syvovio.client.data.network.data.request.ConfirmEmailByPinRequest
import ru.syvovio.client.data.network.data.request.CreateAccountRequest
import ru.syvovio.client.data.network.data.request.PostCommentRequest
import ru.syvovio.client.data.network.data.response.AuthByExternalServiceResponse
import ru.syvovio.client.data.network.data.response.AuthCommitResponse
import ru.syvovio.client.data.network.data.response.AuthTokenResponse
import ru.syvovio.client.data.network.data.response.CheckAgePinResponse
import ru.syvovio.client.data.network.data.response.CommentsThreadInfoResponse
import ru.syvovio.client.data.network.data.response.ConfirmEmailByCodeResponse
import ru.syvovio.client.data.network.data.response.FavoriteItemResponse
import ru.syvovio.client.data.network.data.response.GetSelfResponse
import ru.syvovio.client.data.network.data.response.NestedCommentsResponse
import ru.syvovio.client.data.network.data.response.ParentCommentsResponse
import ru.syvovio.client.data.network.data.response.PostCommentResponse
import ru.syvovio.client.data.network.data.response.RefreshedTokenResponse
import ru.syvovio.client.data.network.data.response.SearchResponse
import ru.syvovio.client.data.network.data.response.ValvoroChannelsResponse
import ru.syvovio.client.data.network.data.response.ValvoroScheduleResponse
import ru.syvovio.client.data.network.data.response.VkPostResponse

/**
 * Relative paths resolve against the base URL of the Retrofit instance. Query keys come from
 * QueryParameters so they are defined in one place.
 */
interface NtvApiService {

    /**
     * Because this URL is absolute, Retrofit sends the request to that host and ignores the base
     * URL. Both ids go out as query values, not path segments.
     */
    @GET("https://www.newsportal.example/m/v12/ext/getVkPost.jsp")
    suspend fun vkPostById(
        @Query(QueryParameters.GROUP_ID) groupId: String,
        @Query(QueryParameters.POST_ID) postId: String
    ): VkPostResponse

    /**
     * agePig replaces {age_pin} and is URL-encoded by Retrofit, so characters such as a slash
     * cannot split the path segment.
     */
    @Authenticated
    @GET("auth/v1/agepin/check_age_pin/{age_pin}")
    suspend fun checkAgePin(@Path("age_pin") agePig: String): CheckAgePinResponse

    /**
     * Every search method takes the same four query values and returns SearchResponse; only the
     * path selects the kind of entity. sortByDate is sent as the text true or false.
     */
    @GET("search/v1/all_items")
    @Authenticated(required = false)
    suspend fun searchAll(
        @Query(QueryParameters.KEY_TEXT) keyText: String,
        @Query(QueryParameters.SORT_BY_DATE) sortByDate: Boolean,
        @Query(QueryParameters.PAGE) page: Int,
        @Query(QueryParameters.PAGE_SIZE) perPage: Int
    ): SearchResponse

    @GET("search/v1/entity/news")
    @Authenticated(required = false)
    suspend fun searchNews(
        @Query(QueryParameters.KEY_TEXT) keyText: String,
        @Query(QueryParameters.SORT_BY_DATE) sortByDate: Boolean,
        @Query(QueryParameters.PAGE) page: Int,
        @Query(QueryParameters.PAGE_SIZE) perPage: Int
    ): SearchResponse

    @GET("search/v1/entity/video")
    @Authenticated(required = false)
    suspend fun searchVideos(
        @Query(QueryParameters.KEY_TEXT) keyText: String,
        @Query(QueryParameters.SORT_BY_DATE) sortByDate: Boolean,
        @Query(QueryParameters.PAGE) page: Int,
        @Query(QueryParameters.PAGE_SIZE) perPage: Int
    ): SearchResponse

    @GET("search/v1/entity/article")
    @Authenticated(required = false)
    suspend fun searchArticles(
        @Query(QueryParameters.KEY_TEXT) keyText: String,
        @Query(QueryParameters.SORT_BY_DATE) sortByDate: Boolean,
        @Query(QueryParameters.PAGE) page: Int,
        @Query(QueryParameters.PAGE_SIZE) perPage: Int
    ): SearchResponse

    @GET("search/v1/entity/program")
    @Authenticated(required = false)
    suspend fun searchPrograms(
        @Query(QueryParameters.KEY_TEXT) keyText: String,
        @Query(QueryParameters.SORT_BY_DATE) sortByDate: Boolean,
        @Query(QueryParameters.PAGE) page: Int,
        @Query(QueryParameters.PAGE_SIZE) perPage: Int
    ): SearchResponse

    @GET("search/v1/entity/topic")
    @Authenticated(required = false)
    suspend fun searchThemes(
        @Query(QueryParameters.KEY_TEXT) keyText: String,
        @Query(QueryParameters.SORT_BY_DATE) sortByDate: Boolean,
        @Query(QueryParameters.PAGE) page: Int,
        @Query(QueryParameters.PAGE_SIZE) perPage: Int
    ): SearchResponse

    @GET("search/v1/entity/person")
    @Authenticated(required = false)
    suspend fun searchPersons(
        @Query(QueryParameters.KEY_TEXT) keyText: String,
        @Query(QueryParameters.SORT_BY_DATE) sortByDate: Boolean,
        @Query(QueryParameters.PAGE) page: Int,
        @Query(QueryParameters.PAGE_SIZE) perPage: Int
    ): SearchResponse

    /**
     * Declares no result, so a call succeeds simply by not throwing.
     */
    @Authenticated
    @POST("auth/v1/agepin/recovery")
    suspend fun recoveryAgePin()

    @Authenticated
    @GET("auth/v1/accounts/me")
    suspend fun getSelfAccount(): GetSelfResponse

    /**
     * Declares no result, so only the response status matters and the body is not decoded.
     */
    @Authenticated
    @GET("auth/v1/accounts/email_confirm/request")
    suspend fun requestEmailConfirmationLetter()

    /**
     * The request object is serialized into the PUT body by the converter configured on the
     * Retrofit instance.
     */
    @PUT("auth/v1/accounts/email_confirm/validate")
    @Authenticated
    suspend fun confirmEmailByLetterCode(@Body params: ConfirmEmailByLetterCodeRequest)

    /**
     * The provider logins carry no Authenticated annotation. Each sends the provider token under
     * access_token and decodes AuthByExternalServiceResponse.
     */
    @GET("auth/v1/oauth/vk/client_auth")
    suspend fun authByVkToken(@Query(QueryParameters.ACCESS_TOKEN) accessToken: String): AuthByExternalServiceResponse

    @GET("auth/v1/oauth/ok/client_auth")
    suspend fun authByOkToken(@Query(QueryParameters.ACCESS_TOKEN) accessToken: String): AuthByExternalServiceResponse

    @GET("auth/v1/oauth/google/client_auth")
    suspend fun authByGoogleToken(@Query(QueryParameters.ACCESS_TOKEN) accessToken: String): AuthByExternalServiceResponse

    @GET("auth/v1/oauth/yandex/client_auth")
    suspend fun authByYandexToken(@Query(QueryParameters.ACCESS_TOKEN) accessToken: String): AuthByExternalServiceResponse

    /**
     * Unlike the other provider logins, this one sends its data under auth_data rather than
     * access_token.
     */
    @GET("auth/v1/oauth/tg/client_auth")
    suspend fun authByTelegramAuthData(@Query(QueryParameters.AUTH_DATA) authData: String): AuthByExternalServiceResponse

    /**
     * An unannotated PUT whose body object is serialized and whose reply is decoded into
     * AuthCommitResponse.
     */
    @PUT("auth/v1/oauth/commit")
    suspend fun commitAuthorization(@Body params: CommitAuthorizationRequest): AuthCommitResponse

    /**
     * Also unannotated, so it can be called before any token is held by this client.
     */
    @PUT("auth/v1/oauth/confirm_email/pin")
    suspend fun confirmEmailByPin(@Body params: ConfirmEmailByPinRequest): ConfirmEmailByCodeResponse

    /**
     * Not suspend: it returns a Call that the caller must execute or enqueue, so it can run
     * outside coroutines. It is marked with the refresh token type instead of the default.
     */
    @Authenticated(with = Authenticated.TokenType.REFRESH_TOKEN)
    @PATCH("auth/v1/tokens/refresh")
    fun refreshAuthToken(): Call<RefreshedTokenResponse>

    /**
     * Sign-in and sign-up both post their request bodies and decode the same AuthTokenResponse.
     */
    @POST("auth/v1/accounts/signin")
    suspend fun authByEmailAndPassword(@Body params: AuthByEmailAndPasswordRequest): AuthTokenResponse

    @POST("auth/v1/accounts/signup")
    suspend fun createAccount(@Body params: CreateAccountRequest): AuthTokenResponse

    /**
     * Marked with the refresh token type and silent403Error = true. It declares no result, so only
     * the status matters.
     */
    @POST("auth/v1/accounts/signout")
    @Authenticated(silent403Error = true, with = Authenticated.TokenType.REFRESH_TOKEN)
    suspend fun logout()

    /**
     * The response body decodes straight into a list rather than into a wrapper object.
     */
    @GET("uexp/v1/favorites")
    @Authenticated
    suspend fun getFavorites(): List<FavoriteItemResponse>

    @POST("uexp/v1/favorites")
    @Authenticated
    suspend fun addToFavorites(@Body params: AddToFavoriteRequest): FavoriteItemResponse

    /**
     * Retrofit matches Path values by name, so argument order need not follow the URL, which puts
     * content_type before content_id. contentId is sent as its decimal text.
     */
    @DELETE("uexp/v1/favorites/{content_type}/{content_id}")
    @Authenticated
    suspend fun removeFromFavorites(
        @Path("content_id") contentId: Long,
        @Path("content_type") contentType: String,
    )

    /**
     * key fills the path of both thread reads, and both carry Authenticated with required = false.
     */
    @GET("comments/v1/comment/thread/{key}/info")
    @Authenticated(required = false)
    suspend fun getCommentsThreadInfo(@Path("key") key: String): CommentsThreadInfoResponse

    /**
     * Reads one page of top-level comments for the thread. childrenCommentsSize goes out as
     * size_children_comments next to order, page and page_size.
     */
    @GET("comments/v1/comment/thread/{key}")
    @Authenticated(required = false)
    suspend fun getComments(
        @Path("key") key: String,
        @Query(QueryParameters.ORDER) order: String,
        @Query(QueryParameters.PAGE) page: Int,
        @Query(QueryParameters.PAGE_SIZE) perPage: Int,
        @Query(QueryParameters.CHILDREN_COMMENTS_SIZE) childrenCommentsSize: Int,
    ): ParentCommentsResponse

    /**
     * Pages the replies of one parent comment: key and parent_id fill the path, while order, page
     * and page_size go in the query.
     */
    @GET("comments/v1/comment/{key}/parent/{parent_id}/children")
    @Authenticated(required = false)
    suspend fun getNestedComments(
        @Path("key") key: String,
        @Path("parent_id") parentId: String,
        @Query(QueryParameters.ORDER) order: String,
        @Query(QueryParameters.PAGE) page: Int,
        @Query(QueryParameters.PAGE_SIZE) perPage: Int,
    ): NestedCommentsResponse

    /**
     * Unlike the comment reads, posting carries Authenticated with its default arguments.
     */
    @POST("comments/v1/comment")
    @Authenticated
    suspend fun postComment(@Body params: PostCommentRequest): PostCommentResponse

    /** Get a list of all available Valvoro channels. */
    @GET("valvoro/v1/channels")
    suspend fun getValvoroChannels(): ValvoroChannelsResponse

    /** Get schedule for Valvoro channel. */
    @GET("valvoro/v1/schedule/{canonical_code}")
    suspend fun getValvoroChannelSchedule(@Path("canonical_code") canonicalCode: String): ValvoroScheduleResponse
}
