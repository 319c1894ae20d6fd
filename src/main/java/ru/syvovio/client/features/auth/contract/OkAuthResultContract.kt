/*
 * Launches the Odnoklassniki SDK's auth activity, passing the app credentials, auth type and
 * scopes as intent extras, and reads the access token back from the returned intent. createIntent
 * also creates the SDK instance, so it must run before the activity starts.
 */
package ru.syvovio.client.features.auth.contract

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import ru.ok.android.sdk.Odnoklassniki
import ru.ok.android.sdk.OkAuthActivity
import ru.ok.android.sdk.util.OkAuthType

/**
 * The appId and appKey given here go both to the SDK instance and into the client_id and
 * application_key extras, so the two always match.
 */
class OkAuthResultContract(
    private val appId: String = "YOUR_OK_APP_ID",
    private val appKey: String = "YOUR_OK_APP_KEY",
    private val scopes: Array<String> = arrayOf("VALUABLE_ACCESS"),
) : ActivityResultContract<Unit, OkAuthResultContract.OkAuthResult>() {

    sealed class OkAuthResult private constructor() {

        class Success(val accessToken: String) : OkAuthResult()

        class Failed(val isCanceled: Boolean) : OkAuthResult()
    }

    override fun createIntent(context: Context, input: Unit): Intent {
        // The SDK's activity reads its instance, so it is made before the activity starts.
        Odnoklassniki.createInstance(context, appId, appKey)
        return Intent(context, OkAuthActivity::class.java)
            .putExtra("client_id", appId)
            .putExtra("application_key", appKey)
            .putExtra("auth_type", OkAuthType.ANY)
            .putExtra("scopes", scopes)
    }

    /**
     * Any returned intent that carries an access_token string counts as success, whatever the
     * result code; a null intent or a missing extra gives Failed.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): OkAuthResult {
        // Result code 3 is treated as a user cancellation
        return intent
            ?.getStringExtra("access_token")
            ?.let { OkAuthResult.Success(it) }
            ?: OkAuthResult.Failed(isCanceled = resultCode == 3)
    }
}
