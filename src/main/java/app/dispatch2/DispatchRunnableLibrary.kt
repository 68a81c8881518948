// Library roles of DispatchRunnable that nothing in the app constructs (androidx ActivityRecreator,
// Material side sheet and dropdown, activity, emoji2, fragment, lifecycle and datatransport internals),
// moved here out of the build; the app roles (kinds 2, 3 and 4) stay in DispatchRunnable.kt.
package app.dispatch2

import android.app.Activity
import android.os.Build
import android.os.Trace
import androidx.activity.j_2
import androidx.activity.o_2
import androidx.emoji2.text.q_2
import androidx.fragment.app.J_2
import androidx.fragment.app.s_2
import androidx.lifecycle.D_2
import androidx.lifecycle.l_2
import app.callbacks.DispatchCallbackLibrary
import app.callbacks.SideSheetHolder
import app.dropdown.DropdownOwner
import app.dropdown.ExposedDropdownField
import app.emoji.EmojiMetadataRepo
import app.emoji.MetadataReader
import app.fonts.FontFileReader
import app.format.AngleFormat
import app.results.ResultCallback
import app.taskqueue.ViewTaskQueue
import app.tasks.TaskRunnable
import app.typeface.TypefaceFactory
import app.util.StringUtils
import app.viewtree.ViewTreeHolder
import com.google.android.material.sidesheet.SideSheetBehavior

/** Runnable whose work is chosen by [kind] and applied to [target]. */
class DispatchRunnable(@JvmField val kind: Int, @JvmField val target: Any?) : Runnable {
    /**
     * kind and target are fixed at construction, so every run of one instance repeats the same
     * branch on the same object; each branch casts target to the type it expects, and a null or
     * mismatched target throws.
     */
    override fun run() {
        when (this.kind) {
            0 -> {
                val activity = this.target as Activity
                // A finishing activity is left alone.
                if (!activity.isFinishing) {
                    // From API 28 the direct call is the whole path; no ActivityRecreator holder
                    // or field is read.
                    if (Build.VERSION.SDK_INT >= 28) {
                        activity.recreate()
                    } else {
                        // Before API 28 the recreate goes through the activity thread by reflection;
                        // any failure ends in a plain recreate.
                        val needInvokeByThread = Build.VERSION.SDK_INT == 26 || Build.VERSION.SDK_INT == 27
                        // dispatchMethod is copied into a local once, so the gate below and the
                        // later invoke see the same value even if the static changes in between.
                        val dispatchMethodResumed = ActivityRecreator.dispatchMethod
                        // On API 26 and 27 the reflective dispatch method must have been found. On
                        // every older level at least one holder must be set, or the plain recreate
                        // is used.
                        if ((!needInvokeByThread || dispatchMethodResumed != null) &&
                            (ActivityRecreator.primaryHolder != null || ActivityRecreator.secondaryHolder != null)
                        ) {
                            try {
                                // Field.get reads the reflected field from this activity instance;
                                // an access or argument error from it reaches the outer catch and
                                // ends in the plain recreate.
                                val pendingResults = ActivityRecreator.primaryField.get(activity)
                                // If either reflected field reads null, control falls through to
                                // the plain recreate at the end.
                                if (pendingResults != null) {
                                    val pendingNewIntents = ActivityRecreator.secondaryField.get(activity)
                                    if (pendingNewIntents != null) {
                                        val app = activity.application
                                        // A new ActivityCallbacks is made on every pass through
                                        // here, so each recreate registers its own instance.
                                        val callbacks = ActivityCallbacks(activity)
                                        // The callbacks are registered before the recreate and
                                        // handed back to the application in a post afterwards.
                                        app.registerActivityLifecycleCallbacks(callbacks)
                                        val handler = ActivityRecreator.mainHandler
                                        // Both posts go to the same handler, so the kind 3 task
                                        // queued here runs before the kind 4 task queued in
                                        // finally.
                                        handler.post(TaskRunnable(callbacks, 3, pendingResults))
                                        val shouldInvokePendingResultsByThread = Build.VERSION.SDK_INT == 26 || Build.VERSION.SDK_INT == 27
                                        try {
                                            if (shouldInvokePendingResultsByThread) {
                                                // The outer gate already required a non-null
                                                // dispatch method on API 26 and 27, which is exactly
                                                // when this branch runs, so checkNotNull passes.
                                                val method = checkNotNull(dispatchMethodResumed)
                                                // The nine arguments are passed positionally to the
                                                // reflected method. Their order must match its
                                                // parameter list.
                                                val args = arrayOf<Any?>(pendingResults, null, null, 0, false, null, null, false, false)
                                                // pendingNewIntents is the receiver of the call. If
                                                // invoke throws, the finally post still happens, the
                                                // outer catch takes the exception and the activity
                                                // then gets the plain recreate as well.
                                                method.invoke(pendingNewIntents, *args)
                                            } else {
                                                // Below API 26 the fields are still read and the
                                                // callbacks still registered and posted, but the
                                                // recreate itself is the ordinary call.
                                                activity.recreate()
                                            }
                                        } finally {
                                            // This post sits in finally, so it is queued even when
                                            // the invoke throws.
                                            handler.post(TaskRunnable(app, 4, callbacks))
                                        }
                                        // Returning here skips the fallback, so the activity is
                                        // recreated only once.
                                        return
                                    }
                                }
                            } catch (t: Throwable) {
                                // fall back to a plain recreate below
                            }
                        }
                        // Reached when the level gate or holder check fails, when either field
                        // reads null, or after any throw above, including one that came after both
                        // tasks were posted.
                        activity.recreate()
                    }
                }
            }
            1 -> {
                // A null callback is ignored.
                val callback = this.target as ResultCallback?
                if (callback != null) {
                    // complete always gets null as its argument; an exception it throws leaves
                    // run.
                    callback.complete(null)
                }
            }
            5 -> {
                val holder = this.target as SideSheetHolder
                // pending is cleared before the settle check. While the drag helper still settles,
                // the step is posted again.
                holder.pending = false
                val sheetBehavior = holder.behavior as SideSheetBehavior<*>
                val dragHelper = sheetBehavior.i
                if (dragHelper != null && dragHelper.continueSettling()) {
                    holder.postSettle(holder.contentView)
                } else if (sheetBehavior.h == 2) {
                    // s runs only after settling has stopped and h reads 2; with any other h the
                    // step ends without a further post.
                    sheetBehavior.s(holder.contentView)
                }
            }
            6 -> {
                val dropdownOwner = this.target as DropdownOwner
                // Kind 6 always passes true, while kind 7 passes the popup state read at run time.
                dropdownOwner.updateExpanded(true)
            }
            7 -> {
                val field = this.target as ExposedDropdownField
                // isPopupShowing reports the popup at the moment this runs, not when the runnable
                // was posted.
                val showing = field.autoComplete.isPopupShowing
                // The popup state is read once and applied to both updateExpanded and expanded, so
                // they always agree.
                field.updateExpanded(showing)
                field.expanded = showing
            }
            8 -> {
                val sourceHolder = this.target as j_2
                // The runnable is read into a local once, so the null check and the call use the
                // same reference.
                val runnable = sourceHolder.s
                if (runnable != null) {
                    runnable.run()
                    // The field is cleared only after run returns. If run throws, the runnable
                    // stays set.
                    sourceHolder.s = null
                }
            }
            9 -> {
                val owner = this.target as o_2
                o_2.b(owner)
            }
            10 -> {
                val loader = this.target as q_2
                // The loader returns early when nothing is waiting in h. The fetch itself then
                // runs outside the lock.
                synchronized(loader.d) {
                    if (loader.h == null) {
                        // This return leaves run altogether, so b() is not called when nothing is
                        // waiting.
                        return
                    }
                }
                try {
                    // d() runs on whichever thread runs this runnable, without the lock held; the
                    // field d used as the lock and the method d() are separate members.
                    val fontInfo = loader.d()
                    val resultCode = fontInfo.resultCode
                    if (resultCode == 2) {
                        // only takes the lock, nothing is done under it
                        synchronized(loader.d) {}
                    }
                    // Any non-zero code becomes an exception. The catch below reports it through
                    // onFailed.
                    if (resultCode != 0) {
                        // For example resultCode 1 throws with a message ending in (1), and the
                        // catch passes that exception to onFailed.
                        throw RuntimeException("fetchFonts result is not OK. ($resultCode)")
                    }
                    val repo = try {
                        // Every beginSection has its endSection in a finally block, so trace
                        // sections stay balanced when a step throws.
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                        val context = loader.a
                        val fonts = arrayOf(fontInfo)
                        Trace.beginSection(AngleFormat.sectionLabel("TypefaceCompat.createFromFontInfo"))
                        val typeface = try {
                            TypefaceFactory.impl.createFromFonts(context, fonts, 0)
                        } finally {
                            Trace.endSection()
                        }
                        // The file is mapped before either result is checked, so a null typeface
                        // is reported only after the mapping attempt.
                        val buffer = FontFileReader.mapFile(loader.a, fontInfo.source)
                        // A missing mapped file or a missing typeface is treated as a load
                        // failure.
                        if (buffer == null || typeface == null) {
                            throw RuntimeException("Unable to open file.")
                        }
                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create")
                            // The repo is the value of the outer try expression, so it exists only
                            // when the typeface, the mapped file and the metadata read all
                            // succeeded.
                            EmojiMetadataRepo(typeface, MetadataReader.read(buffer))
                        } finally {
                            Trace.endSection()
                        }
                    } finally {
                        Trace.endSection()
                    }
                    // onLoaded runs with the lock held, so another thread synchronizing on d waits
                    // until it returns. If onLoaded throws, the catch below runs and the same h
                    // may also get onFailed.
                    synchronized(loader.d) {
                        // h is read again under the lock and the call is skipped if it is null by
                        // now.
                        loader.h?.onLoaded(repo)
                    }
                    // b() runs after both success and failure.
                    loader.b()
                } catch (t: Throwable) {
                    // any failure while loading is reported to the pending callback
                    synchronized(loader.d) {
                        loader.h?.onFailed(t)
                    }
                    // If onFailed throws, this b() is skipped and the exception leaves run.
                    loader.b()
                }
            }
            11 -> {
                val fragmentIdleHandler = this.target as s_2
                val fragmentManager = fragmentIdleHandler.h0
                val queueIdle = fragmentIdleHandler.u
                // u is read before it is cleared, so v.b gets the value held when this runs; a
                // second run of the same instance passes null.
                fragmentManager.v.b(queueIdle)
                fragmentIdleHandler.u = null
            }
            12 -> {
                val queue = this.target as J_2
                val postedTasks = queue.o
                val iterator = postedTasks.iterator()
                // An empty o passes silently. Any element makes this throw.
                if (iterator.hasNext()) {
                    // run throws whatever iteratorError returns for the iterator, whose first
                    // element has not been taken.
                    throw StringUtils.iteratorError(iterator)
                }
            }
            13 -> {
                val registry = this.target as D_2
                val oldState = registry.s
                val newState = registry.w
                // When s is 0, ON_PAUSE is dispatched and t records that it happened.
                if (oldState == 0) {
                    registry.t = true
                    newState.d(l_2.ON_PAUSE)
                }
                // ON_STOP needs r to be 0 and t to be set, so it never goes out before an ON_PAUSE
                // has been sent.
                if (registry.r == 0) {
                    // t may have been set by the first block in this same run: with s and r both
                    // 0, ON_PAUSE and then ON_STOP go out in one pass.
                    val mustCallOnStop = registry.t
                    if (mustCallOnStop) {
                        newState.d(l_2.ON_STOP)
                        // u is set only when ON_STOP was dispatched here.
                        registry.u = true
                    }
                }
            }
            else -> {
                // Every kind not listed above, including any unknown value, lands here and casts
                // target to ViewTreeHolder.
                val holder = this.target as ViewTreeHolder
                // A new callback with kind 15 is built on each run; the cast of taskQueue throws
                // if it is not a ViewTaskQueue.
                val callback = DispatchCallbackLibrary(15, holder)
                (holder.taskQueue as ViewTaskQueue).enqueue(callback)
            }
        }
    }
}
