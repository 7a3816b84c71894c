/*
 * Holds the open book's chapter list and a 1-based current chapter index in one enum instance,
 * which the view reads when it reports chapter jumps.
 */
package com.selvobex.reader.core;

import com.beltetec.reader.domain.book.Book;

import java.util.List;

public enum ChapterCache {
	CACHE;
	
	private int currentIndex = 1;
	public int size() {
		return chapters == null ? 0 : chapters.size();
	}
	
	/**从1开始
	 */
	public int getCurrentIndex() {
		return currentIndex;
	}

	public void setCurrentIndex(int currentIndex) {
		// Accepts 0 up to size(); with 10 chapters, 0 to 10 are stored and 11 is ignored, while 0
		// makes the getters return an empty Chapter.
		if(currentIndex >= 0 && chapters!=null && chapters.size()>currentIndex - 1)
			this.currentIndex = currentIndex;
	}
	
	public Chapter getCurrentCharacter(){
		// An out-of-range index yields a new empty Chapter, never null.
		if (chapters != null && currentIndex > 0 && currentIndex <= size()) {
			return chapters.get(currentIndex - 1);
		} else
			return new Chapter();
	}
	
	/**从1开始
	 */
	public Chapter getChapterById(int id){
		if (chapters != null && id > 0 && id <= size()) {
			return chapters.get(id - 1);
		} else
			return new Chapter();
	}

	private String bookId;
	private List<Chapter> chapters;
	private Book book;
	
	public void setChapterInfos(String bookId,List<Chapter> chapters,int currentIndex){
		this.bookId = bookId;
		this.chapters = chapters;
		this.currentIndex = currentIndex;
	}
	
	public void setChapterInfos(String id, List<Chapter> chapters) {
		// Keeps the same chapter selected across a new list by matching chapter ids; an id not
		// found falls back to index 1, and a chapter with no id keeps the old index.
		Chapter ch = getCurrentCharacter();
		if(ch.getChapterId()!=null && ch.getChapterId().length()>0){
			int index = 1;
			for (int i = 0; i < chapters.size(); i++) {
				if(ch.getChapterId().equals(chapters.get(i).getChapterId())){
					index = i+1;
					break;
				}
			}
			this.currentIndex = index;
		}
		this.bookId = id;
		this.chapters = chapters;
	}
	
	public void setBookId(String bookId) {
		this.bookId = bookId;
	}
	
	public String getBookId() {
		return bookId;
	}
	public void setCurrentChapter(Chapter chapter){
		if(chapter!=null){
			// Needs a chapter list and an index from 1 to size(), since the list slot is
			// currentIndex - 1.
			chapters.set(currentIndex - 1, chapter);
		}
	}
	public List<Chapter> getChapters() {
		return chapters;
	}
	public Book getBook() {
		return book;
	}
	public void setBook(Book book) {
		this.book = book;
	}
	
	
}
