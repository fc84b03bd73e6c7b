package com.sydato.persistence.guide;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final GuidePoiCategoryLookupDao guidePoiCategoryLookupDao;

    public DaoSession(Database db) {
        super(db);
        DaoConfig config = new DaoConfig(db, GuidePoiCategoryLookupDao.class);
        config.initIdentityScope(IdentityScopeType.None);
        guidePoiCategoryLookupDao = new GuidePoiCategoryLookupDao(config, this);
        registerDao(GuidePoiCategoryLookup.class, guidePoiCategoryLookupDao);
    }

    public GuidePoiCategoryLookupDao getGuidePoiCategoryLookupDao() {
        return guidePoiCategoryLookupDao;
    }
}
