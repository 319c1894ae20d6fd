package ru.syvovio.client.player.manager

/**
 * Four ways to start playback: local, a new cast, joining the running cast, or declining the cast.
 */
sealed class PlayState {

    object PlayLocalPlayer : PlayState()

    object PlayCastPlayer : PlayState()

    object ConnectToCurrentCastPlayer : PlayState()

    object IgnoreConnectToCastPlayer : PlayState()

}
