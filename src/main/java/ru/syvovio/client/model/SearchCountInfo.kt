/*
 * Holds an overall search total plus separate counts for six content categories.
 */
package ru.syvovio.client.model

data class SearchCountInfo(
    val all: Int,
    val news: Int,
    val videos: Int,
    val programs: Int,
    val persons: Int,
    val topics: Int,
    val articles: Int
)
