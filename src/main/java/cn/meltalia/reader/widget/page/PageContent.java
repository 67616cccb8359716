/*
 * Holds one laid-out page of a chapter, namely its chapter and page indexes, title, text lines,
 * relative position and ad; only the title and lines have getters.
 */
package cn.meltalia.reader.widget.page;

import cn.meltalia.reader.model.bean.AdBean;

import java.util.List;

public class PageContent {
    int chapterIndex; // 章节序号
    String title; // 标题
    int pageIndex; // 分页页码
    List<String> lines; // 一页的所有行
    int position; // 在本章节的相对位置
    AdBean ad; // 广告

    public String getTitle() {
        return title;
    }

    public List<String> getLines() {
        return lines;
    }
}
