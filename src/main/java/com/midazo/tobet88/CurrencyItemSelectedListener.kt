package com.midazo.tobet88

import android.view.View
import android.widget.AdapterView
import com.midazo.tobet88.adapter.UserModel

class CurrencyItemSelectedListener(val activity: RegisterActivity, val list: ArrayList<UserModel>) :
    AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        activity.curId = list[position].getId()
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }
}
