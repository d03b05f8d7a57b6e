package com.nd.sdp.im.common.utils.xmlUtils.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A field kept as the attribute {@link #name()} of the child tag {@link #tag()} (of the root when
 * no tag is given), or as that tag's text when no name is given; URL-encoded when asked.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface XmlAttribute {
    String parent() default "";

    String tag() default "";

    String name() default "";

    boolean isUrlEncode() default false;
}
