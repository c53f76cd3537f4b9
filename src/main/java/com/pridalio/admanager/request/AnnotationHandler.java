/*
 * Builds an ad model from a custom template ad by reflection. getInstance creates the model with
 * its no-argument constructor, attaches the ad, then walks every field of the model's class and
 * its superclasses. For each field, the first declared annotation picks how NativeAdParser reads
 * the value, and the field's type or list element type picks the parser. A field whose value comes
 * back null is logged and keeps its constructor value. getInstance returns null only when creating
 * the instance fails or reading a value throws.
 */
package com.pridalio.admanager.request;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeCustomTemplateAd;
import com.google.android.gms.common.util.ArrayUtils;
import com.pridalio.admanager.AdLogger;
import com.pridalio.admanager.annotation.AdField;
import com.pridalio.admanager.annotation.AdImageFileUrl;
import com.pridalio.admanager.annotation.AdImageFileUrlList;
import com.pridalio.admanager.annotation.AdListTypeField;
import com.pridalio.admanager.annotation.AdMediaField;
import com.pridalio.admanager.model.AbstractAdModel;
import com.pridalio.admanager.model.NativeAdParser;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

/**
 * Set key values in AdModel
 */
class AnnotationHandler {

    private AnnotationHandler() {
    }

    /**
     * Collects declared fields from the runtime class up through Object, so annotated fields
     * declared in superclasses are filled too; subclass fields come first in the array.
     */
    private static <T> T checkAnnotation(T model, NativeCustomTemplateAd nativeAd) {
        Class<?> clazz = model.getClass();
        Field[] fields = new Field[0];

        while (clazz != null) {
            fields = ArrayUtils.concat(fields, clazz.getDeclaredFields());
            clazz = clazz.getSuperclass();
        }

        for (Field field : fields) {
            handleAnnotations(model, field, field.getDeclaredAnnotations(), nativeAd);
        }

        return model;
    }

    private static <T> void handleAnnotations(T model, Field field, Annotation[] annotations, NativeCustomTemplateAd nativeAd) {
        // Only the first declared annotation is consulted; if it is not one of the ad annotations,
        // getAnnotationValue returns null and the field is logged and left unchanged.
        if (annotations == null || annotations.length == 0 || annotations[0] == null) {
            return;
        }

        Object value = getAnnotationValue(annotations[0], field, nativeAd);
        if (value == null) {
            AdLogger.w("AnnotationHandler: Failed to set AdModel field " + field.getName());
            return;
        }

        try {
            // setAccessible lets private model fields be written; a type mismatch or access error
            // is logged here without stopping the remaining fields.
            field.setAccessible(true);
            field.set(model, value);
        } catch (Exception e) {
            AdLogger.w("AnnotationHandler: Failed to set AdModel field " + field.getName());
        }
    }

    /**
     * Returns null for any annotation not listed here, which handleAnnotations treats as a failed
     * field.
     */
    private static Object getAnnotationValue(Annotation anno, Field field, NativeCustomTemplateAd nativeAd) {
        if (anno instanceof AdField) {
            return getFieldValue((AdField) anno, field, nativeAd);
        }

        if (anno instanceof AdListTypeField) {
            return getListTypeValue((AdListTypeField) anno, field, nativeAd);
        }

        if (anno instanceof AdMediaField) {
            return NativeAdParser.getVideoContent(nativeAd);
        }

        if (anno instanceof AdImageFileUrl) {
            return NativeAdParser.getImageDownloadUrl(nativeAd, ((AdImageFileUrl)anno).key());
        }

        if (anno instanceof AdImageFileUrlList) {
            AdImageFileUrlList anon = (AdImageFileUrlList)anno;
            return NativeAdParser.getImageDownloadUrlList(nativeAd, anon.key(), anon.countKey(), anon.defaultCount());
        }

        return null;
    }

    /**
     * The field's declared type picks the reader and its fallback: an empty string for String, -1
     * for int or long, false for boolean; Drawable and NativeAd.Image get no fallback, and any
     * other type yields null.
     */
    private static Object getFieldValue(AdField anno, Field field, NativeCustomTemplateAd nativeAd) {
        Class<?> classType = field.getType();
        String key = anno.key();

        if (classType == String.class) {
            return NativeAdParser.getString(nativeAd, key, "");
        }

        if (classType == int.class || classType == Integer.class) {
            return NativeAdParser.getInt(nativeAd, key, -1);
        }

        if (classType == long.class || classType == Long.class) {
            return NativeAdParser.getLong(nativeAd, key, -1L);
        }

        if (classType == Drawable.class) {
            return NativeAdParser.getImageDrawable(nativeAd, key);
        }

        if (classType == NativeAd.Image.class) {
            return NativeAdParser.getImage(nativeAd, key);
        }

        if (classType == boolean.class || classType == Boolean.class) {
            return NativeAdParser.getBoolean(nativeAd, key, false);
        }

        return null;
    }

    /**
     * The list element type chooses the parser, and only String and NativeAd.Image elements are
     * handled.
     */
    private static List getListTypeValue(AdListTypeField anno, Field field, NativeCustomTemplateAd nativeAd) {
        Class<?> classType = getGenericClass(field);
        String key = anno.key();
        String countKey = anno.countKey();
        int defaultCount = anno.defaultCount();

        if (classType == String.class) {
            return NativeAdParser.getStringList(nativeAd, key, countKey, defaultCount);
        }

        if (classType == NativeAd.Image.class) {
            return NativeAdParser.getImageList(nativeAd, key, countKey, defaultCount);
        }

        return null;
    }

    /**
     * Reads the first type argument, so a field declared List<String> gives String.class; a raw
     * List is not a ParameterizedType, and the ClassCastException reaches getInstance's catch.
     */
    private static Class<?> getGenericClass(Field field) {
        Type type = field.getGenericType();
        ParameterizedType pt = (ParameterizedType) type;
        return (Class<?>)pt.getActualTypeArguments()[0];
    }

    /**
     * Needs an accessible no-argument constructor; the ad is attached before fields are parsed,
     * and any exception is logged and turned into null, which NativeAdLoader reports as
     * ERROR_CODE_PARSING_FAILED.
     */
    static <T extends AbstractAdModel> T getInstance(NativeCustomTemplateAd nativeAd, Class<T> clazz) {
        try {
            T instance = clazz.newInstance();
            instance.setNativeTemplateAd(nativeAd);
            instance = checkAnnotation(instance, nativeAd);
            return instance;
        } catch (Exception e) {
            AdLogger.w("AnnotationHandler: Failed to create AdModel.");
            return null;
        }
    }
}
