/*
 * Canned JSON reply holding only an empty "data" object, exposed as a static field.
 */
package ru.syvovio.client.data.network.mock

object FakeData {

    @JvmField
    val fakeResponse = "" +
            "{\n" +
            "   \"data\":{\n" +
            "   }\n" +
            "}"
}
