/*
 * Builds the Google sign-in intent, which asks for an ID token and the user's email. It then turns
 * the returned intent into the account's ID token, or into a failure. A failure is marked as
 * cancelled only when the activity returned RESULT_CANCELED.
 */
package ru.syvovio.client.features.auth.contract

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import ru.syvovio.client.R
import ru.syvovio.client.utils.L

class GoogleAuthResultContract : ActivityResultContract<Unit, GoogleAuthResultContract.GoogleAuthResult>() {

    sealed class GoogleAuthResult private constructor() {

        class Success(val idToken: String) : GoogleAuthResult()

        class Failed(val isCanceled: Boolean) : GoogleAuthResult()
    }

    override fun createIntent(context: Context, input: Unit): Intent {
        // The ID token is requested for the web client ID kept in resources; without
        // requestIdToken the account would come back with no token and parseResult would report a
        // failure.
        val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(context.getString(R.string.google_web_client_id))
            .requestEmail()
            .build()
        val client = GoogleSignIn.getClient(context, options)

        return client.signInIntent
    }

    override fun parseResult(resultCode: Int, intent: Intent?): GoogleAuthResult {
        // Reading task.result throws when sign-in did not succeed, so any exception is logged and
        // the account becomes null.
        val account = try {
            val task = GoogleSignIn.getSignedInAccountFromIntent(intent)
            task.result
        } catch (e: Exception) {
            L.e(e)
            null
        }

        // A null account and a null token both give Failed; for example, RESULT_OK with a failed
        // task yields Failed(isCanceled = false).
        return account?.idToken
            ?.let { GoogleAuthResult.Success(it) }
            ?: GoogleAuthResult.Failed(isCanceled = resultCode == Activity.RESULT_CANCELED)
    }
}
