/*
 * Annotates a method with a column name and a Converter class. Runtime retention lets reflection
 * read both, and the converter falls back to DefaultConverter when none is named.
 */
package com.nd.sdp.im.common.utils.db.sqlBuilder.impl.searchAdapter.annotations;

import com.nd.sdp.im.common.utils.database.sql.core.impl.converter.DefaultConverter;
import com.nd.sdp.im.common.utils.database.sql.search.converter.Converter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface MatchColumn {

    String value() default "";

    Class<? extends Converter> converter() default DefaultConverter.class;
}
