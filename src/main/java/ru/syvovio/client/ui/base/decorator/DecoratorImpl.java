/*
 * Declares the decorator contract as a ContentNavigator, adding no members of its own.
 */
package ru.syvovio.client.ui.base.decorator;

import ru.syvovio.client.ui.base.ContentNavigator;

public interface DecoratorImpl extends ContentNavigator {

}
