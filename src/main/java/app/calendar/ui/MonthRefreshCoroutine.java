/*
 * Kotlin suspend lambda that, when run, starts a MonthEventsRefresher in the month fragment's
 * lifecycle scope. It returns as soon as the refresher is launched, without waiting for the
 * refresh to finish. Each run goes through its own new instance, which holds only the fragment.
 */
package app.calendar.ui;

import com.calvano.hinducalendar.MonthFragment;

import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class MonthRefreshCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MonthFragment fragment;

    public MonthRefreshCoroutine(MonthFragment monthFragment, Continuation continuation) {
        // Arity 2 means a receiver scope plus the continuation.
        super(2, continuation);
        this.fragment = monthFragment;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Builds a fresh instance through create (scope first) and runs it with Unit.
        MonthRefreshCoroutine monthRefreshCoroutine = (MonthRefreshCoroutine) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        monthRefreshCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        // Each call returns a new instance bound to the same fragment, so no coroutine state is
        // shared between runs.
        return new MonthRefreshCoroutine(this.fragment, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows when the coroutine was resumed with a failure, before any work is started.
        ResultKt.throwOnFailure(result);
        MonthFragment monthFragment = this.fragment;
        // The lifecycle scope cancels the launched refresh once the fragment's lifecycle is
        // destroyed.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(monthFragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MonthEventsRefresher(monthFragment, null));
        return Unit.INSTANCE;
    }
}
