/*
 * Empty class with no fields or methods, so it carries no data.
 */
package ru.syvovio.client.model.network_old.value.nt;

public class NtProgramMenuArchive {
}
