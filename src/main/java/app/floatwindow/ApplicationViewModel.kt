package app.floatwindow

import android.app.Application
import androidx.lifecycle.AndroidViewModel

/**
 * A view model that holds the application; AppViewModelFactory creates it through its
 * (Application) constructor.
 */
open class ApplicationViewModel(application: Application) : AndroidViewModel(application)
