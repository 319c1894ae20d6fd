/*
 * Defines a leveled logging contract at debug, info, warning, error and verbose levels. Each level
 * has an overload that takes a subTag, warning and error also take a Throwable, and messages may
 * be null.
 */
package ru.welsavia.channelone.tv1player.util

interface Logger {
    fun d(message: String?)
    fun d(subTag: String, message: String?)

    fun i(message: String?)
    fun i(subTag: String, message: String?)

    fun w(message: String?)
    fun w(subTag: String, message: String?)
    fun w(message: String?, e: Throwable?)
    fun w(subTag: String, message: String?, e: Throwable?)

    fun e(message: String?)
    fun e(subTag: String, message: String?)
    fun e(message: String?, e: Throwable?)
    fun e(subTag: String, message: String?, e: Throwable?)

    fun v(message: String?)
    fun v(subTag: String, message: String?)
}
