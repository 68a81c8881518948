/*
 * Models one saved birth-chart record and moves it between memory and two text forms. toJson and
 * the String constructor map it to a JSONObject keyed name, latitude, longitude, timezone,
 * location_name, time_of_birth and dst. save appends that JSON to the "kundalis" array in the
 * "dorrotec_prefs" preferences. toEncodedString and fromEncodedString instead pack the same values
 * into one Base64 string of "||"-separated fields. Both read paths drop seconds and milliseconds
 * from the birth time, so a round trip is exact only to the minute.
 */
package dorrotec;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A birth chart entry: birth time, place name, latitude, longitude and timezone. It is stored as
 * JSON or as a Base64 string of "||"-joined fields.
 */
public final class Kundali {

    /**
     * Null until a reader or a caller sets it; toEncodedString and toJson both call
     * getTimeInMillis on it.
     */
    public Calendar timeOfBirth;
    public String name;
    public String locationName;
    public double latitude;
    public double longitude;
    public double timezone;
    public boolean daylightSaving;

    /**
     * Leaves name, locationName and timeOfBirth null and the coordinates at 0.0, so callers must
     * fill timeOfBirth before encoding or saving.
     */
    public Kundali() {

        daylightSaving = false;
    }

    public final String toEncodedString() {
        try {
            // Field order is name, latitude, longitude, timezone, location, birth millis, dst.
            // Name and location must not contain "||", or decoding shifts the fields. Locale.US
            // keeps '.' as the decimal separator so parseDouble can read it back; e.g. 28.61394
            // becomes "28.6139".
            String joined = name + "||" + String.format(Locale.US, "%.4f", latitude) + "||" + String.format(Locale.US, "%.4f", longitude) + "||" + timezone + "||" + locationName + "||" + timeOfBirth.getTimeInMillis() + "||" + daylightSaving;
            // timezone is appended with Double's own toString, so 5.5 stays "5.5" at full
            // precision, and a null name or location becomes the text "null". Base64.DEFAULT wraps
            // long output with line breaks, which decoding with the same flag skips.
            return Base64.encodeToString(joined.getBytes("UTF-8"), Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Kundali fromEncodedString(String kundaliString) {
        try {
            byte[] bytes = Base64.decode(kundaliString, Base64.DEFAULT);
            // Fields are read by index. Fewer than seven parts throws
            // ArrayIndexOutOfBoundsException, and a bad number throws NumberFormatException.
            String[] split = new String(bytes, "UTF-8").split("\\|\\|");
            Kundali kundali = new Kundali();
            kundali.name = split[0];
            kundali.latitude = Double.parseDouble(split[1]);
            kundali.longitude = Double.parseDouble(split[2]);
            kundali.timezone = Double.parseDouble(split[3]);
            kundali.locationName = split[4];
            // Boolean.parseBoolean yields true only for "true" in any letter case, so a damaged
            // seventh field reads as false rather than failing.
            kundali.daylightSaving = Boolean.parseBoolean(split[6]);
            Date date = new Date(Long.parseLong(split[5]));
            // The stored millis are an absolute instant, so the Calendar shows the same moment in
            // the device's default time zone, whatever zone wrote it.
            kundali.timeOfBirth = Calendar.getInstance();
            kundali.timeOfBirth.setTime(date);
            // Seconds and milliseconds are dropped, so a decoded time is truncated to the minute.
            kundali.timeOfBirth.set(Calendar.SECOND, 0);
            kundali.timeOfBirth.set(Calendar.MILLISECOND, 0);
            return kundali;
        } catch (UnsupportedEncodingException e) {
            // sneakyThrow rethrows the checked exception unchanged; the throw keyword only tells
            // the compiler that this path never returns.
            throw sneakyThrow(e);
        }
    }

    /**
     * Appends this entry to the stored array. Its index there is the position the list and delete
     * rely on.
     */
    public final void save(Context context) {

        // These file and key names must match the ones KundaliDeleteClickListener rewrites, since
        // both work on the same stored array.
        SharedPreferences prefs = context.getSharedPreferences("dorrotec_prefs", Context.MODE_PRIVATE);

        String existingJsonString = prefs.getString("kundalis", null);

        try {
            JSONArray jsonArray;
            if (existingJsonString != null) {
                // Malformed stored JSON throws here, so nothing is written and no toast shows.
                jsonArray = new JSONArray(existingJsonString);
            } else {
                jsonArray = new JSONArray();
            }

            jsonArray.put(toJson());

            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("kundalis", jsonArray.toString());
            // apply writes in the background, so the toast below can show before the data reaches
            // disk.
            editor.apply();

            Toast.makeText(context, "Dorrotec Saved", Toast.LENGTH_SHORT).show();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns null if a value is rejected, since org.json refuses NaN and infinite doubles.
     * timeOfBirth must be set.
     */
    public final JSONObject toJson() {

        JSONObject jObject = new JSONObject();
        try {
            jObject.put("name", name);
            jObject.put("latitude", latitude);
            jObject.put("longitude", longitude);
            jObject.put("timezone", timezone);
            jObject.put("location_name", locationName);
            // The birth time is kept as epoch millis; timezone is stored separately and is never
            // applied to it here.
            jObject.put("time_of_birth", timeOfBirth.getTimeInMillis());
            jObject.put("dst", daylightSaving);
            return jObject;
        } catch (JSONException e) {
            Log.e("DorrotecObject", "Error in converting to json dorrotec object");
        }
        return null;
    }

    /**
     * A failure partway keeps the fields read so far. timeOfBirth stays null if time_of_birth is
     * missing, and dst is read last.
     */
    public Kundali(String json) {

        try {
            JSONObject jsonObject = new JSONObject(json);
            name = jsonObject.getString("name");
            latitude = jsonObject.getDouble("latitude");
            longitude = jsonObject.getDouble("longitude");
            timezone = jsonObject.getDouble("timezone");
            locationName = jsonObject.getString("location_name");
            long time = jsonObject.getLong("time_of_birth");
            Date date = new Date(time);
            // This is the same truncation as in fromEncodedString: 10:30:45.500 is kept as
            // 10:30:00.000.
            timeOfBirth = Calendar.getInstance();
            timeOfBirth.setTime(date);
            timeOfBirth.set(Calendar.SECOND, 0);
            timeOfBirth.set(Calendar.MILLISECOND, 0);
            daylightSaving = jsonObject.getBoolean("dst");

        } catch (JSONException e) {
            Log.e("DorrotecObject", "Malformed dorrotec object");
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so no ClassCastException occurs and the original exception
        // propagates as it is.
        throw (T) thrown;
    }
}
