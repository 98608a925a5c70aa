// Stand-in for com.google.android.datatransport.Transformer (Google datatransport API): turns an event
// payload into the form that is sent (usually its bytes).
package com.google.android.datatransport;

public interface Transformer<T, U> {
    U apply(T input);
}
