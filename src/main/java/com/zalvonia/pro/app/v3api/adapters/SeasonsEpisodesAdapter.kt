/*
 * Shows seasons as groups and their episodes as children in an expandable list. Episodes are
 * looked up in the children map by each season's seasonNumber, not by group index. Every view call
 * inflates a new row and sets only its title text. Group and child ids are plain positions, and
 * the adapter reports them as unstable.
 */
package com.zalvonia.pro.app.v3api.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.TextView

import com.zalvonia.pro.app.R
import com.zalvonia.pro.app.v3api.model.Episode
import com.zalvonia.pro.app.v3api.model.Season

import java.util.HashMap

class SeasonsEpisodesAdapter(
        val activity: Activity,
        val headers: List<Season>,
        private val children: HashMap<Int, List<Episode>>
        ): BaseExpandableListAdapter() {

    override fun getGroup(groupPosition: Int): Any {
        return headers[groupPosition]
    }

    /**
     * Inflates a new season row on each call and sets its title.
     */
    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup?): View {
        val season: Season = getGroup(groupPosition) as Season
        val v = LayoutInflater.from(activity).inflate(R.layout.v3_item_series_season, parent, false)
        val title: TextView = v.findViewById(R.id.seasonTitle)
        title.text = season.title
        return v
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        return try {
            // Any failure, such as a seasonNumber with no entry in the map or a group index out of
            // range, yields 0, so that season expands to nothing.
            children[headers[groupPosition].seasonNumber]!!.size
        } catch (e: Exception){
            0
        }
    }

    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        // For example, group 0 whose season has seasonNumber 1 reads children[1][childPosition].
        return children[headers[groupPosition].seasonNumber]!![childPosition]
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup?): View {
        val child = getChild(groupPosition, childPosition) as Episode
        val v = LayoutInflater.from(activity).inflate(R.layout.v3_item_series_episode, parent, false)
        val title: TextView = v.findViewById(R.id.title)
        title.text = child.title
        return v
    }

    override fun getGroupCount(): Int {
        return headers.size
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        // Ids repeat across groups, because each one is just the child's index within its own
        // season.
        return childPosition.toLong()
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun hasStableIds(): Boolean {
        return false
    }

    /**
     * Every episode row can be selected, so child clicks reach the list's listener.
     */
    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }

}
