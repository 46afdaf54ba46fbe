/*
 * Runs a sign-up screen that reads account, password, phone, bank account and referral fields,
 * checks them locally, posts a sign-up request with Volley and, when the server accepts it, logs
 * in with the same credentials. After that login, the user fields are joined with "**",
 * RSA-encrypted with a public key from GlobalVariable and handed to MainActivity as the "keys"
 * extra. attachBaseContext runs before onCreate and sets myPreference and langs, and every dialog
 * later loads its strings through WrapperLanguage with langs. countClick is shared by the Submit
 * button, alertDialog and the login callback, and it limits how often a submission can start. The
 * currency spinner is filled from a server list, and the country-code spinner from a fixed list
 * that writes cryCode.
 */
package com.midazo.tobet88

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.util.Base64
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.android.volley.Response
import com.android.volley.toolbox.Volley
import com.google.gson.Gson
import com.midazo.tobet88.adapter.CustomAdapter
import com.midazo.tobet88.adapter.DateAdapter
import com.midazo.tobet88.adapter.DateModel
import com.midazo.tobet88.adapter.MyPreference
import com.midazo.tobet88.adapter.UserModel
import com.midazo.tobet88.adapter.WrapperLanguage

import java.nio.charset.StandardCharsets
import java.security.InvalidKeyException
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.PublicKey
import java.security.spec.InvalidKeySpecException
import java.security.spec.X509EncodedKeySpec
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException

import org.json.JSONArray
import org.json.JSONObject

class RegisterActivity : AppCompatActivity() {
    /**
     * Incremented on every Submit tap, and only the tap that brings it to exactly 1 sends
     * anything. It goes back to 0 through alertDialog, a successful login, or a 2 s timer started
     * by later taps.
     */
    var countClick = 0
    lateinit var myPreference: MyPreference
    /**
     * KeyFactory algorithm name used by toPublickey to build the key that encrypt uses.
     */
    val CRYPTO_METHOD = "RSA"
    val CRYPTO_BITS = 2048
    /**
     * Cipher transformation for encrypt, so the output is a single RSA block with PKCS#1 v1.5
     * padding.
     */
    val CRYPTO_TRANSFORM = "RSA/ECB/PKCS1Padding"

    /**
     * Filled from MyPreference in attachBaseContext, which runs before onCreate, so it is already
     * set when any dialog or validation wraps resources with it.
     */
    var langs = ""
    var rndCode =""
    /**
     * Compared with "0" by the 4-second check in onCreate, which asks for the currency list again
     * while the value is still "0".
     */
    var curId = "0"
    /**
     * Copied from the launching intent in onCreate and passed on unchanged to MainActivity after
     * login, together with newtab.
     */
    var httpUri = ""
    /**
     * Stays "0" until the country spinner reports a selection, then holds that code without its
     * "+". For example, "+855" becomes "855".
     */
    var cryCode = "0"
    var newtab = ""

    /**
     * Hides the soft keyboard for the focused view, if there is one. It also sets the window's
     * soft input mode to always hidden, so the keyboard stays down when the window gets focus
     * again.
     */
    private fun hideKeyboard(activity: AppCompatActivity) {
        val view = activity.currentFocus
        if (view != null) {
            (activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
        }
        // Runs even when nothing has focus, so the window mode is always updated.
        activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
    }

    /**
     * Plays the same slide pair that the Back button uses, so leaving through finish looks the
     * same as going back.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    /**
     * Sets up the screen, fills both spinners, connects every button and reads the extras that the
     * later requests need.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setFullScreen()
        setContentView(R.layout.activity_register)

        // Uses only local data, so it runs whatever the network state.
        loadCountryCode()

        // The currency list needs the server, so it is only asked for when a connection is
        // reported. The delayed check below tries once more.
        val conn = ConnectionDetector()
        if (conn.isConnected(this)) {
            loadCurrency()
        }

        // Tapping the form background puts the full-screen flags back and hides the keyboard.
        findViewById<LinearLayout>(R.id.lnRegisterForm).setOnClickListener {
            setFullScreen()
            hideKeyboard(this)
        }
        // Starts LoginActivity with the extra "hello" = "88" instead of finishing this activity,
        // so this screen stays on the back stack.
        findViewById<Button>(R.id.btnBack).setOnClickListener() {
            val intent = Intent(this, LoginActivity::class.java)
            intent.putExtra("hello", "88")
            startActivity(intent)
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
        }

        // A string template turns a missing extra into the text "null" rather than a Kotlin null.
        // For example, an absent "pubIP" gives pubIP == "null".
        val pubIP: String = "${intent!!.getStringExtra("pubIP")}"
        httpUri = "${intent!!.getStringExtra("httpUri")}"
        newtab = "${intent!!.getStringExtra("newtab")}"
        // An empty account name shows a localized warning and puts focus back on the field.
        // Otherwise checkAcc asks the server whether the name is free.
        findViewById<Button>(R.id.btnCheckAcc).setOnClickListener {
            val usernames = findViewById<EditText>(R.id.txtaccname).text.toString()
            if (usernames.isEmpty()) {
                val wrapper = WrapperLanguage.wrap(this, langs)
                val resources = wrapper.getResources()
                val warnningTitle = resources.getString(R.string.Incorrect)
                val warnningContent = resources.getString(R.string.Please_input_your_data)
                alertDialog(warnningTitle, warnningContent)

                findViewById<EditText>(R.id.txtaccname).requestFocus()
            } else {
                checkAcc(usernames)
            }
        }

        // The progress bar appears on every tap, and the countClick gate decides whether this tap
        // actually submits.
        findViewById<View>(R.id.btnRegisterProgress).setOnClickListener {

            val progressBar = findViewById<ProgressBar>(R.id.proRegister)
            progressBar.visibility = View.VISIBLE
            countClick++

            if (countClick == 1) {
                val um = findViewById<EditText>(R.id.txtaccname).text.toString()
                val pwd = findViewById<EditText>(R.id.txtpwd).text.toString()
                val repwd = findViewById<EditText>(R.id.txtconpwd).text.toString()
                // Only the phone number is trimmed. The other fields are sent exactly as typed.
                val phonenum = findViewById<EditText>(R.id.txtPhoneNum).text.toString().trim()
                val bankacc = findViewById<EditText>( R.id.txtBankAcc).text.toString()
                val referal = findViewById<EditText>( R.id.txtReferal).text.toString()

                if(registerValidate(um, bankacc, pwd, repwd, phonenum)){
                    registerRequest(um, bankacc, pwd, pubIP, phonenum, referal)
                }
            } else {
                // Extra taps while a submission is pending only schedule a reset to 0 after 2
                // seconds. A Handler made with no arguments posts to this thread's looper, which
                // is the main thread here.
                Handler().postDelayed({
                    countClick = 0
                }, 2000)
            }

            // Hides the progress bar 2 seconds after every tap, whether or not any request has
            // finished.
            Handler().postDelayed({
                findViewById<ProgressBar>(R.id.proRegister).visibility = View.GONE
            }, 2000)
        }

        // A single retry, 4 seconds after onCreate, for a currency list that has not arrived yet.
        // It is skipped once curId is no longer "0" or while offline.
        Handler().postDelayed({
            if(curId == "0" && conn.isConnected(this)){
                loadCurrency()
            }
        }, 4000)

        // Opens the flag picker, which relabels the visible views in place.
        findViewById<Button>(R.id.btnLanguages).setOnClickListener() {
            alertDialogLanguage()
        }

    }
    /**
     * Runs before onCreate. It creates myPreference and wraps the base context in the saved
     * language, so layout inflation uses that language. The !! makes a null stored language throw
     * here.
     */
    override fun attachBaseContext(newBase: Context?) {
        myPreference = MyPreference(newBase!!)
        var lang = myPreference.getLanguage()
        langs = "$lang"
        super.attachBaseContext(WrapperLanguage.wrap(newBase, lang!!))
    }
    /**
     * Shows a dialog of five flag images. Each one passes its language code to
     * changeLanguageRealtime and then closes the dialog. Cancelling with Back puts the full-screen
     * flags back.
     */
    private fun alertDialogLanguage() {
        val viewAlert = LayoutInflater.from(this).inflate(R.layout.alert_language, null)
        val alertDialog = AlertDialog.Builder(this)
        alertDialog.setView(viewAlert)
        val dialog: AlertDialog = alertDialog.show()
        // A transparent window background lets the inflated layout's own shape show instead of the
        // default dialog frame.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setOnCancelListener {
            setFullScreen()
            dialog.dismiss()
        }

        viewAlert.findViewById<ImageView>(R.id.ivFlagCns).setOnClickListener() {
            changeLanguageRealtime("cn")
            dialog.dismiss()
        }
        viewAlert.findViewById<ImageView>(R.id.ivFlagEns).setOnClickListener() {
            changeLanguageRealtime("en")
            dialog.dismiss()
        }
        viewAlert.findViewById<ImageView>(R.id.ivFlagKhs).setOnClickListener() {
            changeLanguageRealtime("kh")
            dialog.dismiss()
        }
        viewAlert.findViewById<ImageView>(R.id.ivFlagThs).setOnClickListener() {
            changeLanguageRealtime("th")
            dialog.dismiss()
        }
        viewAlert.findViewById<ImageView>(R.id.ivFlagVns).setOnClickListener() {
            changeLanguageRealtime("vn")
            dialog.dismiss()
        }
    }

    /**
     * Relabels the submit text, the Back button, the field hints and the language button from
     * resources for the chosen code, without recreating the activity. It then saves the code, so
     * the next attachBaseContext starts in that language.
     */
    private fun changeLanguageRealtime(lang: String){
        val wrapper = WrapperLanguage.wrap(this, lang)
        val resources = wrapper.getResources()

        findViewById<TextView>(R.id.tvProregister).text = resources.getString(R.string.Submit)

        val backstr = resources.getString(R.string.Back)
        val backbtn = SpannableString(backstr)
        // The underline span covers the whole Back label, from 0 to its length.
        backbtn.setSpan(UnderlineSpan(), 0, backbtn.length, 0)
        findViewById<Button>(R.id.btnBack).text = backbtn
        findViewById<EditText>(R.id.txtaccname).hint = resources.getString(R.string.Account_name)
        findViewById<EditText>(R.id.txtBankAcc).hint = resources.getString(R.string.Bank_account)
        findViewById<EditText>(R.id.txtpwd).hint = resources.getString(R.string.Password)
        findViewById<EditText>(R.id.txtconpwd).hint = resources.getString(R.string.ConfirmPassword)
        findViewById<EditText>(R.id.txtPhoneNum).hint = resources.getString(R.string.Phone_number)
        findViewById<EditText>(R.id.txtReferal).hint = resources.getString(R.string.Referral)
        findViewById<Button>(R.id.btnLanguages).text = resources.getString(R.string.Show_Language)
        myPreference.setLanguage(lang)
    }

    /**
     * Posts the sign-up form. A reply whose "code" is "1" goes straight on to loginRequest with
     * the same username, password and IP. Any other reply passes its "msg" to showMessageRegister,
     * which matches codes such as "-4". A network error shows the no-connection dialog through
     * showMessageLogin("1").
     */
    fun registerRequest(usernames: String, bankname: String, passwords: String, ips: String, tel: String, referral:String){
        val urlReg = "https://api.service.example/?page=signup_submitter"

        // Each call builds its own Volley request queue and adds a single request to it.
        val queue = Volley.newRequestQueue(this)
        val request = RegisterPostRequest(urlReg, ips, usernames, tel, passwords, this, referral, bankname, Response.Listener<String?> { response ->
            if (response != null) {
                // JSONObject throws on a reply that is not JSON, and getString throws when "code"
                // or "msg" is missing. Neither case is caught inside this listener.
                val obj = JSONObject(response)
                val code: String = obj.getString("code")
                val msg: String = obj.getString("msg")

                if(code == "1"){
                    loginRequest(usernames, passwords, ips)
                }else{
                    showMessageRegister(msg)
                }
            }
        },
            Response.ErrorListener { error -> Log.d("888", "${error.message}"); showMessageLogin("1") })
        queue.add(request)
    }

    /**
     * Posts the login and reads the reply with Gson into UserEntity.MineUserInfo. On code "1" it
     * builds the encrypted user string and opens MainActivity. Other codes go to showMessageLogin,
     * and network errors are only logged.
     */
    fun loginRequest(username: String, password: String, pip: String){
        val signInUri = "https://api.service.example/?page=login_submitter"
        val requestQueue = Volley.newRequestQueue(this)
        val signIn = LoginPostRequest(signInUri, pip, username, password,
            Response.Listener { response ->
                if (response != null) {

                    val loginInfo: UserEntity.MineUserInfo = Gson().fromJson(response, UserEntity.MineUserInfo::class.java)
                    var code : String = loginInfo.getCode()
                    var msg : String = loginInfo.getMsg()

                    if(code == "1"){

                        val globalvar = GlobalVariable()
                        var gwebid = globalvar.getGweb_id()
                        var usracc = loginInfo.getData().getUseracc()
                        var pwdgw = loginInfo.getData().getPassword()
                        var fromWhere = globalvar.getFromWhere()
                        var sessid = loginInfo.getData().getSession_id()
                        var userid = loginInfo.getData().getUser_id()

                        // Stores the account name under the "LoginActivity" preferences, with an
                        // empty string as the password.
                        savePreferences(usracc, "")

                        // Seven fields are joined with "**". For example, with values g, u, p, ip,
                        // f, s and 9, the result is "g**u**p**ip**f**s**9".
                        val userInfo = gwebid + "**" + usracc + "**" + pwdgw + "**" + pip + "**" + fromWhere + "**" + sessid + "**" + userid
                        try {
                            // Base64 output made URL-safe
                            val encryptKey = encrypt(userInfo, globalvar.getPubKey()!!).replace("+", ".").replace("/", "_").replace("=", "-")
                            val intent = Intent(this, MainActivity::class.java)
                            intent.putExtra("userid", userid)
                            intent.putExtra("sessid", sessid)
                            intent.putExtra("keys", encryptKey)
                            intent.putExtra("httpUri", httpUri)
                            intent.putExtra("newtab", newtab)

                            startActivity(intent)
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
                            // Reopens the Submit gate once MainActivity has been started.
                            countClick = 0

                        } catch (exec: Exception){
                            Log.d("888key", "${exec.message}")
                        }
                    }else{
                        // Login codes such as "-2" or "-4" become localized dialogs. Unknown codes
                        // get the fallback text.
                        showMessageLogin(msg)
                    }

                }
            },
            Response.ErrorListener { error ->
                Log.d("888", "${error.message}")
            })

        requestQueue.add(signIn)
    }

    /**
     * Checks in a fixed order: connection, account, bank account, password, confirmation, phone,
     * then password match. The first failure shows a localized dialog, focuses its field and
     * returns false. When offline, it shows the no-connection dialog and no field is checked.
     */
    private fun registerValidate(username: String, bankname: String, password: String, conpwd: String, tel: String) : Boolean {

        val wrapper = WrapperLanguage.wrap(this, langs)
        val resources = wrapper.getResources()

        val connected = ConnectionDetector()
        return if (connected.isConnected(this)) {
            if (username.isEmpty()) {
                val warnningTitle = resources.getString(R.string.Incorrect)
                val warnningContent = resources.getString(R.string.please_enter_data_username)
                alertDialog(warnningTitle, warnningContent)

                findViewById<EditText>(R.id.txtaccname).requestFocus()
                false
            } else if (bankname.isEmpty()) {
                val warnningTitle = resources.getString(R.string.Incorrect)
                val warnningContent = resources.getString(R.string.Bank_account_unavailable)
                alertDialog(warnningTitle, warnningContent)

                findViewById<EditText>(R.id.txtBankAcc).requestFocus()
                false
            }  else if (password.isEmpty()) {
                val warnningTitle = resources.getString(R.string.Incorrect)
                val warnningContent = resources.getString(R.string.please_enter_data_password)
                alertDialog(warnningTitle, warnningContent)

                findViewById<EditText>(R.id.txtpwd).requestFocus()
                false
            } else if (conpwd.isEmpty()) {
                val warnningTitle = resources.getString(R.string.Incorrect)
                val warnningContent = resources.getString(R.string.please_enter_data_confirm_password)
                alertDialog(warnningTitle, warnningContent)

                findViewById<EditText>(R.id.txtconpwd).requestFocus()
                false
            } else if (tel.isEmpty()) {
                val warnningTitle = resources.getString(R.string.Incorrect)
                val warnningContent = resources.getString(R.string.Invalid_contact_number)
                alertDialog(warnningTitle, warnningContent)

                findViewById<EditText>(R.id.txtPhoneNum).requestFocus()
                false
            } else {
                // Reached only when all five fields are non-empty. The comparison is exact and
                // untrimmed, so "abc" and "abc " count as different and focus moves to the
                // confirmation field.
                if (password != conpwd && password != "") {
                    val warnningTitle = resources.getString(R.string.Incorrect)
                    val warnningContent = resources.getString(R.string.your_password_not_match)
                    alertDialog(warnningTitle, warnningContent)

                    findViewById<EditText>(R.id.txtconpwd).requestFocus()
                    false
                }else{
                    true
                }
            }
        } else {
            showMessageLogin("1")
            false
        }
    }

    /**
     * Posts the phone number to the SMS endpoint. An integer "code" of 1 shows the server's
     * trimmed "errMsg" under the fixed title "Correct!". Any other code shows the same message
     * under the localized "Incorrect" title.
     */
    fun getCode(tel: String) {
        val rndUri = "https://api.service.example/index.php?page=send_sms_submitter"
        val wrapper = WrapperLanguage.wrap(this, langs)
        val resources = wrapper.getResources()

        val queueRnd = Volley.newRequestQueue(this)
        val getRnd = GetCodePostRequest(rndUri, tel,
            Response.Listener { response ->
                if (response != null) {

                    val obj = JSONObject(response)
                    val code : Int = obj.getInt("code")
                    val msg : String = obj.getString("errMsg").trim()

                    if(code == 1){
                        alertDialog("Correct!", msg)
                    }else{
                        val warnningTitle = resources.getString(R.string.Incorrect)
                        alertDialog(warnningTitle, msg)
                    }
                } else {
                    Log.d("88888", "Data Empty!")
                }
            },
            Response.ErrorListener { error ->
                Log.d("88888", "${error.message}")
            })
        queueRnd.add(getRnd)
    }

    /**
     * Asks the server whether the account name is free. The left account icon is always kept. A
     * check icon goes on the right for code "1", and for any other code a close icon goes there
     * and a "name already used" dialog appears.
     */
    private fun checkAcc(acc: String){
        val urlChecAcc = "https://api.service.example/index.php?page=checkuser_submitter"
        val queue = Volley.newRequestQueue(this)
        val wrapper = WrapperLanguage.wrap(this, langs)
        val resources = wrapper.getResources()

        val requestAcc = CheckAccPostRequest(urlChecAcc, acc,
            Response.Listener { response ->
                if (response != null) {

                    val obj = JSONObject(response)
                    val code : String = obj.getString("code")
                    if (code == "1"){
                        // Drawables are loaded through the language wrapper context, and the
                        // argument order is left, top, right, bottom.
                        findViewById<EditText>(R.id.txtaccname).setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(wrapper, R.drawable.ic_account), null, ContextCompat.getDrawable(wrapper, R.drawable.ic_check), null)
                    } else {
                        findViewById<EditText>(R.id.txtaccname).setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(wrapper, R.drawable.ic_account), null, ContextCompat.getDrawable(wrapper, R.drawable.ic_close), null)

                        var warningTitle = resources.getString(R.string.Incorrect)
                        var warningContent = resources.getString(R.string.Username_has_been_used)
                        alertDialog(warningTitle, warningContent)

                    }
                } else {
                    Log.d("88888", "Data Empty!")
                }
            },Response.ErrorListener { error -> Log.d("88888", "${error.message}")})
        queue.add(requestAcc)
    }

    /**
     * Posts the phone number and the code the user entered. If the reply's integer "code" is 1, it
     * reads the account, password, bank and referral fields again and calls registerRequest with
     * the tel and pubIP passed in, not with the phone field. Otherwise it shows the server's
     * trimmed "errMsg".
     */
    fun verifyCode(tel: String, chacode: String, pubIP: String) {
        val rndUri = "https://api.service.example/index.php?page=send_sms_submitter"
        val queueRnd = Volley.newRequestQueue(this)
        val wrapper = WrapperLanguage.wrap(this, langs)
        val resources = wrapper.getResources()

        val getRnd = VerifyCodePostRequest(rndUri, tel, chacode, Response.Listener { response ->
            if (response != null) {

                val obj = JSONObject(response)
                val code = obj.getInt("code")
                if(code == 1){
                val um = findViewById<EditText>(R.id.txtaccname).text.toString()
                val pwd = findViewById<EditText>(R.id.txtpwd).text.toString()
                val referal = findViewById<EditText>(R.id.txtReferal).text.toString()

                registerRequest(um, findViewById<EditText>(R.id.txtBankAcc).text.toString(), pwd, pubIP, tel, referal)
                }else{
                    val errMsg = obj.getString("errMsg").trim()
                    val warnningTitle = resources.getString(R.string.Incorrect)
                    alertDialog(warnningTitle, errMsg)
                }
            } else {
                Log.d("88888", "Data Empty!")
            }
        },
            Response.ErrorListener { error ->
                Log.d("88888", "${error.message}")
            })

        queueRnd.add(getRnd)
    }

    /**
     * Maps a login result string to a localized title and message. Callers also pass "1" to mean
     * there is no network. Any string not listed, such as "-5", gets the fallback text.
     */
    fun showMessageLogin(msg: String){

        val wrapper = WrapperLanguage.wrap(this, langs)
        val resources = wrapper.getResources()

        var warnnigTitle =""
        var warnnigContent =""
        when (msg) {
            "1" -> {
                warnnigTitle = resources.getString(R.string.No_internet_connection)
                warnnigContent = resources.getString(R.string.Please_turn_on_your_internet)
                // alertDialog returns Unit, so each of these returns just ends the method after
                // the dialog is shown.
                return alertDialog(warnnigTitle, warnnigContent)
            }
            "2" -> {
                warnnigTitle = resources.getString(R.string.Incorrect)
                warnnigContent = resources.getString(R.string.Please_input_again)
                return alertDialog(warnnigTitle, warnnigContent)
            }
            "3" -> {
                warnnigTitle = resources.getString(R.string.Data_empty)
                warnnigContent = resources.getString(R.string.Please_input_your_data)
                return alertDialog(warnnigTitle, warnnigContent)
            }
            "-1" -> {
                warnnigTitle = resources.getString(R.string.Incorrect)
                warnnigContent = resources.getString(R.string.User_suspended)
                return alertDialog(warnnigTitle, warnnigContent)
            }
            "-2" -> {
                warnnigTitle = resources.getString(R.string.Incorrect)
                warnnigContent = resources.getString(R.string.Username_and_password_not_match)
                return alertDialog(warnnigTitle, warnnigContent)
            }
            "-3" -> {
                warnnigTitle = resources.getString(R.string.Incorrect)
                warnnigContent = resources.getString(R.string.Empty_some_data_requirement)
                return alertDialog(warnnigTitle, warnnigContent)
            }
            "-4" -> {
                warnnigTitle = resources.getString(R.string.Please_waiting)
                warnnigContent = resources.getString(R.string.Loginmany)
                return alertDialog(warnnigTitle, warnnigContent)
            }
            else -> {
                return alertDialog("Defualt!", "Defualt")
            }
        }
    }

    /**
     * Maps the sign-up "msg" code to a localized warning. Only the listed codes have their own
     * text, so for example "-8" or "-14" falls through to the fallback.
     */
    fun showMessageRegister(msg: String){

        val wrapper = WrapperLanguage.wrap(this, langs)
        val resources = wrapper.getResources()

        var warnnigTitle =""
        var warnnigContent =""

        when (msg) {
            "-1" -> {
                warnnigTitle = resources.getString(R.string.Warnning)
                warnnigContent = resources.getString(R.string.User_names_containing_special_symbols)
                return alertDialog(warnnigTitle, warnnigContent)
            }
            "-2" -> {
                warnnigTitle = resources.getString(R.string.Warnning)
                warnnigContent = resources.getString(R.string.Bank_account_unavailable)
                return alertDialog(warnnigTitle, warnnigContent)
            }
            "-3" -> {
                warnnigTitle = resources.getString(R.string.Warnning)
                warnnigContent = resources.getString(R.string.Incorrect_information)
                return alertDialog(warnnigTitle, warnnigContent)
            }
            "-4" -> {
                warnnigTitle = resources.getString(R.string.Warnning)
                warnnigContent = resources.getString(R.string.Username_has_been_used)
                return alertDialog(warnnigTitle, warnnigContent)
            }
            "-5" -> {
                warnnigTitle = resources.getString(R.string.Warnning)
                warnnigContent = resources.getString(R.string.Bank_account_number_has_been_used)
                return alertDialog(warnnigTitle, warnnigContent)
            }
            "-6" -> {
                warnnigTitle = resources.getString(R.string.Warnning)
                warnnigContent = resources.getString(R.string.Phone_number_has_been_used)
                return alertDialog(warnnigTitle, warnnigContent)
            }
            "-7" -> {
                warnnigTitle = resources.getString(R.string.Warnning)
                warnnigContent = resources.getString(R.string.Field_referral_cannot_empty)
                return alertDialog(warnnigTitle, warnnigContent)
            }
            "-10" -> {
                warnnigTitle = resources.getString(R.string.Warnning)
                warnnigContent = resources.getString(R.string.Bank_account_name_has_been_used)
                return alertDialog(warnnigTitle, warnnigContent)
            }
            "-11" -> {
                warnnigTitle = resources.getString(R.string.Warnning)
                warnnigContent = resources.getString(R.string.Email_has_been_used)
                return alertDialog(warnnigTitle, warnnigContent)
            }
            "-12" -> {
                warnnigTitle = resources.getString(R.string.Warnning)
                warnnigContent = resources.getString(R.string.Invalid_phone_number)
                return alertDialog(warnnigTitle, warnnigContent)
            }
            "-13" -> {
                warnnigTitle = resources.getString(R.string.Warnning)
                warnnigContent = resources.getString(R.string.Invalid_verification_code)
                return alertDialog(warnnigTitle, warnnigContent)
            }
            "-20" -> {
                warnnigTitle = resources.getString(R.string.Warnning)
                warnnigContent = resources.getString(R.string.Line_can_only_contain_alphanumeric)
                return alertDialog(warnnigTitle, warnnigContent)
            }
            "-30" -> {
                warnnigTitle = resources.getString(R.string.Warnning)
                warnnigContent = resources.getString(R.string.Invalid_contact_number)
                return alertDialog(warnnigTitle, warnnigContent)
            }
            "-9" -> {
                warnnigTitle = resources.getString(R.string.Warnning)
                warnnigContent = resources.getString(R.string.Full_name_has_been_used)
                return alertDialog(warnnigTitle, warnnigContent)
            }
            else -> {
                return alertDialog("Defualt!", "Defualt")
            }
        }
    }

    /**
     * Inflates the shared dialog layout and shows it, then fills its title and body. The dialog
     * keeps the same view, so setting the text after show still updates what is displayed.
     */
    fun alertDialog(title: String, msg: String){

        val viewAlert = LayoutInflater.from(this).inflate(R.layout.alert_dialog_internet, null)

        val alertDialog = AlertDialog.Builder(this)
        alertDialog.setView(viewAlert)
        val dialog: AlertDialog = alertDialog.show()

        viewAlert.findViewById<TextView>(R.id.tvTitle).text = title
        viewAlert.findViewById<TextView>(R.id.tvContent).text = msg
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // The close button only dismisses. The cancel button and a Back-key cancel also put the
        // full-screen flags back.
        viewAlert.findViewById<Button>(R.id.btnCloseInternet).setOnClickListener() {
            dialog.dismiss()
        }
        viewAlert.findViewById<Button>(R.id.btnCancel).setOnClickListener() {
            dialog.dismiss()
            setFullScreen()
        }
        dialog.setOnCancelListener {
            setFullScreen()
        }
        // Every dialog reopens the Submit gate, including the validation and server error dialogs.
        countClick = 0
    }

    /**
     * Wraps four fixed dial-code strings as DateModel items for the spinner. When cryCode is still
     * "0", it preselects index 1.
     */
    private fun loadCountryCode() {
        val clist: ArrayList<DateModel> = ArrayList()
        val cList = mutableListOf<String>("+62", "+855", "+66", "+84")

        for (i in 0 until cList.size) {
            clist.add(DateModel(cList.get(i)))
        }
        val adapter = DateAdapter(this, clist)
        findViewById<Spinner>(R.id.spnCountryCode).adapter = adapter
        if (cryCode == "0") {
            findViewById<Spinner>(R.id.spnCountryCode).setSelection(1)
        }
        findViewById<Spinner>(R.id.spnCountryCode).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {

            }

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Turns the chosen entry into digits only. For example, "+66" gives "66".
                cryCode = clist[position].getName().replace("+","")
            }

        }
    }

    /**
     * Fetches the bank-account list. When "code" is "1", it keeps entries whose "type" is "2" and
     * whose "currency_name" is not "USD", with no repeated names. It then sets the currency
     * spinner's adapter and its CurrencyItemSelectedListener.
     */
    private fun loadCurrency(){
        val modelObject = ArrayList<UserModel>()

        val queue = Volley.newRequestQueue(this)
        val request = CurrencyPostRequest("https://api.service.example/index.php?page=get_bankacc_submitter", Response.Listener { response ->

            if (response != null) {

                val obj = JSONObject(response)
                val code: String = obj.getString("code")
                // "data" is read before "code" is checked, so a reply without a "data" array
                // throws even when its code is not "1".
                val data: JSONArray= obj.getJSONArray("data")
                val tempObject = ArrayList<UserModel>()


                if(code == "1"){
                    val num: Int = data.length()
                    for (i in 0 until num) {
                        val bankacc: JSONObject = data.getJSONObject(i)
                        val currency = bankacc.getString("currency")
                        val currencyName = bankacc.getString("currency_name")
                        val type = bankacc.getString("type")

                        if(type == "2"){
                            if(currencyName != "USD"){
                                val menuModel = UserModel(currency, currencyName)
                                tempObject.add(menuModel)
                            }
                        }

                        // This copy loop runs once per server item and scans all of tempObject
                        // each time, and contains keeps only the first entry for each name. For
                        // example, items A(type 2), B(type 1), A(type 2), C(type 2) give the
                        // spinner A and C, in that order.
                        for(j in 0 until tempObject.size){
                            if(!contains(modelObject, tempObject.get(j).getName())){
                                val menuModels = UserModel(tempObject.get(j).getId(), tempObject.get(j).getName())
                                modelObject.add(menuModels)
                            }
                        }
                    }

                    val adapter = CustomAdapter(this, modelObject)
                    findViewById<Spinner>(R.id.spnCurrency).adapter = adapter
                    findViewById<Spinner>(R.id.spnCurrency).onItemSelectedListener = CurrencyItemSelectedListener(this, modelObject)
                }else{
                    Log.d("88888", "Zero")
                }
            } else {
                Log.d("88888", "Data Empty!")
            }
        },
            Response.ErrorListener { error -> Log.d("88888", "${error.message}") })
        queue.add(request)
    }

    /**
     * Scans the list from the front and returns true on the first exact, case-sensitive name
     * match. An empty list gives false.
     */
    fun contains(list: ArrayList<UserModel>, names: String): Boolean {
        val newList = list.listIterator()
        while (newList.hasNext()) {
            if (newList.next().getName() == names) {
                return true
            }
        }
        return false
    }

    @Throws(InvalidKeyException::class, NoSuchAlgorithmException::class, InvalidKeySpecException::class,
        BadPaddingException::class, IllegalBlockSizeException::class, NoSuchPaddingException::class)
    /**
     * Decodes the key, encrypts the message's UTF-8 bytes with one doFinal and returns standard
     * Base64. Because it is a single RSA block, a 2048-bit key takes at most 256 − 11 = 245 input
     * bytes, and longer input throws IllegalBlockSizeException.
     */
    fun encrypt(message: String, key: String): String {
        val publicKey: PublicKey = toPublickey(key)
        val cipher: Cipher = Cipher.getInstance(CRYPTO_TRANSFORM)
        cipher.init(Cipher.ENCRYPT_MODE, publicKey)
        val inputBytes: ByteArray = message.toByteArray(StandardCharsets.UTF_8)
        val encryptedBytes: ByteArray = cipher.doFinal(inputBytes)
        return Base64.encodeToString(encryptedBytes, Base64.DEFAULT)
    }

    /**
     * Expects Base64 text of an X.509 SubjectPublicKeyInfo. Bytes that decode but are not such a
     * key make generatePublic throw InvalidKeySpecException.
     */
    @Throws(NoSuchAlgorithmException::class, InvalidKeySpecException::class)
    private fun toPublickey(key: String): PublicKey {
        val keyBytes: ByteArray = Base64.decode(key, Base64.DEFAULT)
        val keySpec = X509EncodedKeySpec(keyBytes)
        val keyFactory = KeyFactory.getInstance(CRYPTO_METHOD)
        return keyFactory.generatePublic(keySpec)
    }

    /**
     * Writes both values to this app's private "LoginActivity" preferences. apply changes the
     * in-memory values at once and writes them to disk in the background.
     */
    fun savePreferences(username: String, password: String){
        val sharedPref = getSharedPreferences("LoginActivity", Context.MODE_PRIVATE)
        with(sharedPref.edit()) {
            putString("username", username)
            putString("password", password)
            apply()
        }
    }

    /**
     * Hides the status and navigation bars and lays the content out behind them. The sticky
     * immersive flag lets a swipe show the bars only for a short time.
     */
    private fun setFullScreen() {
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    }
}
