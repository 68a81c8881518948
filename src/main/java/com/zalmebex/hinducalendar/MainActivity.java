package com.zalmebex.hinducalendar;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.calvano.hinducalendar.FrontFragment;
import com.calvano.hinducalendar.InfoFragment;

import java.time.LocalDate;

import app.calendar.ui.ActivityHost;

/**
 * The app's main activity: holds the screens in one container under the action bar.
 */
public class MainActivity extends AppCompatActivity implements ActivityHost {

    /** The screen shown last. */
    public static int defaultPosition;

    /** The date handed to the day and muhurta screens as their "date_selected" argument. */
    public LocalDate selectedDate = LocalDate.now();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (savedInstanceState == null) {
            showScreen(0);
        }
    }

    /** Opens screen n: 0 the front page, 1..10 its tiles, 11..14 its footer buttons. */
    public void showScreen(int screen) {
        Fragment fragment;
        switch (screen) {
            case 0:
                fragment = new FrontFragment();
                break;
            case 12:
                fragment = new InfoFragment();
                break;
            default:
                // no screen with this number yet
                return;
        }
        if (screen == 2 || screen == 7) {
            Bundle args = new Bundle();
            args.putSerializable("date_selected", selectedDate);
            fragment.setArguments(args);
        }
        androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_container, fragment);
        if (screen != 0) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
        defaultPosition = screen;
    }

    public void navigateTo(int screen) {
        showScreen(screen);
    }

    /** Shows an interstitial ad; the ads are a stand-in that shows nothing (see README). */
    public void showAd() {
    }
}
