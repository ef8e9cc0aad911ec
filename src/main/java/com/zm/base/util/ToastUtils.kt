/*
 * Shows a short toast through the Application context, so no Activity is needed.
 */
package com.zm.base.util

import android.widget.Toast
import com.zm.base.Kue

object ToastUtils {
    fun show(msg: String) = Toast.makeText(Kue.getContext(), msg, Toast.LENGTH_SHORT).show()
}
