package app.calendar.ui;

import com.calvano.hinducalendar.MonthFragment;

import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

import java.time.format.DateTimeFormatter;

public final class MonthRefreshCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MonthFragment fragment;

    public MonthRefreshCoroutine(MonthFragment monthFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = monthFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Builds a fresh instance through create (scope first) and runs it with Unit.
        MonthRefreshCoroutine monthRefreshCoroutine = (MonthRefreshCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        monthRefreshCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new MonthRefreshCoroutine(this.fragment, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        DateTimeFormatter dateTimeFormatter = MonthFragment.monthYearFormatter;
        MonthFragment monthFragment = this.fragment;
        monthFragment.getClass();
        // Does no refresh work itself. It starts MonthEventsRefresher as a separate coroutine and
        // returns at once, without waiting for the refresh to finish.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(monthFragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MonthEventsRefresher(monthFragment, null));
        return Unit.INSTANCE;
    }
}
