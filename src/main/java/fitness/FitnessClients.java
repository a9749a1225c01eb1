package fitness;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.fitness.FitStore;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Session;
import com.google.android.gms.fitness.request.SessionInsertRequest;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

/**
 * One account's Fit client: turns Fit off for the app and inserts sessions into the account's
 * store. Sessions are written as activity segments, so inserting needs that type's write scope.
 */
public final class FitnessClients {

    /**
     * Built once. The builder takes the scope's category from the third dot-separated part of the
     * type's name.
     */
    private static final FitnessOptions SESSION_WRITE = FitnessOptions.builder()
            .addDataType(DataType.TYPE_ACTIVITY_SEGMENT, FitnessOptions.ACCESS_WRITE)
            .build();

    private final GoogleSignInAccount account;

    private FitnessClients(GoogleSignInAccount account) {
        this.account = account;
    }

    public static FitnessClients forAccount(Context context, GoogleSignInAccount account) {
        return new FitnessClients(account);
    }

    /** Turns Fit off for the app: every Fit scope the account granted is revoked. */
    public Task<Void> disable() {
        // Only scopes under FitnessOptions.SCOPE_PREFIX are revoked; the account's other granted
        // scopes stay.
        List<Scope> fitScopes = new ArrayList<>();
        for (Scope scope : account.getGrantedScopes()) {
            if (scope.getScopeUri().startsWith(FitnessOptions.SCOPE_PREFIX)) {
                fitScopes.add(scope);
            }
        }
        account.revoke(fitScopes);
        // The task is already complete when it is returned; revoke is called synchronously before
        // it.
        return Tasks.forResult(null);
    }

    public Task<Void> insertSession(SessionInsertRequest request) {
        Session session = request.session;
        // The permission check comes first, so a missing scope is reported even for a session with
        // bad times.
        if (!GoogleSignIn.hasPermissions(account, SESSION_WRITE)) {
            return Tasks.forException(new SecurityException(account.getEmail() + " has not granted " + SESSION_WRITE.getImpliedScopes()));
        }
        // A session whose end equals its start is accepted.
        if (session.endTime < session.startTime) {
            return Tasks.forException(new IllegalArgumentException("Session " + session.name + " ends before it starts"));
        }
        // Sessions are stored under the account's email.
        FitStore.insert(account.getEmail(), session);
        return Tasks.forResult(null);
    }
}
