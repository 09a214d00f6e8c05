/*
 * Stand-in for IndexableRecyclerView's IndexableEntity (not served by any registry here): the item type of an
 * IndexableAdapter, with the index field the library would sort by.
 */
package me.yokeyword.indexablerv;

public interface IndexableEntity {

    String getFieldIndexBy();

    void setFieldIndexBy(String indexField);

    void setFieldPinyinIndexBy(String pinyin);
}
