package com.midazo.tobet88

import android.view.View
import android.widget.AdapterView
import com.midazo.tobet88.adapter.UserModel

class CurrencyItemSelectedListener(val activity: RegisterActivity, val list: ArrayList<UserModel>) :
    AdapterView.OnItemSelectedListener {
    override fun onItemSelected(p0: AdapterView<*>?, p1: View?, p2: Int, p3: Long) {
        activity.curId = list[p2].getId()
    }

    override fun onNothingSelected(p0: AdapterView<*>?) {
    }
}
