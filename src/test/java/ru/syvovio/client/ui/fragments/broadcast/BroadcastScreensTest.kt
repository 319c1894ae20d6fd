/*
 * Opens the TV-show screens with the ShownScreens helpers and checks the views against the text
 * that comes back from the server. Each test begins with start, sometimes with a deep link. It
 * then either clicks rows and buttons, or calls openScreen with a Screen value and an argument
 * Bundle, and waitForTop<T>() hands back the typed fragment that the test inspects next. Clicks
 * that open other activities are checked through the intents Robolectric records as started.
 * Several tests go down into sub-screens and come back with onBackPressed, so each later step
 * relies on the screen the step before it left on top.
 */
package ru.syvovio.client.ui.fragments.broadcast

import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.viewpager.widget.ViewPager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.json.JSONObject
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.syvovio.client.R
import ru.syvovio.client.features.videoplayer.vod.VodPlayerActivity
import ru.syvovio.client.model.network_old.value.nt.NtFace
import ru.syvovio.client.model.network_old.value.nt.NtProgramGenre
import ru.syvovio.client.ui.activities.ActivityPhotoGallery
import ru.syvovio.client.ui.base.Screen
import ru.syvovio.client.ui.base.decorator.PortraitDecoratorImpl.BaseFragmentsContainer
import ru.syvovio.client.ui.fragments.ShownScreens.idle
import ru.syvovio.client.ui.fragments.ShownScreens.rows
import ru.syvovio.client.ui.fragments.ShownScreens.start
import ru.syvovio.client.ui.fragments.ShownScreens.texts
import ru.syvovio.client.ui.fragments.ShownScreens.topPages
import ru.syvovio.client.ui.fragments.ShownScreens.waitForStarted
import ru.syvovio.client.ui.fragments.ShownScreens.waitForTop
import ru.syvovio.client.ui.fragments.ShownScreens.waitUntil
import ru.syvovio.client.ui.fragments.pg.FragmentPhotoGalleryConcrete
import ru.syvovio.client.ui.fragments.subscriptions.FragmentSubscriptionSaved

/** The TV-shows catalogue, a show's page and its sub-pages, opened as the program opens them, with the stand-in site's content. */
@RunWith(RobolectricTestRunner::class)
class BroadcastScreensTest {

    @Test
    fun catalogueShowsAPageOfShowsPerGenreAndOpensAShow() {
        val activity = start()
        activity.openScreen(null, Screen.BROADCAST_LIST, null)
        // Straight after opening, the only page is FragmentBroadcastLoading; once the genres load
        // it is replaced by FragmentBroadcastList, which the next line waits for.
        assertTrue(activity.topPages().single() is FragmentBroadcastLoading)
        val promoted = activity.waitForTop<FragmentBroadcastList>()
        // Each pager page carries its genre as a Parcelable under "data", so these titles give the
        // tab order.
        val genres = activity.topPages().map { it.arguments?.getParcelable<NtProgramGenre>("data")?.title }
        assertEquals(listOf("Главное", "Информационные", "Развлекательные", "Сериалы", "Архив"), genres)

        val rows = promoted.rows()
        // The age rating follows the title with no space between them, as the expected strings
        // show.
        assertEquals(listOf("Сегодня16+", "Пограничье16+"), rows.map { it.findViewById<TextView>(R.id.text_title).text.toString() })
        ((activity.fragmentMaster.fragments.last() as BaseFragmentsContainer).view as ViewPager).currentItem = 4
        // With the pager at index 4, the fifth and last genre, the last page is the archive, whose
        // view only exists once it has been shown, hence the wait below.
        val archive = activity.topPages().last()
        waitUntil { archive.view != null }
        assertEquals("Архив", archive.title)
        assertTrue(archive.rows().single().texts().contains("Старый двор12+"))

        // The first promoted row opens that show, and the show screen receives its site path under
        // "link".
        rows[0].performClick()
        val show = activity.waitForTop<FragmentBroadcastConcrete>()
        assertEquals("/prog/segodnya/", show.arguments?.getString("link"))
        assertEquals("Сегодня", show.title)
    }

    @Test
    fun showPageShowsItsMenuAndFavouriteStateSharesAndPlaysItsAnnounce() {
        // An app-scheme deep link opens the show page directly, without the catalogue.
        val activity = start("ntv://prog/segodnya")
        val show = activity.waitForTop<FragmentBroadcastConcrete>()
        // Only the header row is there until the show's content loads.
        waitUntil { show.rows().size > 1 }
        val rows = show.rows()
        val texts = rows.flatMap { it.texts() }
        // containsAll checks that each text is present, not their order; texts.toString() serves
        // as the failure message.
        assertTrue(texts.toString(), texts.containsAll(listOf("Сегодня16+", "Ежедневно в 8:00, 10:00, 13:00, 16:00 и 19:00",
            "Анонс: утренний выпуск 13 декабря", "О программе", "Выпуски", "Главное за неделю", "Ведущие", "Новости")))
        assertEquals(View.VISIBLE, show.requireView().findViewById<View>(R.id.linear_footer).visibility)

        // The favourite state is read from the server, then the button is enabled; signed out, it asks to sign in.
        val favourite = show.requireView().findViewById<View>(R.id.button_favorite)
        waitUntil { favourite.isEnabled }
        favourite.performClick()
        // When signed out, the click shows a dialog tagged "subs_need_auth_dlg" in the show's
        // child fragment manager.
        waitUntil { show.childFragmentManager.findFragmentByTag("subs_need_auth_dlg") != null }

        // The shadow application records activity starts instead of performing them;
        // nextStartedActivity takes them one at a time, in order.
        val app = shadowOf(RuntimeEnvironment.getApplication())
        show.requireView().findViewById<View>(R.id.button_share).performClick()
        val share = app.nextStartedActivity
        // Sharing goes through a chooser, which wraps the real send intent in EXTRA_INTENT; that
        // intent's EXTRA_TEXT carries the show's web address.
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        assertTrue(share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!.contains("https://www.syvovio.ru/prog/segodnya/"))

        rows.first { "Анонс: утренний выпуск 13 декабря" in it.texts() }.performClick()
        // The announce row opens VodPlayerActivity with "video_id" 2005; the default of 0 would
        // fail the check.
        assertEquals(2005L, waitForStarted(VodPlayerActivity::class.java).getLongExtra("video_id", 0))
    }

    @Test
    fun showSubPagesShowTheTextTheTeamAPersonAndTheGalleries() {
        val activity = start("ntv://prog/segodnya")
        val show = activity.waitForTop<FragmentBroadcastConcrete>()
        waitUntil { show.rows().size > 1 }
        fun open(menu: String) {
            // The menu row is the one whose only text is the title; idle then processes the screen
            // change that the click posted.
            show.rows().first { it.texts() == listOf(menu) }.performClick()
            idle()
        }

        open("О программе")
        val text = activity.waitForTop<FragmentBroadcastText>()
        assertTrue(text.requireView().texts().contains("Корреспонденты работают в сорока городах."))
        // Going back returns to the show page, so the next open can find its rows again.
        activity.onBackPressed()

        open("Ведущие")
        val team = activity.waitForTop<FragmentBroadcastFaces>()
        // The team list has three rows: a header with the show's name, then the people.
        waitUntil { team.rows().size == 3 }
        val people = team.rows()
        assertTrue(people[0].texts().contains("Сегодня"))
        assertTrue(people[2].texts().containsAll(listOf("Игорь Смирнов", "Ведущий")))
        people[2].performClick()
        val person = activity.waitForTop<FragmentFaceConcrete>()
        assertEquals("Игорь Смирнов", person.title)
        // On the person page the name is split over two lines with "\n".
        assertTrue(person.requireView().texts().toString(), person.requireView().texts().containsAll(listOf("Игорь\nСмирнов", "Ведущий")))
        activity.onBackPressed()
        // The second back press leaves the team list and returns to the show page.
        activity.onBackPressed()

        open("Главное за неделю")
        val videos = activity.waitForTop<FragmentVideoGallery>()
        waitUntil { videos.rows().size > 1 }
        assertTrue(videos.rows().flatMap { it.texts() }.contains("Сегодня. Вечерний выпуск 12 декабря16+"))
        activity.onBackPressed()

        // The gallery's menu entry carries the gallery's own title.
        open("За кадром программы «Сегодня»")
        val photos = activity.waitForTop<FragmentPhotoGalleryConcrete>()
        waitUntil { photos.rows().size > 2 }
        val photoRows = photos.rows()
        assertTrue(photoRows.flatMap { it.texts() }.contains("За кадром программы «Сегодня»"))
        // Photo rows are the ones that hold an image1 view; tapping the first of them must open
        // ActivityPhotoGallery.
        photoRows.first { it.findViewById<View>(R.id.image1) != null }.findViewById<View>(R.id.image1).performClick()
        waitForStarted(ActivityPhotoGallery::class.java)
    }

    @Test
    fun aPersonWhoseSocialsCameWithTheListShowsEachSocialButtonOnceAfterTheLoad() {
        val activity = start()
        // The face is built from JSON that already holds one social entry, and the screen loads
        // the person's full data on top of it.
        val face = NtFace(JSONObject("""{"id":6001,"fullname":"Анна Петрова","link":"/prog/segodnya/team/6001/",
            "socials":{"vk":{"name":"ВКонтакте","url":"https://vk.com/anna.petrova.example"}}}"""))
        activity.openScreen(null, Screen.FACE_CONCRETE, Bundle().apply { putParcelable("data", face) })
        val person = activity.waitForTop<FragmentFaceConcrete>()
        // Waiting for the loaded biography and then idling lets any later posts run, so a second
        // insertion of the socials would already be visible.
        waitUntil { person.requireView().texts().contains("Анна Петрова окончила факультет журналистики.") }
        idle()
        // Exactly one button: the social that came with the list and the one from the load are not
        // both added.
        assertEquals(1, person.requireView().findViewById<ViewGroup>(R.id.social_buttons).childCount)
    }

    @Test
    fun aGalleryWhoseReloadFailsStillOpensAShownPhoto() {
        val activity = start()
        val link = "/photo/4002/"
        // The gallery is opened with only its link in the Bundle.
        activity.openScreen(null, Screen.PHOTO_GALLERY_CONCRETE, Bundle().apply { putString("link", link) })
        val photos = activity.waitForTop<FragmentPhotoGalleryConcrete>()
        waitUntil { photos.rows().size > 1 }
        // the reload's answer comes without a gallery, as the model sends a failed load
        photos.handleMessage(Message.obtain().apply { what = 7; data = Bundle().apply { putString("link", link) } })
        // After that message, the photos already shown must still open the viewer.
        photos.rows().first { it.findViewById<View>(R.id.image1) != null }.findViewById<View>(R.id.image1).performClick()
        waitForStarted(ActivityPhotoGallery::class.java)
    }

    @Test
    fun issuesArchiveSavesAnIssueFiltersBySavedAndTheDownloadsScreenListsAndRemovesIt() {
        val activity = start("ntv://prog/segodnya")
        val show = activity.waitForTop<FragmentBroadcastConcrete>()
        waitUntil { show.rows().size > 1 }
        show.rows().first { it.texts() == listOf("Выпуски") }.performClick()
        val issues = activity.waitForTop<FragmentIssues>()
        // Issue rows are the ones with a save button; the first row, which holds the show's name,
        // has none.
        fun issueRows() = issues.rows().filter { it.findViewById<View>(R.id.button_saved) != null }
        fun issueTitles() = issueRows().map { it.findViewById<TextView>(R.id.text_title).text.toString() }
        waitUntil { issueRows().size == 3 }
        assertEquals(listOf("Сегодня. Утренний выпуск 13 декабря16+", "Сегодня. Вечерний выпуск 12 декабря16+",
            "Сегодня. Вечерний выпуск 11 декабря16+"), issueTitles())
        assertTrue(issues.rows().first().texts().contains("Сегодня"))

        // Saves the second issue, which the saved filter and the downloads screen later show.
        issueRows()[1].findViewById<View>(R.id.button_saved).performClick()
        idle()

        // The filter button is looked up through the activity, not through the issues fragment's
        // view.
        val filter = activity.findViewById<View>(R.id.button_filter)
        assertEquals(View.VISIBLE, filter.visibility)
        filter.performClick()
        idle()
        // The filter dialog is the only child fragment of the issues screen; single() fails if
        // there is any other.
        val dialog = (issues.childFragmentManager.fragments.single() as DialogFragment).requireDialog()
        dialog.findViewById<CheckBox>(R.id.check_not_watched).isChecked = false
        dialog.findViewById<CheckBox>(R.id.check_watched).isChecked = false
        // With only "saved" checked, the list narrows to the issue saved above.
        dialog.findViewById<CheckBox>(R.id.check_saved).isChecked = true
        dialog.findViewById<View>(R.id.button_submit).performClick()
        waitUntil { issueRows().size == 1 }
        assertEquals(listOf("Сегодня. Вечерний выпуск 12 декабря16+"), issueTitles())

        // The downloads screen lists the issue saved earlier in this same test.
        activity.openScreen(null, Screen.SUBSCRIPTIONS_SAVED, null)
        val saved = activity.waitForTop<FragmentSubscriptionSaved>()
        waitUntil { saved.rows().isNotEmpty() }
        val row = saved.rows().single()
        assertEquals(listOf("Сегодня. Вечерний выпуск 12 декабря16+"), row.texts())
        // A click on the progress area removes the saved issue; the list then empties and the
        // empty-list text appears.
        row.findViewById<View>(R.id.progress_layout).performClick()
        waitUntil { saved.rows().isEmpty() }
        assertTrue(saved.requireView().texts().contains(activity.getString(R.string.saved_empty)))
    }

    @Test
    fun aLinkToASectionOfAShowOpensThatSection() {
        // The web address names a section of a show, and with web = true it opens straight onto
        // that show's text screen.
        val activity = start("https://www.syvovio.ru/peredacha/segodnya/about/3001", web = true)
        activity.waitForTop<FragmentBroadcastText>()
        // The count is exact, so any more or fewer fragments below the section fail the test.
        assertTrue(activity.fragmentMaster.fragments.size == 2)
    }
}
