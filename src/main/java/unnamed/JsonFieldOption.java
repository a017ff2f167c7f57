/*
 * A field annotation kept at runtime that carries two flags, both true by default: whether the
 * field is serialized and whether it is deserialized.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface JsonFieldOption {
    boolean serialize() default true;

    boolean deserialize() default true;
}
