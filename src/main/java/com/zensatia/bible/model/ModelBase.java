/*
 * Declares an empty abstract base type with no fields or methods.
 */
package com.zensatia.bible.model;

public abstract class ModelBase {
}
