/*
 * Supplies the udi that Constants passes to every request header.
 */
package lib.base.device.info

import android.annotation.SuppressLint
import android.provider.Settings
import androidx.core.content.edit
import com.zm.base.Kue
import configs.prefs
import java.util.UUID

class DeviceInfo private constructor() {
    companion object {
        val instance = DeviceInfo()
    }

    /** ANDROID_ID, else a random id kept in the prefs. */
    @SuppressLint("HardwareIds")
    fun getId(): String {
        val context = Kue.getContext()
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)?.let { return it }
        val prefs = context.prefs()
        // The UUID is written only when none is stored, so later calls return the same id until
        // the prefs are cleared.
        return prefs.getString("DEVICE_ID", null)
            ?: UUID.randomUUID().toString().also { prefs.edit { putString("DEVICE_ID", it) } }
    }
}
