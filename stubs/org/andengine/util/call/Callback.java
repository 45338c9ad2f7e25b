/* Stands in for the AndEngine engine (org.andengine), which no registry serves: only what this program calls. */
package org.andengine.util.call;

/**
 * Receives the result of an operation that ends later.
 */
public interface Callback<T>
{
    void onCallback(T pCallbackValue);
}
