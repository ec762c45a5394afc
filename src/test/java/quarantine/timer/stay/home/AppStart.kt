/*
 * Launches the app once and prints the visible view tree of the fragment on show, one view per
 * line with its class, resource entry name and content, indented two spaces per level.
 */
package quarantine.timer.stay.home

import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.NumberPicker
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The start: runs the app on Robolectric, the host here, and prints the screen it shows.
 * mvn -q test -Dtest=AppStart [-Dremoteconfig.file=config.properties]
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun start() {
        val screen = launchApp().screen
        println("Screen: ${screen.javaClass.name}")
        printViews(screen.requireView(), "  ")
    }

    private fun printViews(view: View, indent: String) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (view.visibility != View.VISIBLE) return
        val id = if (view.id != View.NO_ID) view.resources.getResourceEntryName(view.id) else ""
        // DatePicker's month is 0-based, hence the +1: a picker on 15 March 2020 prints 2020-3-15.
        val content = when (view) {
            is TextView -> "\"${view.text}\""
            is DatePicker -> "${view.year}-${view.month + 1}-${view.dayOfMonth}"
            is NumberPicker -> "${view.value} (${view.minValue}..${view.maxValue})"
            else -> view.contentDescription?.let { "\"$it\"" } ?: ""
        }
        // Containers with neither id nor content print nothing, but their children still print one
        // level deeper.
        if (id.isNotEmpty() || content.isNotEmpty() || view !is ViewGroup)
            println("$indent${view.javaClass.simpleName} $id $content".trimEnd())
        // Pickers are summed up by their value, so their inner views are not walked.
        if (view is ViewGroup && view !is DatePicker && view !is NumberPicker)
            for (i in 0 until view.childCount) printViews(view.getChildAt(i), "$indent  ")
    }
}
