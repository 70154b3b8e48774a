// Stand-in for HMS Push's RemoteMessage (com.huawei.hms:push, a push service that can't be had here):
// a message as HMS hands it over, its fields kept in a Bundle; the data is a JSON object string.
package com.huawei.hms.push;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class RemoteMessage implements Parcelable {
    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = new Bundle(bundle);
    }

    public String getCollapseKey() {
        return bundle.getString("collapseKey");
    }

    public String getData() {
        return bundle.getString("data");
    }

    /** The data's members as strings; empty when the data is no JSON object. */
    public Map<String, String> getDataOfMap() {
        Map<String, String> map = new HashMap<>();
        String data = getData();
        if (data == null) {
            return map;
        }
        try {
            JSONObject json = new JSONObject(data);
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, json.optString(key));
            }
        } catch (JSONException e) {
            map.clear();
        }
        return map;
    }

    public String getFrom() {
        return bundle.getString("from");
    }

    public String getTo() {
        return bundle.getString("to");
    }

    public String getMessageId() {
        return bundle.getString("msgId");
    }

    public String getMessageType() {
        return bundle.getString("messageType");
    }

    public int getOriginalUrgency() {
        return bundle.getInt("oriUrgency");
    }

    public int getUrgency() {
        return bundle.getInt("urgency");
    }

    public long getSentTime() {
        return bundle.getLong("sendTime");
    }

    public int getTtl() {
        return bundle.getInt("ttl");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(bundle);
    }

    public static final Creator<RemoteMessage> CREATOR = new Creator<RemoteMessage>() {
        @Override
        public RemoteMessage createFromParcel(Parcel source) {
            return new RemoteMessage(source.readBundle(RemoteMessage.class.getClassLoader()));
        }

        @Override
        public RemoteMessage[] newArray(int size) {
            return new RemoteMessage[size];
        }
    };
}
