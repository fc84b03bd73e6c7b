package com.sydato.persistence.guide;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for the guide's GUIDE_POI_CATEGORY_LOOKUP table, read only.
 */
public class GuidePoiCategoryLookupDao extends AbstractDao<GuidePoiCategoryLookup, Long> {

    public static final String TABLENAME = "GUIDE_POI_CATEGORY_LOOKUP";

    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property PoiId = new Property(1, Long.class, "poiId", false, "POI_ID");
        public static final Property PoiCategoryId = new Property(2, Long.class, "poiCategoryId", false, "POI_CATEGORY_ID");
    }

    public GuidePoiCategoryLookupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    private static Long getLong(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getLong(index);
    }

    @Override
    public GuidePoiCategoryLookup readEntity(Cursor cursor, int offset) {
        return new GuidePoiCategoryLookup(getLong(cursor, offset), getLong(cursor, offset + 1), getLong(cursor, offset + 2));
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return getLong(cursor, offset);
    }

    @Override
    protected void readEntity(Cursor cursor, GuidePoiCategoryLookup entity, int offset) {
        throw new UnsupportedOperationException("read only");
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, GuidePoiCategoryLookup entity) {
        throw new UnsupportedOperationException("read only");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, GuidePoiCategoryLookup entity) {
        throw new UnsupportedOperationException("read only");
    }

    @Override
    protected Long updateKeyAfterInsert(GuidePoiCategoryLookup entity, long rowId) {
        throw new UnsupportedOperationException("read only");
    }

    @Override
    public Long getKey(GuidePoiCategoryLookup entity) {
        return entity.getId();
    }

    @Override
    protected boolean hasKey(GuidePoiCategoryLookup entity) {
        return entity.getId() != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return false;
    }
}
