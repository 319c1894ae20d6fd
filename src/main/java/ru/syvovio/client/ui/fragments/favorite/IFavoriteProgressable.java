/*
 * Lets a list row show download progress for the favorite whose id matches.
 */
package ru.syvovio.client.ui.fragments.favorite;

public interface IFavoriteProgressable {

	public void setProgress(long id, int progress);
}
