/*
 * Orders ad injections by their start timestamp, earliest first.
 */
package ru.welsavia.channelone.tv1player.ad

import ru.welsavia.channelone.tv1player.api.entries.AdInjection

internal val adInjectionStartOrder = compareBy<AdInjection> { it.startTimestampMs }
