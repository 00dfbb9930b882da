package rendatro.cn.widget.imagevideo

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

fun inflate(parent: ViewGroup, layoutId: Int): View =
    LayoutInflater.from(parent.context).inflate(layoutId, parent, false)

fun <T : View> find(holder: RecyclerView.ViewHolder, id: Int): T? = holder.itemView.findViewById(id)

fun View.setOnClickCallback(callback: (View) -> Unit) = setOnClickListener { callback(it) }
