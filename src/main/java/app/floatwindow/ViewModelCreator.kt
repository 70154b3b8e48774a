package app.floatwindow

import androidx.lifecycle.ViewModel

/**
 * What AppViewModelFactory's providers create.
 */
typealias ViewModelCreator = ViewModel
