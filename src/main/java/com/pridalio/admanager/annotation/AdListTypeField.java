package com.pridalio.admanager.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Fills a List field from the numbered template values key1..keyN, N read under countKey
 * (defaultCount when absent); the list's type argument (String or NativeAd.Image) chooses how
 * each value is read.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface AdListTypeField {

    String key();

    String countKey();

    int defaultCount();
}
