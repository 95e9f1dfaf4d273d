package com.bramerel.mp3;

/**
 * Plain holder of one song's fields, filled through setters; every field starts null.
 */
public class TrinhSong {

	/**
	 * Package-private, so code in this package can read and write the fields without the setters.
	 */
	String title;
	String thumbnail;
	String source;
	String singer;

	public TrinhSong(){

	}

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getThumbnail() {
		return thumbnail;
	}
	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}
	public String getSource() {
		return source;
	}
	public void setSource(String source) {
		this.source = source;
	}
	public String getSinger() {
		return singer;
	}
	public void setSinger(String singer) {
		this.singer = singer;
	}
}
