/*
 * Lets the user lock categories of live channels, series and VOD and change the parental-control
 * password. onCreate only shows a password dialog, and the rest starts from its callbacks. onAllOk
 * stores the accepted password and loads three category lists from two database handlers. It also
 * wires a type list whose click and focus callbacks switch between a category list and a
 * password-update panel. The category lists held in dataCats are written back to the databases in
 * onDestroy, but only if the password was accepted.
 */
package com.zalvonia.pro.app.v3api.activities.settings

import android.os.Build
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.Toast

import com.zalvonia.pro.app.R
import com.zalvonia.pro.app.model.LiveStreamCategoryIdDBModel
import com.zalvonia.pro.app.model.database.LiveStreamDBHandler
import com.zalvonia.pro.app.v2api.model.database.SeriesStreamsDatabaseHandler
import com.zalvonia.pro.app.v3api.adapters.parental.control.AdapterCatsName
import com.zalvonia.pro.app.v3api.adapters.parental.control.AdapterTypesName
import com.zalvonia.pro.app.v3api.dialogs.DialogPassword
import com.zalvonia.pro.app.v3api.specs.ConstantsSpecs
import com.zalvonia.pro.app.v3api.views.LogoView

import kotlinx.android.synthetic.main.activity_parental_control.*

class ParentalControl : AppCompatActivity(), AdapterTypesName.OnAdapterTypesNameListener, DialogPassword.OnDialogPasswordListener {

    //Variables
    private lateinit var savedPassword: String
    private lateinit var logo: LogoView
    private lateinit var adapterCats: AdapterCatsName
    // Indexed 0 channels, 1 series, 2 VOD; loadCats and saveLocking both rely on this order.
    private lateinit var dataCats: List<List<LiveStreamCategoryIdDBModel>>
    private lateinit var dbTvVod: LiveStreamDBHandler
    private lateinit var dbSeries: SeriesStreamsDatabaseHandler

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_parental_control)
        logo = LogoView(this).apply { title = R.string.pc_title }
        listTypes.setHasFixedSize(true)
        // Until the dialog calls onAllOk, savedPassword, the database handlers, adapterCats and
        // dataCats stay uninitialized.
        DialogPassword().show(supportFragmentManager, "dialogPassword")
    }

    override fun onAllOk(password: String) {
        // Setting this also enables saveLocking. It is the value updatePassword compares the
        // current-password field against.
        savedPassword = password
        setListData()
    }

    override fun onPasswordQuit() {
        onBackPressed()
    }

    override fun onResume() {
        super.onResume()
        logo.onResume()
    }

    override fun onPause() {
        logo.onPause()
        super.onPause()
    }

    override fun onDestroy() {
        logo.onDestroy()
        // saveLocking runs only if a password was accepted, so an unlocked exit writes nothing.
        saveLocking() //Save the current state of lockings
        super.onDestroy()
    }

    private fun setListData() {
        //define dbs
        dbTvVod = LiveStreamDBHandler(this)
        dbSeries = SeriesStreamsDatabaseHandler(this)

        val typesArrayString = resources.getStringArray(R.array.pc_type_names)
        val typesAdapter = AdapterTypesName(typesArrayString).apply { onAdapterTypesNameListener = this@ParentalControl }
        listTypes.adapter = typesAdapter

        // When the list has more than one entry, its first two are dropped, so 5 categories leave
        // 3. A single entry is kept.
        val channelsCats = dbTvVod.getLockingChannelsCategories(false).apply {
            when {
                size > 1 -> {
                    removeAt(0)
                    removeAt(0)
                }
            }
        }
        val vodCats = dbTvVod.getLockingVODCategories(false)
        val seriesCats = dbSeries.getLockingSeriesCategories(false)

        dataCats = listOf(channelsCats, seriesCats, vodCats)
        adapterCats = AdapterCatsName()
        listsCats.adapter = adapterCats

        typesAdapter.selectedName = 0
    }

    override fun onTypeClick(position: Int) {
        loadCats(position)
    }

    override fun onTypeFocused(position: Int) {
        loadCats(position)
    }

    override fun onLastClick() {
        loadPasswordSection()
    }

    override fun onLastFocused() {
        loadPasswordSection()
    }

    private fun loadCats(position: Int) {
        // The list object from dataCats is handed to the adapter rather than copied, so any change
        // made through the adapter is what saveLocking later writes.
        adapterCats.catsList = dataCats[position] as MutableList<LiveStreamCategoryIdDBModel>
        layoutPasswordUpdate.visibility = View.GONE
        listsCats.visibility = View.VISIBLE
    }

    // Reached from the type list's last entry instead of a category type.
    private fun loadPasswordSection() {
        listsCats.visibility = View.GONE
        layoutPasswordUpdate.visibility = View.VISIBLE
    }

    private fun saveLocking() {
        if (this::savedPassword.isInitialized){
            // The casts assume the handlers returned ArrayLists. If any of the three updates
            // returns false, one combined error toast is shown.
            val chanRes = dbTvVod.updateChannelsLocking(dataCats[0] as ArrayList<LiveStreamCategoryIdDBModel>)
            val vodRes = dbTvVod.updateVODLocking(dataCats[2] as ArrayList<LiveStreamCategoryIdDBModel>)
            val seriesRes = dbSeries.updateSeriesLocking(dataCats[1] as ArrayList<LiveStreamCategoryIdDBModel>)
            if (!chanRes || !vodRes || !seriesRes) Toast.makeText(this, R.string.pc_all_saved_error, Toast.LENGTH_LONG).show()
        }
    }

    fun updatePassword(view: View) {
        val currentP = fieldCurrentPassword.text.toString().trim()
        val newP = fieldNewPassword.text.toString().trim()
        val repeatP = fieldRepeatPassword.text.toString().trim()
        // The update passes only if all three fields are non-empty after trimming, the current
        // field matches the accepted password and the new value equals the repeat. Otherwise an
        // error toast is shown.
        if (currentP.isNotEmpty() && newP.isNotEmpty() && repeatP.isNotEmpty() && currentP == savedPassword && newP == repeatP) {
            ConstantsSpecs.setPCPassword(this, newP)
            fieldCurrentPassword.text.clear()
            fieldNewPassword.text.clear()
            fieldRepeatPassword.text.clear()
            btnUpdatePassword.setText(R.string.pc_password_update_success)
            // After 1000 ms the label is restored. On API 17 and up this is skipped only when the
            // activity is both finishing and destroyed; below that, when it is finishing.
            btnUpdatePassword.postDelayed( {if (!(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) isFinishing && isDestroyed else isFinishing)) btnUpdatePassword.setText(R.string.pc_update_password)}, 1000)
        } else {
            Toast.makeText(this, R.string.pc_password_update_error, Toast.LENGTH_LONG).show()
        }
    }
}
