/*
 * Stand-in for SwipeAdapterInterface of the daimajia "swipe" library (com.daimajia.swipe), which
 * no registry serves. The project only checks that an adapter implements it (SwipeAdapterBase),
 * so it marks adapters whose rows are SwipeLayouts; it has no members the code calls.
 */
package com.daimajia.swipe.interfaces;

/**
 * Declares no methods here, while the library's interface declares getSwipeLayoutResourceId and
 * notifyDatasetChanged.
 */
public interface SwipeAdapterInterface {
}
