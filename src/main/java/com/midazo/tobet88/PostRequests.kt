package com.midazo.tobet88

import com.android.volley.Response
import com.android.volley.toolbox.StringRequest

// Form POSTs to the app's servers; each request names the parameters it sends.
open class FormPostRequest(url: String, private val form: Map<String, String>,
    listener: Response.Listener<String>, err: Response.ErrorListener) :
    StringRequest(Method.POST, url, listener, err) {
    override fun getParams(): Map<String, String> = form
}

class LoadLogoPostRequest(url: String, listener: Response.Listener<String>, err: Response.ErrorListener) :
    FormPostRequest(url, mapOf(), listener, err)

class LoginRequestPostRequest(url: String, activity: LoginActivity, user: String, pwd: String,
    listener: Response.Listener<String>, err: Response.ErrorListener) :
    FormPostRequest(url, mapOf("useracc" to user, "password" to pwd, "ip" to activity.pubIP), listener, err)

class LoginPostRequest(url: String, ip: String, user: String, pwd: String,
    listener: Response.Listener<String>, err: Response.ErrorListener) :
    FormPostRequest(url, mapOf("useracc" to user, "password" to pwd, "ip" to ip), listener, err)

class RegisterPostRequest(url: String, ip: String, user: String, tel: String, pwd: String,
    activity: RegisterActivity, referral: String, bankacc: String,
    listener: Response.Listener<String?>, err: Response.ErrorListener) :
    FormPostRequest(url, mapOf("useracc" to user, "password" to pwd, "tel" to tel, "ip" to ip,
        "referral" to referral, "bankacc" to bankacc, "currency" to activity.curId,
        "country_code" to activity.cryCode), Response.Listener { listener.onResponse(it) }, err)

class CheckAccPostRequest(url: String, acc: String, listener: Response.Listener<String>, err: Response.ErrorListener) :
    FormPostRequest(url, mapOf("useracc" to acc), listener, err)

class GetCodePostRequest(url: String, tel: String, listener: Response.Listener<String>, err: Response.ErrorListener) :
    FormPostRequest(url, mapOf("tel" to tel), listener, err)

class VerifyCodePostRequest(url: String, tel: String, code: String,
    listener: Response.Listener<String>, err: Response.ErrorListener) :
    FormPostRequest(url, mapOf("tel" to tel, "code" to code), listener, err)

class CurrencyPostRequest(url: String, listener: Response.Listener<String>, err: Response.ErrorListener) :
    FormPostRequest(url, mapOf(), listener, err)
