package com.google.android.gms.fitness.data;

import android.os.Parcelable;

import java.util.concurrent.TimeUnit;

import fitness.data.parcel.SessionCreator;

/**
 * Stand-in for Google Fit's Session: a named span of activity, kept as SessionCreator or the
 * builder gives it. Times are in milliseconds. The builder names the activity as a string
 * (activity); a decoded session carries it as a number (activityType).
 */
public class Session {

    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<Session> CREATOR = new SessionCreator();

    public final long startTime;
    public final long endTime;
    public final String name;
    public final String identifier;
    public final String description;
    public final int activityType;
    public final zza application;
    public final Long optionalValue;
    public final String activity;

    public Session(long startTime, long endTime, String name, String identifier, String description,
                   int activityType, zza application, Long optionalValue) {
        this(startTime, endTime, name, identifier, description, activityType, application, optionalValue, null);
    }

    private Session(long startTime, long endTime, String name, String identifier, String description,
                    int activityType, zza application, Long optionalValue, String activity) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.name = name;
        this.identifier = identifier;
        this.description = description;
        this.activityType = activityType;
        this.application = application;
        this.optionalValue = optionalValue;
        this.activity = activity;
    }

    public static class Builder {
        private String name;
        private String activity;
        private long startTime;
        private long endTime;

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setActivity(String activity) {
            this.activity = activity;
            return this;
        }

        public Builder setStartTime(long time, TimeUnit unit) {
            startTime = unit.toMillis(time);
            return this;
        }

        public Builder setEndTime(long time, TimeUnit unit) {
            endTime = unit.toMillis(time);
            return this;
        }

        public Session build() {
            // This stub's builder leaves activityType at 0 and makes no checks on the times,
            // unlike Google Fit's, which maps the activity string to an activity type and throws
            // when no start time is set.
            return new Session(startTime, endTime, name, null, null, 0, null, null, activity);
        }
    }
}
