/*
 * Callbacks for when a list item's contextual footer opens or closes.
 */
package ru.syvovio.client.ui.view;

public interface IContextualListener {

    void onContextualOpen();

    void onContextualClose();

}
