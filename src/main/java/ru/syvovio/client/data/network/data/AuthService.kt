/*
 * Login providers, each mapped by a Moshi @Json annotation to a short lowercase wire name, so
 * TELEGRAM reads and writes as "tg".
 */
package ru.syvovio.client.data.network.data

import com.squareup.moshi.Json

enum class AuthService {
    @Json(name = "google")
    GOOGLE,

    @Json(name = "vk")
    VK,

    @Json(name = "ok")
    OK,

    @Json(name = "yandex")
    YANDEX,

    @Json(name = "tg")
    TELEGRAM,

    @Json(name = "email")
    EMAIL
}
