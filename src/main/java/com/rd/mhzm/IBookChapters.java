/*
 * View callbacks that deliver a book's chapter list, end the refresh, or report failure.
 */
package com.rd.mhzm;

import com.rd.mhzm.model.BookChaptersBean;

/**
 * 书籍目录.
 */
public interface IBookChapters extends IBaseLoadView
{
	void bookChapters(BookChaptersBean book);
	void finishChapters(); //结束刷新
	void errorChapters();
}
