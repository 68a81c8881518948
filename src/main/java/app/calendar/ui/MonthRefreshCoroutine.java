package app.calendar.ui;

import com.calvano.hinducalendar.MonthFragment;

import F3.j_2;

import I3.d_2;

import J3.a_2;

import K3.h_2;

import R0.f;

import R3.p_2;

import androidx.lifecycle.J_2;

import b4.r_2;

import b4.u_2;

import java.time.format.DateTimeFormatter;

public final class MonthRefreshCoroutine extends h_2 implements p_2 {
    public final MonthFragment fragment;

    public MonthRefreshCoroutine(MonthFragment monthFragment, d_2 continuation) {
        super(2, continuation);
        this.fragment = monthFragment;
    }

    @Override // R3.p_2
    public final Object e(Object obj, Object obj2) {
        // Builds a fresh instance through i (continuation first) and runs it with Unit.
        MonthRefreshCoroutine monthRefreshCoroutine = (MonthRefreshCoroutine) i((d_2) obj2, (r_2) obj);
        j_2 unit = j_2.a;
        monthRefreshCoroutine.k(unit);
        return unit;
    }

    @Override // K3.h_2
    public final d_2 i(d_2 continuation, Object obj) {
        return new MonthRefreshCoroutine(this.fragment, continuation);
    }

    @Override // K3.h_2
    public final Object k(Object obj) {
        a_2 coroutineSingletons = a_2.COROUTINE_SUSPENDED;
        f.E(obj);
        DateTimeFormatter dateTimeFormatter = MonthFragment.monthYearFormatter;
        MonthFragment monthFragment = this.fragment;
        monthFragment.getClass();
        // Does no refresh work itself. It starts MonthEventsRefresher as a separate coroutine and
        // returns at once, without waiting for the refresh to finish.
        u_2.o(J_2.b(monthFragment), null, null, new MonthEventsRefresher(monthFragment, null), 3);
        return j_2.a;
    }
}
