/*
 * Supplies a section header layout, its title view id and each item's title.
 */
package com.velreren.qiyidiba.adapter.recyclerview.support;

public interface SectionSupport<T> {
    int sectionHeaderLayoutId();
    int sectionTitleTextViewId();
    public String getTitle(T t);
}
