/*
 * Annotation kept at runtime so reflection can read it, carrying a string key and a conflict
 * policy that defaults to OVERWRITE.
 */
package ads.config;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface KeyedOption {

    public String value();

    public ConflictResolution conflictResolution() default ConflictResolution.OVERWRITE;

    public enum ConflictResolution {

        OVERWRITE,

        SKIP;
    }
}
