package com.midazo.tobet88

import android.content.Context
import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import kotlinx.android.synthetic.main.activity_register.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class RegisterActivityTest {
    private fun start(): RegisterActivity {
        val intent = Intent().putExtra("pubIP", "127.0.0.1").putExtra("httpUri", "https://app.api.example/m/")
            .putExtra("newtab", "t.me##wa.me")
        val activity = Robolectric.buildActivity(RegisterActivity::class.java, intent).setup().get()
        waitFor("currencies") { activity.curId != "0" }
        return activity
    }

    private fun RegisterActivity.fill(name: String, bank: String, pwd: String, conpwd: String, tel: String) {
        txtaccname.setText(name)
        txtBankAcc.setText(bank)
        txtpwd.setText(pwd)
        txtconpwd.setText(conpwd)
        txtPhoneNum.setText(tel)
    }

    private fun RegisterActivity.assertSignedIn(name: String) {
        val main = startedFrom(this)
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        assertEquals("88**$name**secret1**127.0.0.1**android**${main.getStringExtra("sessid")}**${main.getStringExtra("userid")}",
            decryptKeys(main.getStringExtra("keys")!!))
        assertEquals("https://app.api.example/m/", main.getStringExtra("httpUri"))
        assertEquals("t.me##wa.me", main.getStringExtra("newtab"))
    }

    @Test
    fun opensWithCountryCodesAndTheServersCurrencies() {
        val activity = start()
        val codes = activity.spnCountryCode.adapter
        assertEquals(listOf("+62", "+855", "+66", "+84"), (0 until codes.count).map { codes.getItem(it).toString() })
        assertEquals("+855", activity.spnCountryCode.selectedItem.toString())
        assertEquals("855", activity.cryCode)
        val currencies = activity.spnCurrency.adapter
        assertEquals(listOf("KHR", "THB", "VND"), (0 until currencies.count).map { currencies.getItem(it).toString() })
        assertEquals("1", activity.curId)
        activity.spnCurrency.setSelection(1)
        waitFor("THB chosen") { activity.curId == "3" }
    }

    @Test
    fun checkAccountWarnsOrMarksTheName() {
        val activity = start()
        val name = activity.txtaccname
        assertEquals(activity.getString(R.string.Please_input_your_data), dialogAfter { activity.btnCheckAcc.performClick() })
        name.setText("demo")
        assertEquals("Username has been used", dialogAfter { activity.btnCheckAcc.performClick() })
        assertEquals(R.drawable.ic_close, shadowOf(name.compoundDrawables[2]).createdFromResId)
        name.setText("freshname11")
        activity.btnCheckAcc.performClick()
        waitFor("check icon") { shadowOf(name.compoundDrawables[2]).createdFromResId == R.drawable.ic_check }
    }

    @Test
    fun registerCreatesTheAccountAndSignsIn() {
        val activity = start()
        activity.fill("newuser12", "5550012", "secret1", "secret1", "85599000012")
        activity.btnRegisterProgress.performClick()
        activity.assertSignedIn("newuser12")
        val login = activity.getSharedPreferences("LoginActivity", Context.MODE_PRIVATE)
        assertEquals("newuser12", login.getString("username", ""))
        assertEquals("", login.getString("password", null))
    }

    @Test
    fun registerFormRulesWarnAndFocusTheField() {
        val activity = start()
        fun check(message: Int, field: EditText, name: String, bank: String, pwd: String, conpwd: String, tel: String) {
            activity.fill(name, bank, pwd, conpwd, tel)
            assertEquals(activity.getString(message), dialogAfter { activity.btnRegisterProgress.performClick() })
            assertTrue(field.isFocused)
        }
        check(R.string.please_enter_data_username, activity.txtaccname, "", "1", "p", "p", "1")
        check(R.string.Bank_account_unavailable, activity.txtBankAcc, "a", "", "p", "p", "1")
        check(R.string.please_enter_data_password, activity.txtpwd, "a", "1", "", "p", "1")
        check(R.string.please_enter_data_confirm_password, activity.txtconpwd, "a", "1", "p", "", "1")
        check(R.string.Invalid_contact_number, activity.txtPhoneNum, "a", "1", "p", "p", "")
        check(R.string.your_password_not_match, activity.txtconpwd, "a", "1", "p", "q", "1")
    }

    @Test
    fun serverRefusalsShowTheirMessages() {
        val activity = start()
        fun register(name: String, bank: String, tel: String): String {
            activity.fill(name, bank, "secret1", "secret1", tel)
            return dialogAfter { activity.btnRegisterProgress.performClick() }
        }
        assertEquals(activity.getString(R.string.User_names_containing_special_symbols), register("bad name!", "5551", "8551"))
        assertEquals(activity.getString(R.string.Username_has_been_used), register("demo", "5552", "8552"))
        assertEquals(activity.getString(R.string.Bank_account_number_has_been_used), register("other1", "1000200030", "8553"))
        assertEquals(activity.getString(R.string.Phone_number_has_been_used), register("other2", "5554", "85512345678"))
        assertEquals(activity.getString(R.string.Invalid_phone_number), register("other3", "5555", "855-1"))
    }

    @Test
    fun backReturnsToLogin() {
        val activity = start()
        activity.btnBack.performClick()
        val login = startedFrom(activity)
        assertEquals(LoginActivity::class.java.name, login.component!!.className)
        assertEquals("88", login.getStringExtra("hello"))
    }

    @Test
    fun getCodeShowsTheServersAnswer() {
        val activity = start()
        assertEquals("Code sent to 85577000014", dialogAfter { activity.getCode("85577000014") })
        assertEquals("Correct!", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvTitle).text)
    }

    @Test
    fun verifyCodeRegistersWithTheSentCodeOnly() {
        val activity = start()
        activity.fill("smsuser15", "5550015", "secret1", "secret1", "85577000015")
        activity.getCode("85577000015")
        var sent: String? = null
        waitFor("the SMS on the stand-in's console") {
            sent = File("stubs/gen/stub.log").readLines().lastOrNull { it.startsWith("SMS to 85577000015: ") }
            sent != null
        }
        assertEquals("Wrong verification code", dialogAfter { activity.verifyCode("85577000015", "x", "127.0.0.1") })
        activity.verifyCode("85577000015", sent!!.substringAfter(": "), "127.0.0.1")
        activity.assertSignedIn("smsuser15")
    }
}
