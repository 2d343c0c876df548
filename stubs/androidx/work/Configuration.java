// Stand-in for androidx.work.Configuration (WorkManager): the settings WorkManager.initialize takes.
package androidx.work;

public final class Configuration {
    final WorkerFactory workerFactory;

    private Configuration(Builder builder) {
        // Unset, this stays null; WorkManager's build uses its default factory.
        workerFactory = builder.workerFactory;
    }

    public static final class Builder {
        private WorkerFactory workerFactory;

        public Builder setWorkerFactory(WorkerFactory workerFactory) {
            this.workerFactory = workerFactory;
            return this;
        }

        public Configuration build() {
            return new Configuration(this);
        }
    }
}
