/*
 * Declares an empty abstract base class that gives subclasses no members.
 */
package com.zensatia.bible.context;

public abstract class ContextBase {
}
