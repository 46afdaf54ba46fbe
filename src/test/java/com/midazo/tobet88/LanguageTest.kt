package com.midazo.tobet88

import android.view.View
import android.widget.EditText
import kotlinx.android.synthetic.main.activity_login.*
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class LanguageTest {
    private fun pickInDialog(button: View, flag: Int) {
        button.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(flag).performClick()
    }

    @Test
    fun flagsAndTheLanguageDialogSwitchLabelsOnBothScreens() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        assertEquals("Login", login.tvTitleLogin.text.toString())
        login.ivFlagTh.performClick()
        assertEquals("เข้าสู่ระบบ", login.tvTitleLogin.text.toString())
        assertEquals("ชื่อผู้ใช้", login.txtusername.hint.toString())
        pickInDialog(login.btnLanguage, R.id.ivFlagVns)
        assertEquals("Tên đăng nhập", login.txtusername.hint.toString())

        val register = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        pickInDialog(register.findViewById(R.id.btnLanguages), R.id.ivFlagCns)
        assertEquals("账户名", register.findViewById<EditText>(R.id.txtaccname).hint.toString())
    }

    @Test
    fun theChoiceIsKeptForTheNextStart() {
        Robolectric.buildActivity(LoginActivity::class.java).setup().get().ivFlagKh.performClick()
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        assertEquals("ចូល", login.tvTitleLogin.text.toString())
        val register = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        assertEquals("ឈ្មោះគណនី", register.findViewById<EditText>(R.id.txtaccname).hint.toString())
    }
}
