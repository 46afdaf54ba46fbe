package com.midazo.tobet88

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.security.KeyFactory
import java.security.spec.PKCS8EncodedKeySpec
import java.util.Base64
import javax.crypto.Cipher

// Helpers for tests that run the app against the stand-in server in stubs/ (started by stubs/run).

fun waitFor(what: String, done: () -> Boolean) {
    val end = System.currentTimeMillis() + 20000
    while (!done()) {
        assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
        Thread.sleep(10)
        shadowOf(Looper.getMainLooper()).idle()
    }
}

/** Runs [action] and returns the text of the dialog it opens (the view [id] of that dialog). */
fun dialogAfter(id: Int = R.id.tvContent, action: () -> Unit): String {
    val before = ShadowDialog.getLatestDialog()
    action()
    waitFor("a dialog") { ShadowDialog.getLatestDialog() !== before }
    return ShadowDialog.getLatestDialog().findViewById<TextView>(id).text.toString()
}

fun startedFrom(activity: Activity): Intent {
    var next: Intent? = null
    waitFor("an activity to start") { next = shadowOf(activity).nextStartedActivity; next != null }
    return next!!
}

/** The user info in the `keys` extra, decrypted with the private key that stubs/ holds. */
fun decryptKeys(keys: String): String {
    val pem = File("stubs/private_key.pem").readLines().filter { !it.startsWith("-----") }.joinToString("")
    val key = KeyFactory.getInstance("RSA").generatePrivate(PKCS8EncodedKeySpec(Base64.getDecoder().decode(pem)))
    val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
    cipher.init(Cipher.DECRYPT_MODE, key)
    val base64 = keys.replace(".", "+").replace("_", "/").replace("-", "=")
    return String(cipher.doFinal(Base64.getMimeDecoder().decode(base64)))
}
