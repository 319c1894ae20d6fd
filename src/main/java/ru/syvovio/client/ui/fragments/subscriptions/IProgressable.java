/*
 * Declares a callback that reports an integer progress value for an item identified by id.
 */
package ru.syvovio.client.ui.fragments.subscriptions;

public interface IProgressable {
    void setProgress(long id, int progress);
}
