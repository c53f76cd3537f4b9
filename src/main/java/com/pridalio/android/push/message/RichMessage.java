package com.pridalio.android.push.message;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Optional rich parts of a push message: a group, a large icon, media and a list of buttons, any
 * of which may be null. fromJson parses them from a richMessage payload object, passing each part
 * to that part's own fromJson. The Parcel constructor reads the parts back in the same order
 * writeToParcel writes them.
 */
public class RichMessage implements Parcelable {

    public static final Creator<RichMessage> CREATOR = new RichMessageCreator();

    private GroupInfo group;

    private LargeIconInfo largeIcon;

    private MediaInfo media;

    private List<ButtonInfo> buttons;

    public RichMessage(GroupInfo group,
                       LargeIconInfo largeIcon,
                       MediaInfo media,
                       List<ButtonInfo> buttons) {
        this.group = group;
        this.largeIcon = largeIcon;
        this.media = media;
        this.buttons = buttons;
    }

    public GroupInfo getGroup() {
        return group;
    }

    public LargeIconInfo getLargeIcon() {
        return largeIcon;
    }

    public MediaInfo getMedia() {
        return media;
    }

    public List<ButtonInfo> getButtons() {
        return buttons;
    }

    @Override
    public String toString() {
        return "RichMessage{" +
                "group=" + group +
                ", largeIcon=" + largeIcon +
                ", media=" + media +
                ", buttons=" + buttons +
                '}';
    }

    /**
     * Returns null only for a null argument. Otherwise it always returns a message, even when
     * every part is missing or invalid. When a key is present but its value is not an object,
     * optJSONObject yields null, and the part's parser then returns null for it.
     */
    public static RichMessage fromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        GroupInfo groupInfo = null;
        if (jsonObject.has("group")) {
            JSONObject groupJson = jsonObject.optJSONObject("group");
            groupInfo = GroupInfo.fromJson(groupJson);
        }

        LargeIconInfo largeIcon = null;
        if (jsonObject.has("largeIcon")) {
            JSONObject largeIconJson = jsonObject.optJSONObject("largeIcon");
            largeIcon = LargeIconInfo.fromJson(largeIconJson);
        }

        MediaInfo mediaInfo = null;
        if (jsonObject.has("media")) {
            JSONObject mediaJson = jsonObject.optJSONObject("media");
            mediaInfo = MediaInfo.fromJson(mediaJson);
        }

        // buttons stays null when the key is absent or not an array but becomes a list, possibly
        // empty, when it holds an array. Invalid entries are skipped, so [valid, bad, valid] yields two buttons.
        List<ButtonInfo> buttons = null;
        JSONArray buttonsJson = jsonObject.optJSONArray("buttons");
        if (buttonsJson != null) {
            buttons = new ArrayList<>();
            ButtonInfo buttonInfo;
            JSONObject buttonInfoJson;
            for (int i = 0; i < buttonsJson.length(); i++) {
                buttonInfoJson = buttonsJson.optJSONObject(i);
                buttonInfo = ButtonInfo.fromJson(buttonInfoJson);
                if (buttonInfo != null) {
                    buttons.add(buttonInfo);
                }
            }
        }

        return new RichMessage(groupInfo, largeIcon, mediaInfo, buttons);
    }

    /**
     * Each nullable part is read with its own class's loader. buttons is always a list here, so a
     * message parcelled with null buttons comes back with an empty list rather than null.
     */
    protected RichMessage(Parcel in) {
        this.group = in.readParcelable(GroupInfo.class.getClassLoader());
        this.largeIcon = in.readParcelable(LargeIconInfo.class.getClassLoader());
        this.media = in.readParcelable(MediaInfo.class.getClassLoader());
        this.buttons = new ArrayList<>();
        in.readTypedList(buttons, ButtonInfo.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(group, flags);
        dest.writeParcelable(largeIcon, flags);
        dest.writeParcelable(media, flags);
        // writeTypedList stores the list length before the entries, which readTypedList relies on
        // when the constructor reads them back.
        dest.writeTypedList(buttons);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
