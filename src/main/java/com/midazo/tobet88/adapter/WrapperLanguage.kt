package com.midazo.tobet88.adapter

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import java.util.Locale

object WrapperLanguage {
    // the app's language codes that are not the locale's own
    private val locales = mapOf("cn" to "zh", "kh" to "km", "vn" to "vi")

    fun wrap(context: Context, lang: String): ContextWrapper {
        val config = Configuration(context.resources.configuration)
        config.setLocale(Locale(locales[lang] ?: lang))
        return ContextWrapper(context.createConfigurationContext(config))
    }
}
