/*
 * Callbacks for a contextual footer opening or closing.
 */
package ru.syvovio.client.ui.custom;

public interface IContextualListener {
    public void onContextualOpen();
    public void onContextualClose();
}
