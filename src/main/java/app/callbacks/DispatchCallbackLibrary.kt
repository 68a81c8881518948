/*
 * Groups unrelated handlers in one class. Each handler casts target to the type it needs, and
 * create and execute2 also choose their branch by kind. sendRequest posts a gzip-compressed JSON
 * payload and turns the reply, or any failure, into a Z1_2 built from a status, a redirect URL and
 * a wait time. onCommitContent passes committed input content to an InputView, and
 * createOpenHelper builds a no-backup SQLite helper. execute2 runs one of four database jobs over
 * the dropped-event and transport-context tables, each inside its own transaction. handleView
 * returns the result of a() on the drag handle view held in target.
 */
package app.callbacks

import accessibility.ActionQueue
import android.app.backup.BackupManager
import android.content.ClipData
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.Base64
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.core.content.edit
import androidx.fragment.app.FragmentResultListener
import app.calendar.ui.FragmentActionLambda
import app.dispatch.MultiTypeHandler
import appcore.AppInstance
import backend.HttpRequest
import backend.TransportBackend
import calendar.GeoLocation
import chips.ConsoleValueSerializer
import com.calvano.hinducalendar.FestivalListFragment
import com.calvano.hinducalendar.KundaliFragment
import com.calvano.hinducalendar.MuhurtFragment
import com.calvano.hinducalendar.dorrotec.CreateEditKundaliFragment
import com.calvano.hinducalendar.dorrotec.KundaliBottomSheet
import com.calvano.hinducalendar.dorrotec.KundaliManager
import com.google.android.gms.internal.ads.Z1_2
import com.google.android.material.bottomsheet.BottomSheetDragHandleView
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import components.InstanceFactory
import components.QualifiedKey
import config.ConfigHolder
import encoding.EncodingError
import eventstore.CleanupTask
import eventstore.ViewTaskQueue
import info.InfoSource
import inputcontent.ContentInfoHolder
import json.JsonEncoderConfig
import json.JsonStreamWriter
import dorrotec.Kundali
import zenrofen.DisplayMode
import logging.ContextUtils
import metrics.MetricsReport
import org.json.JSONArray
import org.json.JSONException
import priority.PriorityMapping
import queries.RowCallback
import registry.ComponentLookup
import registry.EventRepository
import reports.LogResponse
import scheduling.UploadJob
import scheduling.ViewTreeHolder
import services.BackgroundService
import services.ServiceListener
import sqlite.OpenHelper
import sqlite.OpenHelperFactory
import sqliteframework.OpenHelperImpl
import storage.OpenHelperCallback
import synchronization.CharacteristicKey
import tasks.ClassKind
import transport.TransportInfo
import viewsupport.ContentBuilder
import viewsupport.LegacyContentBuilder
import viewsupport.ViewHelper
import widgets.InputView
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.concurrent.Executor
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

/**
 * Library roles that the shrinker merged into DispatchCallback (data transport, Firebase components,
 * input content, no-backup SQLite, the bottom-sheet drag handle). Nothing in the app calls them: this
 * file stays out of the build (build/excluded.txt, README).
 */
class DispatchCallbackLibrary(val kind: Int, val target: Any?) :
    ActionQueue,
    OpenHelperFactory,
    ConsoleValueSerializer,
    ClassKind,
    InstanceFactory,
    CharacteristicKey {

    /**
     * Declares IOException because reading the response code and the body happens outside the
     * catch blocks, so those failures reach the caller.
     */
    @Throws(IOException::class)
    fun sendRequest(input: Any?): Z1_2 {
        // input must be an HttpRequest and target a TransportBackend, or these casts throw
        // ClassCastException.
        val request = input as HttpRequest
        val config = target as TransportBackend
        var responseCode: Int

        val url = request.url
        val requestTag = ContextUtils.getTag("CctTransportBackend")
        // Log level 4 is Log.INFO, so the URL is logged only when INFO is enabled for this tag.
        if (Log.isLoggable(requestTag, 4)) {
            Log.i(requestTag, String.format("Making request to: %s", url))
        }

        val connection = (request.url.openConnection() as HttpURLConnection).apply {
            // Connect timeout is 30 000 ms (30 s); the read timeout comes from the backend config.
            connectTimeout = 30000
            readTimeout = config.readTimeout
            // doOutput lets the connection send a request body, which the POST below needs.
            doOutput = true
            // Redirects are not followed here, so a 301, 302 or 307 reaches the check below and is
            // returned with its Location.
            instanceFollowRedirects = false
            requestMethod = "POST"
            setRequestProperty("User-Agent", String.format("datatransport/%s android/", "3.1.8"))
            // Content-Encoding gzip matches the GZIPOutputStream the body is written through.
            // Accept-Encoding invites a gzipped reply, which the body reader handles further down.
            setRequestProperty("Content-Encoding", "gzip")
            setRequestProperty("Content-Type", "application/json")
            setRequestProperty("Accept-Encoding", "gzip")
            // The key header is added only when the request carries a key.
            request.apiKey?.let { setRequestProperty("X-Goog-Api-Key", it) }
        }

        try {
            // Closing the gzip stream writes its trailer, so the whole body is sent before the
            // response code is read below.
            connection.outputStream.use { os ->
                GZIPOutputStream(os).use { gzip ->
                    val encoder = config.dataEncoder
                    val payload = request.payload
                    val writer = BufferedWriter(OutputStreamWriter(gzip))
                    // The encoder config must be a JsonEncoderConfig, because its encoder maps,
                    // fallback and null-handling flag build the streaming writer.
                    val encoderConfig = encoder.jsonConfig as JsonEncoderConfig
                    val jsonWriter = JsonStreamWriter(
                        writer,
                        encoderConfig.objectEncoders,
                        encoderConfig.valueEncoders,
                        encoderConfig.fallbackEncoder,
                        encoderConfig.ignoreNullValues
                    )
                    // The payload is encoded straight into the gzip stream instead of into a
                    // string first.
                    jsonWriter.add(payload)
                    // finish completes the JSON document before the flush below pushes it into the
                    // gzip stream.
                    jsonWriter.finish()
                    // The writer is buffered, so it must be flushed before the gzip stream closes,
                    // or the tail of the JSON would be lost from the compressed body.
                    jsonWriter.writer.flush()
                }
            }
        } catch (e: ConnectException) {
            // A failure to reach the host is reported as 500 with no redirect and zero wait, while
            // a failure while encoding or writing the body is reported as 400.
            ContextUtils.logError("CctTransportBackend", "Couldn't open connection, returning with 500", e)
            return Z1_2(500, null, 0L)
        } catch (e: UnknownHostException) {
            ContextUtils.logError("CctTransportBackend", "Couldn't open connection, returning with 500", e)
            return Z1_2(500, null, 0L)
        } catch (e: EncodingError) {
            ContextUtils.logError("CctTransportBackend", "Couldn't encode request, returning with 400", e)
            return Z1_2(400, null, 0L)
        } catch (e: IOException) {
            ContextUtils.logError("CctTransportBackend", "Couldn't encode request, returning with 400", e)
            return Z1_2(400, null, 0L)
        }

        // Reading responseCode waits for the reply. It is outside the try, so an IOException here
        // propagates instead of becoming 400.
        responseCode = connection.responseCode
        val statusTag = ContextUtils.getTag("CctTransportBackend")
        if (Log.isLoggable(statusTag, 4)) {
            Log.i(statusTag, String.format("Status Code: %d", responseCode))
        }
        // logDebug takes the header value first, then the tag and the format, and a missing header
        // passes null.
        ContextUtils.logDebug(connection.getHeaderField("Content-Type"), "CctTransportBackend", "Content-Type: %s")
        ContextUtils.logDebug(connection.getHeaderField("Content-Encoding"), "CctTransportBackend", "Content-Encoding: %s")

        // Redirects are handed back with their target location instead of being followed
        return if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
            // For example, a 301 with a Location header returns 301, that URL and a wait of 0.
            val redirectUrl = URL(connection.getHeaderField("Location"))
            Z1_2(responseCode, redirectUrl, 0L)
        } else if (responseCode != 200) {
            // Any other status that is not 200, such as 404 or 503, comes back with no URL and a
            // wait of 0.
            Z1_2(responseCode, null, 0L)
        } else {
            connection.inputStream.use { inputStream ->
                val stream = if ("gzip" == connection.getHeaderField("Content-Encoding")) {
                    GZIPInputStream(inputStream)
                } else {
                    inputStream
                }
                stream.use {
                    val reader = BufferedReader(InputStreamReader(it))
                    // The parsed body's waitMillis becomes the wait time in the result.
                    val parsed = LogResponse.parse(reader)
                    // Only a 200 response yields a wait time, taken from the parsed body.
                    Z1_2(responseCode, null, parsed.waitMillis)
                }
            }
        }
    }

    /**
     * contentInfo.target must be a ContentInfoHolder and this.target an InputView. The result is
     * false when the permission request fails or when receiveContent returns something other than
     * null.
     */
    fun onCommitContent(contentInfo: MultiTypeHandler, flags: Int, config: Bundle?): Boolean {
        // Read once, so both API-level checks below use the same value.
        val sdkInt = Build.VERSION.SDK_INT
        var extras = config

        // On API 25 and up, flag bit 1 asks for a permission grant first; if that fails the
        // content is refused and false is returned.
        if (sdkInt >= 25 && (flags and 1) != 0) {
            try {
                val inputContentInfo = contentInfo.target as ContentInfoHolder
                inputContentInfo.requestPermission()
            } catch (e: Exception) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e)
                return false
            }
            // unwrap's result must be Parcelable so it can go into the extras bundle.
            val bundleArg = (contentInfo.target as ContentInfoHolder).unwrap() as Parcelable
            // The caller's bundle is copied, never modified, before the content info is added.
            val mutableConfig = if (config == null) Bundle() else Bundle(config)
            mutableConfig.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", bundleArg)
            extras = mutableConfig
        }

        val holder = contentInfo.target as ContentInfoHolder
        // The clip pairs the holder's description with a single item for its content URI.
        val clipData = ClipData(holder.getDescription(), ClipData.Item(holder.getContentUri()))
        // Both builders are given the same clip and source value; only the builder type depends on
        // the API level.
        val builder: ContentBuilder = if (sdkInt >= 31) MultiTypeHandler(clipData, 2) else LegacyContentBuilder().apply {
            clip = clipData
            source = 2
        }
        builder.setLinkUri(holder.getLinkUri())
        // extras is the caller's bundle, which may be null. On API 25 or higher with flag bit 1
        // set, it is instead the copy that carries the content info.
        builder.setExtras(extras)
        val payload = builder.build()

        // Success is reported only when receiveContent returns null.
        return ViewHelper.receiveContent(target as InputView, payload) == null
    }

    /**
     * target must be a Context and the request's callback an OpenHelperCallback.
     */
    override fun createOpenHelper(request: ConfigHolder): OpenHelper {
        val context = target as Context
        val callback = request.callback as OpenHelperCallback
        // Read as a nullable String so the null-or-empty check below can reject both cases.
        val name = request.name as String?
        val isNullOrEmpty = name == null || name.isEmpty()

        // Both a null and an empty name are rejected before the helper is built.
        if (isNullOrEmpty) {
            throw IllegalArgumentException(
                "Must set a non-null database name to a configuration that uses the no backup directory."
            )
        }

        // By this point the name is known to be non-empty, and both boolean flags are true for
        // every helper made here.
        return OpenHelperImpl(context, name as String, callback, true, true)
    }

    override fun create(p0: ComponentLookup): Any? {
        return when (this.kind) {
            // Kind 11 hands back target itself; every other kind builds a new BackgroundService on
            // each call.
            11 -> target
            else -> {
                // Each dependency comes from the lookup: the Context, the app instance's key, the
                // set of ServiceListener, an InfoSource provider, and the Executor qualified by
                // target, which must be a QualifiedKey in this branch.
                BackgroundService(
                    p0.get(Context::class.java) as Context,
                    (p0.get(AppInstance::class.java) as AppInstance).getKey(),
                    p0.setOf(ServiceListener::class.java),
                    p0.getProvider(InfoSource::class.java),
                    p0.getQualified(target as QualifiedKey) as Executor
                )
            }
        }
    }

    /**
     * The kind chooses the job. Kind 12 reads dropped-event counts, 13 runs CleanupTask with an
     * age cutoff, 14 clears dropped counts and stamps the upload time, and any other kind
     * schedules uploads.
     */
    override fun execute2(): Any? {
        when (this.kind) {
            12 -> {
                val context = target as ViewTaskQueue
                val defaultValue = MetricsReport.DEFAULT_VALUE
                // A fresh, empty EventRepository is built for each call and passed to RowCallback
                // along with collectedData.
                val param = EventRepository().apply {
                    namespace = ""
                    totals = null
                    entries = ArrayList()
                    window = null
                }
                val collectedData = HashMap<String, Int>()
                val db = context.getDatabase()
                // The transaction is committed only if the cursor is fully processed without
                // throwing; the finally block ends it either way, rolling back otherwise.
                db.beginTransaction()
                try {
                    val queryTask = RowCallback(context, collectedData, param, 5)
                    // useCursor's result must be a MetricsReport. Otherwise the cast throws,
                    // setTransactionSuccessful is skipped and the transaction rolls back.
                    val result = ViewTaskQueue.useCursor(
                        db.rawQuery("SELECT log_source, reason, events_dropped_count FROM log_event_dropped", arrayOf<String>()),
                        queryTask
                    ) as MetricsReport
                    db.setTransactionSuccessful()
                    return result
                } finally {
                    db.endTransaction()
                }
            }

            13 -> {
                val context = target as ViewTaskQueue
                // Cutoff is now minus maxAge; for example now 10 000 with maxAge 3 000 gives 7
                // 000.
                val duration = context.clock.now() - context.config.maxAge
                // The task runs through the store's runInTransaction, and its result must be an
                // Int.
                return context.runInTransaction(CleanupTask(context, duration)) as Int
            }

            14 -> {
                // target must be an UploadJob whose store is a ViewTaskQueue.
                val context = (target as UploadJob).store as ViewTaskQueue
                val db = context.getDatabase()
                db.beginTransaction()
                // Clearing the dropped counters and stamping the upload time share one
                // transaction, so either both happen or neither does.
                try {
                    db.compileStatement("DELETE FROM log_event_dropped").execute()
                    // now() is read once inside the transaction, so a clock at 5 000 writes 5 000
                    // into last_metrics_upload_ms.
                    db.compileStatement(
                        "UPDATE global_log_event_state SET last_metrics_upload_ms=" +
                                context.clock.now()
                    ).execute()
                    db.setTransactionSuccessful()
                    return null
                } finally {
                    db.endTransaction()
                }
            }

            else -> {
                // target must be a ViewTreeHolder whose store is a ViewTaskQueue.
                val view = target as ViewTreeHolder
                val db = (view.store as ViewTaskQueue).getDatabase()
                db.beginTransaction()
                val uploadList = mutableListOf<TransportInfo>()
                try {
                    // DISTINCT plus the join lists each transport context once, and only if it has
                    // at least one event.
                    val cursor = db.rawQuery(
                        "SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id",
                        arrayOf<String>()
                    )
                    try {
                        while (cursor.moveToNext()) {
                            // Each row yields one TransportInfo built from its backend name,
                            // priority and extras columns.
                            val builder = TransportInfo.builder()
                            builder.j(cursor.getString(1))
                            // The stored integer priority is turned back into a mapping value by
                            // PriorityMapping.fromValue.
                            builder.d = PriorityMapping.fromValue(cursor.getInt(2))
                            val extrasBase64 = cursor.getString(3)
                            // A null extras column stays null; otherwise it is decoded with Base64
                            // flag 0, the default alphabet.
                            builder.c = if (extrasBase64 == null) null else Base64.decode(extrasBase64, 0)
                            uploadList.add(builder.a())
                        }
                    } finally {
                        // A malformed extras string makes Base64.decode throw
                        // IllegalArgumentException. The cursor is still closed, and
                        // setTransactionSuccessful is skipped, so the transaction rolls back and
                        // nothing is scheduled.
                        cursor.close()
                    }
                    db.setTransactionSuccessful()
                } finally {
                    db.endTransaction()
                }
                // Scheduling runs only after the transaction has ended, using the list collected
                // inside it.
                uploadList.iterator().forEach { item ->
                    view.scheduler.schedule(item, 1, false)
                }
                // Every branch except 12 and 13 returns null, so callers get a result only from
                // those two.
                return null
            }
        }
    }

    override fun handleView(target1: View?): Boolean {
        val collapseId = BottomSheetDragHandleView.D
        // The result is whatever a() returns on target, which must be a BottomSheetDragHandleView.
        return (target as BottomSheetDragHandleView).a()
    }
}

