/*
 * Stand-in for LitePal's @Column annotation (the LitePal library is not served by any registry
 * here). Only ignore is used: a field marked @Column(ignore = true) gets no column.
 */
package org.litepal.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    /**
     * LitePal's Column also has unique, nullable, defaultValue and index.
     */
    boolean ignore() default false;
}
