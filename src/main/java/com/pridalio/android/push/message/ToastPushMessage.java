package com.pridalio.android.push.message;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.pridalio.android.push.analytics.AnalyticsLogger;
import com.pridalio.android.push.util.JsonConverter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Push message built from the payload's string extras. style and richMessage arrive as JSON text
 * inside extras and are parsed here.
 */
public class ToastPushMessage implements Parcelable {

    public static final Creator<ToastPushMessage> CREATOR = new ToastPushMessageCreator();

    private final Map<String, String> extras;
    private final String messageId;
    private final String pushType;

    private CharSequence title;
    private CharSequence body;
    private int badgeNumber;
    private String sound;
    private String clickAction;
    private boolean analyticsEnabled;
    private final String receiptData;
    private StyleInfo style;
    private RichMessage richMessage;

    /**
     * extras must be non-null. A missing messageId becomes "" and a missing badge becomes 0. A
     * present badge must parse as an int, for example "3" gives 3. analyticsEnabled is true only
     * for the text "true", in any case.
     */
    public ToastPushMessage(Context context, String pushType, CharSequence title, CharSequence body, Map<String, String> extras) {
        this.pushType = pushType;
        this.extras = extras;
        this.messageId = extras.containsKey("messageId") ? extras.get("messageId") : "";
        this.badgeNumber = extras.containsKey("badge") ? Integer.parseInt(extras.get("badge")) : 0;
        this.sound = extras.get("sound");
        this.clickAction = extras.get("clickAction");
        this.analyticsEnabled = Boolean.parseBoolean(extras.get("messageDeliveryReceipt"));
        this.receiptData = extras.get("messageDeliveryReceiptData");

        // parsing style object from payload
        if (extras.containsKey("style")) {
            // Malformed style JSON is ignored, which leaves style null and the text plain.
            try {
                JSONObject styleJson = new JSONObject(extras.get("style"));
                this.style = StyleInfo.fromJson(styleJson);
            } catch (JSONException e) {
                // will be ignore exception
            }
        }

        // parsing rich message objects from payload
        if (extras.containsKey("richMessage")) {
            // Malformed richMessage JSON leaves richMessage null, and that counts toward the
            // empty-message check below.
            try {
                JSONObject richMessageJson = new JSONObject(extras.get("richMessage"));
                this.richMessage = RichMessage.fromJson(richMessageJson);
            } catch (JSONException e) {
                // will be ignore exception
            }
        }

        /* Apply HTML Format of Title and Body */
        boolean isUseHtmlStyle = this.style != null && this.style.isUseHtml();

        // style must be parsed before this point because it decides whether title and body go
        // through HtmlFormatter. A null title or body stays null.
        if (title != null) {
            String titleStr = title.toString();
            this.title = isUseHtmlStyle ? HtmlFormatter.formatHtml(titleStr) : titleStr;
        }

        if (body != null) {
            String bodyStr = body.toString();
            this.body = isUseHtmlStyle ? HtmlFormatter.formatHtml(bodyStr) : bodyStr;
        }

        // log analytics about empty push message
        if (this.title == null && this.body == null && richMessage == null) {
            // Logged only when all three are null. An empty-string title or body still counts as
            // present.
            logEmptyMessage(context, extras);
        }
    }

    /**
     * Returns the push type of the message.
     *
     * @return The push type
     */
    public String getPushType() {
        return pushType;
    }

    /**
     * Returns the title of the message.
     *
     * @return The title
     */
    public CharSequence getTitle() {
        return title;
    }

    /**
     * Returns the body of the message.
     *
     * @return The body
     */
    public CharSequence getBody() {
        return body;
    }

    /**
     * Returns the badge number which just received.
     *
     * @return The badge count. Returns zero if message does not contain a badge.
     */
    public int getBadgeNumber() {
        return badgeNumber;
    }

    /**
     * Returns the sound of message
     *
     * @return The sound
     */
    public String getSound() {
        return sound;
    }

    /**
     * Returns the click action of the message.
     *
     * @return The click action
     */
    public String getClickAction() {
        return clickAction;
    }

    /**
     * Return analytics enabled status (to check whether application send delivery success message or not)
     *
     * @return true if confirm of delivery success is needed. otherwise false.
     */
    public boolean isAnalyticsEnabled() {
        return this.analyticsEnabled;
    }

    /**
     * Returns delivery receipt data
     *
     * @return if not exist receipt data, return null. otherwise return the receipt data.
     */
    public String getReceiptData() {
        return this.receiptData;
    }

    public RichMessage getRichMessage() {
        return richMessage;
    }

    /**
     * Each extra is converted separately, so one that fails to convert is left out and the rest
     * are still logged.
     */
    private void logEmptyMessage(Context context, Map<String, String> extras) {
        // received Json Object for logging (AnalyticsEvent)
        JSONObject receivedJson = new JSONObject();
        for (Map.Entry<String, String> extra : extras.entrySet()) {
            try {
                Object value = JsonConverter.toJsonValue(extra.getValue());
                receivedJson.put(extra.getKey(), value);
            } catch (JSONException e) {
                // do nothing
            }
        }

        Map<String, Object> data = new HashMap<>();
        data.put("receivedData", JsonConverter.toJsonString(receivedJson));

        AnalyticsLogger.logEvent(context, "NOTIFICATION", "Receive empty title, empty body, and empty rich message", data);
    }

    @Override
    public String toString() {
        // Pretty-printed with 2-space indentation. Null fields are omitted, because JSONObject.put
        // with a null value removes the key.
        JSONObject json = new JSONObject();
        try {
            json.put("messageId", this.messageId)
                    .put("pushType", this.pushType)
                    .put("title", this.title)
                    .put("body", this.body)
                    .put("badgeNumber", this.badgeNumber)
                    .put("sound", this.sound)
                    .put("clickAction", this.clickAction)
                    .put("isAnalyticsEnabled", this.analyticsEnabled)
                    .put("receiptData", this.receiptData)
                    .put("style", this.style)
                    .put("richMessage", this.richMessage)
                    .put("extras", this.extras);
            return json.toString(2);
        } catch (JSONException e) {
            // will not reach this code
            return super.toString();
        }
    }

    /**
     * Reads in exactly the order writeToParcel writes. A null messageId becomes "" and a null
     * pushType becomes "FCM", so neither is null after unparceling.
     */
    protected ToastPushMessage(Parcel in) {
        String messageId = in.readString();
        this.messageId = messageId == null ? "" : messageId;

        String pushType = in.readString();
        this.pushType = pushType == null ? "FCM" : pushType;

        // title and body use TextUtils' CharSequence helpers rather than plain strings, which
        // keeps spans that TextUtils can parcel.
        title = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
        body = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
        this.badgeNumber = in.readInt();
        this.sound = in.readString();
        this.clickAction = in.readString();
        this.analyticsEnabled = in.readInt() == 1;
        this.receiptData = in.readString();
        this.style = in.readParcelable(StyleInfo.class.getClassLoader());
        this.richMessage = in.readParcelable(RichMessage.class.getClassLoader());
        // Always a new HashMap, so after a round trip the map no longer refers to the one passed
        // to the public constructor.
        this.extras = new HashMap<>();
        in.readMap(this.extras, getClass().getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(messageId);
        dest.writeString(pushType);
        TextUtils.writeToParcel(title, dest, flags);
        TextUtils.writeToParcel(body, dest, flags);
        dest.writeInt(badgeNumber);
        dest.writeString(sound);
        dest.writeString(clickAction);
        dest.writeInt(analyticsEnabled ? 1 : 0);
        dest.writeString(receiptData);
        dest.writeParcelable(style, flags);
        dest.writeParcelable(richMessage, flags);
        // Must stay last, to match the read side.
        dest.writeMap(extras);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
