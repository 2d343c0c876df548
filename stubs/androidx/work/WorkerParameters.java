// Stand-in for androidx.work.WorkerParameters (WorkManager): what one run of a worker is given.
package androidx.work;

import java.util.Set;
import java.util.UUID;

public final class WorkerParameters {
    final UUID id;
    final Set<String> tags;

    WorkerParameters(UUID id, Set<String> tags) {
        this.id = id;
        this.tags = tags;
    }
}
