package com.sydato.persistence.guide;

/**
 * Links a POI to one of its categories in a guide's database.
 */
public class GuidePoiCategoryLookup {

    private Long id;
    private Long poiId;
    private Long poiCategoryId;

    public GuidePoiCategoryLookup(Long id, Long poiId, Long poiCategoryId) {
        this.id = id;
        this.poiId = poiId;
        this.poiCategoryId = poiCategoryId;
    }

    public Long getId() {
        return id;
    }

    public Long getPoiId() {
        return poiId;
    }

    public Long getPoiCategoryId() {
        return poiCategoryId;
    }
}
