package com.midazo.tobet88

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import kotlinx.android.synthetic.main.activity_login.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    private val saved = RuntimeEnvironment.getApplication().getSharedPreferences("LoginActivity", Context.MODE_PRIVATE)

    private fun start(intent: Intent? = null): LoginActivity {
        val activity = Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
        waitFor("app info") { activity.httpUri.isNotEmpty() }
        return activity
    }

    private fun LoginActivity.login(user: String, pwd: String, code: String = rndCode) = dialogAfter {
        txtusername.setText(user)
        txtpwd.setText(pwd)
        txtcode.setText(code)
        btnLoginProgress.performClick()
    }

    @Test
    fun startShowsVersionCodeSavedLoginAndFetchesAppInfoAndIp() {
        saved.edit().putString("username", "demo").putString("password", "demo1234").commit()
        val activity = start()
        assertEquals("v1.1.5", activity.tvVersion.text.toString())
        assertTrue(activity.btnshowcode.text.matches(Regex("\\d{4}")))
        assertEquals("demo", activity.txtusername.text.toString())
        assertEquals("demo1234", activity.txtpwd.text.toString())
        assertEquals("1.1.5", activity.apiVersion)
        assertEquals("https://app.api.example/m/", activity.httpUri)
        assertEquals("t.me##wa.me", activity.newtab)
        assertEquals("https://app.api.example/download/tobet88.apk", activity.androidlink)
        waitFor("public ip") { saved.getString("publicip", "") == "127.0.0.1" }
    }

    @Test
    fun tappingTheCodeDrawsANewOne() {
        val activity = start()
        val first = activity.rndCode
        repeat(5) { if (activity.rndCode == first) activity.btnshowcode.performClick() }
        assertNotEquals(first, activity.rndCode)
        assertEquals(activity.rndCode, activity.btnshowcode.text.toString())
    }

    @Test
    fun loginOpensMainWithEncryptedUserInfoAndSavesIt() {
        val activity = start()
        activity.txtusername.setText("demo")
        activity.txtpwd.setText("demo1234")
        activity.txtcode.setText(activity.rndCode)
        activity.btnLoginProgress.performClick()
        val main = startedFrom(activity)
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        val userid = main.getStringExtra("userid")!!
        val sessid = main.getStringExtra("sessid")!!
        assertEquals("88**demo**demo1234**${activity.pubIP}**android**$sessid**$userid",
            decryptKeys(main.getStringExtra("keys")!!))
        assertEquals("https://app.api.example/m/", main.getStringExtra("httpUri"))
        assertEquals("t.me##wa.me", main.getStringExtra("newtab"))
        assertEquals("demo", saved.getString("username", ""))
        assertEquals("", saved.getString("password", null))
    }

    @Test
    fun loginErrorsShowTheirOwnMessages() {
        val activity = start()
        fun text(id: Int) = activity.getString(id)
        assertEquals(text(R.string.Please_input_your_data), activity.login("", "x"))
        assertEquals(text(R.string.your_code_not_match), activity.login("demo", "demo1234", "x"))
        assertEquals(text(R.string.Username_and_password_not_match), activity.login("demo", "wrong"))
        assertEquals(text(R.string.User_suspended), activity.login("frozen", "frozen1234"))
        repeat(3) { activity.login("player2", "wrong") }
        assertEquals(text(R.string.Loginmany), activity.login("player2", "wrong"))
        val connectivity = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(connectivity).setActiveNetworkInfo(null)
        assertEquals(text(R.string.Please_turn_on_your_internet), activity.login("demo", "demo1234"))
    }

    @Test
    fun anotherVersionPromptsToInstallTheLink() {
        val activity = start()
        activity.apiVersion = "1.1.6"
        assertEquals("Install", dialogAfter(R.id.btnInstall) { activity.btnRegister.performClick() })
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnInstall).performClick()
        val view = startedFrom(activity)
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals(activity.androidlink, view.dataString)
        activity.apiVersion = ""
        activity.androidlink = ""
        dialogAfter(R.id.btnInstall) { activity.btnLoginProgress.performClick() }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnInstall).performClick()
        assertNull(shadowOf(activity).nextStartedActivity)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun registerOpensTheRegisterScreen() {
        val activity = start()
        activity.btnRegister.performClick()
        val register = startedFrom(activity)
        assertEquals(RegisterActivity::class.java.name, register.component!!.className)
        assertEquals(activity.pubIP, register.getStringExtra("pubIP"))
        assertEquals(activity.httpUri, register.getStringExtra("httpUri"))
        assertEquals(activity.newtab, register.getStringExtra("newtab"))
    }

    @Test
    fun helloNinetyNineClearsTheSavedLogin() {
        saved.edit().putString("username", "demo").putString("password", "demo1234").commit()
        start(Intent().putExtra("hello", "99"))
        assertEquals("", saved.getString("username", null))
        assertEquals("", saved.getString("password", null))
    }

    @Test
    fun locationSetsTheLanguage() {
        val activity = start()
        for ((ip, lang) in listOf("203.0.113.5" to "kh", "198.51.100.7" to "vn", "192.0.2.1" to "en")) {
            activity.loadLocation(ip)
            waitFor("language $lang") { activity.myPreference.language == lang }
        }
    }

    @Test
    fun blockedCountryClosesTheScreen() {
        for (button in listOf(R.id.btnInstall, R.id.btnCloseInstall)) {
            val activity = start()
            assertEquals("Laos Country can not open!", dialogAfter(R.id.tvContentaa) { activity.alertClose("Laos") })
            ShadowDialog.getLatestDialog().findViewById<View>(button).performClick()
            assertTrue(activity.isFinishing)
        }
    }
}
