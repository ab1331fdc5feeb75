/*
 * Declares an interface with no methods, so it defines no request itself.
 */
package com.zalvonia.pro.app.v2api.model.webrequest;

public interface RetrofitPost {

}
