/*
 * A city picker screen for the weather settings. Each text change is debounced through a
 * `Handler`: after a 300 ms pause, the last non-empty key goes to
 * `LocationSearchPresenter.searchLocation`. The presenter returns results through
 * `showLocationList`, which replaces the adapter's rows. Tapping a row converts the chosen
 * location to a `LocationKey`, puts it as JSON in the result intent under `getDataKey()`, and
 * finishes the activity with `RESULT_OK`.
 */
package com.mibetro.sport.home.devices.ble.setting.ui.weather

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mibetro.sport.R
import com.mibetro.sport.app.WearableApplication
import com.mibetro.sport.common.base.mvp.BaseMvpTitleBarFragment
import com.mibetro.sport.common.base.mvp.MvpUtils
import com.mibetro.sport.common.base.mvp.MvpView
import com.mibetro.sport.core.api.model.LocationByNameResp
import com.mibetro.sport.http.resp.ble.LocationKey
import com.google.gson.Gson
import com.xiaomi.common.util.NetworkUtils
import com.xiaomi.common.util.ToastUtil
import log.Logger

class SelectCityFragment() : BaseMvpTitleBarFragment<WeatherSearchView, LocationSearchPresenter>(), WeatherSearchView,
        SelectCityAdapter.OnCitySelectListener, TextWatcher {

    /**
     * The adapter stays null until `initView` runs, so earlier result or clear calls are ignored
     * through the `?.` calls.
     */
    private var adapter: SelectCityAdapter? = null
    private val cities: MutableList<LocationByNameResp.LocationKey> =
            ArrayList<LocationByNameResp.LocationKey>()
    /**
     * Holds the latest text typed in the input field and is read by `searchCity`.
     */
    private var searchKey: String? = null
    override fun createView(): WeatherSearchView {
        return selectView
    }

    override fun createPresenter(): LocationSearchPresenter {
        return LocationSearchPresenter()
    }

    /**
     * The fragment itself serves as its own MVP view.
     */
    protected val selectView: WeatherSearchView
        get() {
            return this
        }

    override fun showLoadFailed() {
        // A toast is shown only when the network is down; other load failures show nothing.
        if (!NetworkUtils.isNetworkConnected(WearableApplication.getInstance())) {
            ToastUtil.showToastResource(R.string.common_hint_network_unavailable)
        }
    }

    override fun showLocationList(result: MutableList<LocationByNameResp.LocationKey>) {
        adapter?.replaceCities(result)
    }

    /**
     * The callback returns `false`, so the `Handler` goes on to its own `handleMessage` after a
     * search message.
     */
    private val searchHandler = Handler(Handler.Callback { msg ->
        if (msg.what == getSearchMessageWhat()) {
            // `obj` is always the non-empty key that `searchCity` put on the message.
            val key = msg.obj as String
            presenterOf(this@SelectCityFragment).searchLocation(key)
        }
        false
    })

    override fun afterTextChanged(editable: Editable?) {
        searchKey = editable.toString()
        searchCity()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun initView(view: View) {
        setTitleRes(R.string.weather_set_city)
        val divider = mTitleBar.divider
        divider.visibility = View.GONE
        // `requireView()` throws if the view is not yet created, so this must run after the layout
        // is inflated.
        val localSearchList = requireView().findViewById<RecyclerView>(R.id.cityListView)!!
        val llm = LinearLayoutManager(requireActivity())
        localSearchList.layoutManager = llm
        adapter =
                SelectCityAdapter(requireActivity(), cities, this@SelectCityFragment)
        requireView().findViewById<RecyclerView>(R.id.cityListView)!!.setAdapter(adapter)
        val cityNameTextView = this.requireView().findViewById<EditText>(R.id.cityInputView)!!
        // The fragment listens to its own input field, so each edit reaches `afterTextChanged`.
        cityNameTextView.addTextChangedListener(this)
    }

    override fun onCitySelected(city: LocationByNameResp.LocationKey) {
        val data = Intent()
        // Coordinates are converted to `Double`, and the ids and names are copied into the
        // `LocationKey` result model.
        val loc =
                LocationKey(
                    city.latitude.toDouble(),
                    city.longitude.toDouble(), city.locationKey, city.cityName, city.name, 0L
                )
        // Callers read this JSON string from the result intent with `getDataKey()`.
        data.putExtra(DATA, Gson().toJson(loc))
        Logger.log("ssss SelectCityFragment onItemSelect:  " + city.locationKey + "    " + city.name + "  " + city.cityName)
        requireActivity().setResult(Activity.RESULT_OK, data)
        requireActivity().finish()
    }

    override fun showData(param: LocationSearchPresenter?) {
        MvpUtils.update(this, param)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The keyboard is hidden only when the city input field still has focus.
        hideKeyboard()
    }

    private fun hideKeyboard() {
        val imm = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val edCityName = view?.findViewById<EditText>(R.id.cityInputView)
        if (edCityName != null) {
            if (edCityName.hasFocus()) {
                imm.hideSoftInputFromWindow(edCityName.windowToken, 0)
            }
        }
    }

    // Debounces the search: only the last key typed within the delay is searched
    private fun searchCity() {
        // Any pending search is cancelled first. For example, if "a", "ab" and "abc" are typed
        // within 300 ms of each other, only "abc" is searched, 300 ms after the last keystroke.
        searchHandler.removeMessages(MSG_SEARCH)
        if (!TextUtils.isEmpty(searchKey)) {
            val msg = searchHandler.obtainMessage(MSG_SEARCH, searchKey)
            searchHandler.sendMessageDelayed(msg, SEARCH_DELAY)
        } else {
            // Clearing the text empties the list at once; the pending search was already removed
            // above.
            adapter?.replaceCities(ArrayList<LocationByNameResp.LocationKey>())
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_weather_select_city
    }

    companion object {
        private const val DATA = "sData"

        private const val MSG_SEARCH = 100
        private const val SEARCH_DELAY = 300L

        fun getDataKey(): String {
            return DATA
        }

        /**
         * The `Handler` callback compares incoming messages against this value to pick out search
         * requests.
         */
        fun getSearchMessageWhat(): Int {
            return MSG_SEARCH
        }

        private fun presenterOf(mvpView: SelectCityFragment): LocationSearchPresenter {
            // Assumes presenter is the LocationSearchPresenter built by createPresenter.
            return mvpView.presenter as LocationSearchPresenter
        }
    }
}
