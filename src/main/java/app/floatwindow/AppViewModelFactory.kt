/*
 * Builds ViewModels for ViewModelProvider. An exact match in the injected creator map is used
 * first, then the first entry whose key is a subtype of the requested class. Only when neither
 * exists is the class instantiated by reflection.
 */
package app.floatwindow

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Inject
import javax.inject.Provider
import javax.inject.Singleton

@Singleton
class AppViewModelFactory @Inject constructor(
  private val application: Application,
  private val creators: Map<Class<out ViewModel>, @JvmSuppressWildcards Provider<ViewModelCreator>>
) : ViewModelProvider.Factory {

  @Suppress("UNCHECKED_CAST")
  override fun <T : ViewModel> create(modelClass: Class<T>): T {
    var creator = creators.get(modelClass)
    if (creator == null) {
      // Fall back to the first registered creator whose class is a subtype of the requested one
      for ((key, value) in creators) {
        // When several registered classes match, the map's iteration order decides which one wins.
        if (modelClass.isAssignableFrom(key)) {
          creator = value
          break
        }
      }
    }
    if (creator != null) {
      return try {
        creator.get() as T
      } catch (e: Exception) {
        throw RuntimeException(e)
      }
    }
    try {
      val model: ViewModel
      // Subtypes of ApplicationViewModel need a public constructor taking only an Application; any
      // other class needs a public no-argument constructor, or creation ends in
      // IllegalArgumentException.
      model = if (ApplicationViewModel::class.java.isAssignableFrom(modelClass)) {
        modelClass.getConstructor(Application::class.java).newInstance(application)
      } else {
        modelClass.newInstance()
      }
      return model as T
    } catch (e: Exception) {
      throw IllegalArgumentException("failed to create model with class $modelClass", e)
    }

  }
}
