/*
 * Turns an EditText's edits into flows of its text, either raw or debounced.
 */
package ru.syvovio.client.utils.extensions

import android.widget.EditText
import androidx.core.widget.doAfterTextChanged
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.debounce

/**
 * A value is emitted only after 300 ms with no further edit. For example, edits at 0, 100 and 250
 * ms yield one value, the last text, at 550 ms.
 */
private const val TEXT_CHANGES_DEBOUNCE_MS = 300L

/**
 * The text after each edit; nothing is emitted for the text the field holds when collection starts.
 */
fun EditText.textChanges(): Flow<String> = callbackFlow {
    // trySend does not suspend inside the listener. A null Editable is sent as an empty string.
    // The watcher returned by doAfterTextChanged is kept so it can be removed when the collector
    // stops.
    val watcher = doAfterTextChanged { trySend(it?.toString().orEmpty()) }
    awaitClose { removeTextChangedListener(watcher) }
}

/**
 * Like [textChanges], but only the text that stays unchanged for a moment, so typing a word
 * gives one value.
 */
@OptIn(FlowPreview::class)
fun EditText.textChangesDebounced(): Flow<String> = textChanges().debounce(TEXT_CHANGES_DEBOUNCE_MS)
