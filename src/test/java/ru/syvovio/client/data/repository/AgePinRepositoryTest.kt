/*
 * Signs two accounts in through the DataGraph's auth repository. It checks that the age PIN status
 * read from the token follows whoever is currently signed in, that the account's status agrees
 * with the token, and that checkAgePin accepts only the account's PIN.
 */
package ru.syvovio.client.data.repository

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.syvovio.client.data.DataGraph
import ru.syvovio.client.data.network.data.AgePinStatus

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AgePinRepositoryTest {

    @Test
    fun pinIsCheckedAndItsStatusReadFromTheTokenAndTheAccount() = runBlocking {
        val graph = DataGraph(RuntimeEnvironment.getApplication())
        val agePin = graph.agePinRepository
        // With no one signed in there is no token, so the status is null.
        assertNull(agePin.agePinStatusFromJwt())

        graph.authRepository.authByEmailAndPassword("anna@example.org", "anna-secret")
        assertEquals(AgePinStatus.ON, agePin.agePinStatusFromJwt())
        assertEquals(AgePinStatus.ON, agePin.agePinStatusFromAccount())
        assertTrue(agePin.checkAgePin("1234"))
        assertFalse(agePin.checkAgePin("4321"))

        // A second sign-in replaces the token, and the status read from it follows the new
        // account.
        graph.authRepository.authByEmailAndPassword("boris@example.org", "boris-secret")
        assertEquals(AgePinStatus.OFF, agePin.agePinStatusFromJwt())
    }
}
