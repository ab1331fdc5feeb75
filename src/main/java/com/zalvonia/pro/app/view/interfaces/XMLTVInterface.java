package com.zalvonia.pro.app.view.interfaces;

import com.zalvonia.pro.app.model.callback.XMLTVCallback;

/**
 * The view of XMLTVPresenter; every call comes on the main thread.
 */
public interface XMLTVInterface {
    void atStart();

    void onFinish();

    void onFailed(String message);

    void epgXMLTV(XMLTVCallback callback);

    void epgXMLTVUpdateFailed(String status);
}
