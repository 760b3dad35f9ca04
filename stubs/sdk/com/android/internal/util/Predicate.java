// Stand-in for the platform's hidden com.android.internal.util.Predicate, which Fresco 0.x calls and
// which Android dropped after API 25 (the host here is Android SDK 35).
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
