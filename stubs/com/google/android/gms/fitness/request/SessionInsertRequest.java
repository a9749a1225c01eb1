package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.Session;

/**
 * Stand-in for Google Fit's SessionInsertRequest: the session to insert, set through the builder
 * a_2 (b session, a build).
 */
public class SessionInsertRequest {

    public final Session session;

    private SessionInsertRequest(Session session) {
        this.session = session;
    }

    public static class a_2 {
        private Session session;

        public a_2 b(Session session) {
            this.session = session;
            return this;
        }

        public SessionInsertRequest a() {
            return new SessionInsertRequest(session);
        }
    }
}
