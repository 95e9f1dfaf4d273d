/*
 * Holds one song row for AdapterSongAlbumplayer, which reads its image URL, title and author; each
 * setter only assigns the matching public field.
 */
package com.bramerel.mp3;

public class ListSongPlayer {
	public String ImagUrl;
	public String TitleSong;
	public String authorAlbum;
	public String Viewpoint;
	public String UrlSong;
	public void setImagUrl(String ImagUrl){
		this.ImagUrl=ImagUrl;
	}
	public void setUrlSong(String UrlSong){
		this.UrlSong=UrlSong;
	}
	public void setTitleSong(String TitleSong){
		this.TitleSong=TitleSong;
	}
	public void setauthorAlbum(String authorAlbum){
		this.authorAlbum=authorAlbum;
	}
}
