/*
 * Offers a static method whose body does nothing when called.
 */
package com.zensatia.bible.model;

public abstract class NoOpHelper {
    public static void doNothing() { }
}
