package com.google.android.gms.fitness;

import com.google.android.gms.fitness.data.Session;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Google Fit data service's storage: the sessions inserted for each account,
 * kept in memory for the life of the process.
 */
public final class FitStore {

    private static final Map<String, List<Session>> sessions = new HashMap<>();

    private FitStore() {
    }

    public static synchronized void insert(String account, Session session) {
        sessions.computeIfAbsent(account, key -> new ArrayList<>()).add(session);
    }

    public static synchronized List<Session> sessions(String account) {
        List<Session> stored = sessions.get(account);
        return stored == null ? Collections.<Session>emptyList() : new ArrayList<>(stored);
    }

    /** Forgets every stored session. */
    public static synchronized void clear() {
        sessions.clear();
    }
}
