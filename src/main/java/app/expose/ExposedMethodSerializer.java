/*
 * A gson-fire post-processor for objects that serialize to a JSON object. For each of the object's
 * KeyedOption methods that the exclusion strategy does not skip, it calls the method and adds the
 * result under the method's name. A static finder shared by all instances locates these methods.
 * Deserialization is left unchanged.
 */
package app.expose;

import ads.config.KeyedOption;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.gsonfire.PostProcessor;
import io.gsonfire.annotations.ExposeMethodResult;
import io.gsonfire.gson.FireExclusionStrategy;
import io.gsonfire.postprocessors.methodinvoker.MappedMethod;

import java.lang.reflect.InvocationTargetException;
import java.util.Collection;

/**
 * Adds the results of the annotated methods to the serialized JSON object.
 * OVERWRITE always writes the result, SKIP only writes it when the name is not present yet.
 */
public final class ExposedMethodSerializer implements PostProcessor {

    private static ExposedMethodFinder finder = new ExposedMethodFinder();

    private final FireExclusionStrategy exclusionStrategy;

    public ExposedMethodSerializer(FireExclusionStrategy exclusionStrategy) {
        this.exclusionStrategy = exclusionStrategy;
    }

    @Override
    public void postSerialize(JsonElement src, Object typeAdapter, Gson gson) {
        if (src.isJsonObject()) {
            JsonObject jsonObject = src.getAsJsonObject();
            // typeAdapter is the serialized object itself: its methods are looked up by its
            // runtime class and invoked on it.
            for (ExposedMethod method : (Collection<ExposedMethod>) finder.getAnnotatedMembers(typeAdapter.getClass(), KeyedOption.class)) {
                if (!exclusionStrategy.shouldSkipMethod(new MappedMethod(method.getMethod(), method.getName(),
                        ExposeMethodResult.ConflictResolutionStrategy.valueOf(method.getConflictResolution().name())))) {
                    try {
                        if ((method.getConflictResolution() == KeyedOption.ConflictResolution.OVERWRITE) ||
                                ((method.getConflictResolution() == KeyedOption.ConflictResolution.SKIP)
                                        && !jsonObject.has(method.getName()))) {
                            // A null argument array counts as no arguments, matching the finder's
                            // rule that these methods take none.
                            Object result = method.getMethod().invoke(typeAdapter, null);
                            jsonObject.add(method.getName(), gson.toJsonTree(result));
                        }
                    } catch (IllegalAccessException e) {
                        // A failed call is only printed; the property is left out and
                        // serialization continues.
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void postDeserialize(Object object, JsonElement element, Gson context) {
    }

}
