/*
 * Concrete HttpModule that inherits every default factory without overriding any.
 */
package ru.welsavia.channelone.tv1player.di.module

internal class HttpClient : HttpModule {

}
