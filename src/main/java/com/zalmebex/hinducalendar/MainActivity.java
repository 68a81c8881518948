/*
 * Hosts every screen of the app in one container and switches between them by number. Before the
 * views exist, attachBaseContext applies the language from the settings and onCreate applies the
 * theme. Screens 0 to 12 except 10 replace the container, and every one but the front page is
 * pushed onto the back stack. Screens 10, 13 and 14 open as dialogs instead. A widget intent with
 * a date, at launch or later, stores that date in selectedDate and opens the day screen, which
 * receives it as an argument.
 */
package com.zalmebex.hinducalendar;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;

import com.calvano.hinducalendar.CompassFragment;
import com.calvano.hinducalendar.KundaliFragment;
import com.calvano.hinducalendar.FestivalListFragment;
import com.calvano.hinducalendar.FrontFragment;
import com.calvano.hinducalendar.HinduTimeFragment;
import com.calvano.hinducalendar.InfoFragment;
import com.calvano.hinducalendar.MatchMakingFragment;
import com.calvano.hinducalendar.MonthFragment;
import com.calvano.hinducalendar.MuhurtFragment;
import com.calvano.hinducalendar.MyTithiFragment;
import com.calvano.hinducalendar.SankalpMantraDialog;
import com.calvano.hinducalendar.TithiFragment;
import com.zalmebex.hinducalendar.base.ConvertFragment;

import java.time.LocalDate;
import java.util.Locale;

import app.calendar.ui.ActivityHost;

import remoteviews.WidgetRemoteViewsFactory;

import util.ContextUtils;

/**
 * The app's main activity: holds the screens in one container under the action bar.
 */
public class MainActivity extends AppCompatActivity implements ActivityHost {

    /** The screen shown last (see showScreen). */
    public static int currentScreen;

    /** The date handed to the day and muhurta screens as their "date_selected" argument. */
    public LocalDate selectedDate = LocalDate.now();

    /** The language chosen in the settings applies to the activity's resources. */
    @Override
    protected void attachBaseContext(Context base) {
        // Copies the configuration so the base context's own configuration is not changed.
        Configuration configuration = new Configuration(base.getResources().getConfiguration());
        configuration.setLocale(new Locale(ContextUtils.getLanguage(base)));
        // The activity's resources come from this derived context, so every string lookup uses the
        // chosen language.
        super.attachBaseContext(base.createConfigurationContext(configuration));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // THEME from the settings: 0 light, 1 saffron, 2 dark, 3 as the system
        int theme = getSharedPreferences("HinduCalendar", MODE_PRIVATE).getInt("THEME", 0);
        // Set before super.onCreate so the delegate applies the night mode while creating. Saffron
        // (1) and any unknown value fall back to MODE_NIGHT_NO.
        AppCompatDelegate.setDefaultNightMode(theme == 2 ? AppCompatDelegate.MODE_NIGHT_YES
                : theme == 3 ? AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM : AppCompatDelegate.MODE_NIGHT_NO);
        if (theme == 1) {
            // A theme takes effect only if set before super.onCreate and setContentView.
            setTheme(R.style.Theme_HinduCalendar_Saffron);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // On re-creation the fragment manager restores the screens and back stack itself. Calling
        // showScreen again would stack a second front page.
        if (savedInstanceState == null) {
            showScreen(0);
            // Runs after showScreen(0), so the front page stays underneath and Back from the day
            // screen returns to it.
            openDate(getIntent());
        }
        // Runs on every creation, including re-creations.
        NotificationReceiver.schedule(this, 0);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A date tapped while the activity already exists pushes another day screen onto the
        // current back stack.
        openDate(intent);
    }

    /** The month widget's OPEN_DATE intent opens the day screen on the tapped date. */
    private void openDate(Intent intent) {
        String date = intent.getStringExtra(WidgetRemoteViewsFactory.EXTRA_DATE);
        // Both the action and the extra are required. A plain launch intent falls through and
        // leaves selectedDate at today.
        if ("com.zalmebex.hinducalendar.OPEN_DATE".equals(intent.getAction()) && date != null) {
            // LocalDate.parse expects an ISO date such as yyyy-MM-dd and throws
            // DateTimeParseException otherwise. The date is set before showScreen so the argument
            // carries it.
            selectedDate = LocalDate.parse(date);
            showScreen(2);
        }
    }

    /** Opens screen n: 0 the front page, 1..10 its tiles, 11..14 its footer buttons. */
    public void showScreen(int screen) {
        Fragment fragment;
        switch (screen) {
            case 0:
                fragment = new FrontFragment();
                break;
            case 1:
                fragment = new MonthFragment();
                break;
            case 2:
                fragment = new TithiFragment();
                break;
            case 3:
                fragment = new FestivalListFragment();
                break;
            case 4:
                fragment = new MyTithiFragment();
                break;
            case 5:
                fragment = new KundaliFragment();
                break;
            case 6:
                fragment = new MatchMakingFragment();
                break;
            case 7:
                fragment = new MuhurtFragment();
                break;
            case 8:
                fragment = new HinduTimeFragment();
                break;
            case 9:
                fragment = new CompassFragment();
                break;
            case 10:
                // Dialog screens return early. They are not placed in the container, not added to
                // the back stack and leave currentScreen unchanged.
                new SankalpMantraDialog().show(getSupportFragmentManager(), "SankalpMantraDialog");
                return;
            case 11:
                fragment = new SettingsFragment();
                break;
            case 12:
                fragment = new InfoFragment();
                break;
            case 13:
                new ExportDialogFragment().show(getSupportFragmentManager(), "ExportDialogFragment");
                return;
            case 14:
                new ConvertFragment().show(getSupportFragmentManager(), "ConvertFragment");
                return;
            default:
                // Unknown numbers do nothing, so currentScreen keeps its old value.
                return;
        }
        // Only the day (2) and muhurta (7) screens take the date. It is read at this moment, so a
        // later change to selectedDate does not reach a screen already shown.
        if (screen == 2 || screen == 7) {
            Bundle args = new Bundle();
            args.putSerializable("date_selected", selectedDate);
            fragment.setArguments(args);
        }
        androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_container, fragment);
        // The front page is the bottom of the stack, so Back from it leaves the activity. Any
        // other screen returns to the one before it.
        if (screen != 0) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
        // Static, so the value is shared by every instance and outlives a re-creation within the
        // same process.
        currentScreen = screen;
    }

    public void navigateTo(int screen) {
        showScreen(screen);
    }

    /** Shows an interstitial ad; the ads are a stand-in that shows nothing (see README). */
    public void showAd() {
    }
}
