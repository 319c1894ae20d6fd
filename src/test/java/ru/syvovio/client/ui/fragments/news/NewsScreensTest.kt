/*
 * Exercises the news screens of RootActivity: the sectioned feed, an article with media, tags, an
 * embedded post and comments, related news leading to a live text translation, a card, and the
 * topic list. The helpers open a screen by link over the current one, read rows from its
 * pull-to-refresh list, and collect visible texts. rowsShowing and topRowsShowing wait through
 * ShownScreens.waitUntil until a given text appears in the rows. Unlike ShownScreens.start, this
 * start neither idles the looper nor sets the clock, so the first waits pump the looper
 * themselves.
 */
package ru.syvovio.client.ui.fragments.news

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.syvovio.client.R
import ru.syvovio.client.features.comments.FragmentComments
import ru.syvovio.client.features.root.RootActivity
import ru.syvovio.client.libs.asyncimageview.AsyncImageView
import ru.syvovio.client.libs.pulltorefresh.PullToRefreshAmazingListView
import ru.syvovio.client.ui.base.BaseFragment
import ru.syvovio.client.ui.base.Screen
import ru.syvovio.client.ui.dialogs.DialogSubsNeedAuth
import ru.syvovio.client.ui.fragments.ShownScreens.rows
import ru.syvovio.client.ui.fragments.ShownScreens.topPages
import ru.syvovio.client.ui.fragments.ShownScreens.waitUntil
import ru.syvovio.client.ui.fragments.cards.FragmentCardConcrete
import ru.syvovio.client.ui.fragments.news.translation.FragmentTranslation
import ru.syvovio.client.ui.fragments.theme.FragmentTheme
import ru.syvovio.client.ui.view.TagMapItem

/**
 * The news screens opened as the app opens them (menu, rows, buttons), with content from the stand-in site.
 */
@RunWith(RobolectricTestRunner::class)
class NewsScreensTest {

    private fun start(): RootActivity = Robolectric.buildActivity(RootActivity::class.java).setup().get()

    /**
     * For a paged screen this is the first page of the top container.
     */
    private fun RootActivity.top(): BaseFragment = topPages().first()

    private fun RootActivity.open(screen: Screen, link: String): BaseFragment {
        // The new screen is pushed over the current top, and the result is whatever is on top once
        // openScreen returns.
        openScreen(top(), screen, Bundle().apply { putString("link", link) })
        return top()
    }

    private fun BaseFragment.list(): ListView =
        requireView().findViewById<PullToRefreshAmazingListView>(R.id.pull_to_refresh).refreshableView

    /**
     * A hidden TextView's text is dropped, but the children of a hidden group are still walked,
     * and blank texts are skipped.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() && view.visibility == View.VISIBLE }
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Depth-first, with each parent before its children and the receiver itself left out.
     */
    private fun ViewGroup.descendants(): List<View> =
        (0 until childCount).map { getChildAt(it) }.flatMap { listOf(it) + ((it as? ViewGroup)?.descendants() ?: emptyList()) }

    private fun List<View>.row(text: String): View = first { text in texts(it) }

    /** The rows once the screen shows [text] (content arrives from the stand-in site on other threads). */
    private fun BaseFragment.rowsShowing(text: String): List<View> {
        var rows = emptyList<View>()
        // rows() needs the view and its list, so isAdded and view are checked first; the rows read
        // last are kept and returned.
        waitUntil { isAdded && view != null && rows().also { rows = it }.any { text in texts(it) } }
        return rows
    }

    /** The same for the screen on top, which each reply of the section list builds anew. */
    private fun RootActivity.topRowsShowing(text: String): List<View> {
        var rows = emptyList<View>()
        // top() is read again on each pass because the page on top can be replaced while the wait
        // runs.
        waitUntil { top().run { isAdded && view != null && rows().also { rows = it }.any { text in texts(it) } } }
        return rows
    }

    @Test
    fun newsFeedShowsATabPerSectionAndARowOpensItsArticle() {
        val activity = start()
        activity.openScreen(null, Screen.NEWS_LIST, null)
        assertTrue(activity.top() is FragmentNewsLoading)
        waitUntil { activity.top() is FragmentNews }

        // all news first, then a tab per news section of the site, the video rubric left out
        assertEquals(listOf(null, "Главное", "Все новости", "Спорт", "Экономика", "Наука", "Происшествия", "Авто"),
            activity.topPages().map { it.arguments?.getString("title") })
        assertEquals("Новости", activity.top().title)
        // the newest first, the next pages as the list shows its end
        activity.topRowsShowing("Команда «Северяне» выиграла кубок")
        val rows = activity.topRowsShowing("Центробанк сохранил ключевую ставку")

        rows.row("Центробанк сохранил ключевую ставку").performClick()
        waitUntil { activity.top() is FragmentNewsConcrete }
        assertEquals("/news/1002/", activity.top().arguments?.getString("link"))
    }

    @Test
    fun articleShowsTextMediaVkPostThemeAndTagsResizesTextAndOpensComments() {
        val activity = start()
        val article = activity.open(Screen.NEWS_CONCRETE, "/news/1001/")
        val rows = article.rowsShowing("В столице выпало больше полуметра снега")
        val texts = rows.flatMap { texts(it) }
        assertTrue(texts.toString(), texts.containsAll(listOf("В столице выпало больше полуметра снега",
            "Снегопад начался в ночь на субботу и продлится до вечера.", "Синоптики обещают похолодание к середине недели.", "Погода")))
        // the photo of the text and a tag per tag of the story
        assertTrue(rows.any { it is AsyncImageView })
        // The tags sit in the article's last row, one TagMapItem per tag.
        assertEquals(2, (rows.last() as ViewGroup).descendants().count { it is TagMapItem })
        // the VK post is fetched into its row
        waitUntil { "Снегопад в городе: присылайте фото из своих дворов!" in rows.flatMap { texts(it) } }
        val comments = article.requireView().findViewById<TextView>(R.id.text_comments)
        waitUntil { comments.text.isNotEmpty() }

        // the font button steps the body text size of the rows shown now (each App a test JVM starts registers
        // a model layer of its own, so a request can be answered again and its rows built anew meanwhile)
        val paragraph = article.rows().row("На улицы вышли более десяти тысяч единиц техники.").findViewById<TextView>(R.id.text)
        val size = paragraph.textSize
        activity.findViewById<View>(R.id.button_font).performClick()
        // Only a change in size is checked, not its direction.
        assertTrue(paragraph.textSize != size)

        article.requireView().findViewById<View>(R.id.linear_footer_comments).performClick()
        waitUntil { activity.top() is FragmentComments }
        // The comments screen gets the article's numeric id as "oid".
        assertEquals(1001L, activity.top().arguments?.getLong("oid"))
    }

    @Test
    fun relatedNewsOpenALiveTextTranslationListsItsPostsAndBackShowsEachStoryAgain() {
        val activity = start()
        val article = activity.open(Screen.NEWS_CONCRETE, "/news/1003/")
        val rows = article.rowsShowing("Финал кубка: текстовая трансляция")
        assertTrue("Команда «Северяне» выиграла кубок" in rows.flatMap { texts(it) })
        val list = article.list()
        val related = rows.indexOf(rows.row("Финал кубка: текстовая трансляция"))
        // performItemClick takes the list position, so the header views in front of the rows are
        // added to the row index.
        list.performItemClick(rows[related], related + list.headerViewsCount, 0)
        // The !== check makes sure a new article screen is on top, not the first one still
        // loading.
        waitUntil { activity.top() !== article && activity.top() is FragmentNewsConcrete }
        val second = activity.top()
        second.rowsShowing("Трансляция финального матча кубка.")

        val button = second.requireView().findViewById<View>(R.id.button_text_translation)
        assertEquals(View.VISIBLE, button.visibility)
        button.performClick()
        waitUntil { activity.top() is FragmentTranslation }
        val posts = activity.top().rowsShowing("Матч начался!").flatMap { texts(it) }
        assertTrue(posts.toString(), posts.containsAll(listOf("Матч начался!", "Финальный свисток. Северяне — обладатели кубка.")))

        // each article keeps its own story: the reply for the related one is not the first one's
        repeat(2) {
            activity.findViewById<View>(R.id.button_back).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(activity.top() === article)
        // The first article still shows its own text, so the related article's reply did not
        // replace its rows.
        assertTrue("Победный гол забит на последней минуте." in article.rows().flatMap { texts(it) })
    }

    @Test
    fun cardFromAnArticleShowsItsHeaderAndBlocksAndSharesItsLink() {
        val activity = start()
        val article = activity.open(Screen.NEWS_CONCRETE, "/news/1050/")
        val rows = article.rowsShowing("Цены на ёлки выросли на десять процентов")
        rows.row("Цены на ёлки выросли на десять процентов").performClick()
        waitUntil { activity.top() is FragmentCardConcrete }
        val card = activity.top()
        val shown = card.rowsShowing("Почему цены выросли").flatMap { texts(it) }
        assertTrue(shown.toString(), shown.containsAll(listOf("Цены на ёлки выросли на десять процентов",
            "Сколько стоит ёлка", "Пихты и сосны дороже на треть.", "Где купить дешевле", "Почему цены выросли")))
        card.requireView().findViewById<View>(R.id.button_share).performClick()
        // shadowOf(activity) gives the chooser started from this activity; the intent it wraps
        // carries the shared link in EXTRA_TEXT.
        val shared = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("https://www.syvovio.ru/news/1007/", shared.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun themesListTopicsAndATopicOpensItsNewsWithAFavouriteToggle() {
        val activity = start()
        activity.openScreen(activity.top(), Screen.THEME_LIST, null)
        waitUntil { activity.top() is FragmentTheme }
        val topics = activity.top().rowsShowing("Зимние праздники")
        assertEquals("Сюжеты", activity.top().title)

        topics.row("Зимние праздники").performClick()
        waitUntil { activity.top() is FragmentNews }
        val theme = activity.top()
        val rows = theme.rowsShowing("Зимний фестиваль открылся в городском парке")
        // the header names the topic
        assertTrue(texts(rows[0]).toString(), texts(rows[0]).containsAll(listOf("Сюжет", "Зимние праздники")))
        val favourite = theme.requireView().findViewById<View>(R.id.button_favorite)
        waitUntil { favourite.isEnabled }
        assertEquals(View.VISIBLE, favourite.visibility)

        // a guest is asked to sign in first
        favourite.performClick()
        // The sign-in request appears as a child dialog of the topic screen.
        waitUntil { theme.childFragmentManager.fragments.any { it is DialogSubsNeedAuth } }
    }
}
