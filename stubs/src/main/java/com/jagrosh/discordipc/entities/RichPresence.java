// Stand-in for the Discord IPC library: a rich presence (the activity JSON), compared by value.
package com.jagrosh.discordipc.entities;

import com.google.gson.JsonObject;

public final class RichPresence {
    private final JsonObject activity;

    private RichPresence(JsonObject activity) {
        this.activity = activity;
    }

    /** The activity object sent in SET_ACTIVITY (a copy). */
    public JsonObject toJson() {
        return activity.deepCopy();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RichPresence other && activity.equals(other.activity);
    }

    @Override
    public int hashCode() {
        return activity.hashCode();
    }

    @Override
    public String toString() {
        return activity.toString();
    }

    /**
     * This builder covers only details, state, type, status display, start time and two images.
     * The library's builder also sets an end time, party and secrets.
     */
    public static class Builder {
        private String details;
        private String state;
        private ActivityType activityType;
        private StatusDisplayType statusDisplayType;
        private long startTimestamp;
        private String largeKey, largeText, largeUrl;
        private String smallKey, smallText, smallUrl;

        public Builder setDetails(String details) {
            this.details = details;
            return this;
        }

        public Builder setState(String state) {
            this.state = state;
            return this;
        }

        public Builder setActivityType(ActivityType activityType) {
            this.activityType = activityType;
            return this;
        }

        public Builder setStatusDisplayType(StatusDisplayType statusDisplayType) {
            this.statusDisplayType = statusDisplayType;
            return this;
        }

        /** Sent unchanged as timestamps.start. */
        public Builder setStartTimestamp(long startTimestamp) {
            this.startTimestamp = startTimestamp;
            return this;
        }

        /** The image is the key, or the URL when the key is empty. */
        public Builder setLargeImage(String key, String text, String url) {
            largeKey = key;
            largeText = text;
            largeUrl = url;
            return this;
        }

        public Builder setSmallImage(String key, String text, String url) {
            smallKey = key;
            smallText = text;
            smallUrl = url;
            return this;
        }

        /** Empty and null strings are left out of the JSON. */
        public RichPresence build() {
            JsonObject activity = new JsonObject();
            put(activity, "details", details);
            put(activity, "state", state);
            if (activityType != null) activity.addProperty("type", activityType.code);
            if (statusDisplayType != null) activity.addProperty("status_display_type", statusDisplayType.code);
            if (startTimestamp > 0) {
                JsonObject timestamps = new JsonObject();
                timestamps.addProperty("start", startTimestamp);
                activity.add("timestamps", timestamps);
            }
            JsonObject assets = new JsonObject();
            put(assets, "large_image", isEmpty(largeKey) ? largeUrl : largeKey);
            put(assets, "large_text", largeText);
            put(assets, "small_image", isEmpty(smallKey) ? smallUrl : smallKey);
            put(assets, "small_text", smallText);
            if (!assets.isEmpty()) activity.add("assets", assets);
            return new RichPresence(activity);
        }

        private static boolean isEmpty(String s) {
            return s == null || s.isEmpty();
        }

        private static void put(JsonObject json, String key, String value) {
            if (!isEmpty(value)) json.addProperty(key, value);
        }
    }
}
