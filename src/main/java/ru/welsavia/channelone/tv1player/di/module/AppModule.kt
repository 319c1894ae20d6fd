/*
 * Supplies default factory methods for the SDK object, its application context and a video player
 * built from that context. Implementers add getProvider to look these factories up by type.
 */
package ru.welsavia.channelone.tv1player.di.module

import android.content.Context
import kotlin.reflect.KClass
import ru.welsavia.channelone.tv1player.ValvoroSDK
import ru.welsavia.channelone.tv1player.player.VideoPlayerImpl
import ru.welsavia.channelone.tv1player.ui.VideoPlayer
import ru.welsavia.channelone.tv1player.util.Loggi

internal interface AppModule {

    fun provideApplication(): ValvoroSDK = ValvoroSDK

    /**
     * The !! throws NullPointerException when ValvoroSDK.getInstance() returns null.
     */
    fun provideContext(
        application: ValvoroSDK
    ): Context = ValvoroSDK.getInstance()?.applicationContext!!

    fun provideVideoPlayer(
        context: Context
    ): VideoPlayer = VideoPlayerImpl(
        context = context,
        logger = Loggi,
    )

    fun <T : Any> getProvider(clazz: KClass<T>): () -> T
}
