package com.google.android.gms.ads;

import android.content.Context;
import android.os.RemoteException;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.a.d;
import com.google.android.gms.ads.internal.client.AdSizeParcel;
import com.google.android.gms.ads.internal.client.al;
import com.google.android.gms.ads.internal.client.an;
import com.google.android.gms.ads.internal.client.g;
import com.google.android.gms.ads.internal.client.i;
import com.google.android.gms.ads.internal.client.k;
import com.google.android.gms.ads.internal.client.m;
import com.google.android.gms.ads.internal.client.u;
import com.google.android.gms.ads.internal.j;
import com.google.android.gms.ads.internal.util.client.VersionInfoParcel;
import com.google.android.gms.ads.internal.util.client.a;
import com.google.android.gms.ads.internal.util.client.b;
import com.google.android.gms.b.dx;
import com.google.android.gms.b.hk;
import com.google.android.gms.b.jw;
import com.google.android.gms.b.kb;

/**
 * A view containing a banner ad.
 * 
 * <p>
 * You can include an {@code AdView} by defining it in your XML layout, or in your
 * view hierarchy at runtime.
 * </p>
 * 
 * <p>
 * For example, to include an {@code AdView} as part of your XML layout, add the following
 * {@code <view>} element as a child of your layout:
 * </p>
 * 
 * <pre>
 * {@code
 * <view
 *     android:id="@+id/adView"
 *     class="com.google.android.gms.ads.AdView"
 *     ads:adSize="BANNER"
 *     ads:adUnitId="MY_AD_UNIT_ID" />}
 * </pre>
 */
public final class AdView extends ViewGroup {
    public final an adManager;

    /**
     * Constructs an {@code AdView} from within code.
     *
     * @param context   An Android context.
     */
    public AdView(Context context) {
        super(context);
        adManager = new an(this);
    }

    /**
     * Constructs an {@code AdView} from an XML layout.
     *
     * @param context   An Android context.
     * @param attrs     An XML attribute set.
     */
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        adManager = new an(this, attrs);
    }

    /**
     * Constructs an {@code AdView} from an XML layout.
     *
     * @param context   An Android context.
     * @param attrs     An XML attribute set.
     * @param defStyle  A default style, passed on to the view.
     */
    public AdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        adManager = new an(this, attrs);
    }

    /**
     * Returns the AdListener for the AdView.
     */
    public final a_2 getAdListener() {
        return adManager.b_3;
    }

    /**
     * Returns the size of this AdView.
     */
    public final d_2 getAdSize() {
        return adManager.a();
    }

    /**
     * Returns the ad unit ID for this AdView.
     */
    public final String getAdUnitId() {
        return adManager.f_2;
    }

    /**
     * Returns the InAppPurchaseListener for the AdView.
     */
    public final com.google.android.gms.ads.purchase.a getInAppPurchaseListener() {
        return adManager.j;
    }

    /**
     * Centers the single child, for example a 320 wide child in a 480 wide view gets childLeft 80.
     */
    @Override
    protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        View child = getChildAt(0);
        if (child != null && child.getVisibility() != GONE) {
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            int childLeft = (right - left - width) / 2;
            int childTop = (bottom - top - height) / 2;
            child.layout(childLeft, childTop, childLeft + width, childTop + height);
        }
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = 0;
        int heightSize = 0;
        View child = getChildAt(0);
        // A visible child's measured size wins. Otherwise the size comes from the configured ad
        // size, so the view reserves space before an ad arrives.
        if (child != null && child.getVisibility() != GONE) {
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            widthSize = child.getMeasuredWidth();
            heightSize = child.getMeasuredHeight();
        } else {
            d_2 adSize = getAdSize();
            if (adSize != null) {
                Context context = getContext();
                // A width of -1 and a height of -2 are special values that take their size from
                // the display metrics instead of the fixed value.
                if (adSize.h == -1) {
                    widthSize = AdSizeParcel.a(context.getResources().getDisplayMetrics());
                } else {
                    m.a();
                    widthSize = a.a(context, adSize.h);
                }
                if (adSize.i == -2) {
                    heightSize = AdSizeParcel.b(context.getResources().getDisplayMetrics());
                } else {
                    m.a();
                    heightSize = a.a(context, adSize.i);
                }
            }
        }

        // The result is never below the suggested minimum, and resolveSize then honours the
        // parent's measure spec.
        widthSize = Math.max(widthSize, getSuggestedMinimumWidth());
        heightSize = Math.max(heightSize, getSuggestedMinimumHeight());
        setMeasuredDimension(resolveSize(widthSize, widthMeasureSpec),
                resolveSize(heightSize, heightMeasureSpec));
    }

    /**
     * Sets the AdListener for the AdView. This replaces any AdListener that was previously
     * installed. You can use this to execute your own behavior when an ad is requested, loaded,
     * etc.
     */
    public final void setAdListener(a_2 adListener) {
        // The listener is kept even before the manager exists. loadAd forwards it later, so it may
        // be set before or after the first load.
        an adManager = this.adManager;
        try {
            adManager.b_3 = adListener;
            if (adManager.d != null) {
                adManager.d.a(adListener != null ? new com.google.android.gms.ads.internal.client.f(adListener) : null);
            }
        } catch (RemoteException e) {
            b.c("Failed to set the AdListener.", e);
        }

        // Only a listener that is also a client.a is registered here. A null listener clears it,
        // and any other type leaves the earlier registration in place.
        if (adListener != null && adListener instanceof com.google.android.gms.ads.internal.client.a) {
            this.adManager.a((com.google.android.gms.ads.internal.client.a) adListener);
        } else if (adListener == null) {
            this.adManager.a(null);
        }
    }

    /**
     * Sets the desired size of this AdView. If you set this more than once, an exception will
     * be thrown.
     */
    public final void setAdSize(d_2 adSize) {
        an adManager = this.adManager;
        // Set-once: a second call throws even with the same size, and the array is left as it was.
        d_2[] adSizes = { adSize };
        if (adManager.e != null) {
            throw new IllegalStateException("The ad size can only be set once on AdView.");
        }
        adManager.e = adSizes;
        try {
            if (adManager.d != null) {
                adManager.d.a(new AdSizeParcel(adManager.h.getContext(), adManager.e));
            }
        } catch (RemoteException e) {
            b.c("Failed to set the ad size.", e);
        }
        // Forces onMeasure to run again with the new size.
        adManager.h.requestLayout();
    }

    /**
     * Sets the ad unit ID. If you set this more than once, an exception will be thrown.
     */
    public final void setAdUnitId(String adUnitId) {
        an adManager = this.adManager;
        if (adManager.f_2 != null) {
            throw new IllegalStateException("The ad unit ID can only be set once on AdView.");
        }
        adManager.f_2 = adUnitId;
    }

    /**
     * Sets the InAppPurchaseListener for the AdView. Throws if a Play store purchase parameter
     * has already been set.
     */
    public final void setInAppPurchaseListener(com.google.android.gms.ads.purchase.a inAppPurchaseListener) {
        an adManager = this.adManager;
        // Throws if k is already set; the two purchase settings exclude each other.
        if (adManager.k != null) {
            throw new IllegalStateException("Play store purchase parameter has already been set.");
        }
        try {
            adManager.j = inAppPurchaseListener;
            if (adManager.d != null) {
                adManager.d.a(inAppPurchaseListener != null ? new jw(inAppPurchaseListener) : null);
            }
        } catch (RemoteException e) {
            b.c("Failed to set the InAppPurchaseListener.", e);
        }
    }
    
    /**
     * Returns the mediation adapter class name in use by {@link AdView}.
     */
    public final String getMediationAdapterClassName() {
        return this.adManager.b();
    }

    /**
     * Loads an ad.
     *
     * @param adRequest The ad request to be loaded.
     *
     * @throws IllegalStateException If the ad size or the ad unit ID has not been set.
     */
    public final void loadAd(b_2 adRequest) {
        an adManager = this.adManager;
        al requestParcel = adRequest.b;
        try {
            // Create the underlying ad manager on the first load
            if (adManager.d == null) {
                // Both size and unit id are required only when the manager is first created; later
                // loads skip this check.
                if ((adManager.e == null || adManager.f_2 == null) && adManager.d == null) {
                    throw new IllegalStateException("The ad size and ad unit ID must be set before loadAd is called.");
                }
                Context context = adManager.h.getContext();
                g clientApi = m.b();
                AdSizeParcel adSizeParcel = new AdSizeParcel(context, adManager.e);
                String adUnitId = adManager.f_2;
                hk adapterCreator = adManager.a_3;
                m.a();
                u bannerManager;
                // Falls back to the local j manager when a.b(context) is false or the remote
                // factory returns null.
                if (!a.b(context) || (bannerManager = clientApi.a(context, adSizeParcel, adUnitId, adapterCreator, 1)) == null) {
                    b.a("Using BannerAdManager from the client jar.");
                    VersionInfoParcel versionInfo = new VersionInfoParcel();
                    bannerManager = new j(context, adSizeParcel, adUnitId, adapterCreator, versionInfo);
                }
                adManager.d = bannerManager;
                // Replays every setting stored before creation onto the new manager, so setters
                // called earlier take effect.
                if (adManager.b_3 != null) {
                    adManager.d.a(new com.google.android.gms.ads.internal.client.f(adManager.b_3));
                }
                if (adManager.c != null) {
                    adManager.d.a(new com.google.android.gms.ads.internal.client.e(adManager.c));
                }
                if (adManager.i_2 != null) {
                    adManager.d.a(new k(adManager.i_2));
                }
                if (adManager.j != null) {
                    adManager.d.a(new jw(adManager.j));
                }
                if (adManager.k != null) {
                    adManager.d.a(new kb(adManager.k), adManager.g);
                }
                if (adManager.l != null) {
                    adManager.d.a(new dx(adManager.l));
                }
                adManager.d.a(m.c());
                try {
                    // A missing or failing ad frame is logged and does not stop the load below.
                    com.google.android.gms.a.a adFrame = adManager.d.a();
                    if (adFrame != null) {
                        adManager.h.addView((View) d.a(adFrame));
                    }
                } catch (RemoteException e) {
                    b.c("Failed to get an ad frame.", e);
                }
            }
            // requestParcel.i is recorded in a_3 only when the manager accepts the request.
            if (adManager.d.a(i.a(adManager.h.getContext(), requestParcel))) {
                adManager.a_3.a = requestParcel.i;
            }
        } catch (RemoteException e) {
            b.c("Failed to load ad.", e);
        }
    }
}
