package ru.welsavia.channelone.tv1player.di.module

/**
 * Repositories of the player; they are built per player by PlayerDataSourceMapper, so the module
 * provides none yet.
 */
interface RepositoryModule
