/*
 * Puts unrelated helper roles behind one set of interfaces: building ContentInfo, querying a
 * content provider, handling app set ID tasks, reporting profile install results, starting billing
 * for the main activity, sizing an extended FAB, hiding the keyboard, routing activity results,
 * menu callbacks, collecting typed values and recording consent sources. Each constructor fixes
 * kind and target once, and most methods then cast target for their own role and delegate to it,
 * so the constructor used decides which methods may be called. After construction, kind is read
 * again only by onActivityResult and toString. State that lasts across calls lives in target: the
 * LinkedHashMap that putValues fills, the EnumMap that the consent setters write and toString
 * reads, and the provider client that close releases.
 */
package app.dispatch;

import accessibility.LegacyNodeProvider;
import accessibility.ModernNodeProvider;
import accessibility.NodeInfo;

import activityresult.ResultCallback;
import activityresult.ResultData;

import app.ads.PurchaseFlowListener;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContentInfo;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.fragment.app.E_2;
import androidx.fragment.app.J_2;
import androidx.fragment.app.s_2;
import androidx.profileinstaller.ProfileInstallReceiver;

import api.ApiFailure;

import appset.AppSetIdProvider;

import billing.BillingConnection;
import billing.BillingOutcome;
import billing.BillingResults;
import billing.ProductSpec;

import callbacks.DispatchRunnable;

import collections.Lists;

import com.calvano.hinducalendar.TithiFragment;
import com.zalmebex.hinducalendar.MainActivity;
import com.android.billingclient.api.ProxyBillingActivityV2;
import com.google.android.gms.internal.ads.Er;
import com.google.android.gms.internal.ads.Et;
import com.google.android.gms.internal.play_billing.C_2;
import com.google.android.gms.internal.play_billing.T_2;
import com.google.android.gms.internal.play_billing.p0_2;
import com.google.android.gms.internal.play_billing.z_2;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import compat.ContentInfoHelper;

import content.ContentBuilder;
import content.ContentPayload;

import data.ValueStore;

import fab.SizeSpec;

import helpers.AppSetIdClient;
import helpers.EditTextHelper;

import inputcontent.PlatformInputContent;

import j$.util.concurrent.ConcurrentHashMap;

import java.io.Serializable;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import measurement.ConsentSource;
import measurement.ConsentType;
import measurement.MeasurementLog;
import measurement.MeasurementState;

import menu.MenuCallback;
import menu.MenuModel;
import menu.NestedMenu;

import menuview.ActionPresenter;
import menuview.ViewCallback;

import params.ProductQuery;

import profile.InstallDiagnostics;

import provider.QueryWrapper;

import runtime.ClassLookup;
import runtime.KClassRef;

import tasks.TaskContinuation;
import tasks.TaskHandle;

import app.calendar.ui.DismissListener;

import wrappers.ValueHolder;

/**
 * The library internals that the shrinker merged into MultiTypeHandler (androidx, material,
 * billing, measurement, profile installer roles). Nothing in the app constructs them, so this file
 * stays out of the build (build/excluded.txt). One class serves many roles, chosen by kind. Each method casts target to the type for its own
 * role, so calling a method meant for another kind throws ClassCastException.
 */
public class MultiTypeHandlerLibrary implements Et, SizeSpec, QueryWrapper, ContentBuilder, ResultCallback, TaskContinuation, MenuCallback, ViewCallback, InstallDiagnostics {
   // Selects which of the handled roles this instance plays; target holds the matching object.
   public final int kind;
   /**
    * Not final, but every constructor assigns it at most once and no method here reassigns it; the
    * boolean constructor leaves it null.
    */
   public Object target;

   /**
    * Kind 4 gets the LinkedHashMap that putValues writes to, keeping insertion order. Kind 27 gets
    * the EnumMap used by the consent methods. Kind 12 picks a node provider by SDK level 26.
    */
   public MultiTypeHandlerLibrary(int kind) {
      this.kind = kind;
      switch (kind) {
         case 4:
            this.target = new LinkedHashMap<>();
            return;
         case 12:
            // Both providers are given this instance when they are created.
            if (Build.VERSION.SDK_INT >= 26) {
               this.target = new ModernNodeProvider(this);
            } else {
               this.target = new LegacyNodeProvider(this);
            }
            return;
         case 27:
            this.target = new EnumMap<>(ConsentType.class);
            return;
         default:
            this.target = new ConcurrentHashMap<>();
            new AtomicInteger(0);
            return;
      }
   }

   /**
    * Used for roles whose object already exists. Nothing checks that kind and target agree, so a
    * mismatch shows up only later, as a ClassCastException in whichever method casts target.
    */
   public MultiTypeHandlerLibrary(int kind, Object target) {
      this.kind = kind;
      this.target = target;
   }

   /**
    * target is left null here. Only methods that check for null, such as hideKeyboard,
    * queryProvider and close, tolerate that.
    */
   public MultiTypeHandlerLibrary(int kind, boolean flag) {
      // The flag argument is ignored; only the kind is stored.
      this.kind = kind;
   }

   /**
    * Kind 10 holds a ContentInfo builder. applyExtras, setFlags, setLinkUri and buildContentInfo
    * all require this kind.
    */
   public MultiTypeHandlerLibrary(ClipData clip, int source) {
      this.kind = 10;
      // Flags, extras and the link uri are added to this builder through the setters, and they
      // must be set before buildContentInfo for the result to include them.
      this.target = ContentInfoHelper.createBuilder(clip, source);
   }

   /**
    * acquireUnstableContentProviderClient returns null when no provider matches the uri.
    * queryProvider and close both accept that null. close must be called to release a client that
    * was obtained.
    */
   public MultiTypeHandlerLibrary(Context context, Uri uri) {
      this.kind = 9;
      // The client is unstable, so the provider process may die while it is held. A call on it
      // then fails with a RemoteException, which queryProvider turns into null.
      this.target = context.getContentResolver().acquireUnstableContentProviderClient(uri);
   }

   /**
    * Kind 13 picks its implementation by SDK level 25.
    */
   public MultiTypeHandlerLibrary(Uri contentUri, ClipDescription description, Uri linkUri) {
      this.kind = 13;
      // At API 25 and above the platform wrapper is used. Lower levels pass the same three values
      // to Er instead.
      if (Build.VERSION.SDK_INT >= 25) {
         this.target = new PlatformInputContent(contentUri, description, linkUri);
      } else {
         this.target = new Er(contentUri, description, linkUri, 6, false);
      }

   }

   public MultiTypeHandlerLibrary(EditText editText) {
      this.kind = 18;
      this.target = new EditTextHelper(editText);
   }

   /**
    * The statuses are copied into a new EnumMap, so later puts here never change the caller's map.
    */
   public MultiTypeHandlerLibrary(EnumMap statuses) {
      this.kind = 27;
      // statuses must be keyed by ConsentType. An EnumMap of another enum type makes putAll throw
      // ClassCastException.
      EnumMap copy = new EnumMap(ConsentType.class);
      this.target = copy;
      copy.putAll(statuses);
   }

   @Override
   public void applyExtras(Bundle extras) {
      // Requires kind 10. The extras sit on the builder and appear only in the ContentInfo that a
      // later buildContentInfo produces.
      ContentInfoHelper.setExtras((ContentInfo.Builder)this.target, extras);
   }

   @Override
   public ContentPayload buildContentInfo() {
      // Each call builds a new ContentInfo from whatever the builder holds at that moment, so
      // setters called afterwards affect only later builds.
      return new ContentPayload(new ValueHolder(((ContentInfo.Builder)this.target).build()));
   }

   /**
    * Successful tasks, canceled tasks and failures that are not ApiFailure are returned unchanged.
    * Only ApiFailure status codes are inspected.
    */
   @Override
   public Object getAppSetIdTask(TaskHandle task) {
      // target must be the AppSetIdClient. Its fallback field is read only when one of the four
      // delegated status codes arrives.
      AppSetIdClient client = (AppSetIdClient)this.target;
      if (!task.isSuccessful() && !task.canceled) {
         Exception failure = task.getException();
         if (failure instanceof ApiFailure) {
            int statusCode = ((ApiFailure)failure).status.statusCode;
            // These status codes are handed to the fallback provider instead.
            if (statusCode != 43001 && statusCode != 43002 && statusCode != 43003 && statusCode != 17) {
               // Codes 43000 and 15 replace the task with a new failed one that carries a readable
               // message, which drops the original exception. Any other code returns the original
               // failed task.
               if (statusCode == 43000) {
                  Exception error = new Exception("Failed to get app set ID due to an internal error. Please try again later.");
                  TaskHandle failed = new TaskHandle();
                  failed.setException(error);
                  task = failed;
               } else if (statusCode == 15) {
                  Exception error = new Exception("The operation to get app set ID timed out. Please try again later.");
                  TaskHandle failed = new TaskHandle();
                  failed.setException(error);
                  task = failed;
               }
               return task;
            }

            // The fallback is cast to AppSetIdProvider only on this path, so the caller receives
            // its getAppSetIdInfo result in place of the original task.
            return ((AppSetIdProvider)client.fallback).getAppSetIdInfo();
         } else {
            return task;
         }
      } else {
         return task;
      }
   }

   /**
    * The selection is fixed to a single "query = ?" placeholder, which selectionArgs fills. Null
    * comes back both when no provider client was obtained and when the remote call fails, so
    * callers must handle null.
    */
   @Override
   public Cursor queryProvider(Uri uri, String[] projection, String[] selectionArgs) {
      // Requires kind 9. The same client can serve many queries until close releases it.
      ContentProviderClient client = (ContentProviderClient)this.target;
      if (client == null) {
         return null;
      } else {
         try {
            // No sort order and no cancellation signal are passed. A returned cursor belongs to
            // the caller, who must close it.
            Cursor cursor = client.query(uri, projection, "query = ?", selectionArgs, null, null);
            return cursor;
         } catch (RemoteException e) {
            // Only RemoteException is caught. Any other exception thrown by the provider reaches
            // the caller.
            Log.w("FontsProvider", "Unable to query the content provider", e);
            return null;
         }
      }
   }

   /**
    * For codes 6, 7 and 8, data is cast to Throwable, so callers must pass a Throwable or null
    * with those codes. Code 9 and unknown codes log an empty message. The receiver's result code
    * is set after logging for every code.
    */
   @Override
   public void reportInstallResult(int code, Serializable data) {
      String message;
      switch (code) {
         case 1:
            message = "RESULT_INSTALL_SUCCESS";
            break;
         case 2:
            message = "RESULT_ALREADY_INSTALLED";
            break;
         case 3:
            message = "RESULT_UNSUPPORTED_ART_VERSION";
            break;
         case 4:
            message = "RESULT_NOT_WRITABLE";
            break;
         case 5:
            message = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
            break;
         case 6:
            message = "RESULT_BASELINE_PROFILE_NOT_FOUND";
            break;
         case 7:
            message = "RESULT_IO_EXCEPTION";
            break;
         case 8:
            message = "RESULT_PARSE_EXCEPTION";
            break;
         // Code 9 shares the default branch. For example, code 9 and code 42 both log an empty
         // string at debug level, while code 1 logs RESULT_INSTALL_SUCCESS.
         case 9:
         default:
            message = "";
            break;
         case 10:
            message = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
            break;
         case 11:
            message = "RESULT_DELETE_SKIP_FILE_SUCCESS";
      }

      // Every code outside 6 to 8 logs at debug level without reading data, so data may be
      // anything, including null, for those codes.
      if (code != 6 && code != 7 && code != 8) {
         Log.d("ProfileInstaller", message);
      } else {
         Log.e("ProfileInstaller", message, (Throwable)data);
      }

      ((ProfileInstallReceiver)this.target).setResultCode(code);
   }

   /**
    * Each failure branch passes the same preset list to a fresh purchase listener. The
    * product-details query below runs whichever branch was taken.
    */
   public void onBillingSetup(BillingOutcome result) {
      Log.d("HinduCalendarMain", "In onBillingSetupFinished");
      // target must be the MainActivity. Its billingClient is read twice: once here for the
      // readiness check and again for the product details query.
      MainActivity activity = (MainActivity)this.target;
      BillingConnection client = activity.billingClient;
      PurchaseFlowListener purchaseListener = new PurchaseFlowListener(activity);
      // A client that is not ready logs a service-disconnected result and hands the preset list to
      // the listener without starting the async call.
      if (!client.isReady()) {
         client.logResult(2, 9, BillingResults.SERVICE_DISCONNECTED);
         z_2 emptyList = C_2.s;
         purchaseListener.handlePurchases(T_2.v);
      } else if (TextUtils.isEmpty("inapp")) {
         p0_2.f("BillingClient", "Please provide a valid product type.");
         client.logResult(50, 9, BillingResults.INVALID_PRODUCT_TYPE);
         z_2 emptyList = C_2.s;
         purchaseListener.handlePurchases(T_2.v);
      } else if (BillingConnection.executeAsync(
            new DispatchCallable(client, purchaseListener, 5, false), 30000L, new DispatchRunnable(client, 21, purchaseListener), client.uiHandler(), client.executorService())
         == null) {
         // Reached only when executeAsync, given a 30000 ms limit, the client's UI handler and its
         // executor, returns null. The client's current connection result is then logged, and the
         // listener gets the preset list.
         client.logResult(25, 9, client.connectionResult());
         z_2 emptyList = C_2.s;
         purchaseListener.handlePurchases(T_2.v);
      }

      List products = Lists.of(new ProductSpec());
      BillingConnection detailsClient = activity.billingClient;
      // holder carries the converted product list from the checks below to the query object.
      ValueHolder holder = new ValueHolder(27, false);
      if (products.isEmpty()) {
         throw new IllegalArgumentException("Product list cannot be empty.");
      } else {
         // Every product is counted as "inapp", so the set never holds more than one type.
         Set productTypes = new HashSet();
         Iterator productIterator = products.iterator();

         while(productIterator.hasNext()) {
            productIterator.next();
            productTypes.add("inapp");
         }

         if (productTypes.size() > 1) {
            throw new IllegalArgumentException("All products should be of the same product type.");
         } else {
            // A null conversion result is rejected before any query object is built.
            C_2 productList = C_2.o(products);
            holder.value = productList;
            if (productList == null) {
               throw new IllegalArgumentException("Product list must be set to a non empty list.");
            } else {
               // A second, separate listener receives the product details. The one created at the
               // top handles only the setup failures.
               ProductQuery query = new ProductQuery();
               query.products = (C_2)holder.value;
               detailsClient.queryProductDetails(query, new PurchaseFlowListener(activity));
            }
         }
      }
   }

   /**
    * Releases the client acquired by the Context and Uri constructor. A null client, whether no
    * provider matched or the boolean constructor was used, is skipped.
    */
   @Override
   public void close() {
      ContentProviderClient client = (ContentProviderClient)this.target;
      if (client != null) {
         client.release();
      }

   }

   /**
    * Always null, so no node info is provided for any virtual view id.
    */
   public NodeInfo findState(int virtualViewId) {
      return null;
   }

   @Override
   public int getButtonHeight() {
      // Uses the measured height, which stays 0 until the button has been measured.
      return ((ExtendedFloatingActionButton)this.target).getMeasuredHeight();
   }

   @Override
   public int getExtraPadding() {
      // Returns the button's R_3 field unchanged. getWidth adds the same value.
      return ((ExtendedFloatingActionButton)this.target).R_3;
   }

   @Override
   public int getIconPadding() {
      // Returns the button's Q field unchanged. getWidth also adds it.
      return ((ExtendedFloatingActionButton)this.target).Q;
   }

   /**
    * A new params object is made on every call, so a caller that changes it affects no other
    * caller.
    */
   @Override
   public ViewGroup.LayoutParams getLayoutParams() {
      // -2 is WRAP_CONTENT for both width and height.
      return new ViewGroup.LayoutParams(-2, -2);
   }

   /**
    * For example, a measured width of 200 with collapsed padding 16, Q of 8 and R_3 of 4 gives 200
    * - 32 + 8 + 4 = 180.
    */
   @Override
   public int getWidth() {
      ExtendedFloatingActionButton button = (ExtendedFloatingActionButton)this.target;
      // The collapsed padding is subtracted once for each side.
      return button.getMeasuredWidth() - button.getCollapsedPadding() * 2 + button.Q + button.R_3;
   }

   /**
    * A null view is ignored. Otherwise the keyboard is hidden for that view's window token.
    */
   public void hideKeyboard() {
      // "input_method" is the system service name for InputMethodManager. It is looked up through
      // the view's own context.
      View view = (View)this.target;
      if (view != null) {
         ((InputMethodManager)view.getContext().getSystemService("input_method")).hideSoftInputFromWindow(
            view.getWindowToken(), 0
         );
      }

   }

   /**
    * Returns true only when appId is empty and the log accepts level 3. checkInitialized runs
    * before the log is queried.
    */
   public boolean hasValidSession() {
      MeasurementState state = (MeasurementState)this.target;
      // For example, an empty appId with level 3 enabled returns true. Any non-empty appId returns
      // false without touching the log.
      if (TextUtils.isEmpty(state.appId)) {
         MeasurementLog log = state.log;
         MeasurementState.checkInitialized(log);
         if (log.isLoggable(3)) {
            return true;
         }
      }

      return false;
   }

   /**
    * Always null, whatever focus type is asked for.
    */
   public NodeInfo lookupState(int focusType) {
      return null;
   }

   @Override
   public void logDiagnostic() {
      // Logs one fixed debug message and reads no state, so it works for every kind, even with a
      // null target.
      Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
   }

   /**
    * The result is routed by kind. Kind 17 delivers it to a fragment, and every other kind treats
    * target as the billing proxy activity.
    */
   @Override
   public void onActivityResult(Object outcome) {
      switch (this.kind) {
         case 17:
            ResultData fragmentResult = (ResultData)outcome;
            J_2 fragmentManager = (J_2)this.target;
            // Each result consumes the most recently added launch record. A null means no launch
            // is left to match, and the result is only logged.
            E_2 launched = (E_2)fragmentManager.G.pollLast();
            if (launched == null) {
               Log.w("FragmentManager", "No Activities were started for result for " + this);
            } else {
               String who = launched.r;
               // The launch record's r value identifies the fragment. If the lookup finds none,
               // the result is dropped after a warning.
               s_2 fragment = fragmentManager.c.i(who);
               if (fragment == null) {
                  Log.w("FragmentManager", "Activity result delivered for unknown Fragment " + who);
               } else {
                  int fragmentResultCode = fragmentResult.resultCode;
                  // The fragment receives the launch record's s value together with the result
                  // code and the result data.
                  fragment.z(launched.s, fragmentResultCode, fragmentResult.data);
               }
            }
            break;
         default:
            ResultData dialogResult = (ResultData)outcome;
            ProxyBillingActivityV2 activity = (ProxyBillingActivityV2)this.target;
            Intent data = dialogResult.data;
            // The response code comes from the result intent, which may be null.
            int responseCode = p0_2.c(data, "ProxyBillingActivityV2").a;
            ResultReceiver receiver = activity.M;
            // Without a receiver the response is not forwarded, but the logging and finish below
            // still run.
            if (receiver != null) {
               Bundle extras;
               // A null intent sends null extras rather than failing.
               if (data == null) {
                  extras = null;
               } else {
                  extras = data.getExtras();
               }

               receiver.send(responseCode, extras);
            }

            // A resultCode other than -1 (Activity.RESULT_OK) or a nonzero response code is
            // logged. The receiver still gets the response code first, and the activity finishes
            // in every case.
            int resultCode = dialogResult.resultCode;
            if (resultCode != -1 || responseCode != 0) {
               p0_2.f(
                  "ProxyBillingActivityV2",
                  "Alternative billing only dialog finished with resultCode " + resultCode + " and billing's responseCode: " + responseCode
               );
            }

            activity.finish();
      }

   }

   /**
    * For a nested menu, the whole root menu is closed before the presenter's callback is told.
    */
   @Override
   public void onCloseMenu(MenuModel menu, boolean allMenusAreClosing) {
      if (menu instanceof NestedMenu) {
         ((NestedMenu)menu).parentMenu.getRootMenu().close(false);
      }

      // A presenter without a callback is tolerated; the menus above have already been closed.
      MenuCallback callback = ((ActionPresenter)this.target).callback;
      if (callback != null) {
         callback.onCloseMenu(menu, allMenusAreClosing);
      }

   }

   /**
    * Always reports the action as not handled.
    */
   public boolean onTransactionResult(int virtualViewId, int action, Bundle arguments) {
      return false;
   }

   /**
    * Requires the EnumMap of kind 27. A later call for the same type replaces the earlier source.
    */
   public void putConsentStatus(ConsentType type, ConsentSource source) {
      ((EnumMap)this.target).put(type, source);
   }

   /**
    * Each entry is written to the store as soon as it passes the type check, so a later entry with
    * an unsupported type throws after earlier ones are already stored. HashMap iteration order is
    * unspecified, so which entries land before the throw cannot be predicted.
    */
   public void putValues(HashMap values) {
      // Entries are visited in the input HashMap's order. A key already in the store keeps its
      // first position in the LinkedHashMap even when its value is replaced.
      Iterator entries = values.entrySet().iterator();

      while(entries.hasNext()) {
         Map.Entry entry = (Map.Entry)entries.next();
         String key = (String)entry.getKey();
         Object value = entry.getValue();
         // target must be the LinkedHashMap created for kind 4. The cast is repeated for each
         // entry.
         Map store = (LinkedHashMap)this.target;
         // Null values skip the type check and are stored as null under their key.
         if (value != null) {
            KClassRef type = ClassLookup.forClass(value.getClass());
            // Supported scalar, String and boxed array values are stored as they are; primitive arrays are boxed.
            if (!type.equals(ClassLookup.forClass(Boolean.TYPE))
               && !type.equals(ClassLookup.forClass(Byte.TYPE))
               && !type.equals(ClassLookup.forClass(Integer.TYPE))
               && !type.equals(ClassLookup.forClass(Long.TYPE))
               && !type.equals(ClassLookup.forClass(Float.TYPE))
               && !type.equals(ClassLookup.forClass(Double.TYPE))
               && !type.equals(ClassLookup.forClass(String.class))
               && !type.equals(ClassLookup.forClass(Boolean[].class))
               && !type.equals(ClassLookup.forClass(Byte[].class))
               && !type.equals(ClassLookup.forClass(Integer[].class))
               && !type.equals(ClassLookup.forClass(Long[].class))
               && !type.equals(ClassLookup.forClass(Float[].class))
               && !type.equals(ClassLookup.forClass(Double[].class))
               && !type.equals(ClassLookup.forClass(String[].class))) {
               Object boxed;
               if (type.equals(ClassLookup.forClass(boolean[].class))) {
                  boolean[] booleans = (boolean[])value;
                  String tag = ValueStore.TAG;
                  Boolean[] boxedBooleans = new Boolean[booleans.length];
                  int index = 0;

                  // The boxed result is assigned before the exit test, so a zero-length primitive
                  // array still becomes an empty wrapper array. The same holds for each primitive
                  // loop below. For example, int[]{3, 7} is stored as Integer[]{3, 7}.
                  while(true) {
                     boxed = boxedBooleans;
                     if (index >= booleans.length) {
                        break;
                     }

                     boxedBooleans[index] = booleans[index];
                     ++index;
                  }
               } else if (type.equals(ClassLookup.forClass(byte[].class))) {
                  byte[] bytes = (byte[])value;
                  String tag = ValueStore.TAG;
                  Byte[] boxedBytes = new Byte[bytes.length];
                  int index = 0;

                  while(true) {
                     boxed = boxedBytes;
                     if (index >= bytes.length) {
                        break;
                     }

                     boxedBytes[index] = bytes[index];
                     ++index;
                  }
               } else if (type.equals(ClassLookup.forClass(int[].class))) {
                  int[] ints = (int[])value;
                  String tag = ValueStore.TAG;
                  Integer[] boxedInts = new Integer[ints.length];
                  int index = 0;

                  while(true) {
                     boxed = boxedInts;
                     if (index >= ints.length) {
                        break;
                     }

                     boxedInts[index] = ints[index];
                     ++index;
                  }
               } else if (type.equals(ClassLookup.forClass(long[].class))) {
                  long[] longs = (long[])value;
                  String tag = ValueStore.TAG;
                  Long[] boxedLongs = new Long[longs.length];
                  int index = 0;

                  while(true) {
                     boxed = boxedLongs;
                     if (index >= longs.length) {
                        break;
                     }

                     boxedLongs[index] = longs[index];
                     ++index;
                  }
               } else if (type.equals(ClassLookup.forClass(float[].class))) {
                  float[] floats = (float[])value;
                  String tag = ValueStore.TAG;
                  Float[] boxedFloats = new Float[floats.length];
                  int index = 0;

                  while(true) {
                     boxed = boxedFloats;
                     if (index >= floats.length) {
                        break;
                     }

                     boxedFloats[index] = floats[index];
                     ++index;
                  }
               } else {
                  // Any type not listed above and not a primitive array ends here, and the
                  // IllegalArgumentException names both the key and the rejected type.
                  if (!type.equals(ClassLookup.forClass(double[].class))) {
                     StringBuilder message = new StringBuilder("Key ");
                     message.append(key);
                     message.append(" has invalid type ");
                     message.append(type);
                     throw new IllegalArgumentException(message.toString());
                  }

                  double[] doubles = (double[])value;
                  String tag = ValueStore.TAG;
                  Double[] boxedDoubles = new Double[doubles.length];
                  int index = 0;

                  while(true) {
                     boxed = boxedDoubles;
                     if (index >= doubles.length) {
                        break;
                     }

                     boxedDoubles[index] = doubles[index];
                     ++index;
                  }
               }

               // The boxed array replaces the primitive one. Every primitive array is either boxed
               // or rejected, so the store never holds a primitive array.
               value = boxed;
            }
         }

         // Storing by key overwrites an earlier value for the same key, including one stored by an
         // earlier call.
         store.put(key, value);
      }

   }

   /**
    * Elapsed time is measured against System.currentTimeMillis, so startMillis must come from the
    * same clock. For example, a start of 1000 with a current time of 1250 logs 250.
    */
   @Override
   public void recordEvent(int code, long startMillis, String message) {
      ((EventSource)this.target).tracker.logEvent(code, System.currentTimeMillis() - startMillis, null, null, message);
   }

   /**
    * Uses the same elapsed-time rule as recordEvent but sends no message. A startMillis later than
    * the current time gives a negative duration.
    */
   @Override
   public void recordTiming(int code, long startMillis) {
      ((EventSource)this.target).tracker.logDuration(code, System.currentTimeMillis() - startMillis);
   }

   /**
    * The value maps to a source as follows: -30 to TCF, -20 and 0 to API, -10 to MANIFEST and 30
    * to INITIALIZATION. Any other value is stored as UNSET.
    */
   public void setConsentStatus(ConsentType type, int value) {
      // Both -20 and 0 become API, so the stored source cannot tell them apart, and toString
      // prints the same code for both. For example, 10 stores UNSET and -10 stores MANIFEST.
      ConsentSource source = ConsentSource.UNSET;
      if (value != -30) {
         if (value != -20) {
            if (value != -10) {
               if (value != 0) {
                  if (value == 30) {
                     source = ConsentSource.INITIALIZATION;
                  }
               } else {
                  source = ConsentSource.API;
               }
            } else {
               source = ConsentSource.MANIFEST;
            }
         } else {
            source = ConsentSource.API;
         }
      } else {
         source = ConsentSource.TCF;
      }

      ((EnumMap)this.target).put(type, source);
   }

   @Override
   public void setFlags(int flags) {
      // Requires kind 10. The flags take effect at the next buildContentInfo.
      ContentInfoHelper.setFlags((ContentInfo.Builder)this.target, flags);
   }

   @Override
   public void setLinkUri(Uri linkUri) {
      // Like setFlags, the link uri is applied at the next buildContentInfo.
      ContentInfoHelper.setLinkUri((ContentInfo.Builder)this.target, linkUri);
   }

   /**
    * The presenter's own menu is never selected here. Any other menu is cast to NestedMenu, and
    * its item id is recorded as the open submenu before the callback runs.
    */
   @Override
   public boolean selectMenuItem(MenuModel menu) {
      ActionPresenter presenter = (ActionPresenter)this.target;
      if (menu == presenter.menu) {
         return false;
      } else {
         // Any menu that is neither the presenter's own menu nor a NestedMenu makes this cast
         // throw ClassCastException.
         presenter.openSubMenuId = ((NestedMenu)menu).item.itemId;
         MenuCallback callback = presenter.callback;
         // Without a callback the result is false, even though the submenu id has already been
         // recorded.
         return callback != null ? callback.selectMenuItem(menu) : false;
      }
   }

   /**
    * Kind 27 prints "1" followed by one code per ConsentType in declaration order. A type with no
    * stored entry contributes the UNSET code, so the output length does not depend on how many
    * types were set.
    */
   @Override
   public String toString() {
      switch (this.kind) {
         case 27:
            // For example, with three consent types where only the second has been set, the result
            // is "1", then the UNSET code, the second type's code and the UNSET code again.
            StringBuilder builder = new StringBuilder("1");
            ConsentType[] types = ConsentType.values();
            int count = types.length;

            for (int index = 0; index < count; index++) {
               Object stored = ((EnumMap)this.target).get(types[index]);
               Object source = stored;
               if (stored == null) {
                  source = ConsentSource.UNSET;
               }

               builder.append(((ConsentSource)source).code);
            }

            return builder.toString();
         default:
            // Every other kind uses Object's default text, which also appears in the
            // fragment-result warning in onActivityResult.
            return super.toString();
      }
   }
}
