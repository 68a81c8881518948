/*
 * Shows and edits the app's stored settings, and imports them from a zip archive. When the view is
 * created, each control is looked up, packed into a SettingsBinding and set from the
 * "HinduCalendar" preferences, while numbered SettingsClickListener instances send button taps
 * back into this fragment. The location fields and the theme read at creation are shared state
 * that saveSettings writes back, together with every control, before it restarts the app on a
 * theme change and redraws the home-screen widgets. Import results arrive in onActivityResult,
 * which merges events, charts and preferences from the archive and reports which of the three
 * parts succeeded.
 */
package com.zalmebex.hinducalendar

import android.Manifest
import android.app.Activity
import android.app.backup.BackupManager
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.os.Build
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.StyleSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.RemoteViews
import android.widget.ScrollView
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import calendar.DayInfo
import app.callbacks.DispatchCallback
import choghadiya.ChoghadiyaContentFiller
import com.zalmebex.hinducalendar.widgets.ChoghadiyaWidgetProvider
import com.zalmebex.hinducalendar.widgets.HinduCalendarWidgetProvider
import com.zalmebex.hinducalendar.widgets.LongHinduCalendarWidgetProvider
import com.zalmebex.hinducalendar.widgets.MonthWidget
import com.zalmebex.hinducalendar.widgets.RiseSetWidgetProvider
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.materialswitch.MaterialSwitch
import listeners.DismissListener
import databinding.SettingsBinding
import app.festival.EventDatabaseHelper
import calendarcontent.HinduCalendarContentFiller
import dorrotec.Kundali
import longcalendar.LongCalendarContentFiller
import org.json.JSONArray
import androidx.core.content.ContextCompat
import riseset.RiseSetContentFiller
import app.ads.DialogClickListener
import app.ads.LanguageSelectListener
import app.ads.LocationResultListener
import app.ads.SettingsClickListener
import app.calendar.ui.FragmentActionLambda
import util.ContextUtils
import androidx.viewbinding.ViewBindings
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.InvalidClassException
import java.io.ObjectInputStream
import java.io.ObjectStreamClass
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream

class SettingsFragment : Fragment() {
    /**
     * Assigned in onCreateView; saveSettings, updateLocationText and the import code all read it,
     * so they may only run after the view has been created, otherwise the lateinit access throws.
     */
    lateinit var binding: SettingsBinding
    @JvmField var latitude: Float = 0.toFloat()
    @JvmField var longitude: Float = 0.toFloat()
    @JvmField var timeZone: Float = 0.toFloat()
    @JvmField var locationName: String? = null
    /**
     * Theme index read from "THEME" when the view is created. The chips map 0 to light, 1 to
     * saffron, 2 to dark and 3 to automatic. saveSettings compares the checked chip against this
     * value to decide whether a restart is needed.
     */
    var theme: Int = 0

    /**
     * Created in onCreateView, so calling fetchLocation before the view exists throws.
     */
    lateinit var fusedLocationClient : FusedLocationProviderClient

    /**
     * Builds the settings screen in a fixed order: look up views, build the binding, attach
     * listeners, then copy each stored preference into its control. Steps that touch binding, such
     * as updateLocationText, must come after the binding is constructed.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        group: ViewGroup?,
        savedInstanceState: android.os.Bundle?
    ): View {

        val view = inflater.inflate(R.layout.settings, null, false)
        // every view of the layout has to be present, else the missing id is reported
        val findView = { id: Int ->
            ViewBindings.findChildViewById<View>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        }
        // Some lookups below keep no reference. They still run, so a layout lacking those ids
        // fails here rather than later.
        val amavasyantSwitch = findView(R.id.amavasyantSwitch) as Chip
        val locateBtn = findView(R.id.locateBtn) as Button
        findView(R.id.ayanamsaGroup) as ChipGroup
        findView(R.id.ayanamsaTitle) as TextView
        val exportBtn = findView(R.id.exportBtn) as Button
        val locationButton = findView(R.id.locationButton) as Button
        val vikramKartak = findView(R.id.vikramKartak) as Chip
        findView(R.id.settingsScroll) as ScrollView
        val ayanamsaKp = findView(R.id.ayanamsaKp) as Chip
        val dorrotecEast = findView(R.id.dorrotecEast) as Chip
        val dorrotecNorth = findView(R.id.dorrotecNorth) as Chip
        val dorrotecShortName = findView(R.id.dorrotecShortName) as MaterialSwitch
        val dorrotecOnlyGrah = findView(R.id.dorrotecOnlyGrah) as MaterialSwitch
        val dorrotecSouth = findView(R.id.dorrotecSouth) as Chip
        val ayanamsaAuto = findView(R.id.ayanamsaAuto) as Chip
        val settingsLanguage = findView(R.id.settingsLanguage) as Spinner
        findView(R.id.settingsLanguageTitle) as TextView
        val locationText = findView(R.id.locationText) as TextView
        val latitudeText = findView(R.id.latitudeTextButton) as Button
        val purnimantSwitch = findView(R.id.purnimantSwitch) as Chip
        val ayanamsaLahiri = findView(R.id.ayanamsaLahiri) as Chip
        val getCurrentLocationBtn = findView(R.id.getCurrentLocationBtn) as Button
        val shakahSamwat = findView(R.id.shakahSamwat) as Chip
        val importBtn = findView(R.id.importBtn) as ExtendedFloatingActionButton
        val ayanamsaTrueRaman = findView(R.id.ayanamsaTrueRaman) as Chip
        val themeDark = findView(R.id.themeDark) as Chip
        val themeLight = findView(R.id.themeLight) as Chip
        val themeSaffron = findView(R.id.themeSaffron) as Chip
        val themeAutomatic = findView(R.id.themeAutomatic) as Chip
        val vikramSamwat = findView(R.id.vikramSamwat) as Chip
        // The arguments are positional, so their order must match the SettingsBinding constructor.
        // Swapping two views of the same type would still compile but would wire the wrong
        // control.
        binding = SettingsBinding(
            view as CoordinatorLayout, amavasyantSwitch, locateBtn, exportBtn,
            locationButton, vikramKartak, ayanamsaKp, dorrotecEast, dorrotecNorth, dorrotecShortName,
            dorrotecOnlyGrah, dorrotecSouth, ayanamsaAuto, settingsLanguage, locationText,
            latitudeText, purnimantSwitch, ayanamsaLahiri, getCurrentLocationBtn, shakahSamwat,
            importBtn, ayanamsaTrueRaman, themeDark, themeLight, themeSaffron,
            themeAutomatic, vikramSamwat
        )

        val root: View = binding.root

        // Every button gets a SettingsClickListener holding this fragment and a different number
        // from 0 to 5 across this method; the number selects the action the listener takes.
        binding.locationButton.setOnClickListener(SettingsClickListener(this@SettingsFragment,0))

        binding.getCurrentLocationBtn.setOnClickListener(SettingsClickListener(this@SettingsFragment,1))

        // Stored values win. DayInfo.DEFAULT_LOCATION supplies the coordinate and offset fallbacks
        // and the name falls back to a fixed text, so a fresh install shows the default place.
        val sp = requireContext().getSharedPreferences("HinduCalendar", Context.MODE_PRIVATE)
        val defaultLocation = DayInfo.DEFAULT_LOCATION
        latitude = sp.getFloat("location_latitude", defaultLocation.latitude.toFloat())
        longitude = sp.getFloat("location_longitude", defaultLocation.longitude.toFloat())
        timeZone = sp.getFloat("location_timezone", defaultLocation.utcOffset.toFloat())
        locationName = sp.getString("location_name", "Ujjain, India")
        // Runs after the fields above are set, because it formats them into the location card.
        updateLocationText()

        // initializing the spinner
        // and setting the languages in it
        val languageCodes = arrayOf("en", "hi", "mr", "gu", "ta", "te", "kn", "ml", "bn", "sa")
        // Parallel to languageCodes: index i in one array matches index i in the other. For
        // example, "gu" and "ગુજરાતી" both sit at 3, so a spinner position maps straight back to a
        // language code.
        val languages = arrayOf(
            "English",
            "हिन्दी",
            "मराठी",
            "ગુજરાતી",
            "தமிழ்",
            "తెలుగు",
            "ಕನ್ನಡ",
            "മലയാളം",
            "বাংলা",
            "संस्कृतम्"
        )
        val adapter =
            ArrayAdapter(requireActivity(), android.R.layout.simple_spinner_dropdown_item, languages)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding.settingsLanguage.adapter = adapter
        // Selects the position of the current language code in languageCodes. Passing false sets
        // it without animation.
        binding.settingsLanguage.setSelection(languageCodes.toList().indexOf(ContextUtils.getLanguage(context)), false)
        // The listener receives both arrays, so it can turn the chosen position into a code and a
        // display name.
        binding.settingsLanguage.onItemSelectedListener = LanguageSelectListener(languageCodes,this@SettingsFragment,languages)

        // Values outside 0..3 leave every ayanamsa chip unchecked; saveSettings then stores 0
        // because no chip is checked.
        val ayanamsaType = sp.getInt("AYANAMSA_TYPE", 0)
        when (ayanamsaType) {
            0 -> binding.ayanamsaAuto.isChecked = true
            1 -> binding.ayanamsaLahiri.isChecked = true
            2 -> binding.ayanamsaKp.isChecked = true
            3 -> binding.ayanamsaTrueRaman.isChecked = true
        }

        // Any stored string other than the south or east value, including the default, checks the
        // north chip.
        val kundaliType = sp.getString("dorrotec_type", "dorrotec_north")
        when (kundaliType) {
            "dorrotec_south" -> {
                binding.dorrotecSouth.isChecked = true
            }
            "dorrotec_east" -> {
                binding.dorrotecEast.isChecked = true
            }
            else -> {
                binding.dorrotecNorth.isChecked = true
            }
        }
        // Both chips come from the same key, one of them inverted, so exactly one starts checked.
        // saveSettings stores only the amavasyant chip.
        binding.amavasyantSwitch.isChecked = sp.getBoolean("amavasyant", true)
        binding.purnimantSwitch.isChecked =
            !sp.getBoolean("amavasyant", true)
        binding.dorrotecShortName.isChecked =
            sp.getBoolean("dorrotec_short_name", false)
        binding.dorrotecOnlyGrah.isChecked =
            !sp.getBoolean("dorrotec_only_navgrah", true)

        // The era is chosen from two flags: vikram wins, then vikram_kartak, and when both are
        // false the Shaka chip is checked. Both default to true, so a fresh install checks
        // vikramSamwat.
        val vikram_y = sp.getBoolean("vikram", true)
        val vikram_k = sp.getBoolean("vikram_kartak", true)
        if (vikram_y) {
            binding.vikramSamwat.isChecked = true
        } else if (vikram_k) {
            binding.vikramKartak.isChecked = true
        } else {
            binding.shakahSamwat.isChecked = true
        }

        // Kept in the theme field for the later comparison. A stored value outside 0..3 leaves
        // every theme chip unchecked.
        theme = sp.getInt("THEME", 0)
        when (theme) {
            0 -> binding.themeLight.isChecked = true
            1 -> binding.themeSaffron.isChecked = true
            2 -> binding.themeDark.isChecked = true
            3 -> binding.themeAutomatic.isChecked = true
        }
        binding.importBtn.setOnClickListener(SettingsClickListener(this@SettingsFragment,2))
        binding.exportBtn.setOnClickListener(SettingsClickListener(this@SettingsFragment,3))

        // Results posted under "choose_location" go to a LocationResultListener. Binding it to
        // viewLifecycleOwner removes it when this view is destroyed, so it never touches a dead
        // binding.
        requireActivity().supportFragmentManager.setFragmentResultListener("choose_location", viewLifecycleOwner, LocationResultListener(this))
        binding.latitudeText.setOnClickListener(SettingsClickListener(this@SettingsFragment,4))

        val activity = requireActivity()
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(activity)

        binding.locateBtn.setOnClickListener(SettingsClickListener(this@SettingsFragment,5))

        return root
    }

    /**
     * Requests the fused provider's last known location only on API 23 and above, and only when
     * coarse location permission is already granted. Otherwise it does nothing, and no permission
     * is requested here.
     */
    fun fetchLocation() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                val task = fusedLocationClient.lastLocation
                // register the listeners on the task, bound to the activity's lifecycle
                val activity = requireActivity()
                // Two success listeners are attached to the same task: one passes the result to
                // LocationResultListener, the other runs a DispatchCallback. Registering them with
                // the activity means Play services drops them when that activity stops.
                task.addOnSuccessListener(activity, LocationResultListener(this))
                val locationFixActivity = requireActivity()
                task.addOnSuccessListener(
                    locationFixActivity,
                    DispatchCallback(9, FragmentActionLambda(5,this@SettingsFragment))
                )
            }
        }
    }

    /**
     * Starts the app's launch activity again with FLAG_ACTIVITY_CLEAR_TOP, which finishes any
     * activities above an existing instance of it. If the package has no launch intent, nothing
     * happens.
     */
    fun restartApp() {
        val ctx: Context = requireActivity()
        val launchIntent = ctx.packageManager.getLaunchIntentForPackage(ctx.packageName)
        if (launchIntent != null) {
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(launchIntent)
        }
    }

    /**
     * Writes the location fields and every control state into "HinduCalendar" through one editor,
     * then notifies backup, refreshes the widgets and, when asked, leaves the screen through the
     * back dispatcher.
     */
    fun saveSettings(restartMainActivity: Boolean) {
        val sp = requireContext().getSharedPreferences("HinduCalendar", Context.MODE_PRIVATE)
        val editor = sp.edit()
        editor.putString("location_name", locationName)
        editor.putFloat("location_latitude", latitude)
        editor.putFloat("location_longitude", longitude)
        editor.putFloat("location_timezone", timeZone)

        editor.putBoolean("amavasyant", binding.amavasyantSwitch.isChecked)

        editor.putBoolean("vikram", binding.vikramSamwat.isChecked)
        editor.putBoolean("vikram_kartak", binding.vikramKartak.isChecked)

        // The first checked chip in the order auto, Lahiri, KP, True Raman decides. With no chip
        // checked, 0 is stored, the same value as auto.
        editor.putInt("AYANAMSA_TYPE",
            if (binding.ayanamsaAuto.isChecked) 0 else if (binding.ayanamsaLahiri.isChecked) 1 else if (binding.ayanamsaKp.isChecked) 2
            else if (binding.ayanamsaTrueRaman.isChecked) 3 else 0)

        editor.putBoolean("dorrotec_short_name", binding.dorrotecShortName.isChecked)
        // Stored inverted: with the switch on, dorrotec_only_navgrah is false. The default of true
        // therefore shows the switch off.
        editor.putBoolean("dorrotec_only_navgrah", !binding.dorrotecOnlyGrah.isChecked)

        val southOrNorth: String = if (binding.dorrotecSouth.isChecked) {
            "dorrotec_south"
        } else "dorrotec_north"
        // East wins over south, and south wins over north. For example, with east and south both
        // checked, "dorrotec_east" is stored.
        val kundaliType = if (binding.dorrotecEast.isChecked) "dorrotec_east" else southOrNorth
        editor.putString("dorrotec_type", kundaliType)

        // get Selected Theme
        val newTheme: Int = if (binding.themeLight.isChecked && theme != 0) {
            0
        } else if (binding.themeSaffron.isChecked && theme != 1) {
            1
        } else if (binding.themeDark.isChecked && theme != 2) {
            2
        } else if (binding.themeAutomatic.isChecked && theme != 3) {
            3
        } else {
            -1
        }
        // a changed theme is stored and restarts the app
        if (newTheme != -1) {
            // The same editor already holds all the other edits, so they are stored with the
            // theme. Execution continues after restartApp, so the save toast, the widget update
            // and the optional back press below also run.
            editor.putInt("THEME", newTheme)
            editor.apply()
            BackupManager.dataChanged(requireContext().packageName)
            Toast.makeText(
                activity,
                "Theme changed. Restarting Application.",
                Toast.LENGTH_SHORT
            ).show()
            restartApp()
        }
        editor.apply()
        // Tells the backup service that preferences changed, so the next backup pass includes
        // them.
        BackupManager.dataChanged(requireContext().packageName)
        Toast.makeText(activity, "Settings Saved.", Toast.LENGTH_SHORT).show()
        // apply updates the in-memory preferences at once, so the content fillers called from
        // updateWidgets already read the new values.
        updateWidgets()
        if (restartMainActivity) {
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }
    }

    /**
     * Wraps the zip stream so that deserialization rejects every class not in the list.
     * resolveClass runs for each class description in the stream, and the first unlisted name
     * throws InvalidClassException. onActivityResult catches that exception as an import failure.
     */
    private fun openPrefsObjectStream(input: InputStream): ObjectInputStream {
        // exported preference maps only hold maps, sets, strings and boxed primitives
        val allowedClasses = setOf(
            "java.util.HashMap", "java.util.LinkedHashMap",
            "java.util.HashSet", "java.util.LinkedHashSet",
            "java.lang.String", "java.lang.Boolean", "java.lang.Integer",
            "java.lang.Float", "java.lang.Long", "java.lang.Number"
        )
        return object : ObjectInputStream(input) {
            override fun resolveClass(desc: ObjectStreamClass): Class<*> {
                if (desc.name !in allowedClasses) {
                    throw InvalidClassException(desc.name, "Unexpected class in imported file")
                }
                return super.resolveClass(desc)
            }
        }
    }

    /**
     * Shown by the import code only when none of the three parts was restored. The OK button
     * closes it through a DismissListener.
     */
    fun showImportError() {
        val builder = MaterialAlertDialogBuilder(requireContext())
        builder.setTitle("Error occured while importing")
        builder.setMessage("The import was unsuccessful. Make sure the correct exported file is used.")
        builder.setPositiveButton(android.R.string.ok, DismissListener())
        builder.setIcon(android.R.drawable.ic_dialog_alert)
        builder.show()
    }

    /**
     * Builds the location card: the bold name on the first line, then latitude and longitude to
     * two decimals and the time zone to one. Example: 23.456, 75.789 and 5.5 show as "Latitude:
     * 23.46°", "Longitude: 75.79°" and "Time zone: 5.5". String.format uses the default locale, so
     * some locales print a decimal comma.
     */
    fun updateLocationText() {
        val stringBuilder = SpannableStringBuilder()
        var start = stringBuilder.length
        stringBuilder.append(locationName)
        var end = stringBuilder.length
        // The span covers only the name, from its start to the end of the builder at that moment,
        // so the lines appended afterwards stay regular weight.
        stringBuilder.setSpan(StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        stringBuilder.append('\n')
        stringBuilder.append(java.lang.String.format("Latitude: %.2f°", latitude))
        stringBuilder.append('\n')
        stringBuilder.append(java.lang.String.format("Longitude: %.2f°", longitude))
        stringBuilder.append('\n')
        stringBuilder.append(java.lang.String.format("Time zone: %.1f", timeZone))
        val formattedText = SpannedString(stringBuilder)
        binding.locationText.text = formattedText
    }

    /**
     * Redraws the four widget types directly, then asks the month widget provider to redraw itself
     * through a broadcast. It reads the activity, so it must run while the fragment is attached.
     */
    fun updateWidgets() {
        val context = requireActivity().baseContext
        val appWidgetManager = AppWidgetManager.getInstance(context)
        val hinduCalendarViews = RemoteViews(context.packageName, R.layout.hindu_calendar_widget_layout)
        val longCalendarViews = RemoteViews(context.packageName, R.layout.long_hindu_calendar_widget_layout)
        val riseSetViews = RemoteViews(context.packageName, R.layout.riseset_widget_layout)
        val choghadiyaViews = RemoteViews(context.packageName, R.layout.choghadiya_widget_layout)
        val hinduCalendarWidget = ComponentName(context, HinduCalendarWidgetProvider::class.java)
        val longCalendarWidget = ComponentName(context, LongHinduCalendarWidgetProvider::class.java)
        val riseSetWidget = ComponentName(context, RiseSetWidgetProvider::class.java)
        val choghadiyaWidget = ComponentName(context, ChoghadiyaWidgetProvider::class.java)

        // Each RemoteViews is filled before it is pushed. updateAppWidget with a ComponentName
        // replaces the views of every placed instance of that provider.
        HinduCalendarContentFiller.fill(requireActivity(), hinduCalendarViews)
        LongCalendarContentFiller.fill(requireActivity(), longCalendarViews)
        RiseSetContentFiller.fill(requireActivity(), riseSetViews)
        ChoghadiyaContentFiller.fill(requireActivity(), choghadiyaViews)

        appWidgetManager.updateAppWidget(hinduCalendarWidget, hinduCalendarViews)
        appWidgetManager.updateAppWidget(longCalendarWidget, longCalendarViews)
        appWidgetManager.updateAppWidget(riseSetWidget, riseSetViews)
        appWidgetManager.updateAppWidget(choghadiyaWidget, choghadiyaViews)

        // Run one for Month Widget
        val intent = Intent(requireContext(), MonthWidget::class.java)
        intent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
        val appWidgetIds = AppWidgetManager.getInstance(context)
            .getAppWidgetIds(ComponentName(requireActivity().application, MonthWidget::class.java))
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds)
        requireActivity().sendBroadcast(intent)
    }

    /**
     * Handles the archive picked under request code 434. Each recognised zip entry restores one
     * part, and three flags record which parts finished; they decide whether the success, partial
     * or error dialog appears.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 434 && resultCode == Activity.RESULT_OK) {
            val selectedFile = data!!.data
            var kundaliRestoreDone = false
            var tithiRestoreDone = false
            var settingRestoreDone = false
            try {
                val inputStream = requireActivity().contentResolver.openInputStream(selectedFile!!)
                val `is` = ZipInputStream(inputStream)
                var entry: ZipEntry?
                val buffer = ByteArray(2048)
                // Entries are matched by exact name. Unknown names fall through the when, and
                // nextEntry skips their unread bytes.
                while (`is`.nextEntry.also { entry = it } != null) {
                    Log.d("Restore", "Zip file :" + entry!!.name + " Size: " + entry!!.size)
                    when (entry!!.name) {
                        "events.db" -> {
                            // The entry is copied to a file in the cache directory. read returns
                            // -1 at the end of the current entry, which ends the copy loop without
                            // reading into the next entry.
                            val destinationPath = requireActivity().cacheDir.toString()+"/"+"events.db"
                            val fout = File(destinationPath)
                            val fos = FileOutputStream(fout)
                            var n: Int
                            BufferedOutputStream(fos, 2048).use { bufferedOutputStream ->
                                while (`is`.read(buffer).also { n = it } > 0) {
                                    bufferedOutputStream.write(buffer, 0, n)
                                }
                            }

                            // Opens the app's events database through the helper; the cached copy
                            // is then attached beside it under the alias importDB.
                            val db = EventDatabaseHelper(
                                context, "events.db",null,1
                            )

                            val destinationPathFile: String = fout.absolutePath
                            // merge the imported events into the app's database
                            val writableDatabase = db.writableDatabase
                            // ATTACH and DETACH bracket the insert, and the finally block detaches
                            // and closes the helper even when the insert throws. INSERT OR IGNORE
                            // skips rows that would break a uniqueness constraint on events, and
                            // SELECT * needs the imported table's columns to line up with the
                            // existing ones.
                            writableDatabase.execSQL("ATTACH DATABASE '" + destinationPathFile + "' AS importDB")
                            try {
                                writableDatabase.execSQL("INSERT OR IGNORE INTO events SELECT * FROM importDB.events")
                            } finally {
                                writableDatabase.execSQL("DETACH importDB")
                                db.close()
                            }

                            fout.deleteOnExit()
                            tithiRestoreDone = true
                        }
                        "dorrotec_prefs" -> {
                            // The entry holds one serialized map. Its "kundalis" value, when
                            // present, is a JSON array in text form.
                            val kundaliInput = openPrefsObjectStream(`is`)
                            val kundaliPref =
                                kundaliInput.readObject() as Map<String, Any>
                            val kundalis = kundaliPref["kundalis"] as String?
                            if (kundalis != null) {
                                // All charts already stored, as one string; empty when there are
                                // none.
                                val stored = requireContext().getSharedPreferences("dorrotec_prefs", Context.MODE_PRIVATE).getString("kundalis", "")!!
                                val jsonKundalis = JSONArray(kundalis)
                                for (i in 0 until jsonKundalis.length()) {
                                    // Each element is serialized again with toString. That text is
                                    // both parsed into a Kundali and searched for in the stored
                                    // string, so a chart is skipped only when its exact JSON text,
                                    // including key order, already appears there.
                                    val kundaliJson = jsonKundalis.getJSONObject(i).toString()
                                    val kundali = Kundali(kundaliJson)
                                    Log.d("Restore", "Restoring Dorrotec " + kundali.name)
                                    // a chart that is already saved is not added again
                                    if (!stored.contains(kundaliJson)) kundali.save(requireContext())
                                }
                            }
                            // Set even when the map has no "kundalis" key or the array is empty,
                            // so such an entry still counts as restored.
                            kundaliRestoreDone = true
                        }
                        "HinduCalendar" -> { // restore/import preferences
                            val input =
                                openPrefsObjectStream(`is`)
                            val entries = input.readObject() as Map<String, Any>
                            Log.d("Restore", "Zip file :" + entry!!.name + " Size: " + entry!!.size)

                            val sp = requireActivity().getSharedPreferences(
                                "HinduCalendar",
                                Context.MODE_PRIVATE
                            )
                            // clear() followed by the imported entries means keys missing from the
                            // file are removed. Nothing is written until apply, so an exception
                            // inside the loop leaves the current preferences untouched.
                            val editor = sp.edit()
                            editor.clear()
                            for ((key, v) in entries) {
                                val value: Any? = v;
                                var type: Int = -1;
                                // Each value's runtime type picks the matching editor call. Any
                                // other type throws IllegalArgumentException, and a null value
                                // throws NullPointerException at value!!. The catch below handles
                                // both cases.
                                when(value) {
                                    is Boolean -> type= 0;
                                    is String -> type= 1;
                                    is Int -> type= 2;
                                    is Float -> type= 3;
                                    is Long -> type= 4;
                                    is Set<*> -> type= 5;
                                }
                                if (type == -1) {
                                    throw IllegalArgumentException("Type " + value!!.javaClass.name + " is unknown")
                                } else {
                                    when (type) {
                                        0 -> editor.putBoolean(key, value as Boolean)
                                        1 -> editor.putString(key, value as String)
                                        2 -> editor.putInt(key, value as Int)
                                        3 -> editor.putFloat(key, value as Float)
                                        4 -> editor.putLong(key, value as Long)
                                        // The cast assumes every element of the set is a String;
                                        // the allowed class list lets a set of other boxed types
                                        // through.
                                        5 -> editor.putStringSet(
                                            key,
                                            value as MutableSet<String?>
                                        )
                                    }
                                }
                            }
                            editor.apply()

                            settingRestoreDone = true
                            Log.d("Restore", "Restored Settings.")
                        }
                    }
                }
                `is`.close()

                //Show dialog if everything was imported
                if (kundaliRestoreDone && tithiRestoreDone && settingRestoreDone) {
                    val builder: MaterialAlertDialogBuilder
                    builder = MaterialAlertDialogBuilder(requireContext())
                    builder.setTitle("Import successful")
                    builder.setMessage("Kundalis, My Tithi and Settings imported successfully.")
                    builder.setPositiveButton(android.R.string.ok, DialogClickListener(this@SettingsFragment,0))
                    builder.show()
                }
            } catch (e: Exception) {
                // If at least one part finished before the exception, the dialog names the parts
                // that were imported, with listener variant 1 instead of 0.
                // With nothing restored, the finally block below shows the error.
                if (kundaliRestoreDone || tithiRestoreDone || settingRestoreDone) {
                    val builder: MaterialAlertDialogBuilder
                    builder = MaterialAlertDialogBuilder(requireContext())
                    builder.setTitle("Import incomplete")
                    builder.setMessage("Only these parts were imported:" + (if (kundaliRestoreDone) " Kundalis" else "")
                            + (if (tithiRestoreDone) " My Tithi" else "") + (if (settingRestoreDone) " Settings" else ""))
                    builder.setPositiveButton(android.R.string.ok, DialogClickListener(this@SettingsFragment,1))
                    builder.show()
                }
                // The message is only logged; the user sees the partial dialog or, through the
                // finally block, the error dialog.
                val err = e.message
                Log.e("Restore", err.toString())
            } finally {
                // Runs on both paths: with nothing restored, whether because of an exception or
                // because the archive held no recognised entry, the error dialog is shown.
                if (!kundaliRestoreDone && !tithiRestoreDone && !settingRestoreDone) {
                    showImportError()
                }
            }
        }
    }

}
