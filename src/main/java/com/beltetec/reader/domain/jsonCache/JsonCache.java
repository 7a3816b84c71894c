package com.beltetec.reader.domain.jsonCache;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A cached JSON reply in tb_json_cache. id is the cache slot (Constants.CACHE_*), so each slot
 * holds one reply.
 */
@DatabaseTable(tableName = "tb_json_cache")
public class JsonCache {

    @DatabaseField(id = true)
    private int id;
    @DatabaseField(columnName = "json")
    private String json;
}
