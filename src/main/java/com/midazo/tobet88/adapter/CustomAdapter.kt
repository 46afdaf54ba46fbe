package com.midazo.tobet88.adapter

import android.content.Context
import android.widget.ArrayAdapter

class CustomAdapter(context: Context, items: ArrayList<UserModel>) :
    ArrayAdapter<UserModel>(context, android.R.layout.simple_spinner_dropdown_item, items)
