/*
 * Declares no members, so it serves only as a type to inject.
 */
package ru.syvovio.client.model.network.api;

public interface NtvApiClient {
}
