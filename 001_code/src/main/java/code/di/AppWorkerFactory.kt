/*
 * Lets WorkManager build workers through Dagger. Each createWorker call builds a new
 * WorkerSubcomponent that holds that worker's parameters, then picks a provider from its map by
 * exact class, or else by the first subclass found.
 */
package code.di

import android.content.Context

import androidx.work.ListenableWorker
import androidx.work.Worker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters

import javax.inject.Provider

class AppWorkerFactory(private val workerSubcomponent: WorkerSubcomponent.Builder) : WorkerFactory() {
    override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters): ListenableWorker = instantiateWorker(workerClassName, workerSubcomponent.setWorkerParameters(workerParameters).build().workerFactories)

    private fun instantiateWorker(workerClassName: String, workerFactories: Map<Class<out Worker>, Provider<Worker>>): ListenableWorker {
        try {
            // Class.forName throws for an unknown name, and asSubclass throws for a class that is
            // not a Worker. Both failures, like a missing binding, end up wrapped in
            // RuntimeException.
            val workerClass = Class.forName(workerClassName).asSubclass(Worker::class.java)
            val provider = workerFactories[workerClass] ?: workerFactories.entries.firstOrNull { workerClass.isAssignableFrom(it.key) }?.value ?: throw IllegalArgumentException("Missing binding for $workerClassName")
            return provider.get()
        } catch (e: Exception) {
            throw RuntimeException(e)
        }
    }
}
