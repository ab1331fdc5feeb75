/*
 * Wraps a nullable map from integer keys to episode lists, visible only inside this file.
 */
package com.zalvonia.pro.app.v3api.model

import java.util.HashMap

private data class Episodes(val episodes: HashMap<Int, List<Episode>>?)
