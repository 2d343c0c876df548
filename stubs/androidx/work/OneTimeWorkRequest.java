// Stand-in for androidx.work.OneTimeWorkRequest (WorkManager): one run of a worker class, with its tags.
package androidx.work;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public final class OneTimeWorkRequest {
    final UUID id = UUID.randomUUID();
    final String workerClassName;
    final Set<String> tags;

    private OneTimeWorkRequest(Builder builder) {
        workerClassName = builder.workerClass.getName();
        tags = Collections.unmodifiableSet(new LinkedHashSet<>(builder.tags));
    }

    public static final class Builder {
        private final Class<? extends ListenableWorker> workerClass;
        /**
         * Starts with no tags, unlike WorkManager, which tags every request with its worker class
         * name.
         */
        private final Set<String> tags = new LinkedHashSet<>();

        public Builder(Class<? extends ListenableWorker> workerClass) {
            this.workerClass = workerClass;
        }

        public Builder addTag(String tag) {
            tags.add(tag);
            return this;
        }

        public OneTimeWorkRequest build() {
            return new OneTimeWorkRequest(this);
        }
    }
}
