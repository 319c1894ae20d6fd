/*
 * Declares no members, so any class can implement it as a marker type.
 */
package ru.syvovio.client.model.push

interface PushMessagingService
