/*
 * Read-only pair of a live category id and its lock status, as
 * LiveStreamDBHandler.getAllPasswordStatus reads it from the locks table.
 */
package com.zalvonia.pro.app.model.database;

/**
 * A category's lock row: status "1" locked, "0" unlocked.
 */
public class PasswordStatusDBModel {
    private String passwordStatusCategoryId;
    /**
     * "1" or "0", as updateLocking writes it. There is no row at all for a category whose lock was
     * never saved.
     */
    private String passwordStatus;

    public PasswordStatusDBModel(String passwordStatusCategoryId, String passwordStatus) {
        this.passwordStatusCategoryId = passwordStatusCategoryId;
        this.passwordStatus = passwordStatus;
    }

    public String getPasswordStatusCategoryId() {
        return passwordStatusCategoryId;
    }

    public String getPasswordStatus() {
        return passwordStatus;
    }
}
