package com.midazo.tobet88.adapter

import android.content.Context
import android.widget.ArrayAdapter

class DateAdapter(context: Context, items: ArrayList<DateModel>) :
    ArrayAdapter<DateModel>(context, android.R.layout.simple_spinner_dropdown_item, items)
