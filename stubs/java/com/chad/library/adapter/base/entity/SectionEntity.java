// Stand-in for BaseRecyclerViewAdapterHelper 2.x's SectionEntity (com.chad.library, not served), written
// from its callers: an item of a BaseSectionQuickAdapter, either a section header with its title or an
// item holding t.
package com.chad.library.adapter.base.entity;

public abstract class SectionEntity<T> {
    public boolean isHeader;
    public T t;
    public String header;

    public SectionEntity(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.header = header;
    }

    public SectionEntity(T t) {
        this.t = t;
    }
}
