/*
 * Plugs into gson-fire's AnnotationInspector to turn each declared method of a class that carries
 * KeyedOption into an ExposedMethod. getDeclaredMembers supplies the class's own declared methods,
 * and map converts each one found.
 */
package app.expose;

import ads.config.KeyedOption;

import io.gsonfire.util.reflection.AnnotationInspector;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Method;

/**
 * Creates an {@link ExposedMethod} for each method that has the {@link KeyedOption} annotation
 */
final class ExposedMethodFinder extends AnnotationInspector {

    @Override
    protected Object map(AccessibleObject rawObject) {
        return createExposedMethod((Method) rawObject);
    }

    @Override
    protected Method[] getDeclaredMembers(Class clazz) {
        return clazz.getDeclaredMethods();
    }

    protected ExposedMethod createExposedMethod(Method method) {
        // The serializer invokes these methods with no arguments, so a method with parameters
        // fails the whole lookup with IllegalArgumentException.
        if (method.getParameterTypes().length > 0) {
            throw new IllegalArgumentException("The methods annotated with ExposeMethodResult should have no arguments");
        }
        KeyedOption info = method.getAnnotation(KeyedOption.class);
        return new ExposedMethod(method, info.value(), info.conflictResolution());
    }

}
