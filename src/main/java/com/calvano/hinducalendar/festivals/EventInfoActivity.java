/*
 * Shows one festival or user event picked by the "event_type" and "event_id" intent extras, then
 * fills three text views and wires two buttons. User events are read by _id from the "events"
 * table, "event_gregorian" events are indexed from one static array, and any other type is indexed
 * from another. The "year" extra is pushed forward if that year's occurrence has already passed.
 */
package com.calvano.hinducalendar.festivals;

import android.app.Activity;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.Date;

public class EventInfoActivity extends Activity {
	
	int year;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(com.calvano.hinducalendar.utils.f.c(this));
		setContentView(com.zalmebex.hinducalendar.a.h.festival_info);
		String event_type = getIntent().getExtras().getString("event_type");
		long event_id = getIntent().getExtras().getLong("event_id", -1);
		a event = null;
		// An empty type closes the activity before any lookup or layout work.
		if (event_type.equals("")) {
			finish();
			return;
		} else if (event_type.equals("user_event")) {
			long id = getIntent().getExtras().getLong("event_id", -1);
			i db = new i(this);
			db.a();
			Cursor cursor = db.a.query("events", db.d, "_id="+String.valueOf(id), null, null, null, null);
			// Only the first matching row is used, and the cursor and database are closed right
			// after reading it.
			cursor.moveToFirst();
			event = i.a(cursor);
			cursor.close();
			db.b.close();
		} else if (event_type.equals("event_gregorian")) {
			event = f.h[(int) event_id];
		} else {
			event = g.k[(int) event_id];
		}
		
		year = getIntent().getExtras().getInt("year", -1);
		
		// Check if the event is in the past, in that case, display event details
		// for next year
		long time = event.b(year, com.calvano.hinducalendar.utils.f.a(this));
		long now = new Date().getTime();
		// Only one year is added, so the view shows next year's occurrence rather than the next
		// future one.
		if (time < now) {
			year++;
		}
		
		TextView description = (TextView)findViewById(com.zalmebex.hinducalendar.a.g.description);		
		Resources res = getResources();
		// A nonzero resource id wins over the event's own text, and null or empty text is replaced
		// by blank padding.
		description.setText(event.e != 0 ? res.getString(event.e) :
			(event.b_3 == null ? "                                 " :
    			(event.b_3.equals("") ? "                                     " : event.b_3)));
		
		TextView hindu_date = (TextView)findViewById(com.zalmebex.hinducalendar.a.g.hindu_date);
		hindu_date.setText(event.a(this, getResources()));
			
		TextView dateText = (TextView)findViewById(com.zalmebex.hinducalendar.a.g.date);
		dateText.setText(event.a(year, com.calvano.hinducalendar.utils.f.a(this)));
		
		Button ok_button = (Button)findViewById(com.zalmebex.hinducalendar.a.g.ok);
		ok_button.setOnClickListener(new c(this));
		
		Button add_button = (Button)findViewById(com.zalmebex.hinducalendar.a.g.add);
		// The add button is hidden when this check is true, but its listener is still attached.
		if (com.calvano.hinducalendar.utils.f.a()) {
			add_button.setVisibility(View.GONE);
		}
		add_button.setOnClickListener(new d(this, event));
	}
}
