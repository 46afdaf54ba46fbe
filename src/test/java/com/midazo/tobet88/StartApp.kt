package com.midazo.tobet88

import kotlinx.android.synthetic.main.activity_login.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Starts the app as Android would (the launcher's part) and prints what the login screen shows: README's start command. */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val screen = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        waitFor("app info") { screen.httpUri.isNotEmpty() }
        println("""
            |${screen.tvTitleLogin.text}    ${screen.tvVersion.text}
            |[${screen.txtusername.hint}] ${screen.txtusername.text}
            |[${screen.txtpwd.hint}]
            |[${screen.txtcode.hint}] code: ${screen.btnshowcode.text}
            |[${screen.tvProgressbar.text}]  ${screen.btnRegister.text}  [${screen.btnLanguage.text}]
            |site: ${screen.httpUri}, latest version: ${screen.apiVersion}""".trimMargin())
    }
}
