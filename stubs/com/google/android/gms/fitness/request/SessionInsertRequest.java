package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.Session;

/**
 * Stand-in for Google Fit's SessionInsertRequest: the session to insert, set through the builder.
 */
public class SessionInsertRequest {

    public final Session session;

    private SessionInsertRequest(Session session) {
        this.session = session;
    }

    public static class Builder {
        private Session session;

        public Builder setSession(Session session) {
            this.session = session;
            return this;
        }

        public SessionInsertRequest build() {
            // No null-session check, unlike Google Fit.
            return new SessionInsertRequest(session);
        }
    }
}
