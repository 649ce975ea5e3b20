/*
 * Immutable record of one annotated method: the Method to call, the JSON property name its result
 * is written under, and how to resolve a clash with an existing property. ExposedMethodFinder
 * builds these, and ExposedMethodSerializer reads them.
 */
package app.expose;

import ads.config.KeyedOption;

import java.lang.reflect.Method;

/**
 * An annotated method whose result is added to the JSON under the given name.
 */
public final class ExposedMethod {

    private final Method method;
    private final String name;
    private final KeyedOption.ConflictResolution conflictResolution;

    public ExposedMethod(Method method, String name, KeyedOption.ConflictResolution conflictResolution) {
        this.method = method;
        this.name = name;
        this.conflictResolution = conflictResolution;
    }

    public KeyedOption.ConflictResolution getConflictResolution() {
        return conflictResolution;
    }

    public Method getMethod() {
        return method;
    }

    public String getName() {
        return name;
    }

}
