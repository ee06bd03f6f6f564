/*
 * One class serves both as the tag type and as each of its values: a type lists its values in
 * selectableValues and keeps the chosen one in selectedTag. There is no equals override, so two
 * tags with the same id are still different objects to equals and to list lookups such as contains
 * or indexOf.
 */
package com.jalvetix.common.domain;

import java.io.Serializable;
import java.util.List;

/**
 * A tag an order is filed under (department, project...): the tag type holds its selectable
 * values and the value the user picked.
 */
public class OrderTag implements Serializable {
    private String id;
    private String name;
    private List<OrderTag> selectableValues;
    private OrderTag selectedTag;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<OrderTag> getSelectableValues() {
        return selectableValues;
    }

    public void setSelectableValues(List<OrderTag> selectableValues) {
        this.selectableValues = selectableValues;
    }

    public OrderTag getSelectedTag() {
        return selectedTag;
    }

    /**
     * Set independently of selectableValues; nothing here checks that the tag is one of them.
     */
    public void setSelectedTag(OrderTag selectedTag) {
        this.selectedTag = selectedTag;
    }
}
