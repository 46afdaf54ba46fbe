/*
 * Drives the login screen: it restores saved credentials, shows a four-digit code the user must
 * type back, loads app info and the device's public address in the background, and after a
 * successful server login hands an RSA-encrypted session bundle to MainActivity. Mutable fields
 * carry the state: loadAppInfo fills apiVersion, androidlink, httpUri and newtab, getPublicIp
 * feeds pubIP through preferences, and the click handlers read these to choose between an install
 * prompt, a refresh of app info, or going on. attachBaseContext runs before onCreate and creates
 * myPreference, which onCreate and every language change read and write. Dialogs, taps and Back
 * all call setFullScreen again to keep the system bars hidden.
 */
package com.midazo.tobet88

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.util.Base64
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.google.gson.Gson
import com.midazo.tobet88.adapter.MyPreference
import com.midazo.tobet88.adapter.WrapperLanguage

import java.nio.charset.StandardCharsets
import java.security.PublicKey
import java.security.KeyFactory
import java.security.spec.X509EncodedKeySpec

import javax.crypto.Cipher

import kotlinx.android.synthetic.main.activity_login.*
import kotlinx.android.synthetic.main.alert_dialog_internet.view.*
import kotlinx.android.synthetic.main.alert_install.view.*
import kotlinx.android.synthetic.main.alert_language.view.*

import org.json.JSONArray
import org.json.JSONObject

class LoginActivity : AppCompatActivity() {
    //for preferences
    lateinit var myPreference: MyPreference
    //for public key
    val CRYPTO_METHOD = "RSA"
    val CRYPTO_BITS = 2048
    /**
     * Cipher spec used by encrypt: RSA with PKCS#1 v1.5 padding. With a 2048-bit key one block
     * holds at most 245 plaintext bytes, so a longer strInfo makes doFinal throw, and loginRequest
     * then only logs it.
     */
    val CRYPTO_TRANSFORM = "RSA/ECB/PKCS1Padding"
    
    /**
     * Debounce counter for the login button. Only the tap that raises it to 1 runs the login path.
     * It returns to 0 on paths that finish, 2 seconds after any extra tap, and whenever
     * alertDialog shows a message.
     */
    var countClick = 0
    
    //for alert install
    var iCount = 0
    /**
     * Public address passed to RegisterActivity and packed into the login bundle. onCreate reads
     * it from the preferences where getPublicIp stores it.
     */
    var pubIP = ""
    /**
     * The part after the first '#' of the domain field in app info. It stays empty until
     * loadAppInfo gets a code "1" reply, and is forwarded to RegisterActivity and MainActivity.
     */
    var httpUri = ""
    /**
     * Entries of the new_tab array joined with "##", e.g. ["a","b"] becomes "a##b".
     */
    var newtab = ""

    /**
     * Server version, taken after the first '#' of android_version. It stays empty until app info
     * arrives, so a tap before then never equals appVersion and shows the install dialog.
     */
    var apiVersion = ""
    /**
     * Link for the install dialog. An empty value makes its Install button only dismiss the
     * dialog.
     */
    var androidlink = ""
    /**
     * Set to a fixed value at the end of onCreate and compared with apiVersion after trimming
     * both.
     */
    var appVersion = ""
    /**
     * The four-digit code currently shown on btnshowcode. login compares the typed code with it.
     */
    var rndCode = ""
    
    /**
     * Order matters here: hideStatusBar requests a window feature, which Android allows only
     * before setContentView, and the synthetic view properties used below need the layout set
     * first.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        hideStatusBar()
        setFullScreen()
        
        setContentView(R.layout.activity_login)
        
        val detector = ConnectionDetector()
        // getPreferences gives a file private to this activity, so the username, password and
        // publicip keys here are the same ones that clearPreferences, savePreferences and
        // getPublicIp write.
        val preferences = this@LoginActivity.getPreferences(MODE_PRIVATE)
        val username = preferences.getString("username", "")
        val password = preferences.getString("password", "")

        txtusername.setText(username.toString())
        txtpwd.setText(password.toString())

        // Tapping the background closes the soft keyboard and hides the system bars again.
        linear_login.setOnClickListener {
            hideKeyboard(this@LoginActivity)
            setFullScreen()
        }
        
        val strHello = intent.getStringExtra("hello")
        // A caller passes "99" to wipe the stored username and password. This runs after the
        // fields were filled above, so only later reads see the cleared values.
        if (strHello == "99") {
            clearPreferences()
        }
        
        // create code
        generateCaptcha()
        btnshowcode.setOnClickListener {
            generateCaptcha()
        }
        
        // Register
        btnRegister.setOnClickListener {
            val context = this@LoginActivity
            val intent = Intent(context, RegisterActivity::class.java)
            intent.putExtra("pubIP", pubIP)
            intent.putExtra("httpUri", httpUri)
            intent.putExtra("newtab", newtab)
            // iCount is 1 after any start-up or tap made while offline. The first online tap after
            // that only reloads app info and clears the flag, so the user must tap again to go on.
            if (detector.isConnected(context)) {
                if (iCount == 1) {
                    loadAppInfo(context)
                    iCount = 0
                } else {
                    // A version mismatch shows the install dialog and requests app info again.
                    // Only matching versions open registration.
                    if (appVersion.trim() != apiVersion.trim()) {
                        alertInstall(androidlink)
                        loadAppInfo(context)
                    } else {
                        startActivity(intent)
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
                    }
                }
            } else {
                // Offline, registration opens anyway, and the flag makes the next online tap
                // refresh app info first.
                iCount = 1
                startActivity(intent)
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
            }
        }

        // login
        btnLoginProgress.setOnClickListener {
            // The spinner is shown on every tap and hidden 2 seconds later by the handler below,
            // whichever path ran.
            proCircular.visibility = View.VISIBLE
            countClick++
            if (countClick == 1) {
                val strUsername = txtusername.text.toString()
                val strPwd = txtpwd.text.toString()
                val context = this@LoginActivity
                
                if (detector.isConnected(context)) {
                    // Same refresh-first rule as registration: after an offline attempt, the next
                    // online tap reloads app info and resets both counters without logging in.
                    if (iCount == 1) {
                        loadAppInfo(context)
                        iCount = 0
                        countClick = 0
                    } else {
                        //check update
                        if (appVersion.trim() != apiVersion.trim()) {
                            alertInstall(androidlink)
                            countClick = 0
                            loadAppInfo(context)
                        } else {
                            // Versions match, so inputs are validated and the request is sent.
                            // countClick is reset later by alertDialog or by a successful login.
                            login(strUsername, strPwd)
                        }
                    }
                } else {
                    // Offline, login still runs but only shows the no-connection message, and
                    // iCount makes the next online tap refresh app info.
                    iCount = 1
                    login(strUsername, strPwd)
                    countClick = 0
                }
                setFullScreen()
            } else {
                // Extra taps only schedule a counter reset 2 seconds later, so the button works
                // again even when the first attempt never reached a reset.
                Handler().postDelayed({countClick = 0}, 2000)
            }
            Handler().postDelayed({
                proCircular.visibility = View.GONE
            }, 2000)
        }

        //change language
        var lang = myPreference.language
        
        // The !! throws if MyPreference returns no language. The saved language is applied to the
        // visible texts on every start.
        changeLanguageRealtime(lang!!)
        // Each flag applies its language at once and saves it as the preference.
        ivFlagCn.setOnClickListener {
            changeLanguageRealtime("cn")
        }
        ivFlagEn.setOnClickListener {
            changeLanguageRealtime("en")
        }
        ivFlagKh.setOnClickListener {
            changeLanguageRealtime("kh")
        }
        ivFlagTh.setOnClickListener {
            changeLanguageRealtime("th")
        }
        ivFlagVn.setOnClickListener {
            changeLanguageRealtime("vn")
        }
        
        val context = this
        // App info and the public address are requested only while connected. Otherwise iCount
        // records that a refresh is owed.
        if (detector.isConnected(context)) {
            loadAppInfo(context)
            getPublicIp()
        } else {
            iCount = 1
        }
        // This reads what an earlier getPublicIp stored. The request just started cannot have
        // answered yet, because Volley delivers on the main thread, which is still busy in
        // onCreate. When the default comes back, the value is read again 3 seconds later with a
        // different default.
        pubIP = preferences.getString("publicip", "127.0.0.1").toString()
        
        if (pubIP == "127.0.0.1") {
            Handler().postDelayed({
                pubIP = preferences.getString("publicip", "203.0.113.38").toString()
            }, 3000)
        }
        // Must be set before any tap compares it with apiVersion. Taps can only happen after
        // onCreate returns.
        appVersion = "1.1.5"
        tvVersion.text = "v" + appVersion

        btnLanguage.setOnClickListener {
            alertDialogLanguage()
        }
    }

    /**
     * Builds a four-digit string from independent 0..9 draws. The array only fixes the count, and
     * its values are never read. Leading zeros are kept, e.g. draws 0, 3, 7, 1 give "0371".
     */
    fun generateCaptcha() {
        rndCode = ""
        val rndNum = IntArray(4) //max
        for (i in rndNum.indices) {
            val rnd = (0..9).random()
            rndCode += rnd.toString()
        }
        btnshowcode.text = rndCode
    }

    /**
     * Asks a geo lookup service for the country of myIP and picks the UI language from it:
     * Cambodia gives kh, Vietnam gives vn, and anything else gives en. A reply without code "1"
     * changes nothing, and failures are only logged.
     */
    fun loadLocation(myIP: String) {
        var str = "http://geoip.example/2.php?ip=" + myIP

        val queue = Volley.newRequestQueue(this)
        val getRequest = JsonObjectRequest(Request.Method.GET, str, null,
            Response.Listener { response ->
                if (response != null) {
                    val code = response.getString("code")
                    val data = response.getJSONObject("data")
                    if (code == "1") {
                        val cName = data.getString("country")
                        if (cName == "Cambodia") {
                            changeLanguageRealtime("kh")
                        } else if (cName == "Vietnam") {
                            changeLanguageRealtime("vn")
                        } else {
                            changeLanguageRealtime("en")
                        }
                    }
                }
            },
            Response.ErrorListener { err ->
                Log.d("888", err.message.toString())
            })

        queue.add(getRequest)
    }

    /**
     * Hides the keyboard only when some view has focus, then sets the window so the keyboard stays
     * hidden when the window regains focus.
     */
    private fun hideKeyboard(activity: AppCompatActivity) {
        val view = activity.getCurrentFocus()
        if (view != null) {
            val imm: InputMethodManager =
                activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0)
        }
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
    }

    //show alert that closes the app
    fun alertClose(country: String) {
        // Reuses the install layout as a blocking notice that names the country. Both buttons
        // finish the activity, and touches outside the dialog don't dismiss it. The 700 by 600
        // size is in pixels and is applied after show().
        val context = this
        val mDialogView = LayoutInflater.from(context).inflate(R.layout.alert_install, null)
        val mBuilder = AlertDialog.Builder(context).setView(mDialogView)
        val mAlertDialog = mBuilder.show()
        mAlertDialog.window!!.setLayout(700, 600)
        mAlertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mDialogView.tvTitleaa.text = country
        mDialogView.tvContentaa.text = country + " Country can not open!"
        mDialogView.btnInstall.text = "Close"
        mDialogView.btnCloseInstall.setOnClickListener {
          finish()
        }
        mDialogView.btnInstall.setOnClickListener {
            finish()
        }
        mAlertDialog.setCanceledOnTouchOutside(false)
    }

    /**
     * Posts to the app info endpoint and, on code "1", fills apiVersion, androidlink, newtab and
     * httpUri for the click handlers. Gson reads only the code; the fields are then taken from a
     * JSONObject built from the same text. Errors are only logged, so the previous values stay.
     */
    private fun loadAppInfo(context: Context) {
        val queue = Volley.newRequestQueue(context)
        val listener = Response.Listener<String> { response ->
            if (response != null) {
                val gson = Gson()
                val jobj = gson.fromJson(response, UserEntity.DomainInfo::class.java)
                val code = jobj.code

                if (code == "1") {
                    val root = JSONObject(response)
                    val jsData = root.getJSONObject("data")

                    //var version
                    val strVersion = jsData.getString("android_version").split("#")[1]
                    // split("#")[1] takes the part after the first '#', e.g. "a#1.2.0" gives
                    // "1.2.0". The value must contain '#', or indexing throws.
                    apiVersion = strVersion
                    androidlink = jsData.getString("android_link")
                    androidlink = androidlink.replace("loy88", "tobet88")
                    //for new tab 
                    val listNewTab: JSONArray = jsData.getJSONArray("new_tab")
                    // newtab is overwritten only when the array has entries. The first entry
                    // becomes the value and the rest are appended after "##", so an empty array
                    // keeps the old string.
                    val n = listNewTab.length()
                    for (i in 0 until n) {
                        if (i == 0) {
                            newtab = listNewTab[i].toString()
                        } else {
                            newtab = newtab + "##" +listNewTab[i].toString()
                        }
                    }
                    
                    //for domain, the part after the first '#'
                    val strDomain: String = jsData.getString("domain")
                    // Same rule as the version: "x#host" gives "host", and the field must contain
                    // '#'.
                    httpUri = strDomain.split("#")[1]
                }
            }
        }
        val err = Response.ErrorListener { err ->
            Log.d("888", err.message.toString())
        }
        queue.add(
            LoadLogoPostRequest(
                "https://app.api.example/index.php?page=app_info",
                listener, err
            )
        )
    }

    /**
     * Shows the install prompt. Install opens url in whatever app handles a view intent and leaves
     * the dialog open, while an empty url makes it just dismiss. Outside touches don't close the
     * dialog, so only the two buttons do.
     */
    private fun alertInstall(url: String) {
        val context = this
        val mDialogView = LayoutInflater.from(context).inflate(R.layout.alert_install, null)
        val mBuilder = AlertDialog.Builder(context).setView(mDialogView)
        val mAlertDialog = mBuilder.show()
        mAlertDialog.window!!.setLayout(700, 600)
        mAlertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mDialogView.btnInstall.text = "Install"
        mDialogView.btnCloseInstall.setOnClickListener {
            mAlertDialog.dismiss()
        }
        mDialogView.btnInstall.setOnClickListener {
            if (url.isEmpty()) mAlertDialog.dismiss() else startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }
        mAlertDialog.setCanceledOnTouchOutside(false)
    }

    //language
    private fun changeLanguageRealtime(lang: String) {
        // Wraps this activity in a context for lang so these strings come out localized without
        // recreating the activity. It then stores lang so that attachBaseContext and showMessage
        // use it later.
        val context = WrapperLanguage.wrap(this, lang)
        val resources = context.resources
        val content = resources.getString(R.string.Register)
        val content2 = SpannableString(content)
        // Underlines the whole Register label, from index 0 to its length.
        content2.setSpan(UnderlineSpan(), 0, content2.length, 0)
        btnRegister.text = content2
        // The submit label is a child TextView of the progress button.
        btnLoginProgress.findViewById<TextView>(R.id.tvProgressbar).text =
            resources.getString(R.string.Submit2)
        txtusername.hint = resources.getString(R.string.Username)
        txtpwd.hint = resources.getString(R.string.Password)
        tvTitleLogin.text = resources.getString(R.string.Login)
        txtcode.hint = resources.getString(R.string.Code)
        btnLanguage.text = resources.getString(R.string.Show_Language)
        myPreference.language = lang
    }

    override fun attachBaseContext(newBase: Context?) {
        // Runs before onCreate, so myPreference must be created here. Both !! require a non-null
        // base context and stored language. The base context is wrapped so that resources loaded
        // by the layout use the saved language.
        myPreference = MyPreference(newBase!!)
        val lang = myPreference.language
        super.attachBaseContext(WrapperLanguage.wrap(newBase, lang!!))
    }

    //get public ip
    private fun getPublicIp() {
        
        // Fetches the public address reported by a public IP lookup service and stores its query
        // field under publicip. Nothing here updates pubIP directly; onCreate reads it from
        // preferences. Failures are only logged.
        val queue = Volley.newRequestQueue(this)
        val getRequest = JsonObjectRequest(Request.Method.GET, "http://ip-api.com/json/", null,
            Response.Listener { response ->
                val preferences = getPreferences(MODE_PRIVATE)
                var editor = preferences.edit()
                editor.putString("publicip", response.get("query").toString())
                editor.apply()
            },
            Response.ErrorListener { err ->
                Log.d("888", err.message.toString())
            })

        queue.add(getRequest)
    }

    /**
     * Checks, in order, the connection, that all three fields are non-empty, and that the typed
     * code equals rndCode. The first failing check picks message "1", "3" or "4", and the last two
     * also draw a new code. The request is sent only when all checks pass.
     */
    private fun login(username: String, password: String) {
        val detect = ConnectionDetector()
        var txtCode = txtcode.text.toString()
        val context = this@LoginActivity
        if (detect.isConnected(context)) {
            if (username.isNotEmpty() && password.isNotEmpty() && txtCode.isNotEmpty()) {
                if (txtCode == rndCode){
                    loginRequest(context, username, password)
                } else {
                    showMessage("4")
                    generateCaptcha()
                }
            } else {
                showMessage("3")
                generateCaptcha()
            }
        } else {
            showMessage("1")
        }
    }

    // message
    fun showMessage(msg: String) {
        // Maps a local or server result code to a title and body in the saved language. Local
        // codes are "1" to "4"; the negative ones arrive as the server msg from loginRequest. Any
        // other value shows a fixed fallback text.
        var lang = myPreference.language
        val context = WrapperLanguage.wrap(this, lang!!)
        val resources = context.resources
        val strBtnCancel = resources.getString(R.string.Cancel)
        
        when (msg) {
            "1" -> {
                val strInternet1 = resources.getString(R.string.No_internet_connection)
                val strInternet2 = resources.getString(R.string.Please_turn_on_your_internet)
                
                alertDialog(strInternet1, strInternet2, strBtnCancel)
            }
            "2" -> {
                val strInvalidata = resources.getString(R.string.Incorrect)
                val strPleaseInput = resources.getString(R.string.Please_input_again)
                
                alertDialog(strInvalidata, strPleaseInput, strBtnCancel)
            }
            "3" -> {
                val strEmptydata = resources.getString(R.string.Data_empty)
                val strPleaseInput = resources.getString(R.string.Please_input_your_data)
                
                alertDialog(strEmptydata, strPleaseInput, strBtnCancel)
            }
            "4" -> {
                val strInvalidata = resources.getString(R.string.Incorrect)
                val strPleaseInput = resources.getString(R.string.your_code_not_match)

                alertDialog(strInvalidata, strPleaseInput, strBtnCancel)
            }
            "-1" ->{
                val strInvalidata = resources.getString(R.string.Incorrect)
                val strPleaseInput = resources.getString(R.string.User_suspended)

                alertDialog(strInvalidata, strPleaseInput, strBtnCancel)            
            }
            "-2" ->{
                val strInvalidata = resources.getString(R.string.Incorrect)
                val strPleaseInput = resources.getString(R.string.Username_and_password_not_match)

                alertDialog(strInvalidata, strPleaseInput, strBtnCancel)            
            }
            "-3" ->{
                val strInvalidata = resources.getString(R.string.Incorrect)
                val strPleaseInput = resources.getString(R.string.Empty_some_data_requirement)

                alertDialog(strInvalidata, strPleaseInput, strBtnCancel)            
            }
            "-4" ->{
                val strWaiting = resources.getString(R.string.Please_waiting)
                val strLoginagain = resources.getString(R.string.Loginmany)

                alertDialog(strWaiting, strLoginagain, strBtnCancel)            
            }
            else -> {
                alertDialog("Defualt!", "Defualt", strBtnCancel)
            }
        }
    }

    //for alert dialog
    private fun alertDialog(title: String, msg: String, strCancel: String) {
        // Every message box resets countClick at the end, which lets the login button run again
        // after a failed attempt. Full screen is restored by btnCancel and by cancelling, but not
        // by btnCloseInternet.
        val context = this
        val mDialogView = LayoutInflater.from(context).inflate(R.layout.alert_dialog_internet, null)
        val mBuilder = AlertDialog.Builder(context).setView(mDialogView)
        val mAlertDialog = mBuilder.show()
        mAlertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mDialogView.tvTitle.text = title
        mDialogView.tvContent.text = msg
        mDialogView.btnCancel.text = strCancel
        mDialogView.btnCloseInternet.setOnClickListener {
            mAlertDialog.dismiss()
        }
        mDialogView.btnCancel.setOnClickListener {
            mAlertDialog.dismiss()
            setFullScreen()
        }
        mAlertDialog.setOnCancelListener {
            setFullScreen()
        }
        countClick = 0
    }

    // change flag language
    private fun alertDialogLanguage() {
        // Language picker: each flag applies and saves its language, then closes the dialog.
        // Cancelling restores full screen.
        val context = this
        val mDialogView = LayoutInflater.from(context).inflate(R.layout.alert_language, null)
        val mBuilder = AlertDialog.Builder(context).setView(mDialogView)
        val mAlertDialog = mBuilder.show()
        mAlertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mAlertDialog.setOnCancelListener {
            setFullScreen()
            mAlertDialog.dismiss()
        }
        mDialogView.ivFlagCns.setOnClickListener {
            changeLanguageRealtime("cn")
            mAlertDialog.dismiss()
        }
        mDialogView.ivFlagEns.setOnClickListener {
            changeLanguageRealtime("en")
            mAlertDialog.dismiss()
        }
        mDialogView.ivFlagKhs.setOnClickListener {
            changeLanguageRealtime("kh")
            mAlertDialog.dismiss()
        }
        mDialogView.ivFlagThs.setOnClickListener {
            changeLanguageRealtime("th")
            mAlertDialog.dismiss()
        }
        mDialogView.ivFlagVns.setOnClickListener {
            changeLanguageRealtime("vn")
            mAlertDialog.dismiss()
        }
    }

    /**
     * super is not called, so Back never leaves this screen; it only hides the system bars again.
     */
    override fun onBackPressed() {
        setFullScreen()
    }
    private fun clearPreferences() {
        // Blanks the saved credentials rather than removing them, so later reads get empty
        // strings.
        val preferences = this@LoginActivity.getPreferences(MODE_PRIVATE)
        val editor = preferences.edit()
        editor.putString("username", "")
        editor.putString("password", "")
        editor.apply()
    }
    /**
     * Encrypts message as UTF-8 with the public key parsed from key and returns it Base64 encoded.
     * With Base64.DEFAULT the output contains line breaks every 76 characters. Any parse or cipher
     * failure throws to the caller.
     */
    fun encrypt(message: String, key: String): String {
        val publicKey = toPublickey(key)
        val cipher = Cipher.getInstance(CRYPTO_TRANSFORM)
        cipher.init(Cipher.ENCRYPT_MODE, publicKey)
        val bytePlain = cipher.doFinal(message.toByteArray(StandardCharsets.UTF_8))
        return Base64.encodeToString(bytePlain, Base64.DEFAULT)
    }

    /**
     * Expects key as Base64 of an X.509 SubjectPublicKeyInfo structure. Other input makes
     * generatePublic throw InvalidKeySpecException.
     */
    private fun toPublickey(encoded: String): PublicKey {
        val keyBytes = Base64.decode(encoded, Base64.DEFAULT)
        val keySpec = X509EncodedKeySpec(keyBytes)
        val keyFactory = KeyFactory.getInstance(CRYPTO_METHOD)
        return keyFactory.generatePublic(keySpec)
    }

    /**
     * Posts the credentials. On code "1" it saves the account name with a blank password, joins
     * gweb_id, account, returned password, pubIP, fromWhere, session id and user id with "**",
     * encrypts that and opens MainActivity. Any other code goes to showMessage with the server's
     * msg, and a network error shows the no-connection message.
     */
    private fun loginRequest(context: Context, mUser: String, mPwd: String) {
        val queue = Volley.newRequestQueue(context)
        val listener = Response.Listener<String> { response ->
            if (response != null) {
                val gson = Gson()
                val jobj = gson.fromJson(response, UserEntity.MineUserInfo::class.java)

                val code = jobj.code
                val msg = jobj.msg

                if (code == "1") {
                    val globalvar = GlobalVariable()
                    val gweb_id = globalvar.gweb_id
                    val useracc = jobj.data.useracc
                    val password = jobj.data.password
                    val fromWhere = globalvar.fromWhere
                    val publicIp = pubIP
                    val session_id = jobj.data.session_id
                    val user_id = jobj.data.user_id

                    savePreferences(useracc, "")
                    val strInfo = gweb_id + "**" + useracc + "**" + password + "**" +
                            publicIp + "**" + fromWhere + "**" + session_id + "**" +
                            user_id

                    try {
                        val strKey = encrypt(strInfo, globalvar.pubKey)
                        // Maps the Base64 characters +, / and = to ., _ and -, e.g. "ab+/="
                        // becomes "ab._-".
                        val strKeyToStr = strKey.replace("+", ".")
                            .replace("/", "_")
                            .replace("=", "-")

                        val intent = Intent(this, MainActivity::class.java)
                        intent.putExtra("userid", user_id)
                        intent.putExtra("sessid", session_id)
                        intent.putExtra("keys", strKeyToStr)
                        intent.putExtra("httpUri", httpUri)
                        intent.putExtra("newtab",newtab)
                        startActivity(intent)
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
                        countClick = 0
                        generateCaptcha()
                    } catch (ex: Exception) {
                        Log.d("888key", ex.message.toString())
                    }
                } else {
                    showMessage(msg)
                }
            }
        }
        val err = Response.ErrorListener { err ->
            Log.d("888", err.message.toString())
            showMessage("1")
        }
        queue.add(
            LoginRequestPostRequest(
                "https://app.api.example/?page=login_submitter",
                this@LoginActivity, mUser, mPwd, listener, err
            )
        )
    }

    /**
     * Writes both keys in one apply. loginRequest passes an empty password, so only the account
     * name is put back into the fields on the next start.
     */
    fun savePreferences(username: String, password: String) {
        val preferences = this@LoginActivity.getPreferences(MODE_PRIVATE)
        val editor = preferences.edit()
        editor.putString("username", username)
        editor.putString("password", password)
        editor.apply()
    }
    /**
     * Hides the status and navigation bars in sticky immersive mode, where a swipe shows them only
     * briefly. It is called again after dialogs, taps and Back to restore that state.
     */
    private fun setFullScreen() {
        val flag = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_FULLSCREEN
        window.decorView.systemUiVisibility = flag
    }

    private fun hideStatusBar() {
        // requestWindowFeature must come before setContentView, which is why onCreate calls this
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }
}
