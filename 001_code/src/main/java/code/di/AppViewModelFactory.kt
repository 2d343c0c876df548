/*
 * Creates ViewModels from a map of classes to Dagger providers, using an exact key match first and
 * otherwise any key that is a subclass of the requested class.
 */
package code.di

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider

import javax.inject.Provider

class AppViewModelFactory(private val creators: Map<Class<out ViewModel>,
        @JvmSuppressWildcards Provider<ViewModel>>) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        var provider = creators[modelClass]

        if (provider == null)
            // When several subclasses of the requested class are present, the first entry met in
            // the map's iteration order wins.
            provider = creators.entries.firstOrNull { modelClass.isAssignableFrom(it.key) }?.value

        if (provider == null)
            throw IllegalArgumentException("unknown model class $modelClass")

        try {
            return provider.get() as T
        } catch (e: Exception) {
            throw RuntimeException(e)
        }

    }
}
