/*
 * Suspends until the NTV channel repository returns the list of translations.
 */
package ru.syvovio.client.features.valvoro

import ru.syvovio.client.model.Translation

private suspend fun ValvoroViewModel.loadDataNtvTranslationsDeferred(): List<Translation> {
    return ntvChannelRepository.getTranslations()
}
