// Stand-in for Play Age Signals' manager factory (minified name), which can't be had here. Its
// manager answers as a device without an age signal does: a result with no status and no ages
// (see AgeSignalsResult).
package J1;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class c_2 {
    private c_2() {
    }

    /** AgeSignalsManagerFactory.create */
    public static Manager a(Context context) {
        return new Manager();
    }

    public static final class Manager {
        private Manager() {
        }

        /** checkAgeSignals */
        public Task<AgeSignalsResult> a(d_2 request) {
            return Tasks.forResult(new AgeSignalsResult());
        }
    }
}
