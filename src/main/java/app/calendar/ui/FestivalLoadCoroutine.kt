/*
 * Runs the festival list refresh for the given fragment on the main dispatcher, passing no extra
 * arguments.
 */
package app.calendar.ui

import com.calvano.hinducalendar.FestivalListFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun FestivalLoadCoroutine(fragment: FestivalListFragment) {
    withContext(Dispatchers.Main) {
        EventsRefreshCoroutine(fragment, null).invoke(this, null)
    }
}
