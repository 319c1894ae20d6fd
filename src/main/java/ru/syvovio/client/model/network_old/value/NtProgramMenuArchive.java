/*
 * An empty class with no fields or methods.
 */
package ru.syvovio.client.model.network_old.value;

public class NtProgramMenuArchive {

}
