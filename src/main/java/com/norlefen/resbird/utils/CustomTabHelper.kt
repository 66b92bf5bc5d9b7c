package com.norlefen.resbird.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.browser.customtabs.CustomTabsService

class CustomTabHelper {

    /**
     * The package of an installed browser that opens the url and offers a Custom Tabs service,
     * or null when there is none.
     */
    fun getPackageNameToUse(context: Context, url: String): String? {
        val packageManager = context.packageManager
        val viewIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        for (info in packageManager.queryIntentActivities(viewIntent, 0)) {
            val serviceIntent = Intent(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION)
            serviceIntent.setPackage(info.activityInfo.packageName)
            if (packageManager.resolveService(serviceIntent, 0) != null) {
                return info.activityInfo.packageName
            }
        }
        return null
    }
}
