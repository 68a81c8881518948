/*
 * Routes three kinds of callbacks (task success, fragment results and chip-group selection
 * changes) through one class, choosing behaviour by the integer kind and casting target to the
 * type that branch needs. Task success ignores kind and forwards the result to a
 * FragmentActionLambda. Chip changes reload festivals (kind 3), switch what the clock view shows
 * (kind 4), or otherwise save a chart style preference and refresh the parent's tabs. Fragment
 * results apply a chosen location (kind 5) or otherwise replace one stored Kundali in both
 * SharedPreferences and the list adapter.
 */
package app.callbacks

import android.app.backup.BackupManager
import android.content.Context
import android.os.Bundle
import android.widget.Toast
import androidx.core.content.edit
import androidx.fragment.app.FragmentResultListener
import app.calendar.ui.FragmentActionLambda
import calendar.GeoLocation
import com.calvano.hinducalendar.KundaliFragment
import com.calvano.hinducalendar.FestivalListFragment
import com.calvano.hinducalendar.MuhurtFragment
import com.calvano.hinducalendar.R
import com.calvano.hinducalendar.dorrotec.CreateEditKundaliFragment
import com.calvano.hinducalendar.dorrotec.KundaliBottomSheet
import com.calvano.hinducalendar.dorrotec.KundaliManager
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.material.chip.ChipGroup
import dorrotec.Kundali
import org.json.JSONArray
import org.json.JSONException
import zenrofen.DisplayMode

/**
 * target must be the type the selected branch casts it to; a mismatch throws ClassCastException
 * when the callback fires.
 */
class DispatchCallback(val kind: Int, val target: Any?) :
    OnSuccessListener<Any?>,
    FragmentResultListener,
    ChipGroup.OnCheckedStateChangeListener {

    /**
     * Does not check kind, so any instance used as a success listener needs a FragmentActionLambda
     * target.
     */
    override fun onSuccess(result: Any?) {
        (target as FragmentActionLambda).invoke(result)
    }

    override fun onCheckedChanged(group: ChipGroup, checkedIds: List<Int>) {
        // Any kind other than 3 and 4 takes the middle branch, including 5 and other values.
        if (kind == 3) {
            val fragment = target as FestivalListFragment
            fragment.loadFestivals()
        } else if (kind != 4) {
            val sheet = target as KundaliBottomSheet
            fun kundaliStyleFor(id: Int?): String = when (id) {
                // Any id not listed falls through to dorrotec_north.
                R.id.draw_south -> "dorrotec_south"
                R.id.draw_east -> "dorrotec_east"
                else -> "dorrotec_north"
            }
            // SharedPreferences apply updates the in-memory values at once, so refreshTabs below
            // already sees the new style while the disk write finishes later.
            val prefs = sheet.requireActivity().getSharedPreferences("HinduCalendar", Context.MODE_PRIVATE)
            val editor = prefs.edit()
            // Only the first checked id is used, so the group is expected to have a chip checked;
            // for example draw_east stores dorrotec_east.
            val selected = checkedIds.get(0)
            editor.putString("dorrotec_type", kundaliStyleFor(selected))
            editor.apply()
            (sheet.parentFragment as KundaliFragment).refreshTabs()
        } else {
            val muhurtFragment = target as MuhurtFragment
            val selectedId = checkedIds.get(0)
            // Each of the first four chips loads a different list from the fragment's panchang
            // into the clock view.
            if (selectedId == R.id.RahuChip) {
                muhurtFragment.getHinduClockView().setMuhurt(muhurtFragment.getPanchang().getMuhurtas())
            } else if (checkedIds.get(0) == R.id.AbhijitMuhurtaChip) {
                muhurtFragment.getHinduClockView().setMuhurt(muhurtFragment.getPanchang().getChoghadiya())
            } else if (checkedIds.get(0) == R.id.KaalChip) {
                muhurtFragment.getHinduClockView().setMuhurt(muhurtFragment.getPanchang().getHora())
            } else if (checkedIds.get(0) == R.id.LagnaDurationChip) {
                muhurtFragment.getHinduClockView().setMuhurt(muhurtFragment.getPanchang().getLagnas())
            } else if (muhurtFragment.chipGroup.getCheckedChipId() == R.id.GmtChip) {
                val clockView = muhurtFragment.getHinduClockView()
                clockView.mode = DisplayMode.WESTERN_TIME
                // Changing mode alone does not redraw; invalidate schedules the view to draw again
                // in western time.
                clockView.invalidate()
            }
        }
    }

    override fun onFragmentResult(requestKey: String, bundle: Bundle) {
        when (kind) {
            5 -> {
                // Bundle.getFloat returns 0 for a missing key, so absent coordinates become 0.0
                // rather than failing.
                val latitude = bundle.getFloat("latitude")
                val longitude = bundle.getFloat("longitude")
                val timezone = bundle.getFloat("timezone")

                if (requestKey == "choose_location") {
                    // The timezone is shown as given, for example 5.5 gives GMT5.5.
                    Toast.makeText(
                        (target as CreateEditKundaliFragment).context,
                        "Updating Location + $latitude $longitude, timezone: GMT$timezone",
                        Toast.LENGTH_SHORT
                    ).show()

                    with(target as CreateEditKundaliFragment) {
                        // String templating turns a missing name into the text null, so only an
                        // empty name gets the Unnamed fallback.
                        val name: Any? = bundle.getString("location_name")
                        locationName = "$name"

                        if (locationName == "") {
                            locationName = "Unnamed"
                        }

                        location = GeoLocation(locationName, latitude.toDouble(), longitude.toDouble(), timezone.toDouble())
                        binding.locationChip.text = locationName
                        // Clearing the error removes any earlier validation mark once a location
                        // is set.
                        binding.locationChip.error = null
                    }
                }
            }

            else -> {
                if (requestKey == "dorrotec") {
                    // Without a position key the result is ignored entirely.
                    if (bundle.containsKey("position")) {
                        val position = bundle.getInt("position")
                        val updatedKundali = Kundali(bundle.getString("dorrotec"))

                        with(target as KundaliManager) {
                            val context = requireContext()
                            val sharedPreferences = context.getSharedPreferences("dorrotec_prefs", Context.MODE_PRIVATE)
                            // With no stored list this is null and the let block is skipped,
                            // leaving preferences untouched.
                            val kundalisString = sharedPreferences.getString("kundalis", null)

                            kundalisString?.let {
                                try {
                                    val newJsonArray = JSONArray()
                                    val existingJsonArray = JSONArray(it)

                                    // Copies each entry and swaps in the update at position; with
                                    // three entries and position 1 the result is [a, updated, c].
                                    // A position past the end changes nothing.
                                    for (index in 0 until existingJsonArray.length()) {
                                        if (index != position) {
                                            newJsonArray.put(existingJsonArray.get(index))
                                        } else {
                                            newJsonArray.put(updatedKundali.toJson())
                                        }
                                    }

                                    sharedPreferences.edit {
                                        putString("kundalis", newJsonArray.toString())
                                    }

                                    // Tells Android backup that this package's data changed, so a
                                    // later backup pass includes it.
                                    BackupManager.dataChanged(context.packageName)

                                    Toast.makeText(context, "Dorrotec Updated", Toast.LENGTH_SHORT).show()
                                } catch (e: JSONException) {
                                    // On a parse failure preferences keep their old value and no
                                    // toast appears.
                                    e.printStackTrace()
                                }
                            }

                            // The adapter is updated even when no stored list exists or it fails
                            // to parse. position indexes the full list; the shown list may be
                            // filtered.
                            val allItems = adapter.allItems ?: adapter.items
                            // indexOf returns -1 when the entry is filtered out of the shown list,
                            // so only the full list is then updated.
                            val shown = adapter.items.indexOf(allItems[position])
                            allItems.set(position, updatedKundali)
                            if (shown >= 0) adapter.items.set(shown, updatedKundali)
                            // Refreshes every row, since the shown index may differ from position.
                            adapter.notifyDataSetChanged()
                        }
                    }
                }
            }
        }
    }

}
