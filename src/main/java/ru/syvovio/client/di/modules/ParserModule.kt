/*
 * Builds the app's single Moshi instance and its custom adapters. Content objects are routed to a
 * response subclass by their content_type label, image fields accept either one object or an
 * array, and OffsetDateTime and ZonedDateTime values go through the two shared formatters in the
 * companion. provideMoshi takes the polymorphic factory from the other provider, and both are
 * singletons, so every consumer shares one configuration.
 */
package ru.syvovio.client.di.modules

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.ToJson
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory
import dagger.Module
import dagger.Provides
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeFormatterBuilder
import java.time.temporal.ChronoField
import javax.inject.Singleton
import ru.syvovio.client.data.network.data.ContentType
import ru.syvovio.client.data.network.data.response.content.ArticleResponse
import ru.syvovio.client.data.network.data.response.content.BaseContentModelResponse
import ru.syvovio.client.data.network.data.response.content.ChannelResponse
import ru.syvovio.client.data.network.data.response.content.EpisodeResponse
import ru.syvovio.client.data.network.data.response.content.ImageResponse
import ru.syvovio.client.data.network.data.response.content.NewsResponse
import ru.syvovio.client.data.network.data.response.content.PersonResponse
import ru.syvovio.client.data.network.data.response.content.ProgramResponse
import ru.syvovio.client.data.network.data.response.content.ThemeResponse
import ru.syvovio.client.data.network.data.response.content.VideoResponse

@Module
class ParserModule {

    @Suppress("GrazieInspection")
    companion object {
        /**
         * Seconds are required, and a fraction of one to six digits may follow, so "…T12:30:45"
         * and "…T12:30:45.123456" both read but seven digits fail. "XXX" takes "+03:00" or "Z"; if
         * that section does not match, "X" takes "+03" or "+0300". Text with no offset at all also
         * passes this formatter.
         */
        private val BASE_DATE_TIME_FORMATTER =
            DateTimeFormatterBuilder()
                .appendPattern("yyyy-MM-dd'T'HH:mm:ss") // предполагаем, что дата всегда включает время
                .optionalStart() // опционально дополняем дробной частью (миллисекунды и далее до микросекунд)
                .appendFraction(ChronoField.NANO_OF_SECOND, 1, 6, true)
                .optionalEnd()
                .optionalStart() // опционально дополняем суффиксом часового пояса
                .appendPattern("XXX")
                .optionalEnd()
                .optionalStart() // второй шанс - одиночный часовой пояс
                .appendPattern("X")
                .optionalEnd()
                .toFormatter()

        /**
         * Used by both date adapters for output; writes a single offset using "XXX".
         */
        private val BASE_DATE_TIME_PRINTER =
            DateTimeFormatterBuilder()
                .appendPattern("yyyy-MM-dd'T'HH:mm:ss")
                .optionalStart()
                .appendFraction(ChronoField.NANO_OF_SECOND, 1, 6, true)
                .optionalEnd()
                .appendPattern("XXX")
                .toFormatter()
    }

    /**
     * Reads content_type and picks the subclass registered for that label. The movie, series and
     * TV show labels all give ProgramResponse, and the tag and super tag labels both give
     * ThemeResponse. An unknown label yields null rather than an exception.
     */
    @Provides
    @Singleton
    fun provideFavoriteItemResponsePayloadPolymorphicJsonAdapterFactory(): PolymorphicJsonAdapterFactory<BaseContentModelResponse> =
        PolymorphicJsonAdapterFactory
            .of(BaseContentModelResponse::class.java, "content_type")
            .withSubtype(ProgramResponse::class.java, ContentType.MOVIE.serverName)
            .withSubtype(ProgramResponse::class.java, ContentType.SERIES.serverName)
            .withSubtype(ProgramResponse::class.java, ContentType.TV_SHOW.serverName)
            .withSubtype(ThemeResponse::class.java, ContentType.TAG.serverName)
            .withSubtype(ThemeResponse::class.java, ContentType.SUPER_TAG.serverName)
            .withSubtype(NewsResponse::class.java, ContentType.NEWS.serverName)
            .withSubtype(ArticleResponse::class.java, ContentType.ARTICLE.serverName)
            .withSubtype(EpisodeResponse::class.java, ContentType.EPISODE.serverName)
            .withSubtype(VideoResponse::class.java, ContentType.VIDEO.serverName)
            .withSubtype(PersonResponse::class.java, ContentType.PERSON.serverName)
            .withSubtype(ChannelResponse::class.java, ContentType.CHANNEL.serverName)
            .withDefaultValue(null)

    /**
     * Moshi tries these adapters before its built-in ones, so they take over their types,
     * including every List<ImageResponse> field.
     */
    @Provides
    @Singleton
    fun provideMoshi(
        favoriteItemResponsePayloadPolymorphicJsonAdapterFactory: PolymorphicJsonAdapterFactory<BaseContentModelResponse>,
    ): Moshi =
        Moshi.Builder()
            .add(OffsetDateTimeAdapter())
            .add(ZonedDateTimeAdapter())
            .add(ObjectOrArrayImageAdapter())
            .add(favoriteItemResponsePayloadPolymorphicJsonAdapterFactory)
            .build()

    class ObjectOrArrayImageAdapter {

        // Turns an image field that the server may send as one object or as an array into a list.
        // Moshi supplies delegateList from the adapter after this one, so calling it does not
        // recurse back into this method.
        @FromJson
        fun fromJson(
            reader: JsonReader,
            delegateList: JsonAdapter<List<ImageResponse>>,
            delegateObject: JsonAdapter<ImageResponse>
        ): List<ImageResponse> {
            return when (reader.peek()) {
                JsonReader.Token.BEGIN_ARRAY -> {
                    delegateList.fromJson(reader) ?: emptyList()
                }

                JsonReader.Token.BEGIN_OBJECT -> {
                    // A single object becomes a one-element list, or an empty list if the delegate
                    // returns null.
                    delegateObject.fromJson(reader).let(::listOfNotNull)
                }

                else -> {
                    // Any other token, including JSON null, gives an empty list; the value is
                    // skipped so the reader stays in step.
                    reader.skipValue()
                    emptyList()
                }
            }
        }
    }

    class OffsetDateTimeAdapter {

        @ToJson
        fun toJson(value: OffsetDateTime): String {
            // Whole seconds still print a fraction, such as "45.0". Digits beyond six are dropped,
            // so 123456789 ns prints ".123456". A zero offset prints as "Z".
            return BASE_DATE_TIME_PRINTER.format(value)
        }

        @FromJson
        fun fromJson(value: String): OffsetDateTime {
            // Text without an offset fails with DateTimeParseException, because no offset can be
            // resolved.
            return OffsetDateTime.parse(value, BASE_DATE_TIME_FORMATTER)
        }
    }

    class ZonedDateTimeAdapter {

        private companion object {

            /**
             * When the text has no offset, the override zone supplies the system default zone.
             * When an offset is parsed, it fixes the instant, and the result is expressed in the
             * default zone.
             */
            private val FORMATTER: DateTimeFormatter =
                BASE_DATE_TIME_FORMATTER.withZone(ZoneId.systemDefault())
        }

        @ToJson
        fun toJson(value: ZonedDateTime): String {
            // The value is converted to the device's default zone before printing. The written
            // offset can therefore differ from the one the value carried, while the instant stays
            // the same.
            return BASE_DATE_TIME_PRINTER.withZone(ZoneId.systemDefault()).format(value)
        }

        @FromJson
        fun fromJson(value: String): ZonedDateTime {
            return ZonedDateTime.parse(value, FORMATTER)
        }
    }
}
