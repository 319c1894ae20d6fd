/*
 * IOException for a connection failure, with a message that defaults to null.
 */
package ru.syvovio.client.data.network.core.error

import java.io.IOException

class ConnectionErrorException(message: String? = null) : IOException(message)
