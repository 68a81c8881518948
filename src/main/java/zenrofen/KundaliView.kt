/*
 * Renders a rasi chart on a canvas in one of four layouts chosen by the chartStyle string: a
 * diamond layout (the default), concentric rings of names and ticks, a square ring of twelve
 * cells, and a 3×3 grid. onMeasure sizes the view and rebuilds rect and arcPath, which only the
 * ring layout draws with. onDraw reads houseTexts, firstSign and selectedHouses and places labels
 * through houseX, houseY, fixedCellX, fixedCellY and signLabel. Every position is an integer
 * fraction of the measured width and height. The paints are changed while drawing, so their state
 * carries into the next frame.
 */
package zenrofen

import util.AppUtils
import calendar.DayInfo
import com.calvano.hinducalendar.R
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.view.View

/**
 * Draws a rasi chart in one of four styles chosen by chartStyle. houseTexts needs at least 12
 * entries, and rect, arcPath and both paints must be set before the first measure or draw.
 */
class KundaliView(context: Context) : View(context) {

    /**
     * Replaced on every measure pass by a square centred on the origin. The ring layout draws its
     * circles in it and uses its width as the radius for the rasi names.
     */
    lateinit var rect: RectF
    /**
     * Rebuilt in onMeasure as a full circle inside rect; the ring layout writes the nakshatra
     * names along it.
     */
    lateinit var arcPath: Path
    /**
     * Shared by all layouts and changed inside onDraw. The diamond and grid layouts set its colour
     * and size, and the ring layout sets only its size.
     */
    lateinit var textPaint: Paint
    /**
     * Used for every line and circle and never changed by this class.
     */
    lateinit var linePaint: Paint
    /**
     * Only indices 0 to 11 are read. An entry of 16 or more characters may be split onto two lines
     * at a space.
     */
    lateinit var houseTexts: Array<String>
    lateinit var extraLabels: Array<String>
    @JvmField
    var chartStyle: String? = null
    /**
     * Values 1 to 12 keep both index mappings in range. With 1 the shift is zero, so index i goes
     * to cell i.
     */
    @JvmField
    var firstSign = 0
    /**
     * Only element 0 is read, and only by the square-ring layout, which therefore needs at least
     * one element.
     */
    lateinit var selectedHouses: IntArray

    /**
     * Cell x for the east style. Any index outside 0..11 gives 0.
     */
    fun fixedCellX(index: Int): Int = when (index) {
        // With width 800, index 0 gives 400, index 1 gives 200, index 2 gives 100 and index 8
        // gives 700: the centre column holds 0 and 6, and the other indices fill mirrored columns
        // on the left and right.
        0, 6 -> this.width / 2
        1, 3, 5 -> this.width / 4
        // Integer division truncates, so with width 100 this gives 12, not 12.5.
        2, 4 -> this.width / 8
        // These cells sit at 25/32 of the width, while houseX uses 3/4 for the same indices.
        7, 9, 11 -> (this.width * 25) / 32
        8, 10 -> (this.width * 7) / 8
        else -> 0
    }

    /**
     * Cell y for the east style. Any index outside 0..11 gives 0.
     */
    fun fixedCellY(index: Int): Int = when (index) {
        // With height 800, index 1 gives 2400 / 32 = 75, index 3 gives 400 and index 5 gives 700.
        0, 2, 10 -> this.height / 4
        1, 11 -> (this.height * 3) / 32
        3, 9 -> this.height / 2
        4, 6, 8 -> (this.height * 3) / 4
        5, 7 -> (this.height * 7) / 8
        else -> 0
    }

    // Cell position of an entry after shifting the chart so that it starts at firstSign
    fun houseX(index: Int, isNorth: Boolean): Int {
        // Shifts index back by firstSign - 1, so with firstSign 3, index 0 maps to (0 + 12 - 2) %
        // 12 = 10. Kotlin % keeps the sign, so firstSign above 13 can give a negative value, which
        // falls to the else branch and position 0.
        val mappedIndex = (index + 12 - (this.firstSign - 1)) % 12
        // isNorth picks the diamond layout's columns or the square ring's, and both branches use
        // the same mappedIndex. With width 800 and firstSign 1, index 7 lands at x 600 in the
        // north branch and at x 300 in the south branch.
        return if (isNorth) {
            when (mappedIndex) {
                0, 6 -> this.width / 2
                1, 3, 5 -> this.width / 4
                2, 4 -> this.width / 8
                7, 9, 11 -> (this.width * 3) / 4
                8, 10 -> (this.width * 7) / 8
                else -> 0
            }
        } else {
            // South style: columns are eighths of the width, so indices 2 to 5 share the right
            // column and 8 to 11 the left.
            when (mappedIndex) {
                0, 7 -> (this.width * 3) / 8
                1, 6 -> (this.width * 5) / 8
                2, 3, 4, 5 -> (this.width * 7) / 8
                8, 9, 10, 11 -> this.width / 8
                else -> 0
            }
        }
    }

    /**
     * Repeats houseX's index shift so that an entry's x and y always name the same cell; the two
     * formulas have to change together.
     */
    fun houseY(index: Int, isNorth: Boolean): Int {
        val mappedIndex = (index + 12 - (this.firstSign - 1)) % 12
        // With height 800 and firstSign 1, north index 1 gives 50 and index 5 gives 750, while
        // south index 3 gives 300 and index 8 gives 700.
        return if (isNorth) {
            when (mappedIndex) {
                0, 2, 10 -> this.height / 4
                1, 11 -> this.height / 16
                3, 9 -> this.height / 2
                4, 6, 8 -> (this.height * 3) / 4
                5, 7 -> (this.height * 15) / 16
                else -> 0
            }
        } else {
            when (mappedIndex) {
                0, 1, 2, 11 -> this.height / 8
                3, 10 -> (this.height * 3) / 8
                4, 9 -> (this.height * 5) / 8
                5, 6, 7, 8 -> (this.height * 7) / 8
                else -> 0
            }
        }
    }

    // Sign number followed by the first three letters of its name
    fun signLabel(index: Int): String {
        // With firstSign 3, index 1 gives sign 3 and SIGN_NAMES[2]. Index 12 with firstSign 1
        // gives 0, which becomes 12 and SIGN_NAMES[11]. A negative sum would index out of bounds,
        // so firstSign - 1 + index must not go below zero.
        var sign = (this.firstSign - 1 + index) % 12
        if (sign == 0) {
            sign = 12
        }
        val zodiacIndex = if (sign == 0) 11 else sign - 1
        // Throws if a sign name is shorter than three characters.
        val name = DayInfo.SIGN_NAMES[zodiacIndex].substring(0, 3)
        return "$sign $name"
    }

    /**
     * Each frame takes exactly one branch by chartStyle and then asks for the next frame. Each
     * branch reads only the fields its layout needs.
     */
    public override fun onDraw(canvas: Canvas) {
        // North style, also drawn when the style is null or unknown
        if (this.chartStyle != "dorrotec_chakra" && this.chartStyle != "dorrotec_south" && this.chartStyle != "dorrotec_east") {
            // Shrinks the drawing to 95% about the centre, leaving a 2.5% margin on each side for
            // the border lines.
            canvas.scale(0.95f, 0.95f, this.width / 2.0f, this.height / 2.0f)
            // The two full diagonals come first, then the four border edges, then four lines
            // joining the edge midpoints into a diamond. Together they cut the square into twelve
            // houses: each quarter triangle splits into two corner triangles and one inner
            // quadrilateral.
            canvas.drawLine(0.0f, 0.0f, this.width.toFloat(), this.height.toFloat(), this.linePaint)
            canvas.drawLine(this.width.toFloat(), 0.0f, 0.0f, this.height.toFloat(), this.linePaint)
            canvas.drawLine(0.0f, 0.0f, 0.0f, this.height.toFloat(), this.linePaint)
            canvas.drawLine(0.0f, this.height.toFloat(), this.width.toFloat(), this.height.toFloat(), this.linePaint)
            canvas.drawLine(this.width.toFloat(), this.height.toFloat(), this.width.toFloat(), 0.0f, this.linePaint)
            canvas.drawLine(this.width.toFloat(), 0.0f, 0.0f, 0.0f, this.linePaint)
            canvas.drawLine(this.width / 2.0f, 0.0f, this.width.toFloat(), this.height / 2.0f, this.linePaint)
            canvas.drawLine(this.width.toFloat(), this.height / 2.0f, this.width / 2.0f, this.height.toFloat(), this.linePaint)
            canvas.drawLine(this.width / 2.0f, this.height.toFloat(), 0.0f, this.height / 2.0f, this.linePaint)
            canvas.drawLine(0.0f, this.height / 2.0f, this.width / 2.0f, 0.0f, this.linePaint)
            // Sign labels get their own colour attribute and dimension. The paint is set again to
            // the planet colour and size before the house texts are drawn.
            this.textPaint.color = AppUtils.resolveColor(this.context, R.attr.KDTextRASI)
            this.textPaint.textSize = resources.getDimension(R.dimen.KDASI)
            // Sign labels sit at fixed spots and start from firstSign, while house texts are
            // placed by houseX and houseY.
            canvas.drawText(signLabel(1), this.width / 2.0f, this.height / 8.0f, this.textPaint)
            canvas.drawText(signLabel(2), this.width / 4.0f, this.height / 8.0f, this.textPaint)
            canvas.drawText(signLabel(3), this.width / 16.0f, this.height / 8.0f, this.textPaint)
            canvas.drawText(signLabel(4), this.width / 4.0f, this.height / 3.0f, this.textPaint)
            // (height * 5) multiplies in Int before the float division, so with height 800 this
            // label's baseline is at 500.0.
            canvas.drawText(signLabel(5), this.width / 16.0f, (this.height * 5) / 8.toFloat(), this.textPaint)
            canvas.drawText(signLabel(6), this.width / 4.0f, (this.height * 7) / 8.toFloat(), this.textPaint)
            canvas.drawText(signLabel(7), this.width / 2.0f, (this.height * 5) / 8.toFloat(), this.textPaint)
            canvas.drawText(signLabel(8), (this.width * 3) / 4.toFloat(), (this.height * 7) / 8.toFloat(), this.textPaint)
            canvas.drawText(signLabel(9), (this.width * 15) / 16.toFloat(), (this.height * 5) / 8.toFloat(), this.textPaint)
            canvas.drawText(signLabel(10), (this.width * 3) / 4.toFloat(), this.height / 3.0f, this.textPaint)
            canvas.drawText(signLabel(11), (this.width * 15) / 16.toFloat(), this.height / 8.0f, this.textPaint)
            canvas.drawText(signLabel(12), (this.width * 3) / 4.toFloat(), this.height / 8.0f, this.textPaint)
            this.textPaint.color = AppUtils.resolveColor(this.context, R.attr.KDTextPlnts)
            this.textPaint.textSize = resources.getDimension(R.dimen.EXIZseze)
            // Each entry is placed through houseX and houseY with isNorth true, so firstSign turns
            // the texts around the diamond while the sign labels keep their spots.
            for (i in 0 until 12) {
              if (this.houseTexts[i].length < 16) {
                canvas.drawText(this.houseTexts[i], houseX(i, true).toFloat(), houseY(i, true).toFloat(), this.textPaint)
              } else {
                // Long texts are split at a space within their first 16 characters
                val endIndex = this.houseTexts[i].substring(0, 16).lastIndexOf(" ")
                // endIndex -1 (no space) or 0 (space first) keeps the whole text on one line
                // however long it is. "Sun Moon Mars Jupiter" has its last space in the first 16
                // characters at 13, so it splits into "Sun Moon Mars" and " Jupiter".
                if (endIndex > 0) {
                  val text = this.houseTexts[i].substring(0, endIndex)
                  canvas.drawText(text, houseX(i, true).toFloat(), houseY(i, true).toFloat(), this.textPaint)
                  // The rest keeps its leading space and is never split again, even when it is
                  // longer than 16 characters.
                  val rest = this.houseTexts[i].substring(endIndex)
                  // Android reports ascent as negative, so the offset is 1.25 × (descent -
                  // ascent), a line and a quarter below, truncated to whole pixels.
                  canvas.drawText(rest, houseX(i, true).toFloat(), (houseY(i, true) + (this.textPaint.descent() * 1.25 - this.textPaint.ascent() * 1.25).toInt()).toFloat(), this.textPaint)
                } else {
                  canvas.drawText(this.houseTexts[i], houseX(i, true).toFloat(), houseY(i, true).toFloat(), this.textPaint)
                }
              }
            }
        } else if (this.chartStyle == "dorrotec_chakra") {
            // Moves the origin to the centre and turns 0° downward. These persist through every
            // save and restore below, including the final outer circle.
            canvas.translate(this.width / 2.0f, this.height / 2.0f)
            canvas.rotate(90.0f)
            // Each ring is drawn between save and restore so that its scale and accumulated
            // rotations do not carry into the next ring.
            canvas.save()
            // The dividers run from the centre to width/1.68 under the 0.52 scale: with width 840
            // that is 500 × 0.52 = 260 pixels.
            canvas.scale(0.52f, 0.52f)
            this.textPaint.textSize = resources.getDimension(R.dimen.EXIZseze) * 1.6f
            // At 30° per entry, 12 entries make exactly one turn. Other counts overlap the start
            // or stop short of a full circle.
            val abbreviations = resources.getStringArray(R.array.Nakshatra)
            for (i in abbreviations.indices) {
              canvas.drawLine(this.width / 1.68f, 0.0f, 0.0f, 0.0f, this.linePaint)
              // Each nakshatra entry advances the rotation by 30° in total: the text is drawn 20°
              // past its divider line.
              canvas.rotate(-20.0f)
              // The text follows arcPath, a circle of radius width/2.1 under the 0.52 scale. It
              // starts 5 pixels along the path from its start, so the rotations before this call
              // decide where on the ring each name falls.
              canvas.drawTextOnPath(abbreviations[i], this.arcPath, 5.0f, -(this.resources.getDimension(R.dimen.EXIZseze) * 0.8f), this.textPaint)
              canvas.rotate(-10.0f)
            }
            // Restores the base size raised by 1.6 above, so the rasi ring uses the normal size.
            this.textPaint.textSize = resources.getDimension(R.dimen.EXIZseze)
            canvas.restore()
            canvas.save()
            // The extra 180° turns the rasi ring half a turn against the nakshatra ring before its
            // first entry.
            canvas.rotate(180.0f)
            canvas.scale(0.65f, 0.65f)
            val names = resources.getStringArray(R.array.KDNameRASI)
            for (i in names.indices) {
              var name = names[i]
              if (name.length > 10) {
                // Keeps names at most 10 characters: a 12-character name becomes its first 8 plus
                // "..".
                name = name.substring(0, 8) + ".."
              }
              // The divider runs from width/2.1 to width/1.4 under the 0.65 scale: with width 840,
              // from 260 to 390 pixels from the centre.
              canvas.drawLine(this.width / 1.4f, 0.0f, this.width / 2.1f, 0.0f, this.linePaint)
              // Each rasi entry advances by 5.3333335° + 8° = 13.3333335°.
              canvas.rotate(-5.3333335f)
              // rect is 2 × width/2.1 wide, so with width 840 the name starts 800 / 1.6 = 500
              // along the rotated axis, 325 after scaling. y 12 drops the baseline just below the
              // axis.
              canvas.drawText(name, this.rect.width() / 1.6f, 12.0f, this.textPaint)
              canvas.rotate(-8.0f)
            }
            // This circle is rect under this ring's 0.65 scale, so its radius is 0.65 × width/2.1.
            canvas.drawArc(this.rect, 0.0f, 360.0f, true, this.linePaint)
            canvas.restore()
            canvas.save()
            // The ticks span width/2.1 to width/1.97 under the 0.94 scale: with width 840, about
            // 376 to 401 pixels. At 3.3333333° each, 108 entries make one full turn.
            canvas.scale(0.94f, 0.94f)
            val degrees = resources.getStringArray(R.array.KDRasiDgree)
            for (d in degrees.indices) {
              // One tick every 3.3333333° per entry in R.array.KDRasiDgree. Only the array's
              // length is used.
              canvas.rotate(3.3333333f)
              canvas.drawLine(this.width / 2.1f, 0.0f, this.width / 1.97f, 0.0f, this.linePaint)
            }
            canvas.drawArc(this.rect, 0.0f, 360.0f, true, this.linePaint)
            canvas.restore()
            // Drawn after the last restore, so only the centre translation and the 90° turn apply:
            // the radius is the full width/2.1.
            canvas.drawArc(this.rect, 0.0f, 360.0f, true, this.linePaint)
        } else if (this.chartStyle == "dorrotec_south") {
            // This style never sets textPaint's colour or size, so it draws with whatever the
            // paint last held.
            canvas.scale(0.95f, 0.95f, this.width / 2.0f, this.height / 2.0f)
            // Outer border first. Then come full lines at the quarter and three-quarter marks and
            // half-length lines that split only the border cells, which leaves twelve outer cells
            // around an open 2×2 centre.
            canvas.drawLine(0.0f, 0.0f, this.width.toFloat(), 0.0f, this.linePaint)
            canvas.drawLine(0.0f, this.height.toFloat(), this.width.toFloat(), this.height.toFloat(), this.linePaint)
            canvas.drawLine(this.width.toFloat(), 0.0f, this.width.toFloat(), this.height.toFloat(), this.linePaint)
            canvas.drawLine(0.0f, 0.0f, 0.0f, this.height.toFloat(), this.linePaint)
            canvas.drawLine(this.width / 4.0f, 0.0f, this.width / 4.0f, this.height.toFloat(), this.linePaint)
            canvas.drawLine((this.width * 3) / 4.toFloat(), 0.0f, (this.width * 3) / 4.toFloat(), this.height.toFloat(), this.linePaint)
            canvas.drawLine(0.0f, this.height / 4.0f, this.width.toFloat(), this.height / 4.0f, this.linePaint)
            canvas.drawLine(0.0f, (this.height * 3) / 4.toFloat(), this.width.toFloat(), (this.height * 3) / 4.toFloat(), this.linePaint)
            canvas.drawLine(0.0f, this.height / 2.0f, this.width / 4.0f, this.height / 2.0f, this.linePaint)
            canvas.drawLine((this.width * 3) / 4.toFloat(), this.height / 2.0f, this.width.toFloat(), this.height / 2.0f, this.linePaint)
            canvas.drawLine(this.width / 2.0f, 0.0f, this.width / 2.0f, this.height / 4.0f, this.linePaint)
            canvas.drawLine(this.width / 2.0f, (this.height * 3) / 4.toFloat(), this.width / 2.0f, this.height.toFloat(), this.linePaint)
            // Positions come from houseX and houseY with isNorth false, which give the centre of
            // each outer cell, so firstSign turns the texts around the square ring.
            for (i in 0 until 12) {
              if (this.houseTexts[i].length < 16) {
                canvas.drawText(this.houseTexts[i], houseX(i, false).toFloat(), houseY(i, false).toFloat(), this.textPaint)
              } else {
                val endIndex = this.houseTexts[i].substring(0, 16).lastIndexOf(" ")
                if (endIndex > 0) {
                  val text = this.houseTexts[i].substring(0, endIndex)
                  canvas.drawText(text, houseX(i, false).toFloat(), houseY(i, false).toFloat(), this.textPaint)
                  val rest = this.houseTexts[i].substring(endIndex)
                  canvas.drawText(rest, houseX(i, false).toFloat(), (houseY(i, false) + (this.textPaint.descent() * 1.25 - this.textPaint.ascent() * 1.25).toInt()).toFloat(), this.textPaint)
                } else {
                  canvas.drawText(this.houseTexts[i], houseX(i, false).toFloat(), houseY(i, false).toFloat(), this.textPaint)
                }
              }
            }
            // Diagonal mark in the cell of the first selected house
            canvas.drawLine((houseX(this.selectedHouses[0], false) + this.width / 16).toFloat(), (houseY(this.selectedHouses[0], false) - this.height / 16).toFloat() - this.height / 16.0f, this.width / 16.0f + (houseX(this.selectedHouses[0], false) + this.width / 16).toFloat(), (houseY(this.selectedHouses[0], false) - this.height / 16).toFloat(), this.linePaint)
        } else if (this.chartStyle == "dorrotec_east") {
            // Border and lines at thirds of the width and height make a 3×3 grid. Four short
            // diagonals run from each corner to the nearest inner crossing and split every corner
            // cell in two, which with the four edge cells gives twelve.
            canvas.scale(0.95f, 0.95f, this.width / 2.0f, this.height / 2.0f)
            canvas.drawLine(0.0f, 0.0f, 0.0f, this.height.toFloat(), this.linePaint)
            canvas.drawLine(0.0f, this.height.toFloat(), this.width.toFloat(), this.height.toFloat(), this.linePaint)
            canvas.drawLine(this.width.toFloat(), this.height.toFloat(), this.width.toFloat(), 0.0f, this.linePaint)
            canvas.drawLine(this.width.toFloat(), 0.0f, 0.0f, 0.0f, this.linePaint)
            canvas.drawLine(0.0f, 0.0f, this.width / 3.0f, this.height / 3.0f, this.linePaint)
            canvas.drawLine((this.width * 2) / 3.toFloat(), (this.height * 2) / 3.toFloat(), this.width.toFloat(), this.height.toFloat(), this.linePaint)
            canvas.drawLine(this.width.toFloat(), 0.0f, (this.width * 2) / 3.toFloat(), this.height / 3.0f, this.linePaint)
            canvas.drawLine(this.width / 3.0f, (this.height * 2) / 3.toFloat(), 0.0f, this.height.toFloat(), this.linePaint)
            canvas.drawLine(0.0f, this.height / 3.0f, this.width.toFloat(), this.height / 3.0f, this.linePaint)
            canvas.drawLine(0.0f, (this.height * 2) / 3.0f, this.width.toFloat(), (this.height * 2) / 3.0f, this.linePaint)
            canvas.drawLine(this.width / 3.0f, 0.0f, this.width / 3.0f, this.height.toFloat(), this.linePaint)
            canvas.drawLine((this.width * 2) / 3.0f, 0.0f, (this.width * 2) / 3.0f, this.height.toFloat(), this.linePaint)
            this.textPaint.color = AppUtils.resolveColor(this.context, R.attr.KDTextRASI)
            this.textPaint.textSize = resources.getDimension(R.dimen.KDASI)
            // Sign names here are fixed to their positions and ignore firstSign.
            canvas.drawText(DayInfo.SIGN_NAMES[0].substring(0, 3), this.width / 2.0f, this.height / 32.0f, this.textPaint)
            canvas.drawText(DayInfo.SIGN_NAMES[1].substring(0, 3), this.width / 4.0f, this.height / 32.0f, this.textPaint)
            // The left and right columns sit at width/16 and 15/16, at heights of 1/8, 1/2 and
            // 28/32: with height 800 those are 100, 400 and 700.
            canvas.drawText(DayInfo.SIGN_NAMES[2].substring(0, 3), this.width / 16.0f, this.height / 8.0f, this.textPaint)
            canvas.drawText(DayInfo.SIGN_NAMES[3].substring(0, 3), this.width / 16.0f, this.height / 2.0f, this.textPaint)
            canvas.drawText(DayInfo.SIGN_NAMES[4].substring(0, 3), this.width / 16.0f, (this.height * 28) / 32.0f, this.textPaint)
            canvas.drawText(DayInfo.SIGN_NAMES[5].substring(0, 3), this.width / 4.0f, (this.height * 31) / 32.0f, this.textPaint)
            canvas.drawText(DayInfo.SIGN_NAMES[6].substring(0, 3), this.width / 2.0f, (this.height * 31) / 32.0f, this.textPaint)
            canvas.drawText(DayInfo.SIGN_NAMES[7].substring(0, 3), (this.width * 3) / 4.0f, (this.height * 31) / 32.0f, this.textPaint)
            canvas.drawText(DayInfo.SIGN_NAMES[8].substring(0, 3), (this.width * 15) / 16.0f, (this.height * 28) / 32.0f, this.textPaint)
            canvas.drawText(DayInfo.SIGN_NAMES[9].substring(0, 3), (this.width * 15) / 16.0f, this.height / 2.0f, this.textPaint)
            canvas.drawText(DayInfo.SIGN_NAMES[10].substring(0, 3), (this.width * 15) / 16.0f, this.height / 8.0f, this.textPaint)
            canvas.drawText(DayInfo.SIGN_NAMES[11].substring(0, 3), (this.width * 3) / 4.0f, this.height / 32.0f, this.textPaint)
            this.textPaint.color = AppUtils.resolveColor(this.context, R.attr.KDTextPlnts)
            this.textPaint.textSize = resources.getDimension(R.dimen.EXIZseze)
            for (i in 0 until 12) {
              if (this.houseTexts[i].length < 16) {
                // House texts in this style use fixedCellX and fixedCellY, which ignore firstSign.
                canvas.drawText(this.houseTexts[i], fixedCellX(i).toFloat(), fixedCellY(i).toFloat(), this.textPaint)
              } else {
                val endIndex = this.houseTexts[i].substring(0, 16).lastIndexOf(" ")
                if (endIndex > 0) {
                  val text = this.houseTexts[i].substring(0, endIndex)
                  canvas.drawText(text, fixedCellX(i).toFloat(), fixedCellY(i).toFloat(), this.textPaint)
                  val rest = this.houseTexts[i].substring(endIndex)
                  canvas.drawText(rest, fixedCellX(i).toFloat(), (fixedCellY(i) + (this.textPaint.descent() * 1.25 - this.textPaint.ascent() * 1.25).toInt()).toFloat(), this.textPaint)
                } else {
                  canvas.drawText(this.houseTexts[i], fixedCellX(i).toFloat(), fixedCellY(i).toFloat(), this.textPaint)
                }
              }
            }
        }
        // Requests another draw after every draw, so the view redraws continuously while it is
        // shown.
        invalidate()
    }

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Only the spec sizes are read, never the modes, so the width is always taken as offered
        // and only the height may shrink.
        val parentHeight = MeasureSpec.getSize(heightMeasureSpec)
        val parentWidth = MeasureSpec.getSize(widthMeasureSpec)
        var targetHeight = parentHeight
        // Caps height at 1.25 times the width. With width 800 and height 1200, 4800 > 4000, so
        // height becomes 1000.
        if (parentHeight * 4 > parentWidth * 5) {
            targetHeight = (parentWidth * 1.25f).toInt()
        }
        // rect is built from measuredWidth just after it is set, so it always matches the width of
        // this pass.
        setMeasuredDimension(parentWidth, targetHeight)
        // A square centred on the origin with half-side width / 2.1, e.g. 400 for width 840. It is
        // only meaningful after the canvas is translated to the view centre, as the chakra style
        // does.
        this.rect = RectF((-measuredWidth / 2.1).toFloat(), (-measuredWidth / 2.1).toFloat(), (measuredWidth / 2.1).toFloat(), (measuredWidth / 2.1).toFloat())
        // arcPath is lateinit, so it must be assigned before the first measure pass, or this
        // throws.
        this.arcPath.reset()
        this.arcPath.addArc(this.rect, 0.0f, 360.0f)
    }
}
