/*
 * Emits true only for AUTHORIZED, then reloads favorites on every auth state change.
 */
package ru.syvovio.client.features.valvoro

import ru.syvovio.client.data.repository.AuthRepository

private fun ValvoroViewModel.observeAuthUpdates(state: AuthRepository.AuthState) {
    _isAuthorized.tryEmit(state == AuthRepository.AuthState.AUTHORIZED)
    reloadFavorites()
}
