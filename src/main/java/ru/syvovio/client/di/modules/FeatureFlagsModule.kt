/*
 * Binds FeatureFlagsService to UnleashFeatureFlagsService, and includes UnleashModule in any
 * component that installs this module.
 */
package ru.syvovio.client.di.modules

import dagger.Binds
import dagger.Module
import ru.syvovio.client.feature_flags.service.FeatureFlagsService
import ru.syvovio.client.feature_flags.service.UnleashFeatureFlagsService

@Module(includes = [UnleashModule::class])
abstract class FeatureFlagsModule {

    @Binds
    abstract fun bindUnleashFeatureFlagsService(
        unleashFeatureFlagsService: UnleashFeatureFlagsService
    ): FeatureFlagsService
}
