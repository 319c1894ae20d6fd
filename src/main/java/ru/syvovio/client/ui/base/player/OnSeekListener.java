/*
 * Callback taking an int position, registered on a player through IPlayer.setOnSeekListener.
 */
package ru.syvovio.client.ui.base.player;

public interface OnSeekListener {
    void onSeek(int pos);
}
