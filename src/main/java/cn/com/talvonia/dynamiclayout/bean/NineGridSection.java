/*
 * List entry for a sectioned adapter: either a header with its text or a row wrapping one content
 * item.
 */
package cn.com.talvonia.dynamiclayout.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

public class NineGridSection extends SectionEntity<DynamicLayoutContentBean> {

    public NineGridSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public NineGridSection(DynamicLayoutContentBean t) {
        super(t);
    }
}
