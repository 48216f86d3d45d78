/*
 * A RecyclerView adapter that lists membership packages. Each row is inflated from item_package
 * and shows the package's desc. A tap hands that package to mPackageClickListener. Data arrives
 * only through setData, which replaces the list and redraws every row. Until setData is called the
 * list is empty.
 */
package com.quamedex.aios.voice.ui.view

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.quamedex.aios.voice.R
import com.quamedex.aios.voice.bean.PackageBean

class PackageAdapter : RecyclerView.Adapter<PackageAdapter.ViewHolder>() {

    /**
     * Stays null until setData; getItemCount then reports 0, so onBindViewHolder is not reached.
     */
    private var mData: List<PackageBean.MemberShipPackage>? = null

    /**
     * notifyDataSetChanged rebinds all rows, since no per-item change is computed.
     */
    fun setData(data: List<PackageBean.MemberShipPackage>) {
        mData = data;
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_package, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return mData?.size ?: 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The row text is the package's desc; the click handler below looks up the same list entry
        // when tapped.
        holder.tv.text = mData!![position].desc
        holder.itemView.setOnClickListener {
            // With no listener set, the tap is ignored.
            mPackageClickListener?.onItemClick(mData!![position])
        }
    }


    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv = itemView.findViewById<View>(R.id.name) as TextView

    }


    interface PackageClickListener {
        /**
         * 点击了item
         */
        fun onItemClick(it: PackageBean.MemberShipPackage)

    }

    /**
     * Set by the owner to receive row taps; null means taps do nothing.
     */
    var mPackageClickListener: PackageClickListener? = null
}
