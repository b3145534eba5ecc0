/*
 * Shows city search results in a `RecyclerView` and reports a tapped city to an optional listener.
 * Each row shows the location name and its city name. `replaceCities` swaps the whole list in
 * place and refreshes every row.
 */
package com.mibetro.sport.home.devices.ble.setting.ui.weather

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mibetro.sport.R
import com.mibetro.sport.core.api.model.LocationByNameResp

class SelectCityAdapter(
    private val context: Context,
    private val cities: MutableList<LocationByNameResp.LocationKey>,
    val listener: OnCitySelectListener?
) : RecyclerView.Adapter<SelectCityAdapter.SelectCityViewHolder>() {

    interface OnCitySelectListener {
        fun onCitySelected(cityName: LocationByNameResp.LocationKey)
    }

    override fun onBindViewHolder(holder: SelectCityViewHolder, position: Int) {
        val city = cities[position]
        holder.bindLocation(city)
        // The click listener captures the city bound at this position. With a null listener, taps
        // do nothing.
        holder.itemView.setOnClickListener {
            listener?.onCitySelected(
                city
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectCityViewHolder {
        val layout = LayoutInflater.from(context).inflate(R.layout.item_select_city, parent, false)
        return SelectCityViewHolder(layout)
    }

    override fun getItemCount(): Int {
        return cities.size
    }

    fun replaceCities(cities: MutableList<LocationByNameResp.LocationKey>) {
        this.cities.clear()
        this.cities.addAll(cities)
        // The whole dataset is redrawn, since no item ranges are tracked.
        this.notifyDataSetChanged()
    }

    class SelectCityViewHolder internal constructor(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        /**
         * The lookups are nullable, so binding skips whichever text view the layout lacks.
         */
        private val nameView: TextView? = itemView.findViewById(R.id.cityNameView)
        private val countryView: TextView? = itemView.findViewById(R.id.cityCountryView)

        fun bindLocation(locationInfo: LocationByNameResp.LocationKey) {
            nameView?.text = locationInfo.name
            countryView?.text = locationInfo.cityName
        }
    }
}
