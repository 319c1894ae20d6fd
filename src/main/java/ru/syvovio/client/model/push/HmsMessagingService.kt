/*
 * Declares an empty class with no members in the push package.
 */
package ru.syvovio.client.model.push

class HmsMessagingService
