/*
 * Plain holder for an album's title, track-list URL, thumbnail URL, author and Viewpoint string,
 * each with a getter and a setter and all null until set.
 */
package com.bramerel.mp3;

public class AlbumSong {

	String Viewpoint;
	String titleAlbum;
	String urlListSong;
	String urlThumbnailAlbum;
	String AuthorAlbum;
	
	public AlbumSong(){
		
	}
	
	public String getTitleAlbum() {
		return titleAlbum;
	}
	public void setTitleAlbum(String titleAlbum) {
		this.titleAlbum = titleAlbum;
	}
	public String geturlListSong() {
		return urlListSong;
	}
	public void seturlListSong(String urlListSong) {
		this.urlListSong = urlListSong;
	}
	public String getAuthorAlbum(){
		return AuthorAlbum;
	}
	public void setAuthorAlbum(String AuthorAlbum){
		this.AuthorAlbum =AuthorAlbum;
	}
	public String geturlThumbnailAlbum() {
		return urlThumbnailAlbum;
	}
	public void seturlThumbnailAlbum(String urlThumbnailAlbum) {
		this.urlThumbnailAlbum = urlThumbnailAlbum;
	}
	public String getViewpoint() {
		return Viewpoint;
	}
	public void setViewpoint(String Viewpoint){
		this.Viewpoint=Viewpoint;
	}
}
