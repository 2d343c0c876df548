package parser

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ToolsTest {
    @Test
    fun placeholder() {
        assertEquals("FB Guests", RuntimeEnvironment.getApplication().getString(shag.vmore.R.string.app_name))
        assertEquals(5, Tools.convertStringToInt("5", 0))
    }
}
