/*
 * Plain data holder for one page of text: start position, title, title line count, lines and
 * last-read text.
 */
package com.rd.mhzm.page;

import java.util.List;

public class TxtPage {

    /*开始位置*/
    public int position;

    /*是否是标题*/
    public int titleLines;
    public String title;
    public List<String> lines;
    //保存上一次读取的
    public String strLastRead;
}
