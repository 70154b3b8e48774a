package com.dorratro.base.app.base

import android.annotation.SuppressLint
import androidx.fragment.app.FragmentActivity

/**
 * The FragmentActivity under the app's activity layer (InjectActivity, BaseActivity).
 */
@SuppressLint("Registered")
open class NewStatisticActivity : FragmentActivity()
