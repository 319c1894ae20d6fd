/*
 * Turns a preferred URL plus a list of alternatives into one ordered list or queue, with no empty
 * entries and no repeats.
 */
package ru.welsavia.channelone.tv1player.util

import java.util.LinkedList
import java.util.Queue

object CollectionUtils {

    /**
     * The single URL first, then the list; empty and repeated URLs are dropped.
     */
    fun createValidList(url: String?, urls: List<String?>?): List<String> =
        (listOf(url) + urls.orEmpty()).filterNotNull().filter { it.isNotEmpty() }.distinct()

    /**
     * Keeps the order of createValidList: ("a", ["", "b", null, "a"]) yields a, b, and polling the
     * queue returns a first.
     */
    fun createValidQueue(url: String?, urls: List<String?>?): Queue<String> =
        LinkedList(createValidList(url, urls))
}
