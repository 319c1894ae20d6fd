/*
 * Reads app_name through R.string under Robolectric with a plain Application. The test passes only
 * if the R ids it compiles against point at compiled resources that hold that string.
 */
package ru.syvovio.client

import androidx.test.platform.app.InstrumentationRegistry
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ResourcesTest {

    @Test
    fun checkedInRIdsReachTheCompiledResources() {
        val context = InstrumentationRegistry.getInstrumentation().targetContext
        assertEquals("Syvovio", context.getString(R.string.app_name))
    }
}
