/*
 * Implements ViewModelProvider.Factory over a Dagger-built map from view model class to Provider,
 * scoped to RootScope so one factory serves the whole component.
 */
package ru.syvovio.client.di.modules.mvvm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import javax.inject.Inject
import javax.inject.Provider

import ru.syvovio.client.di.scopes.RootScope

@RootScope
class ViewModelFactory @Inject internal constructor(
    private val creators: @JvmSuppressWildcards Map<Class<out ViewModel>, Provider<ViewModel>>
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Looks for an exact key first, then for the first key that is a subclass of modelClass;
        // asking for a base type returns whichever match iteration reaches first, and no match
        // throws.
        val creator = creators[modelClass] ?: creators.asIterable()
            .find { modelClass.isAssignableFrom(it.key) }?.value ?: throw IllegalArgumentException(
            "unknown model class $modelClass"
        )
        @Suppress("UNCHECKED_CAST")
        return creator.get() as T
    }
}
