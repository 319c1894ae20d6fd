package ru.syvovio.client.data.network.data

/**
 * serverName holds the lowercase strings "asc" and "desc".
 */
enum class SortDirection(val serverName: String) {
    ASC("asc"),
    DESC("desc")

}
