/*
 * Defines the pieces a login strategy is made of: an activity result contract that turns
 * TelegramAuthParams into Result<TelegramAuthData?>, and the LoginType it stands for.
 * LoginContract parses what the launched activity returns by asking a ResultExtractor for auth
 * data first and an error second. Cancellation and empty replies become success(null), so only an
 * extracted error becomes a failure.
 */
package ru.syvovio.client.auth.telegram.internal.strategy

import android.app.Activity
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import ru.syvovio.client.auth.telegram.LoginType
import ru.syvovio.client.auth.telegram.TelegramAuthData
import ru.syvovio.client.auth.telegram.TelegramAuthException
import ru.syvovio.client.auth.telegram.internal.TelegramAuthParams
import ru.syvovio.client.auth.telegram.internal.utils.getParcelableExtraCompat
import ru.syvovio.client.auth.telegram.internal.utils.getSerializableExtraCompat

internal abstract class LoginStrategy {

    abstract val contract: ActivityResultContract<TelegramAuthParams, Result<TelegramAuthData?>>

    abstract val type: LoginType

    interface ResultExtractor {
        /**
         * Both default lookups use fixed extra keys; an implementer can override either one to
         * read the result some other way.
         */
        fun tryExtractAuthData(data: Intent): TelegramAuthData? {
            return data.getParcelableExtraCompat("EXTRA_AUTH_DATA", TelegramAuthData::class.java)
        }

        fun tryExtractError(data: Intent): TelegramAuthException? {
            return data.getSerializableExtraCompat("EXTRA_ERROR", TelegramAuthException::class.java)
        }
    }

    abstract class LoginContract(private val extractor: ResultExtractor) :
        ActivityResultContract<TelegramAuthParams, Result<TelegramAuthData?>>() {
        override fun parseResult(
            resultCode: Int,
            intent: Intent?
        ): Result<TelegramAuthData?> {
            // A missing intent or any code other than RESULT_OK counts as a cancel, not an error.
            return if (intent == null || resultCode != Activity.RESULT_OK) {
                Result.success(null)
            } else {
                val authData = extractor.tryExtractAuthData(intent)

                // Auth data wins: if both extras are present, the error is never read.
                authData?.let {
                    return Result.success(authData)
                }

                extractor.tryExtractError(intent)?.let {
                    return Result.failure(it)
                }

                // Neither extra is present, so this is reported the same way as a cancel.
                Result.success(null)
            }
        }
    }
}
