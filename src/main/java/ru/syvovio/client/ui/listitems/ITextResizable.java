/*
 * Declares a single callback for items that can refresh their text size.
 */
package ru.syvovio.client.ui.listitems;

public interface ITextResizable {

    void updateTextSize();
}
