/*
 * One-method interface; implementers return a k_2 from provideSession.
 */
package app.parcel;

import u2.k_2;

public interface ResultSupplier {
    k_2 provideSession();
}
