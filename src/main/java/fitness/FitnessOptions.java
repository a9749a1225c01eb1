package fitness;

import com.google.android.gms.auth.api.signin.GoogleSignInOptionsExtension;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.fitness.data.DataType;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The Fit data an app asks for, as data types with read (0) or write (1) access. As a sign-in
 * extension it implies one scope per type and access: a type named com.google.<category>.<kind>
 * needs .../auth/fitness.<category>.read or .write.
 */
public final class FitnessOptions implements GoogleSignInOptionsExtension {

    /**
     * Every implied scope is this prefix plus category and ".read" or ".write".
     * FitnessClients.disable relies on it to pick out Fit scopes.
     */
    public static final String SCOPE_PREFIX = "https://www.googleapis.com/auth/fitness.";
    public static final int ACCESS_WRITE = 1;

    private final List<Scope> scopes;

    private FitnessOptions(List<Scope> scopes) {
        this.scopes = scopes;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public List<Scope> getImpliedScopes() {
        // Returns a copy, so callers cannot change this instance's scopes.
        return new ArrayList<>(scopes);
    }

    public static final class Builder {
        /**
         * A LinkedHashSet drops duplicates and keeps insertion order. Adding the same type twice
         * yields one scope; read and write for one category yield two.
         */
        private final Set<Scope> scopes = new LinkedHashSet<>();

        public Builder addDataType(DataType type, int access) {
            // Example: "com.google.heart_rate.bpm" gives "heart_rate". A name with fewer than
            // three parts throws ArrayIndexOutOfBoundsException. Any access value other than
            // ACCESS_WRITE means read.
            String category = type.name.split("\\.")[2];
            scopes.add(new Scope(SCOPE_PREFIX + category + (access == ACCESS_WRITE ? ".write" : ".read")));
            return this;
        }

        public FitnessOptions build() {
            return new FitnessOptions(new ArrayList<>(scopes));
        }
    }
}
