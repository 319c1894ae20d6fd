/*
 * Dagger module that makes the Android view model factory injectable and registers each screen's
 * view model in one multibound Map<Class<out ViewModel>, Provider<ViewModel>>. ViewModelFactory
 * receives that map and creates an instance by looking up the requested class. Every function here
 * is abstract: @Binds only aliases an existing binding, so each parameter type must itself be
 * injectable in the component, for example through an @Inject constructor. To register a new view
 * model, add one more @Binds @IntoMap function keyed by that view model's class.
 */
package ru.syvovio.client.di.modules.mvvm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

import ru.syvovio.client.features.age_pin.EnterAgePinViewModel
import ru.syvovio.client.features.auth.AuthViewModel
import ru.syvovio.client.features.auth.LoginViewModel
import ru.syvovio.client.features.auth.RegisterViewModel
import ru.syvovio.client.features.comments.CommentsViewModel
import ru.syvovio.client.features.favorites.FavoritesViewModel
import ru.syvovio.client.features.root.RootViewModel
import ru.syvovio.client.features.search.SearchViewModel
import ru.syvovio.client.features.settings.SettingsViewModel
import ru.syvovio.client.features.settings.video_quality.SettingsVideoQualityViewModel
import ru.syvovio.client.features.test.TestViewModel
import ru.syvovio.client.features.videoplayer.stream.StreamPlayerViewModel
import ru.syvovio.client.features.videoplayer.vod.VodContainerViewModel
import ru.syvovio.client.features.videoplayer.vod.VodPlayerViewModel
import ru.syvovio.client.features.valvoro.ValvoroViewModel
import ru.syvovio.client.ui.fragments.news.NewsConcreteViewModel
import ru.syvovio.client.ui.fragments.video.VideoConcreteViewModel

@Module
internal interface ViewModelModule {

    /** Связываем фабрику viewModel с интерфейсом [ViewModelProvider.Factory] */
    @Binds
    fun bindViewModelFactory(viewModelFactory: ViewModelFactory): ViewModelProvider.Factory

    /** Для каждой [ViewModel], помещаемой в мапу, указываем наследника [ViewModel].
     * Все наследники будут доступны через мапу с ключом на базе аннотации для конкретной [ViewModel]
     * */
    @Binds
    @IntoMap
    @ViewModelKey(ValvoroViewModel::class)
    fun bindValvoroViewModel(viewModel: ValvoroViewModel): ViewModel

    /**
     * The ViewModelKey value and the parameter type must be the same class. A mismatch compiles,
     * but the factory's unchecked cast then fails with ClassCastException where the caller uses
     * the result.
     */
    @Binds
    @IntoMap
    @ViewModelKey(AuthViewModel::class)
    fun bindAuthViewModel(viewModel: AuthViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(SettingsViewModel::class)
    fun bindSettingsViewModel(viewModel: SettingsViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(RegisterViewModel::class)
    fun bindRegisterViewModel(viewModel: RegisterViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(LoginViewModel::class)
    fun bindLoginViewModel(viewModel: LoginViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(TestViewModel::class)
    fun bindTestViewModel(viewModel: TestViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(VideoConcreteViewModel::class)
    fun bindVideoConcreteViewModel(viewModel: VideoConcreteViewModel): ViewModel

    /**
     * The order of declarations does not matter for exact lookups. It only affects the factory's
     * subtype fallback, which takes the first matching entry in map iteration order.
     */
    @Binds
    @IntoMap
    @ViewModelKey(RootViewModel::class)
    fun bindRootViewModel(viewModel: RootViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(SearchViewModel::class)
    fun bindSearchViewModel(viewModel: SearchViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(NewsConcreteViewModel::class)
    fun bindNewsConcreteViewModel(viewModel: NewsConcreteViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(FavoritesViewModel::class)
    fun bindFavoritesViewModel(viewModel: FavoritesViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(SettingsVideoQualityViewModel::class)
    fun bindSettingsVideoQualityViewModel(viewModel: SettingsVideoQualityViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(EnterAgePinViewModel::class)
    fun bindEnterAgePinViewModel(viewModel: EnterAgePinViewModel): ViewModel

    /**
     * VideoPlayerViewModelModule declares these same two keys. Dagger rejects duplicate map keys
     * within one component, so both modules can be used only in different components.
     */
    @Binds
    @IntoMap
    @ViewModelKey(VodContainerViewModel::class)
    fun bindVodContainerViewModel(vodContainerViewModel: VodContainerViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(VodPlayerViewModel::class)
    fun bindVodPlayerViewModel(vodPlayerViewModel: VodPlayerViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(CommentsViewModel::class)
    fun bindCommentsViewModel(viewModel: CommentsViewModel): ViewModel

    /**
     * Dagger checks at compile time that every key appears only once, so a copied binding that
     * forgets to change its key fails the build instead of shadowing another entry.
     */
    @Binds
    @IntoMap
    @ViewModelKey(StreamPlayerViewModel::class)
    fun bindStreamPlayerViewModel(viewModel: StreamPlayerViewModel): ViewModel
}
