package com.sydato.persistence.guide;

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

    public Long getPoiCategoryId() {
        return poiCategoryId;
    }
}
