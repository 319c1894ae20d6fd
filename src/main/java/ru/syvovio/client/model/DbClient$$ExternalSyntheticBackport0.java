/*
 * Declares an empty final class with no fields or methods.
 */
package ru.syvovio.client.model;

public final class DbClient$$ExternalSyntheticBackport0 {}
