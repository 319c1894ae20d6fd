/*
 * Holds one track string as a data class value with generated equality.
 */
package ru.syvovio.client.model

data class Track(
        val track:String
)
