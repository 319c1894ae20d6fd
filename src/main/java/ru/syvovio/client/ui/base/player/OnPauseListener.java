/*
 * Callback with no arguments that IPlayer.setOnPauseListener registers on a player.
 */
package ru.syvovio.client.ui.base.player;

public interface OnPauseListener {
    void onPause();
}
