/*
 * Sets a one-space error to show error styling without visible text; false clears it.
 */
package ru.syvovio.client.utils.extensions

import com.google.android.material.textfield.TextInputLayout

fun TextInputLayout.isError(flag: Boolean) {
	error = if (flag) " " else null
}
