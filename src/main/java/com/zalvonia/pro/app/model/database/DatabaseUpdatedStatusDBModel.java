/*
 * Read-only copy of one import status row. LiveStreamDBHandler.getdateDBStatus builds it from the
 * state and date columns and echoes back the category and id it was asked for.
 */
package com.zalvonia.pro.app.model.database;

/**
 * An import status row: state "Finished", "Failed" or "Processing", date dd/MM/yyyy.
 */
public class DatabaseUpdatedStatusDBModel {
    private String dbUpadatedStatusState;
    /**
     * Null when the row was inserted through updateDBStatus, which does not write a date.
     */
    private String dbLastUpdatedDate;
    private String dbUpdatedStatusCategory;
    /**
     * The second part of the row's key, such as "1" in ("Channels", "1"), not a stream category
     * id.
     */
    private String dbCategoryID;

    public DatabaseUpdatedStatusDBModel(String dbUpadatedStatusState, String dbLastUpdatedDate,
                                        String dbUpdatedStatusCategory, String dbCategoryID) {
        this.dbUpadatedStatusState = dbUpadatedStatusState;
        this.dbLastUpdatedDate = dbLastUpdatedDate;
        this.dbUpdatedStatusCategory = dbUpdatedStatusCategory;
        this.dbCategoryID = dbCategoryID;
    }

    public String getDbUpadatedStatusState() {
        return dbUpadatedStatusState;
    }

    public String getDbLastUpdatedDate() {
        return dbLastUpdatedDate;
    }

    public String getDbUpdatedStatusCategory() {
        return dbUpdatedStatusCategory;
    }

    public String getDbCategoryID() {
        return dbCategoryID;
    }
}
