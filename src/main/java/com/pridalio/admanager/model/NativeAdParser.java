/*
 * Static helpers that read typed assets from a NativeCustomTemplateAd by key. The scalar getters
 * read the text asset, convert it, and return the caller's default when anything throws, such as a
 * null text or a failed parse. The list getters read a count asset, walk the keys baseKey+1
 * through baseKey+count in order, and drop empty results. getVideoContent builds an AdMedia from
 * the ad's video controller, media view and two fixed keys.
 */
package com.pridalio.admanager.model;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeCustomTemplateAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NativeAdParser {

    /**
     * Private constructor, so the class is never instantiated.
     */
    private NativeAdParser() {
    }

    public static String getString(@NonNull NativeCustomTemplateAd nativeAdData,
                                   @NonNull String key,
                                   String defaultValue) {
        try {
            // A null text makes toString throw, which is caught below and yields defaultValue.
            String value = nativeAdData.getText(key).toString();

            String separator = System.getProperty("line.separator");

            if (separator != null) {
                // Replaces the two-character sequence backslash-n, not a real newline, so text
                // "a\nb" written with a literal backslash becomes "a", the platform line
                // separator, then "b".
                value = value.replace("\\n", separator);
            }

            return value;
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static int getInt(@NonNull NativeCustomTemplateAd nativeAdData,
                             @NonNull String key,
                             int defaultValue) {
        try {
            // "12" gives 12, while "12.5" or " 12" throws NumberFormatException and returns
            // defaultValue.
            return Integer.valueOf(nativeAdData.getText(key).toString());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static long getLong(@NonNull NativeCustomTemplateAd nativeAdData,
                               @NonNull String key,
                               long defaultValue) {
        try {
            return Long.valueOf(nativeAdData.getText(key).toString());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static boolean getBoolean(@NonNull NativeCustomTemplateAd nativeAdData,
                                     @NonNull String key,
                                     boolean defaultValue) {
        try {
            // Boolean.valueOf is true only for "true" in any case; other text such as "1" gives
            // false rather than defaultValue, which is returned only when reading throws.
            return Boolean.valueOf(nativeAdData.getText(key).toString());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static NativeAd.Image getImage(@NonNull NativeCustomTemplateAd nativeAdData,
                             @NonNull String key) {
        // Unlike the other getters, exceptions from getImage(key) propagate to the caller.
        return nativeAdData.getImage(key);
    }

    public static String getImageDownloadUrl(@NonNull NativeCustomTemplateAd nativeAdData,
                                             @NonNull String key) {
        try {
            // A null image or URI throws here and yields "".
            return getImage(nativeAdData, key).getUri().toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static List<String> getImageDownloadUrlList(@NonNull NativeCustomTemplateAd nativeAdData,
                                                       @NonNull String baseKey,
                                                       @NonNull String countKey,
                                                       int defaultCount) {
        // For example, a count asset of "3" with baseKey "Image" reads Image1, Image2 and Image3.
        // A missing or unparsable count uses defaultCount.
        int imageCount = getInt(nativeAdData, countKey, defaultCount);
        if (imageCount <= 0) {
            // Zero or a negative count returns an immutable empty list; otherwise the result is a
            // new ArrayList.
            return Collections.emptyList();
        }

        List<String> imageList = new ArrayList<>();
        for (int i = 1; i <= imageCount; i++) {
            String url = NativeAdParser.getImageDownloadUrl(nativeAdData, baseKey + i);
            // Keys with no image or URI give "" and are skipped, so the list can be shorter than
            // the count.
            if (!TextUtils.isEmpty(url)) {
                imageList.add(url);
            }
        }

        return imageList;
    }

    public static Drawable getImageDrawable(@NonNull NativeCustomTemplateAd nativeAdData,
                                            @NonNull String key) {
        try {
            // Returns null when the image is missing or reading it throws.
            return getImage(nativeAdData, key).getDrawable();
        } catch (Exception e) {
            return null;
        }
    }

    @NonNull
    public static AdMedia getVideoContent(@NonNull NativeCustomTemplateAd nativeAd) {
        // Video fields are set only when the controller has video content and the media view is
        // non-null, leaving hasContent() false otherwise.
        VideoController videoController = nativeAd.getVideoController();
        AdMedia videoContent = new AdMedia();
        if (videoController.hasVideoContent() && nativeAd.getVideoMediaView() != null) {
            videoContent.setVideoController(videoController);
            videoContent.setVideoView(nativeAd.getVideoMediaView());
            // The duration comes from the "VideoDuration" asset, with -1 when it is missing or not
            // an integer.
            videoContent.setVideoDurationSec(getInt(nativeAd, "VideoDuration", -1));
        }
        // The thumbnail is read whether or not video content exists, and is "" when absent.
        videoContent.setThumbnailUrl(getImageDownloadUrl(nativeAd, "VideoThumbnail"));

        return videoContent;
    }

    public static List<String> getStringList(@NonNull NativeCustomTemplateAd nativeAdData,
                                             @NonNull String baseKey,
                                             @NonNull String countKey,
                                             int defaultCount) {
        int imageCount = getInt(nativeAdData, countKey, defaultCount);
        if (imageCount <= 0) {
            return Collections.emptyList();
        }

        List<String> imageList = new ArrayList<>();

        for (int i = 1; i <= imageCount; i++) {
            // Missing entries read as "" and are dropped, and the order of the keys is kept.
            String string = NativeAdParser.getString(nativeAdData, baseKey + i, "");
            if (!TextUtils.isEmpty(string)) {
                imageList.add(string);
            }
        }

        return imageList;
    }

    public static List<NativeAd.Image> getImageList(@NonNull NativeCustomTemplateAd nativeAdData,
                                       @NonNull String baseKey,
                                       @NonNull String countKey,
                                       int defaultCount) {
        int imageCount = getInt(nativeAdData, countKey, defaultCount);
        if (imageCount <= 0) {
            return Collections.emptyList();
        }

        List<NativeAd.Image> imageList = new ArrayList<>();
        for (int i = 1; i <= imageCount; i++) {
            // getImage is not wrapped in a try block, so an exception for any key ends the whole
            // call. Null images are skipped.
            NativeAd.Image image = getImage(nativeAdData, baseKey + i);
            if (image != null) {
                imageList.add(image);
            }
        }

        return imageList;
    }
}
