/*
 * Callbacks for choosing a player item by index, or choosing it again.
 */
package com.zalvonia.pro.app.v3api.adapters

interface OnPlayerContentListener {
    fun onPlayerContentSelected(index: Int, playerContent: PlayerContent)
    fun onPlayerContentSelectedAgain()
}
