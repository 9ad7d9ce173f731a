package com.huawei.fastengine.fastview.startfastappengine.storage;

/**
 * enum definition for storage type.
 */
public enum StorageType {
    /**
     * Constant order fixes ordinal() and compareTo results, so reordering changes both.
     */
    STORAGE_MASS,

    STORAGE_DATABASE,

    STORAGE_FILE,

    STORAGE_CACHE,
}
