package com.zalvonia.pro.app.view.activity;

/**
 * The same screen as the v2api one; its own binding fills only the radios and the save button.
 */
public class AutoUpdateChannelsandVODActivity extends com.zalvonia.pro.app.v2api.view.activity.AutoUpdateChannelsandVODActivity {
}
