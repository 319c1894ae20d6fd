/*
 * IOException that keeps status, code and description only inside its message text; open for
 * subclassing.
 */
package ru.syvovio.client.data.network.core.error

import java.io.IOException

open class ApiException(
    responseCode: Int,
    code: String,
    description: String?
) : IOException("ApiException(statusCode=$responseCode, code='$code', description='$description')")
