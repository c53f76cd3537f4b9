package com.pridalio.android.push.message;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * Parcelable holding one display flag: whether a message's title and body are formatted as HTML.
 * fromJson reads the flag from the useHtmlStyle key and treats a missing key as false. The flag
 * travels through a parcel as an int, 1 for true and 0 for false.
 */
public class StyleInfo implements Parcelable {

    public static final Creator<StyleInfo> CREATOR = new StyleInfoCreator();

    private boolean useHtml;

    private StyleInfo(boolean useHtml) {
        this.useHtml = useHtml;
    }

    public boolean isUseHtml() {
        return this.useHtml;
    }

    public static StyleInfo fromJson(JSONObject styleInfoJson) {
        if (styleInfoJson == null) {
            return null;
        }

        boolean useHtml = styleInfoJson.optBoolean("useHtmlStyle");
        return new StyleInfo(useHtml);
    }

    @Override
    public String toString() {
        return "StyleInfo{" +
                "useHtml='" + this.useHtml + '\'' +
                '}';
    }

    protected StyleInfo(Parcel in) {
        this.useHtml = in.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(useHtml ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
