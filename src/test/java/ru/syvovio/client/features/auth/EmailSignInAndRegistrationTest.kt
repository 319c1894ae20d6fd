/*
 * Drives LoginViewModel and RegisterViewModel against the server, with the recording root helper
 * catching snackbars. A wrong password shows the invalid credentials message and leaves the user
 * signed out, while the right one signs in and navigates back. Registration sends nothing until
 * every field is filled, trims the name, and refuses an email that is already registered.
 */
package ru.syvovio.client.features.auth

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.syvovio.client.R
import ru.syvovio.client.data.DataGraph
import ru.syvovio.client.features.RecordingRootHelper
import ru.syvovio.client.features.runWithMainLooper
import ru.syvovio.client.utils.IntentHelper

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class EmailSignInAndRegistrationTest {

    private val context = RuntimeEnvironment.getApplication()
    private val graph = DataGraph(context)
    private val root = RecordingRootHelper()

    @Test
    fun wrongPasswordFlagsTheFormAndTheRightOneSignsIn() = runWithMainLooper<Unit> {
        val login = LoginViewModel(root, graph.authRepository, IntentHelper(context, graph.analyticsTrackerRouter))
        // The spaces around the email are trimmed, as the signed-in email below shows.
        login.emailChanged(" anna@example.org ")
        login.passwordChanged("nope-nope")
        // canNavigateNext only says the form is complete; it says nothing about whether the
        // password is right.
        assertTrue(login.loginState.value.canNavigateNext)

        // Started undispatched so the collector is subscribed before authorize can emit the error.
        val error = async(Dispatchers.Default, CoroutineStart.UNDISPATCHED) { login.error.first() }
        // join waits for the whole authorize job, so the snackbar and auth state are final when
        // checked.
        login.authorize().join()
        error.await()
        assertEquals(listOf<Any>(R.string.auth_error_invalid_email_or_password), root.snackbars)
        assertFalse(graph.authRepository.isAuthorized())

        login.passwordChanged("anna-secret")
        val goBack = async(Dispatchers.Default, CoroutineStart.UNDISPATCHED) { login.goBack.first() }
        login.authorize().join()
        goBack.await()
        assertEquals("anna@example.org", graph.authRepository.getAuthorizedUser()!!.email)
        // Progress is cleared again once authorization finishes.
        assertFalse(login.progress.value)
    }

    @Test
    fun registrationWaitsForEveryFieldAndRefusesATakenEmail() = runWithMainLooper<Unit> {
        val register = RegisterViewModel(root, graph.authRepository)
        // A fresh email on each run, so the first registration cannot hit an account left by an
        // earlier run.
        val email = "reg${System.nanoTime()}@example.org"
        register.emailChanged(email)
        register.passwordChanged("secret-1")
        // the name was never entered: nothing is sent
        register.register().join()
        // With the name missing the form stays incomplete, and register sends no request.
        assertFalse(register.registerState.value.canNavigateNext)
        assertFalse(graph.authRepository.isAuthorized())

        register.nameChanged(" Новый зритель ")
        val goBack = async(Dispatchers.Default, CoroutineStart.UNDISPATCHED) { register.goBack.first() }
        register.register().join()
        goBack.await()
        // The name was stored trimmed.
        assertEquals("Новый зритель", graph.authRepository.getAuthorizedUser()!!.name)

        // A second view model reuses the email the first registration now holds.
        val again = RegisterViewModel(root, graph.authRepository)
        again.nameChanged("Другой")
        again.emailChanged(email)
        again.passwordChanged("secret-2")
        val error = async(Dispatchers.Default, CoroutineStart.UNDISPATCHED) { again.error.first() }
        again.register().join()
        error.await()
        // Only the email-in-use message was shown, since the snackbars list starts empty for this
        // test.
        assertEquals(listOf<Any>(R.string.auth_error_email_already_in_use), root.snackbars)
    }
}
