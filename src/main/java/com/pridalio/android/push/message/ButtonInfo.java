package com.pridalio.android.push.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.pridalio.android.push.PushLogger;

import org.json.JSONObject;

/**
 * Parcelable description of one notification button: its type, label, link and hint. fromJson
 * builds it from one entry of a payload's buttons array. The Parcel constructor and writeToParcel
 * carry it between components, reading the fields back in the order they were written.
 */
public class ButtonInfo implements Parcelable {
    private static final String TAG = ButtonInfo.class.getSimpleName();

    public static final Creator<ButtonInfo> CREATOR = new ButtonInfoCreator();

    private ButtonInfo$ButtonType buttonType;

    private String name;

    private String link;

    private String hint;

    private ButtonInfo(ButtonInfo$ButtonType buttonType, String name,
                       String link, String hint) {
        this.buttonType = buttonType;
        this.name = name;
        this.link = link;
        this.hint = hint;
    }

    public ButtonInfo$ButtonType getButtonType() {
        return buttonType;
    }

    public String getName() {
        return name;
    }

    public String getLink() {
        return link;
    }

    public String getHint() {
        return hint;
    }

    @Override
    public String toString() {
        return "ButtonInfo{" +
                "buttonType=" + buttonType.name() +
                ", name='" + name + '\'' +
                ", link='" + link + '\'' +
                ", hint='" + hint + '\'' +
                '}';
    }

    /**
     * Returns null for a null object, for an absent or unrecognised buttonType, or for an empty
     * name. link and hint are optional, and optString turns a missing one into an empty string.
     * Example: {"buttonType":"OPEN_URL","name":"Go"} gives type OPEN_URL, name Go, and an empty
     * link and hint.
     */
    public static ButtonInfo fromJson(JSONObject buttonInfoJson) {
        if (buttonInfoJson == null) {
            return null;
        }

        String buttonType = buttonInfoJson.optString("buttonType");
        ButtonInfo$ButtonType buttonTypeEnum = ButtonInfo$ButtonType.fromString(buttonType);
        if (buttonTypeEnum == ButtonInfo$ButtonType.UNKNOWN) {
            PushLogger.warn(TAG, "button.buttonType is unknown");
            return null;
        }

        String name = buttonInfoJson.optString("name");
        if (TextUtils.isEmpty(name)) {
            PushLogger.warn(TAG, "button.name is invalid : " + name);
            return null;
        }

        String link = buttonInfoJson.optString("link");
        String hint = buttonInfoJson.optString("hint");
        return new ButtonInfo(buttonTypeEnum, name, link, hint);
    }

    /**
     * Reads the four strings in the order writeToParcel writes them. The type goes through
     * fromString rather than valueOf, so an unmatched name comes back as UNKNOWN instead of
     * throwing.
     */
    protected ButtonInfo(Parcel in) {
        this.buttonType = ButtonInfo$ButtonType.fromString(in.readString());
        this.name = in.readString();
        this.link = in.readString();
        this.hint = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The type is stored by constant name, so renaming a constant changes how previously
        // written parcels are read.
        dest.writeString(buttonType.name());
        dest.writeString(name);
        dest.writeString(link);
        dest.writeString(hint);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
