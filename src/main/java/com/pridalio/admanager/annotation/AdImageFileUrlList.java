package com.pridalio.admanager.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Fills a List<String> field with the download URLs of the numbered template images key1..keyN,
 * N read under countKey (defaultCount when absent).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface AdImageFileUrlList {

    String key();

    String countKey();

    int defaultCount();
}
