package com.zalvonia.pro.app.model.callback;

import com.zalvonia.pro.app.model.pojo.XMLTVProgrammePojo;

import java.util.List;

/**
 * The programmes of an XMLTV document, as XMLTVPresenter reads them.
 */
public class XMLTVCallback {
    public List<XMLTVProgrammePojo> programmePojos;
}
