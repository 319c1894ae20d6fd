/*
 * Declares seven filter constants, ALL among them; their order fixes each ordinal.
 */
package ru.syvovio.client.features.search

enum class SearchFilter {
    ALL, NEWS, VIDEOS, PROGRAMS, PERSONS, THEMES, ARTICLES
}
