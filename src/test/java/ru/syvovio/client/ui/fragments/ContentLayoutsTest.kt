/*
 * Inflates each generated view binding named in bindings through reflection, using a themed
 * inflater, and collects every failure into one list. A single run therefore reports all broken
 * layouts at once rather than stopping at the first one.
 */
package ru.syvovio.client.ui.fragments

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import androidx.test.platform.app.InstrumentationRegistry
import androidx.viewbinding.ViewBinding
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.syvovio.client.R

/**
 * The content screens' layouts against their checked-in binding classes: each binding finds
 * every view it names, with the class it expects, in the layout it inflates.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ContentLayoutsTest {

    /**
     * Each entry is a binding class name without its "Binding" suffix. An entry with no matching
     * generated class fails in Class.forName and is reported like any other failure.
     */
    private val bindings = listOf(
        "FragmentBase", "FragmentBroadcastAirV2", "FragmentBroadcastConcrete", "FragmentFaceConcrete", "FragmentNewsConcrete",
        "FragmentNewsListTheme", "FragmentSaved", "FragmentVideoConcrete", "ItemListBroadcastAnnounce",
        "ItemListBroadcastInGenre", "ItemListBroadcastInGenreArchived", "ItemListBroadcastMenu", "ItemListCard",
        "ItemListCardBlockText", "ItemListCardBlockTitle", "ItemListCardHeader", "ItemListDividerCardBlock",
        "ItemListDividerTheme", "ItemListDividerVideoConcrete", "ItemListIssue", "ItemListNewsBig", "ItemListNewsCard",
        "ItemListNewsDivider", "ItemListNewsHeader", "ItemListNewsImage", "ItemListNewsSeeAlso",
        "ItemListNewsSmall", "ItemListPgConcreteGridLine", "ItemListPgConcreteHeader",
        "ItemListPgConcreteReadMore", "ItemListPrBroadcastFace", "ItemListPrBroadcastHeader", "ItemListSubscriptionVideoSaved",
        "ItemListTheme", "ItemListThemeBlack", "ItemListThemeInNews", "ItemListTrPost", "ItemListVideo",
        "ItemListVideoBig", "ItemListVideoHeader", "ItemListVkPost", "PagerItemVkAttachment",
        "ViewEmptyLoading", "ViewHeaderNewsTheme", "ViewIssuesHeader", "ViewTextContent", "ViewVideoInNews",
    )

    @Test
    fun everyBindingFindsItsViewsInItsLayout() {
        // The layouts are inflated under AppTheme so that the theme attributes they reference
        // resolve as they do in the app.
        val context = ContextThemeWrapper(InstrumentationRegistry.getInstrumentation().targetContext, R.style.AppTheme)
        val inflater = LayoutInflater.from(context)
        val failed = bindings.mapNotNull { name ->
            runCatching {
                // The static inflate(LayoutInflater) is invoked with a null receiver. A failure
                // inside it arrives wrapped in InvocationTargetException, which is why the cause
                // is reported when there is one.
                Class.forName("ru.syvovio.client.databinding.${name}Binding")
                    .getMethod("inflate", LayoutInflater::class.java)
                    .invoke(null, inflater) as ViewBinding
            }.exceptionOrNull()?.let { "$name: ${it.cause ?: it}" }
        }
        // Comparing against an empty list makes the assertion message print every failing name
        // together with its cause.
        assertEquals(emptyList<String>(), failed)
    }
}
