/*
 * Interface with no methods that ModelImpl implements.
 */
package ru.syvovio.client.model;

public interface Model {
}
