/*
 * Callback with no arguments that IPlayer.setOnPlayListener registers on a player.
 */
package ru.syvovio.client.ui.base.player;

public interface OnPlayListener {
    void onPlay();
}
