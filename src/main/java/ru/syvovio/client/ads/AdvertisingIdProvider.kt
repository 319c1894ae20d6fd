/*
 * Supplies the device advertising id from a suspending call, possibly null.
 */
package ru.syvovio.client.ads

interface AdvertisingIdProvider {

    suspend fun getAdvertisingId(): String?
}
