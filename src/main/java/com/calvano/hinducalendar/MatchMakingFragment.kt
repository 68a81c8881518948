/*
 * Lets the user pick two birth records and shows them side by side in a WebView, followed by an
 * ashtakoot compatibility table scored out of 36 once both records are set. onCreateView inflates
 * the layout, gives each pick button a listener, and loads an empty page built from headHtml.
 * renderResults reads the public firstPerson and secondPerson fields. It also uses rootView,
 * webView and headHtml, which onCreateView assigns, so it must only run after the view exists. For
 * each person it converts the birth time to a day number, finds the moon's longitude, and derives
 * a nakshatra and rashi. It then scores eight kootas from lookup tables and rebuilds the whole
 * page.
 */
package com.calvano.hinducalendar

import androidx.fragment.app.Fragment
import calendar.AstroMath
import calendar.GregorianDate
import calendar.NakshatraTable
import com.zalmebex.hinducalendar.MainActivity
import com.zalmebex.hinducalendar.R
import dorrotec.Kundali
import android.text.TextUtils
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import app.calendar.ui.MatchMakingPickClickListener
import util.AppUtils
import java.text.DateFormat
import java.util.Calendar

class MatchMakingFragment : Fragment() {
    @JvmField
    var firstPerson: Kundali? = null
    @JvmField
    var secondPerson: Kundali? = null
    private lateinit var webView: WebView
    /**
     * Assigned in onCreateView and used as the prefix of every page this fragment loads. It ends
     * inside an open body tag, so callers must append content and close the document.
     */
    private var headHtml: String? = null
    private lateinit var rootView: View
    /**
     * Both formats use the device's default locale and styles, so dates and times follow the
     * user's settings.
     */
    private val dateFormat: DateFormat = DateFormat.getDateInstance()
    private val timeFormat: DateFormat = DateFormat.getTimeInstance()

    /**
     * Encodes the text form of any value for safe insertion into the page. Because Kotlin's
     * toString on null gives the text "null", a null name would show as that word.
     */
    private fun escapeHtml(text: Any?): String = TextUtils.htmlEncode(text.toString())
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val v = inflater.inflate(R.layout.match_making_fragment, container, false).also {
            rootView = it
        }
        
        // The !! makes inflation fail immediately if the layout lacks this id.
        val firstPersonButton = v.findViewById<View>(R.id.firstPersonButton)!!
        // Both buttons use the same listener class and are told apart only by the 0 or 1 passed
        // along with this fragment.
        firstPersonButton.setOnClickListener(MatchMakingPickClickListener(this, 0))
        val secondPersonButton = v.findViewById<View>(R.id.secondPersonButton)!!
        secondPersonButton.setOnClickListener(MatchMakingPickClickListener(this, 1))

        webView = v.findViewById<WebView>(R.id.matchmakingResultWeb)!!.also{
            AppUtils.setupWebView(it)
            // The app stylesheet is inlined so that page classes such as border, pointvalue,
            // auspicious and inauspicious resolve without loading any external file.
            headHtml = "<!DOCTYPE html><html><head>" +
                    "<style type=\"text/css\">" + AppUtils.getAppCSS(requireActivity()) + "</style>"+
                    "</head><body>"
            // Shows an empty body until renderResults replaces the page with a filled-in one.
            it.loadDataWithBaseURL("app://panchang", headHtml + "</body></html>", "text/html", "UTF-8", null)
            it.reload()
        }
        return v
    }

    /**
     * Builds the page from whichever people are set. The score table appears only when both are
     * set, and the page is replaced wholesale rather than patched.
     */
    fun renderResults() {
        // A lone space keeps the cell non-empty when no person is chosen yet.
        var firstPersonString = " "
        // Besides building the text, this block swaps the button's drawables to an edit icon on
        // the left and a checked box on the right.
        if(firstPerson != null) {
            firstPersonString = ""
            // Name and location are escaped because they are free text. The date, time and
            // coordinates come from formatters, and String.format uses the default locale, so
            // 12.345 may print as 12,35.
            firstPersonString += "<b>" + escapeHtml(firstPerson!!.name) + "</b>"
            firstPersonString += "<br>"
            firstPersonString += dateFormat.format(firstPerson!!.timeOfBirth.time)
            firstPersonString += "<br>"
            firstPersonString += timeFormat.format(firstPerson!!.timeOfBirth.time)
            firstPersonString += "<br>" + escapeHtml(firstPerson!!.locationName)
            firstPersonString += "<br><small style='font-size:0.6em'> Lat: " + String.format("%.2f", firstPerson!!.latitude) + " Long: " +
                    String.format("%.2f", firstPerson!!.longitude) + "</small>"
            (rootView.findViewById<View>(R.id.firstPersonButton) as Button)
                .setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.ic_action_edit, null),null,
                resources.getDrawable(android.R.drawable.checkbox_on_background, null),null)
            
        }
        // Mirrors the first person's block for the second person and the second button.
        var secondPersonString = " "
        if(secondPerson != null) {
            secondPersonString = ""
            secondPersonString += "<b>" + escapeHtml(secondPerson!!.name) + "</b>"
            secondPersonString += "<br>"
            secondPersonString += dateFormat.format(secondPerson!!.timeOfBirth.time)
            secondPersonString += "<br>"
            secondPersonString += timeFormat.format(secondPerson!!.timeOfBirth.time)
            secondPersonString += "<br>" + escapeHtml(secondPerson!!.locationName)
            secondPersonString += "<br><small style='font-size:0.6em'> Lat: " + String.format("%.2f", secondPerson!!.latitude) + " Long: " +
                    String.format("%.2f", secondPerson!!.longitude) + "</small>"
            (rootView.findViewById<View>(R.id.secondPersonButton) as Button)
                .setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.ic_action_edit, null),null,
                resources.getDrawable(android.R.drawable.checkbox_on_background, null),null)
        }
        // Stays empty unless both people are present, so the page then shows only the two summary
        // cells.
        var tablePart = ""
        // The cast requires the host activity to be MainActivity, otherwise this throws.
        if(secondPerson != null && firstPerson != null) {
            (requireActivity() as MainActivity).showAd()
            val person1 = firstPerson!!
            val person2 = secondPerson!!
            //calculate ashtakoot points between two persons
            val timezone1 = person1.timezone
            val timeOfBirth1 = person1.timeOfBirth
            // Calendar months are zero-based, hence the +1 before GregorianDate builds the day
            // number.
            var jd = GregorianDate(timeOfBirth1[Calendar.YEAR],
                    timeOfBirth1[Calendar.MONTH] + 1, timeOfBirth1[Calendar.DAY_OF_MONTH]).dayNumber().toDouble()
            // Minutes become a fraction of an hour: 14:30 gives 30/60 + 14 = 14.5.
            val hour = timeOfBirth1[Calendar.MINUTE]/60f + timeOfBirth1[Calendar.HOUR_OF_DAY]
            // Subtracts the zone offset, given in hours, before adding the time as a day fraction.
            // At 14:30 with offset 5.5, this adds 14.5/24 − 5.5/24 = 0.375 day.
            jd = jd + hour/24 - timezone1/24.0
            // Adds the correction for this instant to the moon's longitude and wraps the sum into
            // 0..360 degrees.
            var longitude = AppUtils.longitudeCorrection(jd)
            var moonLongitude = AstroMath.moonLongitude(jd)
            longitude += moonLongitude
            longitude = AstroMath.mod(longitude, 360.0)
            // Truncation splits the circle into 27 nakshatras and 12 rashis. For example, 100°
            // gives nakshatra 7 (from 7.5) and rashi 3 (from 3.33). The rashi keeps its unrounded
            // fraction for the Vasya lookup.
            var nakshatra1 = (longitude * 27.0 / 360.0).toInt()
            val rashiFraction1 = longitude * 12.0 / 360.0
            val rashi1 = rashiFraction1.toInt()

            val timeOfBirth2 = person2.timeOfBirth
            val timezone2 = person2.timezone
            // Same conversion for the second person, with the day fraction added in one
            // expression.
            jd = GregorianDate(timeOfBirth2[Calendar.YEAR],
                    timeOfBirth2[Calendar.MONTH] + 1, timeOfBirth2[Calendar.DAY_OF_MONTH]).dayNumber().toDouble()
            jd = jd + (timeOfBirth2[Calendar.MINUTE] / 60f +
                    timeOfBirth2[Calendar.HOUR_OF_DAY]) / 24f - timezone2 / 24.0

            longitude = AppUtils.longitudeCorrection(jd)
            moonLongitude = AstroMath.moonLongitude(jd)
            longitude += moonLongitude
            longitude = AstroMath.mod(longitude, 360.0)
            var nakshatra2 = (27.0 * longitude / 360.0).toInt()
            val rashiFraction2 = longitude * 12.0 / 360.0
            val rashi2 = rashiFraction2.toInt()

            // Sums the eight koota maxima 1+2+3+4+5+6+7+8 = 36, the denominator shown in the
            // heading.
            var AshtakootPoints = 0.0
            var Table = ("<table class='border' width='100%'>")

            Table=Table+"<tr style='font-weight:bold'><td>" + resources.getString(R.string.Koota) +
                    "</td><td>" + resources.getString(R.string.Bride) +
                    "</td><td>" + resources.getString(R.string.Groom) +
                    "</td><td>" + resources.getString(R.string.Points) +
                    "</td></tr>"

            // Varna names are indexed by the varna value itself, so the names array must cover
            // every value NakshatraTable.varna returns.
            val KootNames = resources.getStringArray(R.array.kootnames_varna)

            // Scores 1 only when the bride's varna value is less than or equal to the groom's;
            // otherwise it scores 0.
            val VarnaPoint = if (NakshatraTable.varna(rashi1) <=
                NakshatraTable.varna(rashi2)) 1 else 0
            AshtakootPoints += VarnaPoint
            Table=Table+"<tr><td>" + resources.getString(R.string.Varna) +
                    "</td><td>" + KootNames[NakshatraTable.varna(rashi1)] +
                    "</td><td>" + KootNames[NakshatraTable.varna(rashi2)] +
                    "</td><td><span class='pointvalue'>"+ VarnaPoint +
                    "</span> / 1</td></tr>"

            // The 5 by 5 table takes the groom's vasya as the row and the bride's as the column.
            // The diagonal is 2, and the table is not symmetric, so swapping the indices changes
            // the score.
            val VasyaPoints = arrayOf(doubleArrayOf(2.0, 0.0, 0.0, 0.5, 0.0), doubleArrayOf(1.0, 2.0, 1.0, 0.5, 1.0), doubleArrayOf(0.5, 1.0, 2.0, 1.0, 1.0), doubleArrayOf(0.0, 0.0, 0.0, 2.0, 0.0), doubleArrayOf(1.0, 1.0, 1.0, 0.0, 2.0))
            // The vasya lookup receives both the whole rashi and its fractional value.
            val VasyaFemaleIndex = NakshatraTable.vasya(rashi1, rashiFraction1)
            val VasyaMaleIndex = NakshatraTable.vasya(rashi2, rashiFraction2)
            val Vasya_Point = VasyaPoints[VasyaMaleIndex][VasyaFemaleIndex]

            AshtakootPoints += Vasya_Point
            val KootNames_Vasya = resources.getStringArray(R.array.kootnames_vasya)

            Table=Table+"<tr><td>" + resources.getString(R.string.Vasya) +
                    "</td><td>" + KootNames_Vasya[VasyaFemaleIndex] +
                    "</td><td>" + KootNames_Vasya[VasyaMaleIndex] +
                    "</td><td><span class='pointvalue'>"+ Vasya_Point +
                    "</span> / 2</td></tr>"

            // 1.5 points for each direction whose count falls on an even tara
            var TaraPoint = 0.0
            // Counts the tara from the bride's nakshatra to the groom's, counting her own as 1.
            // Both indices are 0..26, so adding 27 keeps the difference non-negative before the
            // modulo. For example, bride 5 and groom 2 give (2+27-5)%9+1 = 7, an odd count worth
            // nothing. Each direction earns 0 or 1.5, so the total is 0, 1.5 or 3.
            val TaraCount1 = (nakshatra2 + 27 - nakshatra1) % 9 + 1
            if (TaraCount1 != 1 && TaraCount1 != 3 && TaraCount1 != 5 && TaraCount1 != 7) {
                TaraPoint = 1.5
            }
            // The same count taken in the other direction. With the numbers above it is
            // (5+27-2)%9+1 = 4, which is even and adds 1.5.
            val TaraCount2 = (nakshatra1 + 27 - nakshatra2) % 9 + 1
            if (TaraCount2 != 1 && TaraCount2 != 3 && TaraCount2 != 5 && TaraCount2 != 7) {
                TaraPoint += 1.5
            }
            AshtakootPoints += TaraPoint

            val KootNames_Tara = resources.getStringArray(R.array.kootnames_tara)

            // The names column shows each nakshatra modulo 9, while the points come from the two
            // directional counts above.
            Table=Table+"<tr><td>" + resources.getString(R.string.Tara) +
                    "</td><td>" + KootNames_Tara[nakshatra1 % 9] +
                    "</td><td>" + KootNames_Tara[nakshatra2 % 9] +
                    "</td><td><span class='pointvalue'>"+ TaraPoint +
                    "</span> / 3</td></tr>"

            // The 14 by 14 table gives 4 on the diagonal; the groom's group selects the row and
            // the bride's the column. yoniGroup must therefore return 0..13.
            val YoniPoints = arrayOf(intArrayOf(4, 2, 3, 2, 2, 3, 3, 2, 0, 1, 3, 2, 2, 1), intArrayOf(2, 4, 3, 2, 2, 3, 2, 3, 3, 1, 3, 2, 2, 0), intArrayOf(3, 3, 4, 2, 2, 3, 2, 3, 3, 1, 3, 0, 2, 1), intArrayOf(2, 2, 2, 4, 2, 1, 1, 2, 2, 2, 2, 1, 0, 2), intArrayOf(2, 2, 2, 2, 4, 1, 1, 2, 2, 2, 0, 2, 2, 2), intArrayOf(3, 3, 3, 1, 1, 4, 0, 3, 3, 2, 3, 2, 2, 2), intArrayOf(3, 2, 2, 1, 1, 0, 4, 3, 3, 2, 3, 2, 1, 2), intArrayOf(2, 3, 3, 2, 2, 3, 3, 4, 3, 0, 3, 2, 2, 1), intArrayOf(0, 3, 3, 2, 2, 3, 3, 3, 4, 1, 3, 2, 2, 1), intArrayOf(1, 1, 1, 2, 2, 2, 2, 0, 1, 4, 1, 2, 2, 3), intArrayOf(3, 3, 3, 2, 0, 3, 3, 3, 3, 1, 4, 2, 2, 1), intArrayOf(2, 2, 0, 1, 2, 2, 2, 2, 2, 2, 2, 4, 2, 2), intArrayOf(2, 2, 2, 0, 2, 2, 1, 2, 2, 2, 2, 2, 4, 2), intArrayOf(1, 0, 1, 2, 2, 2, 2, 1, 1, 3, 1, 2, 2, 4))

            // The raw yoni index selects the display name, and only its group is used for scoring.
            val YoniIndex1 = NakshatraTable.yoni(nakshatra1)
            val YoniIndex2 = NakshatraTable.yoni(nakshatra2)

            val Yoni = YoniPoints[NakshatraTable.yoniGroup(YoniIndex2)][NakshatraTable.yoniGroup(YoniIndex1)]

            AshtakootPoints += Yoni

            val KootNames_Yoni = resources.getStringArray(R.array.kootnames_yoni)

            Table=Table+"<tr><td>" + resources.getString(R.string.Yoni) +
                    "</td><td>" + KootNames_Yoni[YoniIndex1] +
                    "</td><td>" + KootNames_Yoni[YoniIndex2] +
                    "</td><td><span class='pointvalue'>"+ Yoni +
                    "</span> / 4</td></tr>"

            // Friendship table of 7 by 7, with the groom's index as the row, so lord indices must
            // fall in 0..6 after remapping.
            val MaitriPoints = arrayOf(doubleArrayOf(5.0, 5.0, 5.0, 4.0, 5.0, 0.0, 0.0), doubleArrayOf(5.0, 5.0, 4.0, 1.0, 4.0, 0.5, 0.5), doubleArrayOf(5.0, 4.0, 5.0, 0.5, 5.0, 3.0, 0.5), doubleArrayOf(4.0, 1.0, 0.5, 5.0, 0.5, 5.0, 4.0), doubleArrayOf(5.0, 4.0, 5.0, 0.5, 5.0, 0.5, 3.0), doubleArrayOf(0.0, 0.5, 3.0, 5.0, 0.5, 5.0, 5.0), doubleArrayOf(0.0, 0.5, 0.5, 4.0, 3.0, 5.0, 5.0))
            val RashiLord1 = NakshatraTable.rashiLord(rashi1)
            val RashiLord2 = NakshatraTable.rashiLord(rashi2)
            // lords 2..5 are reordered to the order of the friendship table
            val MaitriIndex1 = when (RashiLord1) { 2 -> 3; 3 -> 5; 4 -> 2; 5 -> 4; else -> RashiLord1 }
            val MaitriIndex2 = when (RashiLord2) { 2 -> 3; 3 -> 5; 4 -> 2; 5 -> 4; else -> RashiLord2 }
            val Maitri = MaitriPoints[MaitriIndex2][MaitriIndex1]

            AshtakootPoints += Maitri

            val KootNames_Maitri = resources.getStringArray(R.array.planet_names)

            Table=Table+"<tr><td>" + resources.getString(R.string.Graha_Maitri) +
                    "</td><td>" + KootNames_Maitri[RashiLord1] +
                    "</td><td>" + KootNames_Maitri[RashiLord2] +
                    "</td><td><span class='pointvalue'>"+ Maitri +
                    "</span> / 5</td></tr>"

            val gana1 = NakshatraTable.gana(nakshatra1)
            val gana2 = NakshatraTable.gana(nakshatra2)
            // Equal ganas score 6, and bride 0 with groom 1 also scores 6. Bride 1 with groom 0
            // scores 5, bride 2 with groom 0 scores 1, and every other pairing scores 0.
            val GanaPoint = when (gana1) {
                0 -> if (gana2 != 0 && gana2 != 1) 0 else 6
                1 -> if (gana2 == 0) 5 else if (gana2 != 1) 0 else 6
                2 -> if (gana2 == 0) 1 else if (gana2 == 1) 0 else 6
                else -> -1
            }

            AshtakootPoints += GanaPoint
            val KootNames_Gana = resources.getStringArray(R.array.kootnames_gana)

            Table=Table+"<tr><td>" + resources.getString(R.string.Gana) +
                    "</td><td>" + KootNames_Gana[gana1] +
                    "</td><td>" + KootNames_Gana[gana2] +
                    "</td><td><span class='pointvalue'>"+ GanaPoint +
                    "</span> / 6</td></tr>"

            // Uses the absolute rashi distance, so the order of the two people does not matter.
            // For example, rashis 1 and 8 differ by 7 and score 0, while 2 and 5 differ by 3 and
            // score 7. With both rashis in 0..11, the else branch cannot be reached.
            val BhakootPoint = when (Math.abs(rashi1 - rashi2)) {
                0, 2, 3, 6, 9, 10 -> 7
                1, 4, 5, 7, 8, 11 -> 0
                else -> -1
            }
            AshtakootPoints += BhakootPoint

            val KootNames_Bhakoot = resources.getStringArray(R.array.rasiNames)

            Table=Table+"<tr><td>" + resources.getString(R.string.Bhakoot) +
                    "</td><td>" + KootNames_Bhakoot[rashi1] +
                    "</td><td>" + KootNames_Bhakoot[rashi2] +
                    "</td><td><span class='pointvalue'>"+ BhakootPoint +
                    "</span> / 7</td></tr>"

            // Scores 8 unless both nakshatras share a nadi, in which case it scores 0.
            var NadiPoint = 8
            if (NakshatraTable.nadi(nakshatra1) == NakshatraTable.nadi(nakshatra2)) NadiPoint = 0
            AshtakootPoints += NadiPoint

            val KootNames_Nadi = resources.getStringArray(R.array.kootnames_nadi)

            Table=Table+"<tr><td>" + resources.getString(R.string.Nadi) +
                    "</td><td>" + KootNames_Nadi[NakshatraTable.nadi(nakshatra1)] +
                    "</td><td>" + KootNames_Nadi[NakshatraTable.nadi(nakshatra2)] +
                    "</td><td><span class='pointvalue'>"+ NadiPoint +
                    "</span> / 8</td></tr>"
            // Closes the score table before it is placed under the heading.
            Table +="</table>";

            tablePart = ""
            // A total below 12 gets the inauspicious class, 12 up to below 24 is plain, and 24 or
            // more gets the auspicious class. Since the total is a Double it prints with a
            // decimal, such as 25.5.
            tablePart += if (AshtakootPoints < 12) {
                "<h2 style='text-align:center'>" + resources.getString(R.string.Marriage_Dosh) +
                        " <font class='inauspicious'> " + AshtakootPoints + "</font> / 36</h2>" + Table
            } else if (AshtakootPoints < 24) {
                "<h2 style='text-align:center'>" + resources.getString(R.string.Marriage_Dosh) +
                        " " + AshtakootPoints + " / 36</h2>" + Table
            } else {
                "<h2 style='text-align:center'>" + resources.getString(R.string.Marriage_Dosh) +
                        " <font class='auspicious'> " + AshtakootPoints + "</font> / 36</h2>" + Table
            }
        }
        // Reloads the whole document on every call, with the head, two summary cells, and any
        // score table, so no earlier result remains.
        webView.loadDataWithBaseURL("app://panchang",headHtml +
                                "<table class='border' width='100%' style='table-layout:fixed;'><tr>"+
                                 "<td  style='padding:16px;'> "+ firstPersonString+ "</td>"+
                                "<td style='padding:16px;'> "+ secondPersonString+ "</td></tr></table>"+
                                tablePart + "</body></html>", "text/html", "UTF-8", null)
    }
}
